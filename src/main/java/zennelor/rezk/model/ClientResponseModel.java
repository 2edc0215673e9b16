/*
 * Gson-mapped client record from the API. Each annotated field takes the JSON key named in its
 * @SerializedName, and all are strings except city, which is a nested CityResponseMdel. Most
 * fields are public and read directly, while city is private behind a getter and setter.
 */
package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

public class ClientResponseModel
{
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("category_id")
    public String category_id;
    @SerializedName("logo")
    public String logo;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("phone")
    public String phone;
    @SerializedName("facebook")
    public String facebook;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("fax")
    public String fax;
    @SerializedName("info")
    public String info;
    @SerializedName("services")
    public String services;

    public String location;


    @SerializedName("city")
    private CityResponseMdel city;
    public CityResponseMdel getCity() {
        return city;
    }

    public void setCity(CityResponseMdel city) {
        this.city = city;
    }


    @SerializedName("email")
    public String email;
    @SerializedName("instagram")
    public String instagram;
    @SerializedName("youtube")
    public String youtube;
    @SerializedName("twitter")
    public String twitter;
    @SerializedName("snapchat")
    public String snapchat;
    @SerializedName("whatsapp")
    public String whatsapp;
    @SerializedName("google_plus")
    public String google_plus;

    /**
     * Getters exist only for name, logo, phone and email; callers read every other field directly.
     */
    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
