package zennelor.rezk.view.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import zennelor.rezk.view.RezkApplication;

/**
 * Picks an image from the gallery for a fragment of MainActivity, which hands the result back to
 * the fragment it shows.
 */
public class ImagePicker {

    public static void pick(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    /**
     * The picked image, or null when none was picked or it cannot be read.
     */
    public static Bitmap read(Activity act, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return null;
        try {
            return BitmapFactory.decodeStream(act.getContentResolver().openInputStream(data.getData()));
        } catch (Exception e) {
            RezkApplication.getInstance().showToast("تعذر فتح الصورة");
            return null;
        }
    }
}
