/*
 * Bundles three delivery request templates, one each for domestic, USA and international, with a
 * product category and the save and print choices of a bulk operation. The constructor assigns a
 * random UUID string as the id and stores the given templates by reference; saveOption and
 * printOrder stay null until their setters are called.
 */
package cpdt.domain.dr;

import cpdt.domain.common.ProductCategory;
import java.util.UUID;

/**
 * Templates (domestic, USA, international) from which a bulk operation fills the delivery requests it creates.
 */
public class DeliveryRequestBulkEditTemplate {

    private String id;
    private DeliveryRequest domesticTemplate;
    private DeliveryRequest usaTemplate;
    private DeliveryRequest intlTemplate;
    private ProductCategory category;
    private BulkOperationSaveOption saveOption;
    private BulkOperationPrintOrder printOrder;

    public DeliveryRequestBulkEditTemplate(DeliveryRequest domesticTemplate, DeliveryRequest usaTemplate,
            DeliveryRequest intlTemplate, ProductCategory category) {
        // Each construction draws a new random id, so two templates built from the same requests
        // still get different ids; setId can overwrite it.
        this.id = UUID.randomUUID().toString();
        // Any of the three templates may be null, because the constructor does not check them.
        this.domesticTemplate = domesticTemplate;
        this.usaTemplate = usaTemplate;
        this.intlTemplate = intlTemplate;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored request itself, so edits made through it change this template.
     */
    public DeliveryRequest getDomesticTemplate() {
        return domesticTemplate;
    }

    public void setDomesticTemplate(DeliveryRequest domesticTemplate) {
        this.domesticTemplate = domesticTemplate;
    }

    public DeliveryRequest getUsaTemplate() {
        return usaTemplate;
    }

    public void setUsaTemplate(DeliveryRequest usaTemplate) {
        this.usaTemplate = usaTemplate;
    }

    public DeliveryRequest getIntlTemplate() {
        return intlTemplate;
    }

    public void setIntlTemplate(DeliveryRequest intlTemplate) {
        this.intlTemplate = intlTemplate;
    }

    public ProductCategory getCategory() {
        return category;
    }

    public void setCategory(ProductCategory category) {
        this.category = category;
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
}
