/*
 * Builds the billing preference page from the adapter's billingInfo properties: two checkboxes
 * bound to billingInfo.allowCIF and billingInfo.defaultCIFSelected, plus separators and HTML
 * messages read from the resource bundle. buildPreferencePanel creates and lays out every
 * component and stores the allow-CIF checkbox in a field. SetFocusOnFirstInputComponent later
 * focuses that checkbox, so the panel must be built before focus is requested.
 */
package cpdt.desktop.preference.general.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Billing information editor that displays the billing information panel and
 * control preferences.
 * 
 * 
 */
public class BillingInfoEditor extends AbstractPreferenceEditor<GeneralPreferenceAdapter> {
	/**
	 * Holds the allow-CIF checkbox created in buildPreferencePanel and stays null until that
	 * method runs.
	 */
	private JCheckBox chkUseDefaultCreditCard;

	/**
	 * Constructs the billing information editor.
	 * 
	 * @param preferenceAdapter
	 *            adapter holding the edited preferences.
	 */
	public BillingInfoEditor(GeneralPreferenceAdapter preferenceAdapter) {
		super(ResourceHelper.getString("preferences.billingInfo.title"), preferenceAdapter);
	}

	@Override
	protected JComponent buildPreferencePanel() {
		JCheckBox chkAllowCIF = BDTComponentFactory.createCheckBox("billingInfo.allowCIF", getAdapter(),
				"preferences.billingInfo.allowCif", ResourceHelper.getResourceMap());
		// Stored only so SetFocusOnFirstInputComponent can reach the first checkbox later.
		chkUseDefaultCreditCard = chkAllowCIF;
		JCheckBox chkDefaultCIF = BDTComponentFactory.createCheckBox("billingInfo.defaultCIFSelected", getAdapter(),
				"preferences.billingInfo.defaultCif", ResourceHelper.getResourceMap());
		// Registers the default-CIF checkbox with the ViewUtils boolean enabler for the adapter's
		// allowDefaultCif property; no other code in this editor enables or disables it.
		ViewUtils.addBooleanPropControlEnabler(chkDefaultCIF, getAdapter(), "allowDefaultCif", true);

		String paymentSeparator = ResourceHelper.getString("preferences.billingInfo.paymentSeparator");
		String msgPayment = ResourceHelper.getString("preferences.billingInfo.messagePayment");
		JTextComponent messagePayment = BDTComponentFactory.createHtmlTextDisplayComponent(msgPayment);

		String cifSeparator = ResourceHelper.getString("preferences.billingInfo.cifSeparator");
		String msgCIF = ResourceHelper.getString("preferences.billingInfo.messageCIF");
		JTextComponent messageCIF = BDTComponentFactory.createHtmlTextDisplayComponent(msgCIF);

		CellConstraints cc = new CellConstraints();
		// Five columns: an indent, the allow checkbox, a gap, an unused column, and a growing
		// column that holds the default checkbox. Messages span columns 2 to 5 and separators span
		// all five. Content sits on odd rows 1 to 9, with a wider 14dlu gap before the CIF
		// section.
		FormLayout layout = new FormLayout("3dlu,default,7dlu,default,10dlu:grow", "p,7dlu,p,14dlu,p,7dlu,p,7dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap(), new JPanel());
		builder.setDefaultDialogBorder();

		builder.addSeparator(paymentSeparator, cc.xyw(1, 1, 5));
		builder.add(messagePayment, cc.xywh(2, 3, 4, 1));

		builder.addSeparator(cifSeparator, cc.xyw(1, 5, 5));
		builder.add(chkAllowCIF, cc.xy(2, 7));
		builder.add(chkDefaultCIF, cc.xy(5, 7));
		builder.add(messageCIF, cc.xywh(2, 9, 4, 1));

		return builder.getPanel();
	}

	@Override
	public String getHelpIdentifier() {
		return "editors.billinginfoeditor";
	}

	@Override
	public void SetFocusOnFirstInputComponent() {
		// Requires buildPreferencePanel to have run, because that method assigns the field.
		chkUseDefaultCreditCard.grabFocus();
	}

}
