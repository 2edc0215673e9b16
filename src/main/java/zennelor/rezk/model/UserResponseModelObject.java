package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user as login and register return it. Serializable, as UIManager puts it in an
 * Intent.
 */
public class UserResponseModelObject implements Serializable
{
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("logo")
    public String logo;
    @SerializedName("type")
    public String type;
    @SerializedName("city_id")
    public String city_id;
}
