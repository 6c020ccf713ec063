/*
 * Panel for the review tab that builds two child panels from the parent view and the edit adapter
 * and places them in one growing cell. The constructor first takes the mailing-plan adapter from
 * the edit adapter, then creates the children, runs the empty event setup, and lays them out. The
 * children must exist before layout. Both are added at cell (1,1), so they occupy the same area.
 */
package cpdt.desktop.ua.view.workarea.dr.reviewtab;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.ua.view.workarea.dr.GenerateMailingPlanPanel;

import javax.swing.JPanel;

/**
 * The Review tab contains the DI view update panel and the mailing plan
 * generation panel.
 */

public class ReviewMailingTab extends JPanel {
    private DRView parentView;
    private UaMailingPlanEditAdapter uaMailingPlanEditAdapter;
    private DREditAdapter editAdapter;
    private GenerateMailingPlanPanel generateMailingPlanPanel;
    private DIViewUpdatePanel diViewUpdatePanel;

    public ReviewMailingTab(DRView parentView, DREditAdapter editAdapter) {
        super();
        this.parentView = parentView;
        this.editAdapter = editAdapter;
        // Dereferences editAdapter, so a null adapter fails here, before any child panel is built.
        this.uaMailingPlanEditAdapter = this.editAdapter.getUaMailingPlanEditAdapter();
        initComponents();
        initEventHandling();
        createLayout();
    }

    /**
     * Initialize Swing panels & models.
     */
    private void initComponents() {
        // Both children receive the same parent view and edit adapter.
        diViewUpdatePanel = new DIViewUpdatePanel(parentView,editAdapter);
        generateMailingPlanPanel = new GenerateMailingPlanPanel(parentView,editAdapter);
    }
    private void initEventHandling() {
    }
    
    /**
     * Lay out all Swing components on this view.
     */
    private void createLayout() {
        CellConstraints cc = new CellConstraints();
        // A single growing row and column, so the shared cell fills the tab inside the border.
        FormLayout layout = new FormLayout(
                "fill:d:grow",
                "fill:d:grow");
        I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(), this);
        outsideBuilder.setBorder(Borders.DLU7_BORDER);

        outsideBuilder.add(generateMailingPlanPanel,cc.xy(1,1));
        // Added to the same cell as the mailing-plan panel, after it.
        outsideBuilder.add(diViewUpdatePanel,cc.xy(1,1));
    }
}
