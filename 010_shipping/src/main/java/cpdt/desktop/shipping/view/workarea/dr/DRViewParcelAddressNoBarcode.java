/*
 * Builds the two-tab editor view for a delivery request: a general tab assembled from subpanels
 * owned by the parent DRView, and a customs tab wrapping the parent's customs view, each inside a
 * validation feedback panel and a scroll pane. Callers put it on screen through layoutPanel. The
 * first call also registers the edit-model listeners, once only. One listener enables or disables
 * the customs tab from the "customsTabEnabled" value, and the other jumps back to the general tab
 * whenever the bean channel receives a non-null bean. Each later call clears the same tabbed pane
 * and builds both tabs again.
 */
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

public class DRViewParcelAddressNoBarcode {
    private final ShippingDREditAdapter drEditModel;
    /**
     * Created once and reused by every layoutPanel call, so the listeners registered in init keep
     * acting on the component that is on screen.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();
    private IconFeedbackPanel feedBackPanel;
    private JScrollPane drScrollPane; 
    private CellConstraints cc = new CellConstraints();
    private DRView parentView;
    private boolean initialized = false;
    /**
     * Created in init, which layoutPanel always runs first, so it is set before layoutPanel calls
     * evaluate on it.
     */
    private CustomsTabEnabledListener customsEnabler;
    
    public DRViewParcelAddressNoBarcode(ShippingDREditAdapter drEditModel, DRView parentView) {
        this.parentView = parentView;
        this.drEditModel = drEditModel;
    }
    
    //Registers the model listeners only once;
    //it is called during the layoutPanel method below.
    private void init() {
        if (initialized) {
            return;
        }
        customsEnabler = new CustomsTabEnabledListener();
        // Ties the customs tab's enabled state to later changes of the model value; the current
        // value is applied separately by evaluate at the end of layoutPanel.
        drEditModel.getValueModel("customsTabEnabled").addValueChangeListener(customsEnabler);
        drEditModel.getBeanChannel().addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getNewValue() != null) {      // forces selected tab when new edit bean added
                    tabbedPane.setSelectedIndex(0);
                }
            }
        });
        // Set only after both listeners are attached, so repeated layoutPanel calls never register
        // duplicates.
        initialized = true;
    }

    protected void layoutPanel(SimpleInternalFrame outerPanel) {
        init();
        tabbedPane.removeAll();         // clear before rebuilding the tabs
        // Columns are a wide left column taking 0.8 of spare width, a 14dlu gap, and a right
        // column taking 0.2; content rows sit at 1, 3, 5 and 7 with 7dlu gaps between them.
        FormLayout panelLayout = new FormLayout("fill:default:grow(0.8), 14dlu, fill:d:grow(0.2)",
                "top:pref, 7dlu, fill:pref, 7dlu, top:pref, 7dlu, top:pref");
        PanelBuilder drPanelBuilder = new PanelBuilder(panelLayout, new JPanel());
        drPanelBuilder.setBorder(Borders.DLU7_BORDER);
        
        // Left column holds the reduced send-to, from-address and delivery update panels; the
        // right column holds parcel info, service options and additional info.
        drPanelBuilder.add(parentView.getReducedSendToPanel(), cc.xy(1, 1));
        drPanelBuilder.add(parentView.getParcelInfoPanel(), cc.xy(3, 1));
        drPanelBuilder.add(parentView.getFromAddrPanel(), cc.xy(1, 3));
        drPanelBuilder.add(parentView.getServiceOptionsPanel(), cc.xy(3, 3));
        drPanelBuilder.add(parentView.getRequestDelUpdatePanel(), cc.xy(1, 5));
        drPanelBuilder.add(parentView.getAddlInfoPanel(), cc.xy(3, 5));
        // The billing panel spans columns 1 to 3, across both content columns and the gap, in the
        // last row.
        drPanelBuilder.add(parentView.getBillingInfoPanel(), cc.xyw(1, 7, 3));
        
        // Shows icons from the model's validation result over the assembled general panel.
        feedBackPanel = new IconFeedbackPanel(drEditModel.getValidationResultModel(), drPanelBuilder.getPanel());
        drScrollPane = ViewUtils.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(feedBackPanel));
        // A new scroll pane is made on every layout, so these two panels must be handed the
        // current one each time.
        parentView.getServiceOptionsPanel().setParentScrollPane(drScrollPane);
        parentView.getBillingInfoPanel().setParentScrollPane(drScrollPane);
        
        // The customs tab gets its own feedback panel but reads the same validation result model
        // as the general tab.
        IconFeedbackPanel customsFeedBackPanel = new IconFeedbackPanel(drEditModel.getValidationResultModel(), parentView.getCustomView());
        JScrollPane customsScrollPane = ViewUtils.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(customsFeedBackPanel));
        
        // The listeners address tabs by index: 0 must stay the general tab and 1 the customs tab.
        tabbedPane.add(drScrollPane, 0);  //tab order
        tabbedPane.setTitleAt(0, ShippingResourceHelper.getString("drPanel.generaltab.title"));
        tabbedPane.add(customsScrollPane, 1);  //tab order
        tabbedPane.setTitleAt(1, ShippingResourceHelper.getString("drPanel.customstab.title"));
            
        outerPanel.setContent(tabbedPane);
        tabbedPane.setSelectedIndex(0);    //by default, show general tab
        // Tabs recreated by removeAll and add start out enabled, so the current
        // "customsTabEnabled" value is applied here rather than waiting for the next change event.
        customsEnabler.evaluate();
    }
    
    /**
     * Both entry points funnel into process: evaluate reads the model's current value, and
     * propertyChange uses the event's new value.
     */
    private class CustomsTabEnabledListener implements PropertyChangeListener {
        
        public void evaluate() {
            process((Boolean) drEditModel.getValue("customsTabEnabled"));
        }
        
        public void propertyChange(PropertyChangeEvent evt) {
            process((Boolean) evt.getNewValue());
        }
        
        /**
         * A null value leaves tab 1's enabled state as it was; only a non-null Boolean switches
         * it.
         */
        private void process(Boolean enabled) { 
            if (enabled != null) {
                tabbedPane.setEnabledAt(1, enabled);
            }
        }
    }
}
