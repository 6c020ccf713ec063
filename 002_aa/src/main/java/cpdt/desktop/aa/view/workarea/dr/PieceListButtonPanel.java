/*
 * Lays out a left-to-right row of five buttons for adding pieces, updating them, cancelling piece
 * changes, deleting pieces and bulk-editing them, each created from the DREditAdapter action of
 * that name. The constructor creates the buttons, registers them with the parent DRView as
 * exceptions to its enable-state changes, then places the row in this panel and sets its help
 * identifier. initComponents has to run first, because the later steps pass the button fields on.
 */
package cpdt.desktop.aa.view.workarea.dr;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel with the buttons used to handle the pieces of the piece list.
 */
public class PieceListButtonPanel
    extends JPanel {
    //===============================================================================
    //	Instance Variables
    private JButton addButton;
    private JButton updateButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton bulkEditButton;

    /**
     * Used only during construction: the view receives the buttons as enable-state exceptions, and
     * the adapter supplies the actions.
     */
    private DRView parentView;
    private DREditAdapter drEditAdapter;

    //===============================================================================
    //	Constructor/Factory Methods
    public PieceListButtonPanel(DRView parentView,
        DREditAdapter drEditAdapter) {

        this.parentView = parentView;
        this.drEditAdapter = drEditAdapter;

        // Order matters: initEventHandling and createLayout both use the button fields, which stay
        // null until initComponents has run.
        initComponents();
        initEventHandling();

        createLayout();

        HelpUtil.setHelpIdentifier(this, "aa.panels.piecelist");
    }

    //===============================================================================
    //	Utility Methods
    private void createLayout() {
        // init view
        ButtonBarBuilder buttonBuilder = ButtonBarBuilder.createLeftToRightBuilder();
        // addGridded gives the five buttons equal widths, and addRelatedGap puts the standard
        // related-component gap between neighbours.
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
        // A single growing column holds the whole button bar as one cell.
        FormLayout layout = new FormLayout("pref:grow", "p");
        PanelBuilder builder = new PanelBuilder(layout, this);
        builder.add(buttonBuilder.getPanel(), cc.xy(1, 1));
    }

    private void initEventHandling() {
        // don't allow disabling of the piece buttons
        parentView.addEnableStateExceptions(new Component[]{
                addButton, updateButton, cancelButton, deleteButton, bulkEditButton
            });
    }

    private void initComponents() {
        // Each button is created from the adapter's action with the given name.
        addButton = BDTComponentFactory.createActionButton("addPiece", drEditAdapter);
        updateButton = BDTComponentFactory.createActionButton("updatePiece", drEditAdapter);
        cancelButton = BDTComponentFactory.createActionButton("cancelPieceChanges", drEditAdapter);
        deleteButton = BDTComponentFactory.createActionButton("deletePiece", drEditAdapter);
        bulkEditButton = BDTComponentFactory.createActionButton("bulkEditPieces", drEditAdapter);

    }
}
