/*
 * Binds a ThirdPartyAccountModel for editing and checks its account. The constructor attaches a
 * mandatory property monitor, which reruns validateEntry after bean edits and whenever a new bean
 * is set. validateEntry reports which of code and id are empty. validateThirdPartyAccount is the
 * stricter check used for an action: it also tests the id format, fills the validation result
 * model, may show an error dialog, and returns whether the entry passed. The vendor choice list is
 * built once and bound to the code property.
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
import cpdt.desktop.util.ThirdPartyVendorUtil;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.Message;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * ThirdPartyAccount Edit Adapter.
 */
public class ThirdPartyAccountEditAdapter extends WrappedBeanAdapter<ThirdPartyAccountModel> {

	/**
	 * Matches 1 to 16 ASCII letters or digits. For example, "AB12" passes, while "AB-12" fails on
	 * the hyphen and any 17-character id fails on length.
	 */
	private static Pattern tpaIdPattern = Pattern.compile("^[0-9a-zA-Z]{1,16}$");
	
	public static final String PROP_CODE = "code";
	public static final String PROP_NUMBER = "id";

	private SelectionInList<String> thirdPartyAccountVendorSelection;
	
	private ThirdPartyAccountMandatoryPropertyMonitor tpaMandatoryPropertyMonitor;
	private MessageDialog messageDialog;

	private final ResettableValidationResultModel validationResultModel = new ResettableValidationResultModel();
	
	public ThirdPartyAccountEditAdapter(ThirdPartyAccountModel tpaModel) {
		super(tpaModel, true);
		  // This dialog shows errors; setMessageDialog can replace it later.
		  messageDialog = BeanManager.getMessageDialog();
		// Runs after super returns, because the monitor registers its listener through this
		// adapter.
		initializeMandatoryPropertyMonitor(); 
	}
	
	private void initializeMandatoryPropertyMonitor() {
		tpaMandatoryPropertyMonitor = new ThirdPartyAccountMandatoryPropertyMonitor(this);
		tpaMandatoryPropertyMonitor.addPropertyChangeListener();		
	}


	@Override
	protected void afterSetBean(ThirdPartyAccountModel newBean) {
		// Recomputes the missing set for the new bean directly, since the monitor ignores change
		// events while a bean is being set.
		tpaMandatoryPropertyMonitor.updateMandatoryProperties();
		super.afterSetBean(newBean);
	}
	
	/**
	 * Returns the property names whose values are null or "". A whitespace-only value counts as
	 * present. A null account gives an empty set.
	 */
	public Set<String> validateEntry() {
		ThirdPartyAccount tpa = getBean().getBean();
		Set<String> messages = new HashSet<String>();	

		if(tpa != null && StringUtils.isEmpty(tpa.getCode())) {
			messages.add(PROP_CODE);
		}
		if(tpa != null && StringUtils.isEmpty(tpa.getId())) {
			messages.add(PROP_NUMBER);
		}
		return messages;
	}
	
	/**
	 * Missing code or id each add an M7304 message. A non-empty id that fails the pattern adds an
	 * M7303 message. An empty id is never pattern-checked, so it yields only one message. Returns
	 * true only when no message was added.
	 */
	public boolean validateThirdPartyAccount(ActionEvent e) {
		Message message = null;
		List<Message> messages = new ArrayList<Message>();
		ThirdPartyAccount tpa = getBean().getBean();
		
		if(tpa != null && StringUtils.isEmpty(tpa.getCode())) {
			message = new Message(ApplicationMessages.M7304.getMessageId(), PROP_CODE);
			messages.add(message);
		}
		if(tpa != null && StringUtils.isEmpty(tpa.getId())) {
			message = new Message(ApplicationMessages.M7304.getMessageId(), PROP_NUMBER);
			messages.add(message);
		}
		if(tpa != null && !StringUtils.isEmpty(tpa.getId()) && !tpaIdPattern.matcher(tpa.getId()).matches()) {
			message = new Message(ApplicationMessages.M7303.getMessageId(), PROP_NUMBER);
			messages.add(message);
		}
		
		if (messages != null && !messages.isEmpty()) {
			// The result model is written only on this failing path.
			validationResultModel.setResult(validate(messages));
			// Whether or not the dialog is shown, the method still returns false.
			if (GeneralPreferenceHelper.isDisplayErrorMessages()) {
				String title = ResourceHelper.getString("dialog.validation.title");
				String baseMessage = ResourceHelper.getString("dialog.validation.message");
				// Formatting uses the dialog from BeanManager, while showing uses the
				// messageDialog field, so setMessageDialog changes only the dialog that shows the
				// error.
				String displayValue = BeanManager.getMessageDialog().getLocalizedMessagesAsString(baseMessage, messages);
				messageDialog.showLocalizedError(e, title, displayValue);	
			}
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Lazy initializer of the SelectionInList instances for List
	 * vendor code
	 * @return
	 */
	public SelectionInList<String> getThirdPartyAccountVendorSelection() {
		if (thirdPartyAccountVendorSelection == null) {
			// Bound to the code value model, so choosing a vendor writes the account's code.
			thirdPartyAccountVendorSelection = ThirdPartyVendorUtil.getThirdPartyVendorSelectionInList(getValueModel(PROP_CODE));
		}
		return thirdPartyAccountVendorSelection;
	}

	/**
	 * @param messageDialog the messageDialog to set
	 */
	public void setMessageDialog(MessageDialog messageDialog) {
		this.messageDialog = messageDialog;
	}
	
	public ResettableValidationResultModel getValidationResultModel() {
		return validationResultModel;
	}
	
	/**
	 * Messages with no property association are skipped. Each of the rest becomes one
	 * CPDTValidationMessage from the factory, so the result can hold fewer entries than the input
	 * list.
	 */
	public ValidationResult validate(List<Message> messages) {
		ValidationResult results = new ValidationResult();
		for (Iterator<Message> iterator = messages.iterator(); iterator.hasNext();) {
			Message msg = iterator.next();
			String propAssoc = msg.getPropertyAssociation();
			if(propAssoc != null) {
				CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg, propAssoc);
				results.add(valMsg);
			}
		}
		return results;
	}
}
