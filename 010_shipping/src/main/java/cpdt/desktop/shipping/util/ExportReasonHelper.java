package cpdt.desktop.shipping.util;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.shipping.ShippingResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities for dealing with export reason codes.
 */
public class ExportReasonHelper {

	public static final String OTHER_KEY;
	public static final String DOCUMENT_KEY;

	public static final String NULL_REASON_CODE;

	private static List<String> codes;

	private static Map<String, String> codesToDescription;

	static {
		String[] keyFields = "enums.reasonForExport.OTH".split("\\."); //$NON-NLS-1$ //$NON-NLS-2$
		OTHER_KEY = keyFields[keyFields.length - 1];
		keyFields = "enums.reasonForExport.DOC".split("\\."); //$NON-NLS-1$ //$NON-NLS-2$
		DOCUMENT_KEY = keyFields[keyFields.length - 1];

		NULL_REASON_CODE = null;
	}

	/**
	 * Gets the list of exportReason codes.
	 * 
	 * @return the unmodifiable list of export reason codes
	 */
	public static List<String> getExportReasonCodes() {
		if (codes == null) {
			String base = "enums.reasonForExport";
			String[] keys = ShippingResourceHelper.getString(base).split(",");

			codes = new ArrayList<String>();
			codesToDescription = new HashMap<String, String>();
			for (String key : keys) {
				String description = ShippingResourceHelper.getString(base + '.' + key);

				codes.add(key);
				codesToDescription.put(key, description);
			}
			codesToDescription.put(NULL_REASON_CODE, "");
			codes = Collections.unmodifiableList(codes);
		}
		return codes;
	}

	/**
	 * Gets a {@link SelectionInList} for the export reasons.
	 * 
	 * @param exportReasonModel
	 *            the model to hold the export reason value
	 * @param withEmptyItem
	 *            blank item to be added as the first item of the selection
	 * @return the selection in list of export reason codes
	 */
	public static SelectionInList<String> getReasonsForExportSelectionInList(ValueModel exportReasonModel,
			final boolean withEmptyItem) {

		List<String> list = new ArrayList<String>();
		NullItemConverter<String> converter = new NullItemConverter<String>(exportReasonModel);
		if (withEmptyItem) {
			converter.setNullItem(NULL_REASON_CODE);
			list.add(NULL_REASON_CODE);
		}
		list.addAll(getExportReasonCodes());

		return new SelectionInList<String>(list, converter);
	}

	public static String getOtherExportReasonCode() {
		return OTHER_KEY;
	}

	public static String getDocumentExportReasonCode() {
		return DOCUMENT_KEY;
	}

	/**
	 * Gets the description for an export reason code.
	 * 
	 * @param exportReasonCode
	 *            the export reason code
	 * @return the description of the code
	 */
	public static String getDescription(final String exportReasonCode) {
		getExportReasonCodes();
		return codesToDescription.get(exportReasonCode);
	}
}
