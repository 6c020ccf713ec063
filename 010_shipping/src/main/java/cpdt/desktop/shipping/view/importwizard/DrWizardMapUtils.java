package cpdt.desktop.shipping.view.importwizard;

import cpdt.client.shipping.service.DeliveryRequestImportSpec;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.BulkOperationSaveOption;
import cpdt.domain.job.Job;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * This class had a set of defined utility functions which can be
 * used to extract information from wizard data map. 
 * 
 */
public class DrWizardMapUtils {
	
	private DrWizardMapUtils() {
		// Disallow create instances of this class
	}

	/**
	 * This reuses a spec stored under "importSpec" and fills it in place, or creates one for the
	 * default shipping category. The map must hold "isSave", "selectedFileName" and
	 * "isCustomFormat". A missing Boolean fails on unboxing, and a missing path fails in the File
	 * constructor.
	 */
	public static DeliveryRequestImportSpec createImportSpecFromMap(Map map) {
		DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec) map.get("importSpec");
		if (spec == null) {
			ProductCategory category = ((ShippingModeService) BeanManager.getBean(BeanManager.BeanNames.shippingModeService)).getDefaultShippingCategory();
			spec = new DeliveryRequestImportSpec(category);
		}
		
		// Get Save to Print or Save
		BulkOperationSaveOption importState = getImportState(map);
		spec.setSaveOption(importState);
		
		// Get Print order
		BulkOperationPrintOrder printOrder = getPrintOrder(map);
		spec.setPrintOrder(printOrder);
		
		// Get Import File
		File importFile = getImportFile(map);
		spec.setImportFile(importFile);
		
		// Get is Custom
		boolean isCustom = (Boolean) map.get("isCustomFormat"); 
		spec.setCustom(isCustom); 
		
		// Get Job
		Job targetJob = getJob(map);
		spec.setTargetJob(targetJob);
		
		return spec;
	}
	/**
	 * Find whether the template needs to be saved after import.
	 * 
	 * @return yes if the template needs to be saved, otherwise no
	 */
	public static boolean isSaveCustomTemplateRequired(Map map) {
		boolean returnValue = false;
		
		// An absent or false "isCustomFormat" means no template is saved, whatever the template
		// radio keys hold.
		if (Boolean.TRUE.equals(map.get("isCustomFormat"))) {
			if (isSaveNewTemplate(map) || isSaveExistingTemplate(map)) { 
				returnValue = true;
			}
		}
		
		return returnValue;
	}

	public static boolean isSaveNewTemplate(Map map) {
		boolean returnValue = false;
		if (Boolean.TRUE.equals(map.get("NEW_FORMAT_RADIO"))) {
			returnValue = true;
		}
		return returnValue;
	}

	public static boolean isSaveExistingTemplate(Map map) {
		boolean returnValue = false;
		// Both keys must be present, because a missing one throws NullPointerException on
		// unboxing. The Boolean.TRUE.equals checks elsewhere treat an absent key as false.
		if ((Boolean) map.get("EXISTING_FORMAT_RADIO") && (Boolean) map.get("SAVE_EXISTING_FORMAT_RADIO")) {
			returnValue = true;
		}
		return returnValue;
	}
	
	/**
	 * Get whether to save to print or save
	 */
	public static BulkOperationSaveOption getImportState(Map map) {
		boolean isSave = (Boolean) map.get("isSave");
		BulkOperationSaveOption state = null;
		// If "isSave" is true the import is saved only; if it is false it is saved and printed.
		if (isSave) {
			state = BulkOperationSaveOption.SAVE;
		} else {
			state = BulkOperationSaveOption.SAVE_AND_PRINT;
		}

		return state;
	}

	/**
	 * Get Print Order
	 */
	public static BulkOperationPrintOrder getPrintOrder(Map map) {
		BulkOperationPrintOrder printOrder = null;

		boolean isPrint = (Boolean) map.get("isPrint");
		// This returns null when not printing. When printing, "orderBy" must hold a
		// PrintOrderWrapper.
		if (isPrint) {
			PrintOrderWrapper poWrapper = (PrintOrderWrapper) map.get("orderBy");
			printOrder = poWrapper.getPrintOrder();
		}

		return printOrder;
	}

	/**
	 * Get import file
	 */
	public static File getImportFile(Map map) {
		String filePath = (String) map.get("selectedFileName");

		return new File(filePath);
	}

	/**
	 * Get imported job
	 */
	public static Job getJob(Map map) {
		Job returnJob = null;

		if (Boolean.TRUE.equals(map.get("isImportIntoExisting"))) {
			returnJob = (Job) map.get("existingJob");
		} else {
			// Each call for a new-folder import asks the job service for a fresh job named from
			// "newJobName".
			returnJob = BeanManager.getJobService().newJob();
			returnJob.setName((String) map.get("newJobName"));
		}

		return returnJob;
	}
	
	/**
	 * Debugging: Convert the wizard data map to a String.
	 */
	public static String wizardMapToString(Map<Object, Object> gatheredData) {
		StringBuilder builder = new StringBuilder();
		for (Iterator<Object> it = gatheredData.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			Object data = gatheredData.get(key);
			builder.append("Key=" + key + " Data=" + data + "\n");
		}
		
		return builder.toString();
	}
}
