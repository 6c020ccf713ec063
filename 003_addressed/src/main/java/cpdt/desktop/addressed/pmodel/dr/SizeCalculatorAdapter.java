/*
 * Holds the product, contract and dimensions entered in a size calculator form and asks the size
 * class service for the matching size class. calculateSize first validates the inputs and shows a
 * localized error if any are missing or not positive. Otherwise it calls the service fetched from
 * BeanManager and keeps the result for getCalculatedSizeClass. Service exceptions are shown to the
 * user and reported as false.
 */
package cpdt.desktop.addressed.pmodel.dr;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.product.service.SizeClassService;
import cpdt.desktop.addressed.view.workarea.dr.SizeCalculatorEditor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.rule.util.ApplicationMessages;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SizeCalculatorAdapter extends WrappedBeanAdapter<SizeCalculatorModel> {

    public static final String PROP_PRODUCT_ID = "productId";
    public static final String PROP_HEIGHT = "height";
    public static final String PROP_WIDTH = "width";
    public static final String PROP_LENGTH = "length";
    public static final String PROP_CONTRACT = "contractId";

    /**
     * The logger is named after the editor class rather than this adapter, so its output appears
     * under that category.
     */
    private final Logger logger = LoggerFactory.getLogger(SizeCalculatorEditor.class);

    /**
     * Stays null until a calculation succeeds. A failed validation or service call returns before
     * assignment, leaving any earlier result in place.
     */
    private SizeClassCode calculatedSizeClass;

    public SizeCalculatorAdapter() {
        super(new SizeCalculatorModel(), true);
    }

    public SizeClassCode getCalculatedSizeClass() {
        return calculatedSizeClass;
    }

    public boolean calculateSize() {
        logger.debug("{} Dimesions entered {} ", getClass().getName(), getBean());
        if (!validate()) {
            BeanManager.getMessageDialog().showLocalizedError(null, ApplicationMessages.M7149);
            return false;
        }

        try {
            // The contract is passed as it stands and may be null, because validate does not check
            // it.
            calculatedSizeClass = getSizeClassService().calculateSizeClass((ProductId) getValue(PROP_PRODUCT_ID),
                    (ContractId) getValue(PROP_CONTRACT), (BigDecimal) getValue(PROP_LENGTH), (BigDecimal) getValue(PROP_WIDTH),
                    (BigDecimal) getValue(PROP_HEIGHT));
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showLocalizedError(null, ex);
            return false;
        }
        return true;
    }

    private SizeClassService getSizeClassService() {
        return (SizeClassService) BeanManager.getBean(BeanManager.BeanNames.sizeClassService);
    }

    private boolean validate() {
        ProductId productID = (ProductId) getValue(PROP_PRODUCT_ID);
        BigDecimal height = (BigDecimal) getValue(PROP_HEIGHT);
        BigDecimal length = (BigDecimal) getValue(PROP_LENGTH);
        BigDecimal width = (BigDecimal) getValue(PROP_WIDTH);

        // Each dimension must be strictly positive: 0 gives signum 0 and fails, -1 fails, 0.5
        // passes. A null product or dimension also fails.
        if (productID == null || height == null || length == null || width == null || height.signum() <= 0
                || length.signum() <= 0 || width.signum() <= 0) {
            return false;
        } else {
            return true;
        }
    }
}
