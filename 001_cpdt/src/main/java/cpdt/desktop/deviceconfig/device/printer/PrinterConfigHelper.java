package cpdt.desktop.deviceconfig.device.printer;

import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.print.DocumentType;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.domain.print.PaperType;
import cpdt.domain.print.PaperTypeId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Static lookups against the print config service; only the document type to paper options map is
 * cached.
 */
public final class PrinterConfigHelper {

    private static Map<DocumentTypeId, DocumentTypePaperOptions> documentTypePaperOptionsMap;

    /**
     * Get the UserPrinterConfig objects list for the current user 
     * @return The UserPrinterConfig objects list
     */
    public static List<UserPrinterConfig> getUserPrintConfigs() {
        // get user printer configs from the print config service
        List<UserPrinterConfig> userPrinterConfigList = BeanManager.getPrintConfigService().getUserPrintConfig();
        // When the service returns configs, its own list is cleared and reused below as the
        // result.
        if (userPrinterConfigList == null || userPrinterConfigList.isEmpty()) {
            userPrinterConfigList = new ArrayList<>();
        }

        // we store them into a map to speed up integrity checks
        Map<DocumentTypeId, UserPrinterConfig> userPrinterConfigMap = new HashMap<>();
        for (UserPrinterConfig userPrinterConfig : userPrinterConfigList) {
            // If two configs share a document type, the later one wins.
            userPrinterConfigMap.put(userPrinterConfig.getDocumentTypeId(), userPrinterConfig);
        }
        // Only configs whose document type appears in the paper options survive the rebuild below.
        // The result holds one config per document type, in service order.
        userPrinterConfigList.clear();

        // get installed printers list
        List<String> printers = getPrinList();

        // get list of all documents available
        List<DocumentTypePaperOptions> documentTypePaperOptionsList = BeanManager.getPrintConfigService().getDocumentTypePaperOptions();
        if (documentTypePaperOptionsList == null) {
            documentTypePaperOptionsList = new ArrayList<>();
        }

        // for each document type check if there is an user config object present
        // if not create one using default values
        // otherwise check integrity of the user config object
        // ie: printer is available on the system & paper type is applicable
        // for current document type
        for (DocumentTypePaperOptions documentTypePaperOptions : documentTypePaperOptionsList) {
            DocumentTypeId documentTypeId = documentTypePaperOptions.getDocument();

            // get user config
            UserPrinterConfig userPrinterConfig = userPrinterConfigMap.get(documentTypeId);

            if (userPrinterConfig == null) {
                // no config, it will be set on default values
                userPrinterConfig = new UserPrinterConfig();
                userPrinterConfig.setDocumentTypeId(documentTypeId);
                userPrinterConfig.setPrinter(null);
                userPrinterConfig.setPaperType(null);
            } else {
                // check printer integrity
                String printer = userPrinterConfig.getPrinter();
                // A null printer also fails this check. The paper type falls back to plain paper,
                // and the next check still clears it if plain paper is not allowed for this
                // document type.
                if (!printers.contains(printer)) {
                    userPrinterConfig.setPrinter(null);
                    userPrinterConfig.setPaperType(PaperTypeId.PLAIN_PAPER_TYPE);
                }

                // check paper type integrity
                PaperTypeId paperTypeId = userPrinterConfig.getPaperType();
                if (!documentTypePaperOptions.getPaperTypes().contains(paperTypeId)) {
                    userPrinterConfig.setPaperType(null);
                }
            }

            // keep user config
            userPrinterConfigList.add(userPrinterConfig);
        }
        
        return userPrinterConfigList;
    }

    /**
     * Get the document type - paper type list map
     *
     * @return the documentTypeId key map
     */
    public static Map<DocumentTypeId, DocumentTypePaperOptions> getDocumentTypePaperOptionsMap() {
        // Built once and never refreshed. A null or empty service result caches an empty map, and
        // get() then returns null for every id.
        if (documentTypePaperOptionsMap == null) {
            // init cache
            documentTypePaperOptionsMap = new HashMap<>();

            // get document - paper type list from the print config service
            List<DocumentTypePaperOptions> documentTypePaperOptionsList = BeanManager.getPrintConfigService().getDocumentTypePaperOptions();
	        if (documentTypePaperOptionsList == null || documentTypePaperOptionsList.isEmpty()) {
	            documentTypePaperOptionsList = new ArrayList<>();
	        }

            // store them into the map
            for (DocumentTypePaperOptions documentTypePaperOptions : documentTypePaperOptionsList) {
                documentTypePaperOptionsMap.put(documentTypePaperOptions.getDocument(), documentTypePaperOptions);
            }
        }
        return documentTypePaperOptionsMap;
    }

    /**
     * Get the printer list 
     * @return The printer list
     */
    public static List<String> getPrinList() {
        // Asks the service on every call; null becomes an empty list.
        List<String> printerList = BeanManager.getPrintConfigService().getPrinters();
        if (printerList == null) {
            printerList = new ArrayList<>();
        }
        return printerList;
    }

    /**
     * Get the default printer name
     * 
     * @return The default printer name
     */
    public static String getDefaultPrinter() {
        // Uses the javax.print default print service, which is null when none is set.
        PrintService defps = PrintServiceLookup.lookupDefaultPrintService();
        String printerName = (defps == null) ? null : defps.getName();
        if (null != printerName) {
            return defps.getName();
        }
        return null;
    }

    /**
     * Get service data for paper type
     * @param id The paper type ID
     * @return The paper type object
     */
    public static PaperType getPaperType(PaperTypeId id) {
        PaperType paperType = null;
        if (id != null) {
	        paperType = BeanManager.getPrintConfigService().getPaperType(id);
        }
        // Never returns null: a null or unknown id gives a placeholder with an empty description,
        // which the renderers rely on.
        if (paperType == null) {
            paperType = new PaperType();
            paperType.setId(id);
            paperType.setDescription("");
        }
        return paperType;
    }

    /**
     * Get service data for document type
     * @param id The document type id
     * @return The document type object
     */
    public static DocumentType getDocumentType(DocumentTypeId id) {
        DocumentType documentType = null;
        if (id != null) {
	        documentType = BeanManager.getPrintConfigService().getDocumentType(id);
        }
        // Never returns null; a null or unknown id gives a placeholder with an empty description.
        if (documentType == null) {
	        documentType = new DocumentType();
            documentType.setId(id);
            documentType.setDescription("");
        }
        return documentType;
    }
    
    /**
     * Validate that every user config has an installed printer and a paper type
     * @return True if all user configs are valid, otherwise False
     */
    public static boolean isUserPrintConfigsValide() {
        // get user printer configs from the print config service
        List<UserPrinterConfig> userPrinterConfigs = BeanManager.getPrintConfigService().getUserPrintConfig();

        // get installed printers list
        List<String> printers = getPrinList();

        // This reads the service's stored configs directly, not the checked list from
        // getUserPrintConfigs. Having no configs counts as invalid.
        if (userPrinterConfigs == null || userPrinterConfigs.isEmpty()) {
            return false;
        }
        
        for (UserPrinterConfig userPrinterConfig : userPrinterConfigs) {
            String printer = userPrinterConfig.getPrinter();
            // Fails both for a missing printer and for one the service no longer reports.
            if (printer == null || !printers.contains(printer)) {
                return false;
            }
            
            if (userPrinterConfig.getPaperType() == null) {
                return false;
            }
        }
        return true;
    }    
}
