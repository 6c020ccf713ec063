/*
 * Holds the preference key naming the same-weight handling setting.
 */
package cpdt.desktop.mailing;

public class HandlingPreferencesKeys {
    private HandlingPreferencesKeys() {

    }

    public static String ALL_ITEMS_HAVE_SAME_WEIGHT = "allItemsHaveSameWeight";

}
