package cpdt.desktop.spras;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders message keys by their number when both keys are numeric (so "2" comes before "10"),
 * otherwise by their text. Numeric keys come before other keys.
 */
class ValidationMessageKeyComparator implements Comparator<String> {

    @Override
    public int compare(String key1, String key2) {
        boolean numeric1 = isNumeric(key1);
        boolean numeric2 = isNumeric(key2);
        if (numeric1 && numeric2) {
            int result = new BigInteger(key1).compareTo(new BigInteger(key2));
            // Equal numbers written differently ("07" and "7") still stay distinct keys.
            return result != 0 ? result : key1.compareTo(key2);
        }
        if (numeric1 != numeric2) {
            return numeric1 ? -1 : 1;
        }
        return key1.compareTo(key2);
    }

    private static boolean isNumeric(String key) {
        if (key.isEmpty()) {
            return false;
        }
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
