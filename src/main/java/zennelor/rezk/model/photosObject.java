package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

/**
 * One photo of an ad; url is a path on the image hosts.
 */
public class photosObject
{
    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
