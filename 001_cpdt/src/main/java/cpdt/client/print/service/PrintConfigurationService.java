package cpdt.client.print.service;

import cpdt.client.print.UserPrinterConfig;
import cpdt.domain.print.DocumentType;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.domain.print.PaperType;
import cpdt.domain.print.PaperTypeId;

import java.util.List;

/**
 * Printers, document and paper types, and the user's printer choices (bean printConfigService).
 */
public interface PrintConfigurationService {

    List<UserPrinterConfig> getUserPrintConfig();

    void saveUserPrintConfig(List<UserPrinterConfig> userPrinterConfigs);

    /**
     * The names of the printers installed on this computer.
     */
    List<String> getPrinters();

    List<DocumentTypePaperOptions> getDocumentTypePaperOptions();

    DocumentType getDocumentType(DocumentTypeId id);

    PaperType getPaperType(PaperTypeId id);
}
