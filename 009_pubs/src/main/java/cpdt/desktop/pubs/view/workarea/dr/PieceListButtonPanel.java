/*
 * Builds a one-row bar of five piece-editing buttons (add, update, cancel, delete, bulk edit),
 * each created as an action button bound to the supplied edit adapter by action name. The buttons
 * are handed to the parent view as enable-state exceptions. They are laid out left to right inside
 * a single growing form column, and the panel is tagged with a help identifier.
 */
package cpdt.desktop.pubs.view.workarea.dr;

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
		
		// Component creation must come first, because the event and layout steps read the button
		// fields and would otherwise get null.
		initComponents();
		initEventHandling();
		createLayout();
		cpdt.desktop.util.HelpUtil.setHelpIdentifier(this, "pubs.panels.piecelist");
	}

	private void createLayout() {
		// Gridded buttons share one width, so the five keep a uniform size, with a related gap
		// between neighbours.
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
		
		// One column that grows horizontally and one preferred-height row, and the button bar sits
		// in its only cell.
		FormLayout layout = new FormLayout("pref:grow", "p");		
		PanelBuilder builder = new PanelBuilder(layout, this);
		builder.add(buttonBuilder.getPanel(), cc.xy(1,1));
	}

	private void initEventHandling() {
		parentView.addEnableStateExceptions(new Component[] {addButton, updateButton, cancelButton, deleteButton, bulkEditButton});
	}

	private void initComponents() {
		this.addButton = BDTComponentFactory.createActionButton("addPiece", drEditAdapter);
		this.updateButton = BDTComponentFactory.createActionButton("updatePiece", drEditAdapter);
		this.cancelButton = BDTComponentFactory.createActionButton("cancelPieceChanges", drEditAdapter);
		this.deleteButton = BDTComponentFactory.createActionButton("deletePiece", drEditAdapter);
		this.bulkEditButton = BDTComponentFactory.createActionButton("bulkEditPieces", drEditAdapter);
	}
}
