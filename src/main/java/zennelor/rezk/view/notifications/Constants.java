/*
 * Holds one shared string constant naming a Firebase token key.
 */
package zennelor.rezk.view.notifications;

public class Constants {
    public static final String FIREBASE_TOKEN = "firebase token";
}
