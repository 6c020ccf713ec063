/*
 * Modal dialog that collects help-desk contact details and an optional message, with each field
 * bound by property name to a SendLogAdapter and validation shown as icons on the form. Confirming
 * validates the adapter, runs its "sendLog" action and closes only when the adapter reports
 * success. hasBeenCancelled stays true in every other outcome. The copy checkbox starts disabled,
 * and a listener on the adapter's email value enables it whenever that value is not blank. The
 * adapter must be stored before components are built, and components must exist before event
 * handling is wired.
 */
package cpdt.desktop.view.helpDesk;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.component.UIFButton;

import cpdt.desktop.pmodel.helpDesk.SendLogAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SendLogDialog extends BDTAbstractDialog {

	private SendLogAdapter sendLogAdapter;
	private JComponent content;

	/**
	 * Starts true, so a dialog closed without a successful send reads as cancelled.
	 */
	private boolean isCancelled = true;

	// visual components
	private JLabel lblTicketNumber;
	private JLabel lblContactName;
	private JLabel lblPhone;
	private JLabel lblEmail;
	private JLabel lblAdditionInfo;

	private JTextField txtTicketNumber;
	private JTextField txtContactName;
	private JTextField txtPhone;
	private JTextField txtEmail;
	private JTextArea txtAdditionInfo;

	private JCheckBox cbxCcFlag;

	public SendLogDialog(SendLogAdapter sendLogAdapter) {
		super(ViewUtils.getMainFrame(), ResourceHelper
				.getString("helpDesk.sendLog.title"));

		setModal(true);
		this.sendLogAdapter = sendLogAdapter;

		// Order matters: initComponents reads sendLogAdapter, and initEventHandling reaches
		// cbxCcFlag, which initComponents creates.
		initComponents();
		initEventHandling();
	}

	private void initComponents() {
		DefaultComponentFactory compFactory = DefaultComponentFactory
				.getInstance();

		// Create Labels
		lblTicketNumber = compFactory.createLabel(ResourceHelper
				.getString("helpDesk.sendLog.ticketNumber"));
		lblContactName = compFactory.createLabel(ResourceHelper
				.getString("helpDesk.sendLog.contactName"));
		lblPhone = compFactory.createLabel(ResourceHelper
				.getString("helpDesk.sendLog.phone"));
		lblEmail = compFactory.createLabel(ResourceHelper
				.getString("helpDesk.sendLog.email"));
		lblAdditionInfo = compFactory.createLabel(ResourceHelper
				.getString("helpDesk.sendLog.additionInfo"));
		
		// Create TextFields
		txtTicketNumber = BDTComponentFactory.createTextField("ticketNumber",
				sendLogAdapter, 44);
		txtContactName = BDTComponentFactory.createTextField("contactName",
				sendLogAdapter, 40);
		txtPhone = BDTComponentFactory.createTextField("phone", sendLogAdapter,
				20);
		txtEmail = BDTComponentFactory.createTextField("email", sendLogAdapter,
				70, false);
		cbxCcFlag = BDTComponentFactory.createCheckBox("ccFlag", sendLogAdapter,
				"helpDesk.sendLog.ccFlag", ResourceHelper.getResourceMap());
		// Only the email listener enables it, and the listener reacts to changes of the email
		// value, not to the value present at construction.
		cbxCcFlag.setEnabled(false);
		
		// Create additional info field
		txtAdditionInfo = BDTComponentFactory.createTextArea("additionInfo",
				sendLogAdapter, true);
		txtAdditionInfo.setColumns(40);
		txtAdditionInfo.setRows(6);
		txtAdditionInfo.setLineWrap(true);
		txtAdditionInfo.setWrapStyleWord(true);
		txtAdditionInfo.setAutoscrolls(true);
	}

	public ResourceMap getResourceMap() {
		return ResourceHelper.getResourceMap();
	}

	/**
	 * Built once and cached, so later calls return the same panel.
	 */
	protected JComponent buildContent() {
		if (content == null) {
			content = new JPanel(new BorderLayout());
			content.add(buildMainPanel(), BorderLayout.CENTER);
			content.add(buildButtonBarWithOKCancel(), BorderLayout.SOUTH);
		}
		return content;
	}
	
	public JComponent buildMainPanel() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        // Content
        CellConstraints cc1 = new CellConstraints();
        // Five columns: right-aligned labels, a gap, the fields, a gap, and a second growing
        // column used only by the additional info area. Content sits on odd rows, and the even
        // rows serve as spacing.
        FormLayout layout1 = new FormLayout(
                "right:pref, 3dlu, pref:grow, 3dlu, pref:grow",
                "p, 4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");
        I15dPanelBuilder2 builder1 = new I15dPanelBuilder2(layout1, ResourceHelper.getResourceMap());

        JComponent settingSectionSeparator = compFactory.createSeparator(ResourceHelper.getString("helpDesk.sendLog.message"));
        builder1.add(settingSectionSeparator, cc1.xyw(1, 1, 5));

        builder1.add(lblTicketNumber, cc1.xy(1, 3));
        builder1.add(txtTicketNumber, cc1.xy(3, 3));

        builder1.add(lblContactName, cc1.xy(1, 5));
        builder1.add(txtContactName, cc1.xy(3, 5));

        builder1.add(lblPhone, cc1.xy(1, 7));
        builder1.add(txtPhone, cc1.xy(3, 7));
        
        builder1.add(lblEmail, cc1.xy(1, 9));
        builder1.add(txtEmail, cc1.xy(3, 9));
        builder1.add(cbxCcFlag, cc1.xy(3, 11));

        builder1.add(lblAdditionInfo, cc1.xy(1, 13));
        // Only the text area spans columns 3 to 5.
        builder1.add(txtAdditionInfo, cc1.xyw(3, 13, 3));

        // Wrapping lets validation icons from the adapter's result model appear beside the bound
        // fields.
        return new IconFeedbackPanel(sendLogAdapter.getValidationResultModel(), builder1.getPanel());
    }

	private void initEventHandling() {
        PropertyChangeListener pcl = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Assumes the email model holds a String. For example, "  " trims to empty and
                // disables the checkbox, while "a@b" enables it.
                String propValue = (String)evt.getNewValue();
                boolean enable;
                if (propValue == null || propValue.trim().length() == 0) {
                	enable = false;
                } else {
                	enable = true;
                }
                cbxCcFlag.setEnabled(enable);
            }
        };
        
    	ValueModel valueModel = sendLogAdapter.getValueModel("email");
		valueModel.addValueChangeListener(pcl);
	}

	@Override
	protected String getString(String key) {
		// Relabels the inherited buttons: OK shows the Apply text and close shows the Cancel text,
		// with keys compared ignoring case.
		if ("button.ok.text".equalsIgnoreCase(key)) {
			return ResourceHelper.getString("dialog.options.Apply");
		} else if ("button.close.text".equalsIgnoreCase(key)) {
			return ResourceHelper.getString("dialog.options.Cancel");
		}
		return super.getString(key);
	}

	public boolean hasBeenCancelled() {
		return isCancelled;
	}

	@Override
	protected UIFButton createOKButton(boolean isDefault) {
		return super.createOKButton(isDefault);
	}

	// Dialog Operations ******************************************************

	public void doClose() {
		// Closing the window is handled exactly like Cancel.
		doCancel();
	}

	public void doAccept() {
		
		// Any validation message keeps the dialog open without sending.
		if (!sendLogAdapter.validate().getResult().isEmpty()) {
			return;
		}
		
		Action exportAction = sendLogAdapter.getAction("sendLog");
		// Invoked directly with a null event, so the action must not depend on its event argument.
		exportAction.actionPerformed(null);

		// On failure the dialog stays open, and isCancelled keeps its earlier value.
		if (sendLogAdapter.isSendLogSucceed()) {
			isCancelled = false;
			super.doAccept();
		}
		
	}

	public void doCancel() {
		super.doCancel();
		// Set after the base cancel, so every cancel leaves the flag true.
		isCancelled = true;
	}

	protected void setResizable() {
		// Forces the dialog to be resizable, whatever the base class would pass.
		super.setResizable(true);
	}

	public String getHelpIdentifier() {
		return "dialogs.sendlog";
	}

}
