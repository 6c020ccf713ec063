/*
 * Builds the preference tab where the user picks which events (shipment, exception, delivery) send
 * notification emails for four recipient rows, and sets the subject and body of those emails. Each
 * input is built by BDTComponentFactory from a key string together with the shared
 * ShippingPreferenceAdapter; the editor itself keeps only the widget references. The constructor
 * hands the base class a localized title. buildPreferencePanel then creates the widgets through
 * initComponents and lays them out in two stacked sub-panels. SetFocusOnFirstInputComponent relies
 * on those widgets already existing.
 */
package cpdt.desktop.shipping.preference.editor;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.view.util.NotificationEmailSubjectRenderer;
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

/**
 * Request Delivery Updates editor panel.
 */
public class ReqDelUpdatesEditor extends AbstractPreferenceEditor<ShippingPreferenceAdapter> {

    /**
     * Check boxes for the first client row, one per event column; like every widget field here,
     * they stay null until initComponents runs.
     */
    private JCheckBox client1Ship;
    private JCheckBox client1Exception;
    private JCheckBox client1Delivery;
    /**
     * Second client row. Unlike the mobo and mailedBy rows, neither client row has an email text
     * field, so column 4 stays empty for them.
     */
    private JCheckBox client2Ship;
    private JCheckBox client2Exception;
    private JCheckBox client2Delivery;
    /**
     * Address field for the mobo row; this is the component that SetFocusOnFirstInputComponent
     * focuses.
     */
    private JTextField moboEmail;
    private JCheckBox moboShip;
    private JCheckBox moboException;
    private JCheckBox moboDelivery;
    private JTextField mailedByEmail;
    private JCheckBox mailedByShip;
    private JCheckBox mailedByException;
    private JCheckBox mailedByDelivery;
    /**
     * Notice shown under the recipient rows; its text comes from the resource bundle, not from the
     * adapter.
     */
    private JTextArea warning;
    /**
     * Subject choice, driven by the adapter's subject selection list rather than by a single
     * property key.
     */
    private JComboBox subjectLine;
    private JTextArea msgText;

    /**
     * Standard constructor.
     */
    public ReqDelUpdatesEditor(ShippingPreferenceAdapter preferenceAdapter) {
        super(ShippingResourceHelper.getString("preferences.requestDeliveryUpdates.title"), preferenceAdapter); //$NON-NLS-1$
    }

    /**
     * Initialize UI components.
     */
    private void initComponents() {
        // All twelve check boxes follow one pattern: a key naming the recipient and the event, the
        // adapter, null as the third argument, and the shipping resource map. Adding an event
        // means a new key for each recipient row plus a new column in buildPreferencePanel.
        client1Ship = BDTComponentFactory.createCheckBox("requestDelUpdates.clientNotifEmail.onShipment", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        client1Exception = BDTComponentFactory.createCheckBox("requestDelUpdates.clientNotifEmail.onException", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        client1Delivery = BDTComponentFactory.createCheckBox("requestDelUpdates.clientNotifEmail.onDelivery", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        client2Ship = BDTComponentFactory.createCheckBox("requestDelUpdates.clientNotifEmail2.onShipment", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        client2Exception = BDTComponentFactory.createCheckBox("requestDelUpdates.clientNotifEmail2.onException", getAdapter(), null,
                ShippingResourceHelper.getResourceMap());
        client2Delivery = BDTComponentFactory.createCheckBox("requestDelUpdates.clientNotifEmail2.onDelivery", getAdapter(), null,
                ShippingResourceHelper.getResourceMap());
        // The mailedBy address field below is created with the same int argument, 70.
        moboEmail = BDTComponentFactory.createTextField("requestDelUpdates.moboNotifEmail.email", getAdapter(), 70); //$NON-NLS-1$
        moboShip = BDTComponentFactory.createCheckBox("requestDelUpdates.moboNotifEmail.onShipment", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        moboException = BDTComponentFactory.createCheckBox("requestDelUpdates.moboNotifEmail.onException", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        moboDelivery = BDTComponentFactory.createCheckBox("requestDelUpdates.moboNotifEmail.onDelivery", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        mailedByEmail = BDTComponentFactory.createTextField("requestDelUpdates.mailedByNotifEmail.email", getAdapter(), 70); //$NON-NLS-1$
        mailedByShip = BDTComponentFactory.createCheckBox("requestDelUpdates.mailedByNotifEmail.onShipment", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        mailedByException = BDTComponentFactory.createCheckBox("requestDelUpdates.mailedByNotifEmail.onException", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        mailedByDelivery = BDTComponentFactory.createCheckBox("requestDelUpdates.mailedByNotifEmail.onDelivery", getAdapter(), null,
                ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$
        // A plain JTextArea made read-only with word wrapping, so a long notice breaks at word
        // boundaries across its two rows.
        warning = new JTextArea();
        warning.setRows(2);
        warning.setEditable(false);
        warning.setLineWrap(true);
        warning.setWrapStyleWord(true);
        warning.setText(ShippingResourceHelper.getString("drPanel.notifications.warning")); //$NON-NLS-1$
        // NotificationEmailSubjectRenderer draws each choice, and ToStringKeySelectionManager
        // handles selecting an item by typed keys.
        subjectLine = BDTComponentFactory.createComboBox("requestDelUpdates.emailSubject", getAdapter().getSubjectSelection(), //$NON-NLS-1$
                new NotificationEmailSubjectRenderer(), new ToStringKeySelectionManager());
        msgText = BDTComponentFactory.createTextArea("requestDelUpdates.emailTxt", getAdapter(), true); //$NON-NLS-1$
        ((AbstractDocument) msgText.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(150,
                true));
        // Columns and rows only set the preferred size (60 by 6). The area is wrapped in a scroll
        // pane in buildPreferencePanel, so longer text scrolls.
        msgText.setColumns(60);
        msgText.setRows(6);
        msgText.setLineWrap(true);
        msgText.setWrapStyleWord(true);
        msgText.setAutoscrolls(true);
    }

    /**
     * Builds and returns a new <code>JComponent</code> containing all of the UI
     * widgets to allow editing the delivery update notification parameters.
     * 
     * @return newly built preference panel
     */
    @Override
    protected JComponent buildPreferencePanel() {

        // The widgets must exist before any add call below. Running this method again builds a
        // fresh set of widgets and replaces the field references.
        initComponents();
        CellConstraints cc = new CellConstraints();

        // build the panel that deals with recipient email addresses
        FormLayout recipientsLayout = new FormLayout(
                "3dlu, pref, 3dlu, pref:grow, 3dlu, center:pref, 3dlu, center:pref, 3dlu, center:pref", //$NON-NLS-1$
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref"); //$NON-NLS-1$
        I15dPanelBuilder2 recipientBuilder = new I15dPanelBuilder2(recipientsLayout, ShippingResourceHelper.getResourceMap(),
                new JPanel());
        // Spans all ten columns, including the leading gap column.
        recipientBuilder.addI15dSeparator("drPanel.notifications.recipients.separator", cc.xyw(1, 1, 10)); //$NON-NLS-1$
        // add the column headings
        recipientBuilder.addI15dLabel("drPanel.notifications.event.ship", cc.xy(6, 3)); //$NON-NLS-1$
        recipientBuilder.addI15dLabel("drPanel.notifications.event.exception", cc.xy(8, 3)); //$NON-NLS-1$
        recipientBuilder.addI15dLabel("drPanel.notifications.event.delivery", cc.xy(10, 3)); //$NON-NLS-1$
        // first row for client1
        recipientBuilder.addI15dLabel("drPanel.notifications.client1", cc.xy(2, 5)); //$NON-NLS-1$
        recipientBuilder.add(client1Ship, cc.xy(6, 5));
        recipientBuilder.add(client1Exception, cc.xy(8, 5));
        recipientBuilder.add(client1Delivery, cc.xy(10, 5));
        // second row for client2
        recipientBuilder.addI15dLabel("drPanel.notifications.client2", cc.xy(2, 7)); //$NON-NLS-1$
        recipientBuilder.add(client2Ship, cc.xy(6, 7));
        recipientBuilder.add(client2Exception, cc.xy(8, 7));
        recipientBuilder.add(client2Delivery, cc.xy(10, 7));
        // third row for mobo
        recipientBuilder.addI15dLabel("drPanel.notifications.mobo", cc.xy(2, 9)); //$NON-NLS-1$
        recipientBuilder.add(moboEmail, cc.xy(4, 9));
        recipientBuilder.add(moboShip, cc.xy(6, 9));
        recipientBuilder.add(moboException, cc.xy(8, 9));
        recipientBuilder.add(moboDelivery, cc.xy(10, 9));
        // fourth row for mailedBy
        recipientBuilder.addI15dLabel("drPanel.notifications.mailedBy", cc.xy(2, 11)); //$NON-NLS-1$
        recipientBuilder.add(mailedByEmail, cc.xy(4, 11));
        recipientBuilder.add(mailedByShip, cc.xy(6, 11));
        recipientBuilder.add(mailedByException, cc.xy(8, 11));
        recipientBuilder.add(mailedByDelivery, cc.xy(10, 11));
        // add the warning notice
        recipientBuilder.add(warning, cc.xyw(2, 13, 4));

        // Grouping columns 6, 8 and 10 gives all three the width of the widest one, so headings of
        // different lengths still sit over evenly spaced check boxes.
        recipientsLayout.setColumnGroups(new int[][] { { 6, 8, 10 } });

        // build the panel that deals with the email message information
        FormLayout messageLayout = new FormLayout("3dlu, pref, 3dlu, pref:grow", //$NON-NLS-1$
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref:grow"); //$NON-NLS-1$
        I15dPanelBuilder2 messageBuilder = new I15dPanelBuilder2(messageLayout, ShippingResourceHelper.getResourceMap(),
                new JPanel());
        messageBuilder.addI15dSeparator("drPanel.notifications.message.separator", cc.xyw(1, 1, 4)); //$NON-NLS-1$
        // subject line combo box
        messageBuilder.addI15dLabel("drPanel.notifications.subject", cc.xy(2, 3)); //$NON-NLS-1$
        messageBuilder.add(subjectLine, cc.xy(4, 3));
        // message text
        messageBuilder.addI15dLabel("drPanel.notifications.message", cc.xyw(2, 5, 3)); //$NON-NLS-1$
        // FILL in both directions makes the scroll pane cover the whole cell across columns 2 to 4
        // in the growing row 7.
        messageBuilder.add(ViewUtils.putInUndecoratedScrollPane(msgText), cc.xyw(2, 7, 3, CellConstraints.FILL,
                CellConstraints.FILL));

        // create the panel to return with the submodules inside of it
        FormLayout outsideLayout = new FormLayout("pref:grow", //$NON-NLS-1$
                "pref,7dlu,pref:grow"); //$NON-NLS-1$
        PanelBuilder outsideBuilder = new PanelBuilder(outsideLayout, new JPanel());
        // Adds standard dialog padding around the whole editor; neither inner builder sets a
        // border.
        outsideBuilder.setBorder(Borders.DIALOG_BORDER);
        outsideBuilder.add(recipientBuilder.getPanel(), cc.xy(1, 1));
        outsideBuilder.add(messageBuilder.getPanel(), cc.xy(1, 3));

        return outsideBuilder.getPanel();
    }

    /**
     * Returns the help identifier for this editor. Used in the help system to
     * launch the correct page for this editor.
     * 
     * @return the help identifier.
     */
    public String getHelpIdentifier() {
        return "shipping.editors.reqdelupdateseditor"; //$NON-NLS-1$
    }

    /**
     * Give focus to the first input component for the preference panel.
     */
    public void SetFocusOnFirstInputComponent() {
        // moboEmail is assigned only in initComponents, so calling this before
        // buildPreferencePanel throws NullPointerException. Focus lands on the first text field,
        // skipping the client check boxes above it.
        moboEmail.grabFocus();
    }
}
