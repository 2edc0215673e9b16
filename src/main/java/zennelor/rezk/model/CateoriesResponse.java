package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

/**
 * A main category. selection is the tick of the category dialogs, never sent by the backend.
 */
public class CateoriesResponse
{
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;

    public boolean selection;

    public String getName() {
        return name;
    }
}
