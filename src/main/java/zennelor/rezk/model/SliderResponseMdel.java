/*
 * Slider entry whose Gson keys photo and id are both strings; the constructor sets both at once.
 */
package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

public class SliderResponseMdel {
    @SerializedName("photo")
    public String photo;
    @SerializedName("id")
    public String id;

    public SliderResponseMdel(String photo, String id) {
        this.photo = photo;
        this.id = id;
    }
}
