/*
 * Builds the delivery request editor for the unlabelled case as two tabs. The general tab nests
 * two sub-panels: addresses on the left and parcel details on the right. The customs tab wraps the
 * parent DRView's customs view. Both tabs are wrapped in validation feedback panels and scroll
 * panes. layoutPanel must be called to show the view. On its first call it registers listeners,
 * once only, that enable or disable the customs tab from "customsTabEnabled" and return to the
 * general tab when a non-null bean is set on the bean channel. Each call rebuilds both tabs in the
 * same tabbed pane.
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

public class DRViewUnlabelled {
    private final ShippingDREditAdapter drEditModel;
    /**
     * Reused across layouts so the once-registered listeners always target the pane that is
     * displayed.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();
    private IconFeedbackPanel feedBackPanel;
    private JScrollPane drScrollPane; 
    private CellConstraints cc = new CellConstraints();
    private DRView parentView;
    private boolean initialized = false;
    /**
     * Created in init; layoutPanel runs init before calling evaluate, so it is set by then.
     */
    private CustomsTabEnabledListener customsEnabler;
    
    public DRViewUnlabelled(ShippingDREditAdapter drEditModel, DRView parentView) {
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
        // From here on, every change of "customsTabEnabled" reaches the listener and updates tab
        // 1.
        drEditModel.getValueModel("customsTabEnabled").addValueChangeListener(customsEnabler);
        drEditModel.getBeanChannel().addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getNewValue() != null) {      // forces selected tab when new edit bean added
                    tabbedPane.setSelectedIndex(0);
                }
            }
        });
        
        // Marked only after both listeners are in place, so later layouts never register them
        // again.
        initialized = true;
    }

    protected void layoutPanel(SimpleInternalFrame outerPanel) {
        init();
        tabbedPane.removeAll();         // clear before rebuilding the tabs
        // Left sub-panel: two equally growing columns with a 7dlu gap, over two rows.
        FormLayout drLeftLayout = new FormLayout(
                "fill:default:grow, 7dlu, fill:default:grow", //columns
                "pref, 7dlu, fill:pref"); //rows
        PanelBuilder drLeftPanelBuilder = new PanelBuilder(drLeftLayout, new JPanel());
        
        // Send-to spans columns 1 to 3, the full width above the from-address and return-to panels
        // that sit side by side in row 3.
        drLeftPanelBuilder.add(parentView.getSendToPanel(), cc.xywh(1, 1, 3, 1));
        drLeftPanelBuilder.add(parentView.getFromAddrPanel(), cc.xy(1, 3));
        drLeftPanelBuilder.add(parentView.getReturnToAddrPanel(), cc.xy(3, 3));
        
        // Right sub-panel is a single growing column with parcel info over service options.
        FormLayout drRightLayout = new FormLayout(
                "default:grow", //columns
                "pref, 7dlu, fill:pref"); //rows
        PanelBuilder drRightPanelBuilder = new PanelBuilder(drRightLayout, new JPanel());
        
        drRightPanelBuilder.add(parentView.getParcelInfoPanel(), cc.xy(1, 1));
        drRightPanelBuilder.add(parentView.getServiceOptionsPanel(), cc.xy(1, 3));
        
        // Two equally growing columns split by 14dlu; rows 1, 3 and 5 hold content with 7dlu gaps.
        FormLayout mainTabPanel = new FormLayout("f:d:g, 14dlu, f:d:g",
                "fill:pref, 7dlu, top:pref, 7dlu, top:default"); //rows
        PanelBuilder drPanelBuilder = new PanelBuilder(mainTabPanel, new JPanel());
        drPanelBuilder.setBorder(Borders.DLU7_BORDER);
        
        // Row 1 holds the two nested sub-panels, so the address block and parcel block align at
        // the top of the tab.
        drPanelBuilder.add(drLeftPanelBuilder.getPanel(), cc.xy(1, 1));
        drPanelBuilder.add(drRightPanelBuilder.getPanel(), cc.xy(3, 1));
        drPanelBuilder.add(parentView.getRequestDelUpdatePanel(), cc.xy(1, 3));
        drPanelBuilder.add(parentView.getAddlInfoPanel(), cc.xy(3, 3));
        // Billing spans all three columns in the last row.
        drPanelBuilder.add(parentView.getBillingInfoPanel(), cc.xyw(1, 5, 3));
        
        // Validation icons from the model's result are overlaid on the whole general panel.
        feedBackPanel = new IconFeedbackPanel(drEditModel.getValidationResultModel(), drPanelBuilder.getPanel());
        drScrollPane = ViewUtils.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(feedBackPanel));
        // drScrollPane is new on each layout, so both panels get the current reference again.
        parentView.getServiceOptionsPanel().setParentScrollPane(drScrollPane);
        parentView.getBillingInfoPanel().setParentScrollPane(drScrollPane);
        
        // Customs content gets its own feedback panel over the same validation result model.
        IconFeedbackPanel customsFeedBackPanel = new IconFeedbackPanel(drEditModel.getValidationResultModel(), parentView.getCustomView());
        JScrollPane customsScrollPane = ViewUtils.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(customsFeedBackPanel));
        
        // General must stay at index 0 and customs at index 1, as both listeners address tabs by
        // index.
        tabbedPane.add(drScrollPane, 0);  //ordering of tabs
        tabbedPane.setTitleAt(0, ShippingResourceHelper.getString("drPanel.generaltab.title"));
        tabbedPane.add(customsScrollPane, 1);  //ordering of tabs
        tabbedPane.setTitleAt(1, ShippingResourceHelper.getString("drPanel.customstab.title"));
            
        outerPanel.setContent(tabbedPane);
        tabbedPane.setSelectedIndex(0);    //by default, show general tab
        // Re-adding the tabs leaves them enabled, so the current model value is applied here
        // instead of waiting for a change event.
        customsEnabler.evaluate();
    }
    
    /**
     * evaluate reads the model now; propertyChange takes the event's new value; both end in
     * process.
     */
    private class CustomsTabEnabledListener implements PropertyChangeListener {
        
        public void evaluate() {
            process((Boolean) drEditModel.getValue("customsTabEnabled"));
        }
        
        public void propertyChange(PropertyChangeEvent evt) {
            process((Boolean) evt.getNewValue());
        }
        
        /**
         * A null value is skipped and the customs tab keeps its current enabled state.
         */
        private void process(Boolean enabled) { 
            if (enabled != null) {
                tabbedPane.setEnabledAt(1, enabled);
            }
        }
    }
}
