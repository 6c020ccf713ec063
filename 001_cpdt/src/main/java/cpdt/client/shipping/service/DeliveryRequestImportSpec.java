/*
 * Extends the generic import spec with shipping choices: the product category, whether the file
 * layout is custom or a recognised standard one, how imported requests are saved and printed, and
 * one bulk edit request each for domestic, US and international. The target job and the delimiter
 * live in the parent's scope and delimiter fields, so getTargetJob and getStandardDelimiter are
 * views on them rather than separate state.
 */
package cpdt.client.shipping.service;

import cpdt.client.importexport.ImportSpec;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.BulkOperationSaveOption;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.imp.ImportTemplate;
import cpdt.domain.job.Job;

/**
 * What to import into a shipping job and what to do with the imported delivery requests.
 */
public class DeliveryRequestImportSpec extends ImportSpec<DeliveryRequest, Job> {

    private static final long serialVersionUID = 1L;

    private ProductCategory category;
    private boolean custom;
    private ImportTemplate importSource;
    private BulkOperationSaveOption saveOption;
    private BulkOperationPrintOrder printOrder;
    private DeliveryRequest domesticBulkEditTemplate;
    private DeliveryRequest usBulkEditTemplate;
    private DeliveryRequest internationalBulkEditTemplate;

    /**
     * Only the category is set here; every other field stays null or false until its setter is
     * called.
     */
    public DeliveryRequestImportSpec(ProductCategory category) {
        this.category = category;
    }

    public ProductCategory getCategory() {
        return category;
    }

    public void setCategory(ProductCategory category) {
        this.category = category;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /** The standard format the file was recognised as; null for a custom format. */
    public ImportTemplate getImportSource() {
        return importSource;
    }

    public void setImportSource(ImportTemplate importSource) {
        this.importSource = importSource;
    }

    public char getStandardDelimiter() {
        // The parent keeps the delimiter as a nullable Character; when none is set this reports a
        // comma, so a spec never given a delimiter reads as ','. The default is not written back.
        return getDelimiter() == null ? ',' : getDelimiter().charValue();
    }

    public void setStandardDelimiter(char delimiter) {
        // Boxes the char, so after this call the parent's delimiter is no longer null and the
        // comma default stops applying.
        setDelimiter(Character.valueOf(delimiter));
    }

    public Job getTargetJob() {
        // The job lives in the parent's scope, so setScope and setTargetJob change the same value.
        return getScope();
    }

    public void setTargetJob(Job targetJob) {
        setScope(targetJob);
    }

    public BulkOperationSaveOption getSaveOption() {
        return saveOption;
    }

    public void setSaveOption(BulkOperationSaveOption saveOption) {
        this.saveOption = saveOption;
    }

    public BulkOperationPrintOrder getPrintOrder() {
        return printOrder;
    }

    public void setPrintOrder(BulkOperationPrintOrder printOrder) {
        this.printOrder = printOrder;
    }

    public DeliveryRequest getDomesticBulkEditTemplate() {
        return domesticBulkEditTemplate;
    }

    public void setDomesticBulkEditTemplate(DeliveryRequest domesticBulkEditTemplate) {
        this.domesticBulkEditTemplate = domesticBulkEditTemplate;
    }

    public DeliveryRequest getUsBulkEditTemplate() {
        return usBulkEditTemplate;
    }

    public void setUsBulkEditTemplate(DeliveryRequest usBulkEditTemplate) {
        this.usBulkEditTemplate = usBulkEditTemplate;
    }

    public DeliveryRequest getInternationalBulkEditTemplate() {
        return internationalBulkEditTemplate;
    }

    public void setInternationalBulkEditTemplate(DeliveryRequest internationalBulkEditTemplate) {
        this.internationalBulkEditTemplate = internationalBulkEditTemplate;
    }
}
