/*
 * Builds a row of piece actions for the delivery request view: add, update, cancel changes, delete
 * and bulk edit. Each button comes from the component factory, given an action name and the
 * DREditAdapter. All five buttons are registered with the parent view as enable-state exceptions,
 * then laid out left to right in a single growing cell. The constructor order ensures the buttons
 * exist before they are registered or laid out.
 */
package cpdt.desktop.lm.view.workarea.dr;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * ButtonPanel offering actions on pieces in the working area panel.
 */
public class PieceListButtonPanel extends JPanel {

    private JButton addButton;
    private JButton updateButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton bulkEditButton;

    private DrView parentView;
    private DREditAdapter drEditAdapter;


    public PieceListButtonPanel(DrView parentView, DREditAdapter drEditAdapter) {
        this.parentView = parentView;
        this.drEditAdapter = drEditAdapter;
        // Both initEventHandling and createLayout read the button fields, so initComponents must
        // run first or they would see nulls.
        initComponents();
        initEventHandling();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "lm.panels.piecelist");
    }

    /**
     * Create the layout of the panel that contains
     * the button bar only.
     */
    private void createLayout() {
        ButtonBarBuilder buttonBuilder = ButtonBarBuilder.createLeftToRightBuilder();
        // Gridded buttons share one common width, with a related gap between neighbours.
        buttonBuilder.addGridded(addButton);
        buttonBuilder.addRelatedGap();
        buttonBuilder.addGridded(updateButton);
        buttonBuilder.addRelatedGap();
        buttonBuilder.addGridded(cancelButton);
        buttonBuilder.addRelatedGap();
        buttonBuilder.addGridded(deleteButton);
        buttonBuilder.addRelatedGap();
        buttonBuilder.addGridded(bulkEditButton);

        CellConstraints cc = new CellConstraints();
        // One growing column, so the button bar sits at the left at its preferred width while the
        // panel stretches.
        FormLayout layout = new FormLayout("pref:grow", "p");
        PanelBuilder builder = new PanelBuilder(layout, this);
        builder.add(buttonBuilder.getPanel(), cc.xy(1, 1));

    }

    /**
     * Registers the buttons as exceptions to the parent view's enable state handling.
     */
    private void initEventHandling() {
        // All five buttons are passed in one array.
        parentView.addEnableStateExceptions(new Component[]{addButton, updateButton, cancelButton, deleteButton, bulkEditButton});
    }

    private void initComponents() {
        // Each button is made from an action name on drEditAdapter.
        addButton = BDTComponentFactory.createActionButton("addPiece", drEditAdapter);
        updateButton = BDTComponentFactory.createActionButton("updatePiece", drEditAdapter);
        cancelButton = BDTComponentFactory.createActionButton("cancelPieceChanges", drEditAdapter);
        deleteButton = BDTComponentFactory.createActionButton("deletePiece", drEditAdapter);
        bulkEditButton = BDTComponentFactory.createActionButton("bulkEditPieces", drEditAdapter);
    }
}
