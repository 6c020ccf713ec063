/*
 * Supplies cash-on-delivery collection methods for the client's current locale, taking them from
 * the bean-managed source through getCODMethods, and turns them into either a description lookup
 * or a bindable selection list of method codes.
 */
package cpdt.desktop.util;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CodMethodOfCollection;
import cpdt.domain.common.CodMethodOfCollectionCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CODUtils {

    /**
     * Filled once, on the first non-null lookup, with the descriptions of the locale current at
     * that moment.
     */
    private static final Map<CodMethodOfCollectionCode, String> idToString = new HashMap<CodMethodOfCollectionCode, String>();

    public static String getCODDescription(CodMethodOfCollectionCode id) {

        if (id == null) {
            return null;
        }
        // If the source returns no methods, the map stays empty and each later call asks the
        // source again.
        if (idToString.isEmpty()) {
            for (CodMethodOfCollection item : getCODMethods()) {
                idToString.put(item.getId(), item.getDescription());
            }

        }
        // Unknown codes give null.
        return idToString.get(id);
    }

    public static SelectionInList<CodMethodOfCollectionCode> getMethodOfPaymentSelectionInList(
            ValueModel methodIDModel) {

        List<CodMethodOfCollectionCode> methodIds = new ArrayList<CodMethodOfCollectionCode>();
        for (CodMethodOfCollection method : getCODMethods()) {
            methodIds.add(method.getId());
        }

        return new SelectionInList<CodMethodOfCollectionCode>(methodIds, methodIDModel);
    }

    public static List<CodMethodOfCollection> getCODMethods() {
        Locale locale = BeanManager.getClientState().getLocale();
        return BeanManager.getCodMethodOfCollectionSource().getCodMethodOfCollections(locale);
    }
}
