/*
 * Gson maps one ad from the backend's JSON onto this class by the SerializedName keys, and any key
 * the answer lacks stays null. The photos and the category become their own model objects.
 * AddAddvertismentFragment reads the public fields directly to fill its edit form.
 */
package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One ad as the backend sends it, with its photos, category and advertiser. is_favourite is a
 * string, "true" for an ad the signed-in client keeps.
 */
public class AdsObject
{
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("is_favourite")
    public String is_favourite;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("city_id")
    public String city_id;
    /**
     * Null when the answer has no photos key, so readers such as the edit form check for null
     * before indexing.
     */
    @SerializedName("photos")
    public ArrayList<photosObject> photos;
    @SerializedName("category")
    public CateoriesResponse category;
    /**
     * Unlike the other fields this one is private, so the advertiser is reachable only through
     * getClient.
     */
    @SerializedName("client")
    private ClientResponseModel client;
    @SerializedName("facebook")
    public String facebook;
    @SerializedName("twitter")
    public String twitter;
    @SerializedName("instagram")
    public String instagram;
    @SerializedName("youtube")
    public String youtube;
    @SerializedName("snapchat")
    public String snapchat;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<photosObject> getPhotos() {
        return photos;
    }

    public ClientResponseModel getClient() {
        return client;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
