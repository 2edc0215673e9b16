/*
 * Gson-mapped notification. It holds string ids, title, content and created_at, plus a nested
 * AdsObject under the key ad.
 */
package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

public class NotificationResponse
{
    @SerializedName("id")
    public String id;
    @SerializedName("client_id")
    public String client_id;
    @SerializedName("object_id")
    public String object_id;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("ad")
    public AdsObject ad;
}
