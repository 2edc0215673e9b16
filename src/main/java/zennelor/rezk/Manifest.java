/*
 * Holds two custom permission names as string constants, each prefixed with the package name.
 */
package zennelor.rezk;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "zennelor.rezk.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "zennelor.rezk.permission.MAPS_RECEIVE";
    }
}
