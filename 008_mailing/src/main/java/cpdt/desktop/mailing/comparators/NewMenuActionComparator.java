/*
 * Sorts product categories into a fixed menu order: LM, AA, PUB, UA, then IILM.
 */
package cpdt.desktop.mailing.comparators;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NewMenuActionComparator implements Comparator<ProductCategory> {

    private static final List<ProductCategory> orderedList = new ArrayList<ProductCategory>(5);

    static {
        orderedList.add(MailingConst.LM_CATEGORY);
        orderedList.add(MailingConst.AA_CATEGORY);
        orderedList.add(MailingConst.PUB_CATEGORY);
        orderedList.add(MailingConst.UA_CATEGORY);
        orderedList.add(MailingConst.IILM_CATEGORY);
    }

    @Override
    public int compare(ProductCategory o1, ProductCategory o2) {
        // indexOf gives -1 for a category that is not in the list. Such categories, including
        // null, therefore sort before every listed one. For example, comparing LM (0) with IILM
        // (4) gives a negative result, so LM comes first.
        Integer order1 = orderedList.indexOf(o1);
        Integer order2 = orderedList.indexOf(o2);
        return order1.compareTo(order2);
    }

}
