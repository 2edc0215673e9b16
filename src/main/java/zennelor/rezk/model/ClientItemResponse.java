/*
 * Plain public-field holder for a client's name, logo, favourite flag, photos and string
 * coordinates.
 */
package zennelor.rezk.model;

import java.util.ArrayList;

public class ClientItemResponse
{
    public String name;
    public CharSequence logo;
    public boolean is_favourite;
    public ArrayList<photosObject> photos;
    public String latitude;
    public String longitude;
}
