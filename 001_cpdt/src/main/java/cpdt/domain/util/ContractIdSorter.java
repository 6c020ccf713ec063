/*
 * Compares contract ids through their toString text, so any Comparator of ContractId can use it.
 */
package cpdt.domain.util;

import cpdt.domain.common.ContractId;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders contract ids by their number when both are numeric, otherwise by their text;
 * <code>null</code>s first.
 */
public class ContractIdSorter implements Comparator<ContractId> {

    public int compare(ContractId o1, ContractId o2) {
        String s1 = o1 == null ? null : o1.toString();
        String s2 = o2 == null ? null : o2.toString();
        if (s1 == null || s2 == null) {
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        }
        if (isNumber(s1) && isNumber(s2)) {
            // BigInteger compares numbers of any length without overflow, so "9" comes before
            // "10", where text order would put "10" first.
            int result = new BigInteger(s1).compareTo(new BigInteger(s2));
            if (result != 0) {
                return result;
            }
        }
        // Reached when either id is not numeric or both are equal numbers, e.g. "007" and "7";
        // these order by text, "007" first, so only identical text gives 0.
        return s1.compareTo(s2);
    }

    private static boolean isNumber(String s) {
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
