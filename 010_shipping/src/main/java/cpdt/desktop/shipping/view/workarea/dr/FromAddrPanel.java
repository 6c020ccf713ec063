/*
 * Builds the "From" address section: a separator, a non-editable combo box of mailing addresses
 * and a read-only text area that shows the selected address. The combo box and an
 * AddressSelectionListener share the edit adapter's from-address SelectionInList. When the combo
 * box selection changes, the listener updates the text area from that list's selection. The
 * constructor runs initComponents before createLayout, and the parent view, when present, receives
 * the separator and text area through addEnableStateExceptions.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.fooshi.view.renderers.MailingAddressRenderer;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.AddressSelectionListener;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.common.MailingAddress;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A panel for display of the "From" address section. This will display combo box of addresses
 * to choose from, so to fill DeliverySpec's related properties
 */
@SuppressWarnings("serial")
public class FromAddrPanel extends JPanel
{

    private JComponent sectionSeparator;
    private JComboBox cbxFrom;
    private JTextArea txtDisplayAddress;

    /**
     * May be null; in that case initComponents registers no enable-state exceptions.
     */
    private DRView parentView;
    private ShippingDREditAdapter drEditModel;

    /**
     * Ctor.
     */
    public FromAddrPanel(DRView parentView, ShippingDREditAdapter drEditModel)
    {

        super();

        this.parentView = parentView;
        this.drEditModel = drEditModel;

        // Must run before createLayout, which adds the fields created here; in the reverse order
        // the builder would be handed null components.
        initComponents();
        createLayout();

        HelpUtil.setHelpIdentifier(this, "panels.fromaddress");
    }

    /**
     * Initialize Components for the panel
     */
    private void initComponents()
    {

        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        sectionSeparator = compFactory.createSeparator(ShippingResourceHelper.getString("drPanel.fromAddress.seperator"));

        // The same list model feeds the combo box and the selection listener below, so both see
        // one selection.
        SelectionInList<MailingAddress> listModel = drEditModel.getFromAddressSelectionInList();

        cbxFrom = BDTComponentFactory.createComboBox("deliverySpec.sender", listModel, new MailingAddressRenderer(ShippingResourceHelper
                .getResourceMap()));
        txtDisplayAddress = new JTextArea();
        txtDisplayAddress.setRows(4);
        txtDisplayAddress.setEditable(false);
        // The text area is display only: it cannot be edited or focused, and it changes only
        // through the listener.
        txtDisplayAddress.setFocusable(false);

        cbxFrom.setEditable(false);

        // create a listener that will translate from cbxFrom selection to display address text box
        AddressSelectionListener addressListener = new AddressSelectionListener(txtDisplayAddress, listModel.getSelection());
        cbxFrom.addItemListener(addressListener);

        if (parentView != null)
        {
            Component[] components = { sectionSeparator, txtDisplayAddress };
            parentView.addEnableStateExceptions(components);
        }

    }

    /**
     * Layout the panel
     */
    private void createLayout()
    {

        CellConstraints cc = new CellConstraints();

        // One growing column. Components sit in rows 1, 3 and 5, with 4dlu and 2dlu gaps between
        // them, and the last row fills its cell so the four-row text area stretches to it.
        FormLayout layout = new FormLayout("pref:grow", // cols
                "p, 4dlu, p, 2dlu, fill:pref" // rows
        );

        // build the panel
        PanelBuilder builder = new PanelBuilder(layout, this);
        builder.add(sectionSeparator, cc.xy(1, 1));
        builder.add(cbxFrom, cc.xy(1, 3));
        builder.add(txtDisplayAddress, cc.xy(1, 5));
    }
}
