/*
 * Edits a credit card info model for a form: it offers selection lists for card type, expiry month
 * and expiry year, builds the expiry date property from the two expiry lists, and validates the
 * wrapped entity for the active customer. Failed validation fills a resettable result model, where
 * an expiry date error is split onto the month and year boxes, and shows an error dialog when the
 * general preference allows it. A mandatory property monitor is attached at construction and
 * refreshed whenever a new bean is set.
 */
package cpdt.desktop.pmodel;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.validation.ValidationResult;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.Message;
import cpdt.domain.recon.CreditCardValidator;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Edit adapter for a CreditCardInfoModel.
 *
 */
public class CreditCardInfoEditAdapter extends WrappedBeanAdapter<CreditCardInfoModel> {

    /**
     * Property names passed to setValue and getValueModel of this adapter.
     */
    public final static String PROP_CODE = "code";
    public final static String PROP_NUMBER = "number";
    public final static String PROP_EXPIRY_DATE = "expiryDate";
    public final static String PROP_OWNER = "owner";
    public final static String PROP_CVV = "cvv";
    public static final String PROP_SHOW_CVV = "showCVV";
    public static final String PROP_CONSENT_CHECKBOX = "consentCheckBox";

    private SelectionInList<String> creditCardTypeSelection;

    /**
     * One listener shared by the month and year lists; it rebuilds the expiry date whenever either
     * selection changes.
     */
    private final ExpiryDatePopulator expiryDatePopulator = new ExpiryDatePopulator();

    private SelectionInList<String> expiryDateMonthSelection;

    private SelectionInList<String> expiryDateYearSelection;
    
    private final CreditCardValidator validator = BeanManager.getCreditCardValidatorService();
    
    private CreditCardMandatoryPropertyMonitor creditCardMandatoryPropertyMonitor;
    
    private MessageDialog messageDialog;
    
    /**
     * Holds the result of the last failed validateCreditCardInfo call; a successful call leaves it
     * as it was.
     */
    private final ResettableValidationResultModel validationResultModel = new ResettableValidationResultModel();


    /**
     * Constructor.
     * @param ccInfoModel model being edited
     */
    public CreditCardInfoEditAdapter(CreditCardInfoModel ccInfoModel) {
        super(ccInfoModel, true);
        // The dialog from BeanManager is the default; setMessageDialog can replace it.
        messageDialog = BeanManager.getMessageDialog();
        initializeMandatoryPropertyMonitor();
    }

    
    private void initializeMandatoryPropertyMonitor() {
        // The monitor receives this adapter and begins listening for property changes right away.
        creditCardMandatoryPropertyMonitor = new CreditCardMandatoryPropertyMonitor(this);
        creditCardMandatoryPropertyMonitor.addPropertyChangeListener();
    }


    @Override
    protected void afterSetBean(CreditCardInfoModel newBean) {
        // Recomputes mandatory properties for the newly set bean before the superclass hook runs.
        creditCardMandatoryPropertyMonitor.updateMandatoryProperties();
        super.afterSetBean(newBean);
    }


    /**
     * Validate the bean.
     * The mandatory properties are determined for the active customer.
     * <br>
     * 
     * @return the mandatory properties
     *      
     */
    public Set<String> validateEntry() {
        // Unwraps the model to its entity and asks the validator which properties are mandatory
        // for the active customer; no messages or dialogs are produced here.
        return validator.getMandatoryProperties(getBean().getBean(), 
                BeanManager.getClientState().getActiveCustomer());
    }
    
    /**
     * Validates the credit card information for the active customer.
     * If validation fails, the validation result is updated and, if enabled,
     * an error message is displayed.
     * 
     * @return true if validated successfully.
     *      
     */
    public boolean validateCreditCardInfo(ActionEvent e) {
        // A null or empty message list counts as success and returns true without touching the
        // result model or showing a dialog.
        List<Message> messages = validator.validate(getBean().getBean(), BeanManager.getClientState().getActiveCustomer());
        if (messages != null && !messages.isEmpty()) {
            validationResultModel.setResult(validate(messages));
            // The result model is updated either way; the dialog appears only when error display
            // is enabled. Its text comes from BeanManager's dialog, while the dialog shown is the
            // field, which setMessageDialog may have replaced.
            if (GeneralPreferenceHelper.isDisplayErrorMessages()) {
                String title = ResourceHelper.getString("dialog.validation.title");
                String baseMessage = ResourceHelper.getString("dialog.validation.message");
                String displayValue = BeanManager.getMessageDialog().getLocalizedMessagesAsString(baseMessage, messages);
                messageDialog.showLocalizedError(e, title, displayValue);
            }
            return false;
        }

        return true;
    }
    
    /**
     * Returns Credit Cards Types
     * @return creditCardTypes.
     */
    private String[] getCreditCardTypes() {
        String[] creditCardTypes = {"AME", "VIS", "MC"};
        return creditCardTypes;
    }


    /**
     * Returns creditCardTypeSelection
     * @return creditCardTypeSelection
     */
    public SelectionInList<String> getCreditCardTypeSelection() {
        if (creditCardTypeSelection == null) {
            // Bound to the code property's value model, so choosing an entry writes the card type
            // code into the bean and bean changes move the selection.
            creditCardTypeSelection = new SelectionInList<String>(getCreditCardTypes(), getValueModel(PROP_CODE));
        }
        return creditCardTypeSelection;
    }

    /**
     * Returns expiryDateMonthSelection
     * @return expiryDateMonthSelection
     */
    public SelectionInList<String> getExpiryDateMonthSelection() {
        if (expiryDateMonthSelection == null) {
            // The month list has no bound value model; the populator writes the combined expiry
            // date instead.
            expiryDateMonthSelection = new SelectionInList<String>(getExpiryMonthsList());
            expiryDateMonthSelection.addValueChangeListener(expiryDatePopulator);
        }
        return expiryDateMonthSelection;
    }

    /**
     * Returns expiry Months
     * @return expiryMonthsList.
     */
    private List<String> getExpiryMonthsList() {
        // Two-digit months keep the expiry date in the form MM/YY.
        String[] month = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        return Arrays.asList(month);
    }

    /**
     * @param messageDialog messageDialog to set
     */
    public void setMessageDialog(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }


    /**
     * Returns expiryDateYearSelection
     * @return expiryDateYearSelection
     */
    public SelectionInList<String> getExpiryDateYearSelection() {
        if (expiryDateYearSelection == null) {
            expiryDateYearSelection = new SelectionInList<String>(getExpiryYearsList());
            expiryDateYearSelection.addValueChangeListener(expiryDatePopulator);
        }
        return expiryDateYearSelection;
    }

    
    /**
     * Returns Expiry Year List
     * @return returnlist.
     */
    private List<String> getExpiryYearsList() {
        List<String> returnList = new ArrayList<String>();
        // The year list is built once per adapter, on first request, from the current year.
        Calendar cal = Calendar.getInstance();
        //get current Year
        int currentYear = cal.get(Calendar.YEAR);
        //build the Expiry Years List for Next 10 Years 
        for (int i = currentYear; i < currentYear + 10; i++) {
            returnList.add(String.valueOf(i));
        }
        return returnList;
    }

    private class ExpiryDatePopulator implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Reads both selections, so getExpiryDateMonthSelection and getExpiryDateYearSelection
            // must both have been called before either list changes.
            String monthValue = expiryDateMonthSelection.getSelection();
            String yearValue = expiryDateYearSelection.getSelection();

            // Until both a month and a year are chosen, the expiry date is cleared to null.
            if (monthValue == null || yearValue == null) {
                setValue(PROP_EXPIRY_DATE, null);
            }
            else {
                // Keeps the third and fourth characters of the year: month "07" with a year ending
                // in "29" gives "07/29".
                String expiryDate = monthValue + '/' + yearValue.substring(2, 4);
                setValue(PROP_EXPIRY_DATE, expiryDate);
            }
        }
    }
    
    public ResettableValidationResultModel getValidationResultModel() {
        return validationResultModel;
    }
    
    /* **
     * Places the Payment component in Error as per the set rules.
     * For the Element expiryDate it constructs the error into two messages.
     */
    public ValidationResult validate(List<Message> messages) {
        // Builds a fresh result from the validator's messages; a message with no property
        // association is skipped.
        ValidationResult results = new ValidationResult();
        for (Message msg : messages) {
            String propAssoc = msg.getPropertyAssociation();
            if (propAssoc != null) {
                // The expiry date has no single component, so its message is added twice, once for
                // the month box and once for the year box; case is ignored when matching the
                // property name.
                if (propAssoc.equalsIgnoreCase(PROP_EXPIRY_DATE)) {
                    CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg, "cbxMonth");
                    results.add(valMsg);
                    valMsg = ValidationMessageFactory.getMessage(msg, "cbxYear");
                    results.add(valMsg);
                }
                else {
                    // Any other message is attached to the component named by its property
                    // association.
                    CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg, propAssoc);
                    results.add(valMsg);
                }
            }            
        }
        return results;
    }    
}
