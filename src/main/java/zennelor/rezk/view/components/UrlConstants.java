/*
 * Holds a single mutable static string that any class can read or reassign.
 */
package zennelor.rezk.view.components;

public class UrlConstants {

    public static String LoginOrder = "";

}
