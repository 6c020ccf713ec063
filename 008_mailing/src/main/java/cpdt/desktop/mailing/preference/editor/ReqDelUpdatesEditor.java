/*
 * Builds a preferences page for delivery-update notifications: which recipients get an email on
 * shipment, on an exception and on delivery, plus the subject and body of that email.
 * buildPreferencePanel first calls initComponents, which creates every control from the
 * MailingPreferenceAdapter returned by getAdapter(). It then lays the controls out in two JGoodies
 * form panels stacked inside an outer panel. The control fields stay null until that build runs,
 * so SetFocusOnFirstInputComponent only works after the panel has been built.
 */
package cpdt.desktop.mailing.preference.editor;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.preference.MailingPreferenceAdapter;
import cpdt.desktop.mailing.view.renderers.NotificationEmailSubjectRenderer;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.renderers.ToStringKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ReqDelUpdatesEditor extends AbstractPreferenceEditor<MailingPreferenceAdapter> {
	
	// Client 1 notifications
	private JCheckBox client1Ship;
	private JCheckBox client1Exception;
	private JCheckBox client1Delivery;
	
	// Client 2 notifications
	private JCheckBox client2Ship;
	private JCheckBox client2Exception;
	private JCheckBox client2Delivery;
	
	// MOBO notifications
	private JTextField moboEmail;
	private JCheckBox moboShip;
	private JCheckBox moboException;
	private JCheckBox moboDelivery;
	
	// MailedBy notifications
	private JTextField mailedByEmail;
	private JCheckBox mailedByShip;
	private JCheckBox mailedByException;
	private JCheckBox mailedByDelivery;
	
	/**
	 * Read-only two-row note shown beneath the recipient rows, spanning the label and email
	 * columns rather than the checkbox columns.
	 */
	private JTextArea warning;
	
	// Notification email
	private JComboBox subjectLine;
	private JTextArea msgText;

	public ReqDelUpdatesEditor(MailingPreferenceAdapter preferenceAdapter) {
		// The title is looked up through MailingResourceHelper before the adapter is handed to the
		// superclass; no controls exist yet at this point.
		super(MailingResourceHelper.getString("preferences.requestDeliveryUpdates.title"), preferenceAdapter);
	}

	private void initComponents() {
		// Each checkbox is created from a property key under requestDelUpdates, the adapter and
		// the mailing resource map; every checkbox here passes null as the third argument, where
		// UADefaultsEditor passes a preferences label key.
		client1Ship = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.clientNotifEmail.onShipment"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		client1Exception = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.clientNotifEmail.onException"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		client1Delivery = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.clientNotifEmail.onDelivery"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		client2Ship = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.clientNotifEmail2.onShipment"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		client2Exception = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.clientNotifEmail2.onException"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		client2Delivery = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.clientNotifEmail2.onDelivery"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		// Both email fields are created with 70 as their third argument and sit in the growing
		// column 4 of the recipients grid, so they take any spare width.
		moboEmail = BDTComponentFactory.createTextField(
				  "requestDelUpdates.moboNotifEmail.email"
				, getAdapter()
				, 70
		);
		
		moboShip = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.moboNotifEmail.onShipment"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		moboException = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.moboNotifEmail.onException"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		moboDelivery = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.moboNotifEmail.onDelivery"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		mailedByEmail = BDTComponentFactory.createTextField(
				  "requestDelUpdates.mailedByNotifEmail.email"
				, getAdapter()
				, 70
		);
		
		mailedByShip = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.mailedByNotifEmail.onShipment"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		mailedByException = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.mailedByNotifEmail.onException"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);
		
		mailedByDelivery = BDTComponentFactory.createCheckBox(
				  "requestDelUpdates.mailedByNotifEmail.onDelivery"
				, getAdapter()
				, null
				, MailingResourceHelper.getResourceMap()
		);

		// Built directly rather than through the factory and tied to no adapter key: the warning
		// is fixed text, not editable, wrapped at word boundaries over two rows.
		warning = new JTextArea();
		warning.setRows(2);
		warning.setEditable(false);
		warning.setLineWrap(true);
		warning.setWrapStyleWord(true);
		warning.setText(MailingResourceHelper.getString("preferences.requestDeliveryUpdates.warning"));
		
		// Unlike the other controls, the combo box receives the adapter's subject selection object
		// instead of the adapter itself, together with a renderer for its entries and a key
		// selection manager.
		subjectLine = BDTComponentFactory.createComboBox(
				  "requestDelUpdates.emailSubject"
				, getAdapter().getSubjectSelection()
				, new NotificationEmailSubjectRenderer()
				, new ToStringKeySelectionManager()
		);
		
		// After creation a LimitedLengthDocumentFilter(150, true) is set on the area's document;
		// setDocumentFilter exists only on AbstractDocument, so the cast throws ClassCastException
		// if the factory returns a text area with some other Document type.
		msgText = BDTComponentFactory.createTextArea(
				  "requestDelUpdates.emailTxt"
				, getAdapter()
				, true
		);
		((AbstractDocument) msgText.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(150, true));
		// Sixty columns by six rows set the preferred size the scroll pane reports, while the
		// message panel's growing row and FILL constraints let it stretch beyond that.
		msgText.setColumns(60);
		msgText.setRows(6);
		msgText.setLineWrap(true);
		msgText.setWrapStyleWord(true);
	    msgText.setAutoscrolls(true);
		
	}

	@Override
	protected JComponent buildPreferencePanel() {

		// Controls are created on each build, so calling buildPreferencePanel again replaces every
		// field with new instances.
		initComponents();
		
	    // FormLayout stores its own copy of each constraint, so one CellConstraints instance is
	    // reused for every cell in all three panels.
	    CellConstraints cc = new CellConstraints();
		
		// Recipients and notification condition panel
		FormLayout recipientsLayout = new FormLayout(
				   "3dlu, pref, 3dlu, pref:grow,                      3dlu, center:pref, 3dlu, center:pref, 3dlu, center:pref"
				 , "pref,       3dlu, pref,     3dlu, pref,          3dlu, pref,        3dlu, pref,       3dlu, pref,     3dlu, pref"
				 );
		// Column 2 holds recipient names, column 4 (growing) the email fields, and columns 6, 8
		// and 10 the shipment, exception and delivery checkboxes; odd rows 3 to 13 carry the
		// header, the four recipients and the warning, with 3dlu gap rows between them.
		I15dPanelBuilder2 recipientBuilder = new I15dPanelBuilder2 (recipientsLayout, MailingResourceHelper.getResourceMap(), new JPanel());
		// The separator spans all ten columns, including the leading 3dlu gap column.
		recipientBuilder.addI15dSeparator("preferences.requestDeliveryUpdates.recipientsSeparator", cc.xyw(1, 1, 10));
		
		// Column headers in row 3 sit over the three centred checkbox columns.
		recipientBuilder.addI15dLabel("preferences.requestDeliveryUpdates.ship", cc.xy(6, 3));
		recipientBuilder.addI15dLabel("preferences.requestDeliveryUpdates.exception", cc.xy(8, 3));
		recipientBuilder.addI15dLabel("preferences.requestDeliveryUpdates.delivery", cc.xy(10, 3));
		
		// Client rows leave column 4 empty because only the MOBO and MailedBy rows have an email
		// field.
		recipientBuilder.addI15dLabel("preferences.requestDeliveryUpdates.client1", cc.xy(2, 5));
		recipientBuilder.add(client1Ship, cc.xy(6, 5));
		recipientBuilder.add(client1Exception, cc.xy(8, 5));
		recipientBuilder.add(client1Delivery, cc.xy(10, 5));
		
		recipientBuilder.addI15dLabel("preferences.requestDeliveryUpdates.client2", cc.xy(2, 7));
		recipientBuilder.add(client2Ship, cc.xy(6, 7));
		recipientBuilder.add(client2Exception, cc.xy(8, 7));
		recipientBuilder.add(client2Delivery, cc.xy(10, 7));

		recipientBuilder.addI15dLabel("preferences.requestDeliveryUpdates.mobo", cc.xy(2, 9));
		recipientBuilder.add(moboEmail, cc.xy(4, 9));
		recipientBuilder.add(moboShip, cc.xy(6, 9));
		recipientBuilder.add(moboException, cc.xy(8, 9));
		recipientBuilder.add(moboDelivery, cc.xy(10, 9));

		recipientBuilder.addI15dLabel("preferences.requestDeliveryUpdates.mailedBy", cc.xy(2, 11));
		recipientBuilder.add(mailedByEmail, cc.xy(4, 11));
		recipientBuilder.add(mailedByShip, cc.xy(6, 11));
		recipientBuilder.add(mailedByException, cc.xy(8, 11));
		recipientBuilder.add(mailedByDelivery, cc.xy(10, 11));

		// xyw(2, 13, 4) covers columns 2 to 5, the label and email columns, leaving the checkbox
		// columns free.
		recipientBuilder.add(warning, cc.xyw(2, 13, 4));		
		
		// Column groups make columns 6, 8 and 10 equally wide, so the checkboxes line up under
		// headers of different lengths.
		recipientsLayout.setColumnGroups(new int[][] {{6, 8, 10}});
		
		// One label and field column pair; row 7 grows and the scroll pane placed there fills both
		// ways, so the message area absorbs the panel's extra height.
		FormLayout messageLayout = new FormLayout(
				   "3dlu, pref, 3dlu, pref:grow"
				 , "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref:grow"
				 );
		I15dPanelBuilder2 messageBuilder = new I15dPanelBuilder2 (messageLayout, MailingResourceHelper.getResourceMap(), new JPanel());
		messageBuilder.addI15dSeparator("preferences.requestDeliveryUpdates.messageSeparator", cc.xyw(1, 1, 4));
		messageBuilder.addI15dLabel("preferences.requestDeliveryUpdates.subject", cc.xy(2, 3));
		messageBuilder.add(subjectLine, cc.xy(4, 3));
		messageBuilder.addI15dLabel("preferences.requestDeliveryUpdates.message", cc.xyw(2, 5, 3));
		messageBuilder.add(ViewUtils.putInUndecoratedScrollPane(msgText), cc.xyw(2, 7, 3, CellConstraints.FILL, CellConstraints.FILL));
		
		// One column: the recipients panel at its natural height in row 1, a 7dlu gap, and the
		// message panel in the growing row 3.
		FormLayout outsideLayout = new FormLayout("pref:grow", "pref,7dlu,pref:grow");
		PanelBuilder outsideBuilder = new PanelBuilder(outsideLayout, new JPanel());
		outsideBuilder.setBorder(Borders.DIALOG_BORDER);
		
		outsideBuilder.add(recipientBuilder.getPanel(), cc.xy(1, 1));
		outsideBuilder.add(messageBuilder.getPanel(), cc.xy(1, 3));
		
		return outsideBuilder.getPanel();
	}


	@Override
	public String getHelpIdentifier() {
		// Fixed help key; unlike UADefaultsEditor, this editor has no setter to change it.
		return "mailing.editors.reqdelupdateseditor";
	}

	@Override
	public void SetFocusOnFirstInputComponent() {
		// Focus goes to the MOBO email field, the first text field, not to the client checkboxes
		// above it; moboEmail is null until buildPreferencePanel has run.
		moboEmail.grabFocus();
	}

}
