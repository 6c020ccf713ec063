package cpdt.desktop.util;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.pmodel.converters.NullItemConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility methods for getting the list of customs unit of measure codes.
 */
public class CustomsUnitOfMeasureUtil {

    private static List<String> unitOfMeasureCode;
    private static Map<String, String> codeToDescription;
    public static final String NULL_REASON_CODE = null;

    /**
     * Returns a SelectionInList to be used, for example, in a Combo box.
     *
     * @param model         the model that will be updated with the selected item of the SelectionInList that this method will
     * return
     * @param withEmptyItem true if the returned SelectionInList must contain an item for no unit of measure selected
     *
     * @return the SelectionInList
     */
    public static SelectionInList<String> getCustomsUnitOfMeasureSelectionInList(
            final ValueModel model, boolean withEmptyItem) {
        List<String> list = new ArrayList<String>();
        NullItemConverter<String> converter = new NullItemConverter<String>(model);
        if (withEmptyItem) {
            // The null item goes first, so it is the top entry in the combo.
            converter.setNullItem(CustomsUnitOfMeasureUtil.NULL_REASON_CODE);
            list.add(CustomsUnitOfMeasureUtil.NULL_REASON_CODE);
        }

        list.addAll(getCustomsUnitOfMeasure());

        return new SelectionInList<String>(list, converter);
    }

    /**
     * Returns the list of customs unit of measure codes, loading them from the resources on first use.
     *
     * @return the unmodifiable list of unit of measure codes
     */
    public static List<String> getCustomsUnitOfMeasure() {
        // The codes are loaded only on the first call and cached in static fields. Later calls
        // return the same list and do not read the resources again.
        if (unitOfMeasureCode == null) {
            String base = "enums.customUnitOfMeasure";
            // The resource value is a comma-separated list of codes. For example "a,b" gives the
            // codes "a" and "b", whose descriptions are read from "enums.customUnitOfMeasure.a"
            // and "enums.customUnitOfMeasure.b". split does not trim, so any spaces stay part of
            // the code.
            String[] keys = ResourceHelper.getString(base).split(",");

            unitOfMeasureCode = new ArrayList<String>();
            codeToDescription = new HashMap<String, String>();
            for (String key : keys) {
                String description = ResourceHelper.getString(base + '.' + key);
                unitOfMeasureCode.add(key);
                codeToDescription.put(key, description);
            }

            // NULL_REASON_CODE is null, so this maps the empty combo item to an empty description.
            // HashMap accepts a null key.
            codeToDescription.put(NULL_REASON_CODE, "");

            // The cached list is read-only, so the selection-in-list builder copies it before
            // adding the empty item.
            unitOfMeasureCode = Collections.unmodifiableList(unitOfMeasureCode);
        }
        return unitOfMeasureCode;
    }

    /**
     * codeToDescription is built only by getCustomsUnitOfMeasure, so this method calls it first
     * to make sure the descriptions are loaded.
     */
    public static String getDescription(String unitOfMeasureCode) {
        getCustomsUnitOfMeasure();
        return codeToDescription.get(unitOfMeasureCode);
    }
}
