/*
 * Shows the static error_layout screen; the activity does nothing beyond inflating that layout.
 */
package zennelor.rezk.view;

import android.app.Activity;
import android.os.Bundle;

import zennelor.rezk.R;

public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_layout);

    }
}
