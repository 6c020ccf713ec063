/*
 * Binds a customs-detail model to editor components and validates it. The constructor creates an
 * empty validation result model, registers a CountrySelectionHandler for property changes, builds
 * the action registry, and finally creates a mandatory-property monitor that listens to bean
 * changes. When a new bean is set, afterSetBean has that monitor recompute the missing fields
 * before the superclass hook runs. The country, region and customs unit-of-measure selection lists
 * are built lazily on first request, each bound to the matching bean property. validateEntry
 * checks the current bean and, for the HS-code rules, the product and category held by the
 * enclosing ShippingDREditAdapter; validate turns the resulting messages into a ValidationResult
 * for display.
 */
package cpdt.desktop.shipping.pmodel.dr;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;
import com.jgoodies.validation.ValidationResult;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.customs.handlers.CountrySelectionHandler;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.CountryUtil;
import cpdt.desktop.util.CustomsUnitOfMeasureUtil;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.Message;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.geography.Region;
import cpdt.rule.util.ApplicationMessages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for editing a CustomsDetail, binding editors to the data of the
 * CustomsDetailModel that it's adapting.
 *
 */
public class CustomsDetailEditAdapter extends WrappedBeanAdapter<CustomsDetailModel> implements ActionProvider {

    public static final String ACTION_SEARCH_HS_CODE = "searchHsCode";
    private SelectionInList<CountryCode> countrySelectionInList;
    private SelectionInList<Region> regionSelectionInList;
    private SelectionInList<String> customUnitOfMeasureSelectionInList;
    /**
     * Stays null until getRegionSelectionInList first runs, so getRegionValueModel returns null
     * before that call.
     */
    private RegionToStringConverter regionValueModel = null;

    private final ResettableValidationResultModel validationResultModel;
    private ActionRegistry actionRegistry;
    private ShippingDREditAdapter drEditAdapter;

    private CustomsDetailMandatoryPropertyMonitor customsDetailMandatoryPropertyMonitor;

    /**
     * Severity string given to every Message that validateEntry creates.
     */
    public final static String ERROR_CONST = "ERROR";

    public CustomsDetailEditAdapter(CustomsDetailModel model, ShippingDREditAdapter drEditAdapter) {
        super(model, true);
        this.drEditAdapter = drEditAdapter;
        validationResultModel = new ResettableValidationResultModel();
        registerPropertyChangeHandler(new CountrySelectionHandler());
        actionRegistry = new ActionRegistry(this, ShippingResourceHelper.getResourceMap());

    	// afterSetBean uses the monitor without a null check, so the monitor must exist before any
    	// later bean change reaches that hook.
    	initializeMandatoryPropertyMonitor();
    }

    private void initializeMandatoryPropertyMonitor() {
    	customsDetailMandatoryPropertyMonitor = new CustomsDetailMandatoryPropertyMonitor(this);
    	customsDetailMandatoryPropertyMonitor.addPropertyChangeListener();
    }

    @Override
    protected void afterSetBean(CustomsDetailModel newBean) {
    	// The monitor's listener ignores changes while isSettingBean is true, so a newly set bean
    	// gets its missing-property set here instead.
    	customsDetailMandatoryPropertyMonitor.updateMandatoryProperties();
    	super.afterSetBean(newBean);
    }

    @EnabledAction
    @Action(name = ACTION_SEARCH_HS_CODE)
    public void searchHsCode() {
        // Opens the configured HS-code lookup address in the system browser.
        BrowserLauncher.openURL(BeanManager.getConfigService().getHsCodeLookupUrl());
    }

    public void disableAction(String actionName) {
        actionRegistry.disableAction(actionName);
    }

    public void enableAction(String actionName) {
        actionRegistry.enableAction(actionName);
    }

    public javax.swing.Action getAction(String actionName) {
        return actionRegistry.getAction(actionName);
    }

    public ResettableValidationResultModel getValidationResultModel() {
        return validationResultModel;
    }

    public SelectionInList<CountryCode> getCountrySelectionInList() {
        // The list is built once, and the same instance is returned on later calls; choosing an
        // entry writes COUNTRY_OF_ORIGIN through the bean's value model.
        if (countrySelectionInList == null) {
            List<CountryCode> countryList = CountryUtil.getSortedCountryCodes(false);
            ValueModel countryValueModel = getValueModel(CustomsDetailPropConstants.COUNTRY_OF_ORIGIN);
            countrySelectionInList = new SelectionInList<CountryCode>(countryList, countryValueModel);
        }
        return countrySelectionInList;
    }

    public SelectionInList<Region> getRegionSelectionInList() {
        if (regionSelectionInList == null) {
            // The region list starts empty. The SelectionInList and the converter share this one
            // list instance, so regions added to it later are seen by both. The converter wraps
            // the PROVINCE value model, which validateEntry reads as a String, while the list
            // offers Region objects.
            List<Region> regionList = new ArrayListModel<Region>();
            regionValueModel = new RegionToStringConverter(getValueModel(CustomsDetailPropConstants.PROVINCE));
            regionValueModel.setRegions(regionList);
            regionSelectionInList = new SelectionInList<Region>(regionList, regionValueModel);
        }
        return regionSelectionInList;
    }

    public SelectionInList<String> getCustomUnitOfMeasureSelectionInList() {
        // Built once and bound to UNIT_OF_MEASURE, so a selection in the list writes that
        // property.
        if (customUnitOfMeasureSelectionInList == null) {
            ValueModel unitOfMeasureValueModel = getValueModel(CustomsDetailPropConstants.UNIT_OF_MEASURE);
            customUnitOfMeasureSelectionInList =
                CustomsUnitOfMeasureUtil.getCustomsUnitOfMeasureSelectionInList(unitOfMeasureValueModel, true);
        }
        return customUnitOfMeasureSelectionInList;
    }

    public RegionToStringConverter getRegionValueModel() {
        return regionValueModel;
    }

    /**
     * Validation of the current state of the bean.
     * @return the messages that result
     */
    public List<Message> validateEntry() {
        // Each check runs on its own and adds at most one message, so several errors can come back
        // together. An empty list means the entry passed every check.
        List<Message> messages = new ArrayList<Message>();
        Message msg;
        String description = (String) getBean().getValue(CustomsDetailPropConstants.DESCRIPTION);
        // Both null and the empty string fail.
        boolean descValid = ((description != null) && (description.length() > 0));
        if (!descValid) {
            msg = new Message(
            		ApplicationMessages.M1303.getMessageId(),
            		ERROR_CONST);
            msg.setPropertyAssociation(CustomsDetailPropConstants.DESCRIPTION);
            messages.add(msg);
        }

        BigDecimal amount = (BigDecimal) getBean().getValue(CustomsDetailPropConstants.VALUE_PER_UNIT);
        // Only a strictly positive amount passes; 0.00 fails, as does any negative value.
        boolean amountValid = ((amount != null) && (amount.signum() > 0));
        if (!amountValid) {
            msg = new Message(ApplicationMessages.M1304.getMessageId(), ERROR_CONST);
            msg.setPropertyAssociation(CustomsDetailPropConstants.VALUE_PER_UNIT);
            messages.add(msg);
        }

        Number quantity = (Number) getBean().getValue(CustomsDetailPropConstants.NUM_UNITS);
        // intValue truncates, so a quantity of 0.5 becomes 0 and fails; at least one whole unit is
        // needed.
        boolean quantityValid = ((quantity != null) && (quantity.intValue() > 0));
        if (!quantityValid) {
            // M7094 takes one parameter, the localized label for number of units, to name the
            // field in the text.
            List<Object> messageParameters = new ArrayList<Object>();
            messageParameters.add(ShippingResourceHelper.getString("drPanel.customs.numberOfUnits"));
            Message missingQuantityMess = new Message(ApplicationMessages.M7094.getMessageId(), ERROR_CONST);
            missingQuantityMess.setMessageParameters(messageParameters);
            missingQuantityMess.setPropertyAssociation(CustomsDetailPropConstants.NUM_UNITS);
            messages.add(missingQuantityMess);
        }

        BigDecimal weight = (BigDecimal) getBean().getValue(CustomsDetailPropConstants.WEIGHT);
        boolean unitWeightValid = ((weight != null) && (weight.signum() > 0));
        if (!unitWeightValid) {
            msg = new Message(ApplicationMessages.M7027.getMessageId(), ERROR_CONST);
            msg.setPropertyAssociation(CustomsDetailPropConstants.WEIGHT);
            messages.add(msg);
        }

        CountryCode currentCountryCode = (CountryCode) getBean().getValue(CustomsDetailPropConstants.COUNTRY_OF_ORIGIN);
        String currentProvince = (String) getBean().getValue(CustomsDetailPropConstants.PROVINCE);
        // The province is required only when the origin country is Canada; any other country, or
        // none, passes. Only a null province fails, so an empty string passes.
        boolean provinceValid =
            (!CountryCode.CANADA.equals(currentCountryCode) || (currentProvince != null));

        if (!provinceValid) {
            msg = new Message(ApplicationMessages.M2690.getMessageId(), ERROR_CONST);
            msg.setPropertyAssociation(CustomsDetailPropConstants.PROVINCE);
            messages.add(msg);
        }
        // Both values are read from the parent adapter by property path. When no product is set,
        // the HS-code, unit-of-measure and country checks below are skipped entirely.
        ProductId productId = (ProductId) drEditAdapter.getValue("deliverySpec.productId");
        ProductCategory category = (ProductCategory) drEditAdapter.getValue("category");
        if (productId != null &&
            BeanManager.getProductAvailablitySource().isCommercialCustomsCleared(category, productId)) {

            String hsCode = (String) getBean().getValue(CustomsDetailPropConstants.HS_TARIF_CODE);
            boolean hsCodeValid = ((hsCode != null) && (hsCode.length() > 0));
            if (!hsCodeValid) {
                // M7276 is used for the HS code, the unit of measure and the country alike; only
                // the property association tells them apart.
                msg = new Message(ApplicationMessages.M7276.getMessageId(), ERROR_CONST);
                msg.setPropertyAssociation(CustomsDetailPropConstants.HS_TARIF_CODE);
                messages.add(msg);
            }
            String customsUnitMeasure = (String) getBean().getValue(CustomsDetailPropConstants.UNIT_OF_MEASURE);
            boolean unitMeasureValid = ((customsUnitMeasure != null) && (customsUnitMeasure.length() > 0));
            if (!unitMeasureValid) {
                msg = new Message(ApplicationMessages.M7276.getMessageId(), ERROR_CONST);
                msg.setPropertyAssociation(CustomsDetailPropConstants.UNIT_OF_MEASURE);
                messages.add(msg);
            }
            // Besides null, a country whose toString is empty also fails.
            boolean countryCodeValid = ((currentCountryCode != null) && (currentCountryCode.toString().length() > 0));
            if (!countryCodeValid) {
                msg = new Message(ApplicationMessages.M7276.getMessageId(), ERROR_CONST);
                msg.setPropertyAssociation(CustomsDetailPropConstants.COUNTRY_OF_ORIGIN);
                messages.add(msg);
            }
        }

        return messages;
    }

    /**
     * Converts the given messages and sets them on the ResettableValidationResultModel.
     * @param messages the message results from the validation.
     */
    public void validate(List<Message> messages) {
        // A fresh result is built on each call, so setResult replaces the messages from any
        // earlier validation.
        ValidationResult results = new ValidationResult();
        String propAssoc;
        for (Message msg : messages) {
            propAssoc = msg.getPropertyAssociation();
            // Messages with no property association are dropped, because each validation message
            // must be tied to a field.
            if (propAssoc != null) {
                CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg, propAssoc);
                results.add(valMsg);
            }
        }
        validationResultModel.setResult(results);
    }

}
