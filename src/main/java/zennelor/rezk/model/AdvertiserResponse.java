package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

/**
 * An advertiser of a category. city is not sent: the screen fills it from city_id.
 */
public class AdvertiserResponse
{
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    @SerializedName("phone")
    public String phone;
    @SerializedName("city_id")
    public String city_id;

    public String city;
}
