package cpdt.desktop.datamaintenance.goods;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.common.PredefinedGoodId;

/**
 * PModel which wraps a predefined good object so that it can be used with a binding.
*/
public class PredefinedGoodModel extends AbstractBeanModel<PredefinedGood> {
    public static final String PREDEFINED_GOOD = "predefinedGood";
    public final static String PROP_PROV_ENABLED = "provinceEnabled";
    /**
     * UI-only flag not stored on PredefinedGood. It is read and written through PROP_PROV_ENABLED.
     */
    private boolean provinceEnabled;

    // Properties of PredefinedGood
    public static final String ID = "id";

    public static final String DESCRIPTION = "description";
    public static final String SKU = "sku";
    public static final String UNIT_WEIGHT = "unitWeight";
    public static final String DECLARED_VALUE = "declaredValue";
    public static final String TARIFF_CODE = "tariffCode";

    public static final String COUNTRY_CODE = "countryCode";
    public static final String REGION_CODE = "regionCode";
    
    /**
     * The value is "customsUnitOfMeasure", with an "s", unlike the constant name.
     */
    public static final String CUSTOM_UNIT_OF_MEASURE = "customsUnitOfMeasure";

    /**
     * Create a PredefinedGoodModel instance.
     * 
     * @param bean
     *            the predefined good
     */
    public PredefinedGoodModel(PredefinedGood bean) {
        super(bean);
    }
    
    public boolean isProvinceEnabled() {
        return provinceEnabled;
    }

    public void setProvinceEnabled(boolean isProvinceEnabled) {
        this.provinceEnabled = isProvinceEnabled;
    }

    /**
     * @see cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel#duplicate()
     */
    @Override
    public PredefinedGoodModel duplicate() {
        // Wraps a clone from the domain object cloner rather than the same bean instance.
        return new PredefinedGoodModel(BeanManager.getDomainObjectCloner()
                .createClone(getBean()));
    }

    @Override
    public String toString() {
        return getBean().toString();
    }
    
    /**
     * Returns a null version of the Predefined Good bean.
     * 
     * @return a non-existent Predefined Good
     */
    public static PredefinedGood getNullBean() {
        // A good with id "-1" stands for one that does not exist yet.
        return new PredefinedGood(new PredefinedGoodId("-1"));
    }
}
