/*
 * Presentation model around an AdvancedSearch bean. The constants name its bean properties, which
 * AdvancedSearchAdapter passes to getValueModel to bind each form list.
 */
package cpdt.desktop.pmodel.history;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

public class AdvancedSearchModel extends WrappedBeanModel<AdvancedSearch> {

    public static final String MOBO_CUSTOMER_ID = "moboCustomerId";
    public static final String KEYWORD = "keyword";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String ORDER_ID = "orderId";
    public static final String NAME = "name";
    public static final String COMPANY = "company";
    public static final String COUNTRY_CODE = "countryCode";
    /**
     * Named for province or state but bound to the region property, which is the one read for USA
     * and Canada.
     */
    public static final String PROVINCE_STATE = "region";
    public static final String INTERNATIONAL_PROVINCE = "internationalProvince";
    public static final String PRODUCT_CATEGORY = "productCategory";
    public static final String SERVICE = "service";
    public static final String COST_CENTRE_ID = "costCentreId";
    public static final String FOLDER = "folder";

    public AdvancedSearchModel(AdvancedSearch bean) {
        super(bean);
    }

}
