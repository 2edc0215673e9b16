/*
 * Gson-mapped city record that holds the JSON keys id and name as strings.
 */
package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

public class CityResponseMdel
{
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
