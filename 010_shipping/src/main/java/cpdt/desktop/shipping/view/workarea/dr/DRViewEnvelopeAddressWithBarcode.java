package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.panel.SimpleInternalFrame;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ScrollOnMinSizePanel;
import cpdt.desktop.view.util.ViewUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Constructs the panel that displays the detailed information on a DR sent in an envelope with an address
 * and a barcode.
 *
 * @see DRView
 */
public class DRViewEnvelopeAddressWithBarcode {

    private final ShippingDREditAdapter drEditModel;
    /**
     * Created once and refilled on each layoutPanel call, so listeners registered in init keep
     * pointing at the same pane.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();
    private IconFeedbackPanel feedBackPanel;
    private JScrollPane drScrollPane;
    private CellConstraints cc = new CellConstraints();
    private DRView parentView;
    private boolean initialized = false;
    private CustomsTabEnabledListener customsEnabler;
    
    /**
     * Constructor for the class.
     * @param drEditModel The model for displaying the DR in this view.
     * @param parentView The parent view
     */
    public DRViewEnvelopeAddressWithBarcode (ShippingDREditAdapter drEditModel, DRView parentView) {
        this.parentView = parentView;
        this.drEditModel = drEditModel;
    }

    private void init() {
        
        // layoutPanel may run many times; this guard keeps the listeners from being registered
        // again on each call.
        if (initialized) return;
        
        customsEnabler = new CustomsTabEnabledListener();
        drEditModel.getValueModel("customsTabEnabled").addValueChangeListener(customsEnabler);

        drEditModel.getBeanChannel().addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // A new non-null DR bean sends the user back to the general tab; a cleared bean
                // leaves the selection alone.
                if (evt.getNewValue() != null) {
                    tabbedPane.setSelectedIndex(0);
                }
            }
        });
        
        initialized = true;
    }

    protected void layoutPanel(SimpleInternalFrame outerPanel) {
        init();
        
        // The tabs are rebuilt and added at fixed indexes, so any old tabs must be removed first.
        tabbedPane.removeAll();
        
        // Two columns share the width 60/40 with a 14dlu gap; the rows are separated by 7dlu.
        FormLayout panelLayout = new FormLayout(
                "fill:default:grow(0.6), 14dlu, fill:d:grow(0.4)",
                "top:pref, 7dlu, top:pref, 7dlu, top:pref, 7dlu, top:pref");

        PanelBuilder drPanelBuilder = new PanelBuilder(panelLayout, new JPanel());
        drPanelBuilder.setBorder(Borders.DLU7_BORDER);
        
        // Add panels
        drPanelBuilder.add(parentView.getReducedSendToPanel(), cc.xy(1, 1));
        drPanelBuilder.add(parentView.getEnvelopeInfoPanel(), cc.xy(3, 1));
        drPanelBuilder.add(parentView.getFromAddrPanel(), cc.xy(1, 3));
        drPanelBuilder.add(parentView.getRequestDelUpdatePanel(), cc.xy(1, 5));
        drPanelBuilder.add(parentView.getAddlInfoPanelWithTracking(), cc.xy(3, 5));
        // The billing panel spans both columns and the gap between them.
        drPanelBuilder.add(parentView.getBillingInfoPanel(), cc.xyw(1, 7, 3));
        
        // Put everything into a panel with a feedback
        feedBackPanel = new IconFeedbackPanel(drEditModel.getValidationResultModel(),
                drPanelBuilder.getPanel());

        // Add the scrollpane with the feedback panel contained by a ScrollOnMinSizePanel.
        drScrollPane = ViewUtils.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(feedBackPanel)); 
        // This must follow the creation of drScrollPane, because the billing panel is handed the
        // new pane on every layout.
        parentView.getBillingInfoPanel().setParentScrollPane(drScrollPane);
        
        // Create the scroll pane with the feedback panel contained by a ScrollOnMinSizePanel.
        JScrollPane customsScrollPane = ViewUtils.putInUndecoratedScrollPane(
                new ScrollOnMinSizePanel(
                        new IconFeedbackPanel(
                                drEditModel.getValidationResultModel(), parentView.getCustomView())));

        // Add the main panel scroll pane to the tabbed pane, using an appropriate title.
        tabbedPane.add(drScrollPane, 0);
        // General must be tab 0 and customs tab 1; the bean listener and CustomsTabEnabledListener
        // use these indexes.
        tabbedPane.setTitleAt(0, ShippingResourceHelper.getString("drPanel.generaltab.title"));
        tabbedPane.add(customsScrollPane, 1);
        tabbedPane.setTitleAt(1, ShippingResourceHelper.getString("drPanel.customstab.title"));
        
        // Put the tabbed pane in the outer panel
        outerPanel.setContent(tabbedPane);
        tabbedPane.setSelectedIndex(0);
        
        // The listener only reports later changes, and the rebuilt customs tab starts enabled, so
        // the current state is applied here. This must come after tab 1 exists.
        customsEnabler.evaluate();
    }
    
    private class CustomsTabEnabledListener implements PropertyChangeListener {
        
        public void evaluate() {
            process((Boolean) drEditModel.getValue("customsTabEnabled"));
        }

        public void propertyChange(PropertyChangeEvent evt) {
            process((Boolean) evt.getNewValue());
        }
        
        /**
         * A null value leaves the customs tab in its current enabled state.
         */
        private void process(Boolean enabled) {
            if (enabled != null) {
                tabbedPane.setEnabledAt(1, enabled);
            }
        }
    }
}
