/*
 * Builds the notification editor. For each recipient it shows an email field and three checkboxes,
 * for shipment, exception and delivery, followed by a subject combo box and a message area.
 * BDTComponentFactory binds every field to the NotificationDetailEditAdapter by property path. The
 * includeClient flag decides whether the two client recipient rows exist; initComponents and
 * layoutPanel receive the same flag, so the client components are created and placed only when it
 * is true. Recipient rows and message fields are built in two separate sub-panels, which an outer
 * form then stacks vertically.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.NotificationDetailEditAdapter;
import cpdt.desktop.shipping.view.util.NotificationEmailSubjectRenderer;
import cpdt.desktop.view.renderers.ToStringKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Notification info, embedded into Shipping DR
 */

public class NotificationPanel extends JPanel
{
    /**
     * Shared with the caller. Components read and write the bean that is currently set on this
     * adapter.
     */
    private NotificationDetailEditAdapter editModel;
    private JTextField client1Email;
    private JCheckBox client1Ship;
    private JCheckBox client1Exception;
    private JCheckBox client1Delivery;
    private JTextField client2Email;
    private JCheckBox client2Ship;
    private JCheckBox client2Exception;

    private JCheckBox client2Delivery;
    private JTextField moboEmail;

    private JCheckBox moboShip;
    private JCheckBox moboException;
    private JCheckBox moboDelivery;
    private JTextField mailedByEmail;
    private JCheckBox mailedByShip;
    private JCheckBox mailedByException;
    private JCheckBox mailedByDelivery;

    private JComboBox subjectLine;
    private JTextArea msgText;
    private JScrollPane msgTextScroll;

    /**
     * With includeClient false, the client1 and client2 fields stay null and are never added to
     * the layout.
     */
    public NotificationPanel(NotificationDetailEditAdapter editModel, boolean includeClient)
    {
        this.editModel = editModel;
        initComponents(includeClient);
        layoutPanel(includeClient);
    }

    /**
     * Initialize UI components
     */

    private void initComponents(boolean includeClient)
    {
        ResourceMap resourceMap = ShippingResourceHelper.getResourceMap();

        if (includeClient)
        {
            client1Email = BDTComponentFactory.createTextField("clientNotifEmail.email", editModel, 70);
            client1Ship = BDTComponentFactory.createCheckBox("clientNotifEmail.onShipment", editModel, null, resourceMap);
            client1Exception = BDTComponentFactory.createCheckBox("clientNotifEmail.onException", editModel, null, resourceMap);
            client1Delivery = BDTComponentFactory.createCheckBox("clientNotifEmail.onDelivery", editModel, null, resourceMap);
            client2Email = BDTComponentFactory.createTextField("clientNotifEmail2.email", editModel, 70);
            client2Ship = BDTComponentFactory.createCheckBox("clientNotifEmail2.onShipment", editModel, null, resourceMap);
            client2Exception = BDTComponentFactory.createCheckBox("clientNotifEmail2.onException", editModel, null, resourceMap);
            client2Delivery = BDTComponentFactory.createCheckBox("clientNotifEmail2.onDelivery", editModel, null, resourceMap);
        }
        moboEmail = BDTComponentFactory.createTextField("moboNotifEmail.email", editModel, 70);
        moboShip = BDTComponentFactory.createCheckBox("moboNotifEmail.onShipment", editModel, null, resourceMap);
        moboException = BDTComponentFactory.createCheckBox("moboNotifEmail.onException", editModel, null, resourceMap);
        moboDelivery = BDTComponentFactory.createCheckBox("moboNotifEmail.onDelivery", editModel, null, resourceMap);
        mailedByEmail = BDTComponentFactory.createTextField("mailedByNotifEmail.email", editModel, 70);
        mailedByShip = BDTComponentFactory.createCheckBox("mailedByNotifEmail.onShipment", editModel, null, resourceMap);
        mailedByException = BDTComponentFactory.createCheckBox("mailedByNotifEmail.onException", editModel, null, resourceMap);
        mailedByDelivery = BDTComponentFactory.createCheckBox("mailedByNotifEmail.onDelivery", editModel, null, resourceMap);
        // The subject combo box is driven by the adapter's subject selection rather than a plain
        // property path. It uses its own renderer and a key selection manager based on toString.
        subjectLine = BDTComponentFactory.createComboBox("emailSubject", editModel.getSubjectSelection(),
                new NotificationEmailSubjectRenderer(), new ToStringKeySelectionManager());
        // The current text is captured before the bound area is created, then written back once
        // the LimitedLengthDocumentFilter (built with 150) is installed, so the initial text also
        // passes through the filter.
        String text = (String) editModel.getValue("emailTxt");
        msgText = BDTComponentFactory.createTextArea("emailTxt", editModel, true);
        ((AbstractDocument) msgText.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(150, true));
        if (text != null)
        {
            msgText.setText(text);
        }
        // The size is fixed at 60 columns by 6 rows with word wrapping; it must be set before the
        // preferred viewport size is read below.
        msgText.setColumns(60);
        msgText.setRows(6);
        msgText.setLineWrap(true);
        msgText.setWrapStyleWord(true);
        msgText.setAutoscrolls(true);

        // The scroll pane's preferred size is 10 pixels larger than the text area's viewport in
        // each direction; for example, a 480 by 96 viewport gives 490 by 106.
        Dimension largerThanMsgPs = new Dimension((int) msgText.getPreferredScrollableViewportSize().getWidth() + 10, (int) msgText
                .getPreferredScrollableViewportSize().getHeight() + 10);

        // scroll
        msgTextScroll = ViewUtils.putInUndecoratedScrollPane(msgText);
        msgTextScroll.setPreferredSize(largerThanMsgPs);

    }

    /**
     * Layout the panel
     */
    private void layoutPanel(boolean includeClient)
    {
        CellConstraints cc = new CellConstraints();

        // Column 2 holds row labels, column 4 the growing email field, and columns 6, 8 and 10 the
        // centered checkboxes. Odd rows carry content, even rows are 3dlu gaps, and row 7 is the
        // only row that grows.
        FormLayout recipientsLayout = new FormLayout("3dlu, pref, 3dlu, pref:grow, 3dlu, center:pref, 3dlu, center:pref, 3dlu, center:pref",
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, default:grow, 3dlu, pref, 3dlu, pref, 3dlu, pref");

        // build the panel with subbuilders
        I15dPanelBuilder2 recipientBuilder = new I15dPanelBuilder2(recipientsLayout, ShippingResourceHelper.getResourceMap(), new JPanel());

        // row1
        recipientBuilder.addI15dSeparator("drPanel.notifications.recipients.separator", cc.xyw(1, 1, 10));

        // row 3
        recipientBuilder.addI15dLabel("drPanel.notifications.event.ship", cc.xy(6, 3));
        recipientBuilder.addI15dLabel("drPanel.notifications.event.exception", cc.xy(8, 3));
        recipientBuilder.addI15dLabel("drPanel.notifications.event.delivery", cc.xy(10, 3));

        // This traces the recipient rows. With the client rows present, mobo goes in row 9,
        // mailedBy in row 11 and the warning in row 13. Without them, these move to rows 5, 7 and
        // 9, so mailedBy then occupies the growing row 7.
        int row = 5;
        if (includeClient)
        {
            // row 5
            recipientBuilder.addI15dLabel("drPanel.notifications.client1", cc.xy(2, 5));
            recipientBuilder.add(client1Email, cc.xy(4, 5));
            recipientBuilder.add(client1Ship, cc.xy(6, 5));
            recipientBuilder.add(client1Exception, cc.xy(8, 5));
            recipientBuilder.add(client1Delivery, cc.xy(10, 5));
            // row 7
            recipientBuilder.addI15dLabel("drPanel.notifications.client2", cc.xy(2, 7));
            recipientBuilder.add(client2Email, cc.xy(4, 7));
            recipientBuilder.add(client2Ship, cc.xy(6, 7));
            recipientBuilder.add(client2Exception, cc.xy(8, 7));
            recipientBuilder.add(client2Delivery, cc.xy(10, 7));
            row = 9;
        }
        recipientBuilder.addI15dLabel("drPanel.notifications.mobo", cc.xy(2, row));
        recipientBuilder.add(moboEmail, cc.xy(4, row));
        recipientBuilder.add(moboShip, cc.xy(6, row));
        recipientBuilder.add(moboException, cc.xy(8, row));
        recipientBuilder.add(moboDelivery, cc.xy(10, row));

        row += 2;
        recipientBuilder.addI15dLabel("drPanel.notifications.mailedBy", cc.xy(2, row));
        recipientBuilder.add(mailedByEmail, cc.xy(4, row));
        recipientBuilder.add(mailedByShip, cc.xy(6, row));
        recipientBuilder.add(mailedByException, cc.xy(8, row));
        recipientBuilder.add(mailedByDelivery, cc.xy(10, row));

        row += 2;
        // The warning spans columns 2 to 5, covering the label and the email field but not the
        // checkbox columns.
        recipientBuilder.addI15dLabel("drPanel.notifications.warning", cc.xyw(2, row, 4));

        // Grouping the three checkbox columns gives them equal widths, so the event headers line
        // up evenly.
        recipientsLayout.setColumnGroups(new int[][] { { 6, 8, 10 } });

        // The message sub-panel has a separator in row 1, the subject in row 3, the message label
        // in row 5 and the scrolled text in the growing row 7.
        FormLayout messageLayout = new FormLayout("3dlu, pref, 3dlu, pref:grow",
        // row 1 2 3 4 5 6 7
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref:grow");

        I15dPanelBuilder2 messageBuilder = new I15dPanelBuilder2(messageLayout, ShippingResourceHelper.getResourceMap(), new JPanel());
        // row 1

        messageBuilder.addI15dSeparator("drPanel.notifications.message.separator", cc.xyw(1, 1, 4));

        // row 3
        messageBuilder.addI15dLabel("drPanel.notifications.subject", cc.xy(2, 3));
        messageBuilder.add(subjectLine, cc.xy(4, 3));

        // row 5
        messageBuilder.addI15dLabel("drPanel.notifications.message", cc.xyw(2, 5, 3));

        // row 7
        messageBuilder.add(msgTextScroll, cc.xyw(2, 7, 3, CellConstraints.FILL, CellConstraints.TOP));

        // Recipients go in row 1 and the message section in the growing row 3, with a 7dlu gap
        // between them.
        FormLayout outsideLayout = new FormLayout("pref:grow",
        // row 1 2 3
                "pref,7dlu,pref:grow");

        PanelBuilder outsideBuilder = new PanelBuilder(outsideLayout, this);

        outsideBuilder.add(recipientBuilder.getPanel(), cc.xy(1, 1));
        outsideBuilder.add(messageBuilder.getPanel(), cc.xy(1, 3));
    }

}
