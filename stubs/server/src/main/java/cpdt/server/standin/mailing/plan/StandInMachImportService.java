// Stand-in for the vendor's server: the import of a machineable piece file into a mailing. The file is read
// as a mailing-plan file (MailingPlanFile); the server adds its pieces to the mailing it is given.
package cpdt.server.standin.mailing.plan;

import cpdt.client.addressed.mach.service.MachImportService;
import cpdt.client.addressed.mach.service.MachImportSpec;
import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.mailing.drimport.ImportMailingTaskResult;
import cpdt.client.product.service.ProductService;
import cpdt.client.task.Task;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.imp.ImportTemplate;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.File;
import java.util.ArrayList;

/**
 * A file can be imported when it starts with a mailing-plan line; a plan of the postal code targeting product
 * is a postal code targeting import, any other a delivery request import. The import adds all the file's
 * pieces to the mailing, or none when the file has errors or its product is of another category than the
 * mailing's; the errors are then in {@code <file>.errors.txt}. A postal code targeting import also records
 * the mailing's postal code targeting plan.
 */
public class StandInMachImportService implements MachImportService {

    private final ProductService productService;
    private final MailingPlanService mailingPlanService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public StandInMachImportService(ProductService productService, MailingPlanService mailingPlanService) {
        this.productService = productService;
        this.mailingPlanService = mailingPlanService;
    }

    @Override
    public MachImportSpec validateFile(File file) {
        boolean valid = file.isFile() && MailingPlanFile.hasHeader(file);
        ImportTemplate.ImportEntityType type = ImportTemplate.ImportEntityType.DeliveryRequest;
        if (valid) {
            try {
                MailingPlanFile read = MailingPlanFile.read(file, productService);
                if (MailingConst.ADDR_ADMAIL_PCT_PSID.equals(read.productId)) {
                    type = ImportTemplate.ImportEntityType.PostalCodeTargeting;
                }
            } catch (java.io.IOException e) {
                valid = false;
            }
        }
        return new MachImportSpec(file, valid, type);
    }

    @Override
    public Task<ImportMailingTaskResult> importFile(final MachImportSpec spec) {
        return new Task<ImportMailingTaskResult>("MachImport", false) {
            @Override
            protected ImportMailingTaskResult execute() throws Exception {
                MailingPlanFile read = MailingPlanFile.read(spec.getImportFile(), productService);
                DeliveryRequest dr = mapper.createClone(spec.getDeliveryRequest());
                if (read.errors.isEmpty() && !read.category.equals(dr.getCategory())) {
                    read.errors.add(read.productId + " is not a product of the mailing's category " + dr.getCategory());
                }
                ImportMailingTaskResult result = new ImportMailingTaskResult();
                result.setTotalCount(read.pieces.size());
                if (!read.errors.isEmpty()) {
                    result.setFailCount(read.pieces.size());
                    result.setStatus(ImportExportStatus.UNSUCCESSFUL.toString());
                    result.setErrorFilePath(StandInMailingPlanService.writeErrors(read).getPath());
                    return result;
                }
                boolean pct = spec.getMachineableImportOperation() == cpdt.domain.addressed.MachineableImportOperation.PCT;
                int quantity = 0;
                if (dr.getDeliverySpecList() == null) {
                    dr.setDeliverySpecList(new ArrayList<DeliverySpecification>());
                }
                for (DeliverySpecification piece : read.pieces) {
                    piece.setType(pct ? DeliverySpecificationType.PCT : DeliverySpecificationType.MACHINABLE);
                    quantity += piece.getItemSpecification().getQuantity();
                    dr.getDeliverySpecList().add(piece);
                }
                if (pct) {
                    mailingPlanService.createPctMailingPlanForDr(dr, read.mailingId, quantity);
                }
                result.setSuccessCount(read.pieces.size());
                result.setStatus(ImportExportStatus.SUCCESSFUL.toString());
                result.setDeliveryRequest(dr);
                return result;
            }
        };
    }
}
