/*
 * A row of five buttons under the piece list, each running a named action of the DREditAdapter:
 * add, update, cancel changes, delete and bulk edit. The constructor creates the buttons first,
 * because both registration with the parent DrView and the layout use them. The panel shares its
 * help identifier with the piece list panel.
 */
package cpdt.desktop.iilp.view.workarea.dr;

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
        initComponents();
        // Must follow initComponents, since it passes the button fields to the parent view.
        initEventHandling();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "iilp.panels.piecelist");
    }

    private void createLayout() {
        // Gridded buttons share a common width, and related gaps separate neighbours from left to
        // right.
        ButtonBarBuilder buttonBuilder = ButtonBarBuilder.createLeftToRightBuilder();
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
        FormLayout layout = new FormLayout("pref:grow", "p");
        // The builder lays out directly on this panel, using one growing column that holds the
        // button bar.
        PanelBuilder builder = new PanelBuilder(layout, this);
        builder.add(buttonBuilder.getPanel(), cc.xy(1, 1));
    }

    private void initEventHandling() {
        // The buttons are listed as exceptions to the parent view's enable-state handling.
        parentView.addEnableStateExceptions(new Component[]{addButton, updateButton, cancelButton, deleteButton, bulkEditButton});
    }

    private void initComponents() {
        addButton = BDTComponentFactory.createActionButton("addPiece", drEditAdapter);
        updateButton = BDTComponentFactory.createActionButton("updatePiece", drEditAdapter);
        cancelButton = BDTComponentFactory.createActionButton("cancelPieceChanges", drEditAdapter);
        deleteButton = BDTComponentFactory.createActionButton("deletePiece", drEditAdapter);
        bulkEditButton = BDTComponentFactory.createActionButton("bulkEditPieces", drEditAdapter);
    }

}
