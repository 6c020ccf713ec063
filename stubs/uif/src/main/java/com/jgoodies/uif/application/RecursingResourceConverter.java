// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.application;

/**
 * Once installed by {@link #init()}, string resources may refer to other resources with
 * {@code ${key}}; the reference is replaced by that resource's string. A {@code ${...}} whose
 * content is no key of the map is left as it is.
 */
public final class RecursingResourceConverter {

    private static volatile boolean installed;

    private RecursingResourceConverter() {
    }

    public static void init() {
        installed = true;
    }

    static boolean isInstalled() {
        return installed;
    }

    static String convert(ResourceMap map, String value) {
        StringBuilder result = new StringBuilder(value.length());
        int from = 0;
        while (true) {
            int start = value.indexOf("${", from);
            int end = start < 0 ? -1 : value.indexOf('}', start + 2);
            if (end < 0) {
                result.append(value, from, value.length());
                return result.toString();
            }
            String key = value.substring(start + 2, end);
            result.append(value, from, start);
            if (map.containsKey(key)) {
                result.append(map.getString(key));
            } else {
                result.append(value, start, end + 1);
            }
            from = end + 1;
        }
    }
}
