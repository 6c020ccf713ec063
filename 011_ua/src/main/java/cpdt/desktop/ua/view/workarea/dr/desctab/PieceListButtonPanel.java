/*
 * Builds the strip that sits beside the piece list, with a left-to-right bar of five action
 * buttons and a blue instruction line to its right. The constructor first creates the buttons as
 * actions on the DR edit adapter and its piece edit adapter. It then excludes them from the parent
 * view's central enable control and lays them out, and both later steps need the buttons to exist.
 * Two instruction labels share one cell, and the mailing plan adapter's pieceIndicator property
 * chooses between them, starting from whether the piece list is empty.
 */
package cpdt.desktop.ua.view.workarea.dr.desctab;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Container for the Piece (mail) list buttons and instructions in the Description tab on the DR Panel
 */
public class PieceListButtonPanel extends JPanel
{
	//Buttons
	private JButton addButton;
	private JButton updateButton;
	private JButton cancelButton;
	private JButton deleteButton;
	private JButton bulkEditButton;

	private DRView parentView;
	private DREditAdapter drEditAdapter;


	public PieceListButtonPanel(DRView parentView, DREditAdapter drEditAdapter)
	{
		this.parentView = parentView;
		this.drEditAdapter = drEditAdapter;

		// Order matters: initEventHandling and createLayout both pass the button fields on, so
		// running either before initComponents would hand over nulls.
		initComponents();
		initEventHandling();
		createLayout();
		HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.descMailing.piecelist");
	}


	private void createLayout()
	{
		//LHS of panel - "buttons"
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

		//RHS of panel - Instructions
		CellConstraints builder2cc = new CellConstraints();
		// One 250dlu column and one row; both labels are placed in the same cell, so they overlap
		// and rely on visibility to show one at a time.
		FormLayout builder2Layout = new FormLayout("left:250dlu", "p");
		
		
		//I18N
		I15dPanelBuilder2 builder2 = new I15dPanelBuilder2(builder2Layout, UAResourceHelper.getResourceMap(), new JPanel());

		JLabel i15dLabel1 = builder2.addI15dLabel("drPanel.describeTab.mailingPlanInstructions1", builder2cc.xy(1, 1));
		JLabel i15dLabel2 = builder2.addI15dLabel("drPanel.describeTab.mailingPlanInstructions2", builder2cc.xy(1, 1));
		i15dLabel1.setForeground(Color.blue);
		i15dLabel2.setForeground(Color.blue);

		// Label 1 is tied to pieceIndicator being false and label 2 to it being true, so the pair
		// swap as the flag changes.
		ViewUtils.addBooleanPropVisibilityController(i15dLabel1, drEditAdapter.getUaMailingPlanEditAdapter(), "pieceIndicator", false);
		ViewUtils.addBooleanPropVisibilityController(i15dLabel2, drEditAdapter.getUaMailingPlanEditAdapter(), "pieceIndicator", true);

		// Seeds the flag from the current list: an empty piece list gives false, which selects
		// label 1, and one or more pieces give true, which selects label 2.
		drEditAdapter.getUaMailingPlanEditAdapter().setValue("pieceIndicator", !drEditAdapter.getPieceList().isEmpty());

		//Builder for whole panel
		CellConstraints cc = new CellConstraints();
		// Three columns: the button bar in a growing first column, a fixed 150dlu column left
		// empty as a spacer, then the 250dlu instruction column.
		FormLayout layout = new FormLayout("pref:grow, 150dlu ,left:250dlu", "p");
		PanelBuilder builder = new PanelBuilder(layout, this);
		builder.add(buttonBuilder.getPanel(), cc.xy(1, 1));
		builder.add(builder2.getPanel(), cc.xy(3, 1));
	}


	private void initEventHandling()
	{
		//Exclude these buttons from the parent view's central enable state control
		parentView.addEnableStateExceptions(addButton, updateButton, cancelButton, deleteButton, bulkEditButton);
	}


	private void initComponents()
	{
		// Add and update are actions of the piece edit adapter, while cancel, delete and bulk edit
		// below come from the DR edit adapter itself.
		addButton = BDTComponentFactory.createActionButton("addlaunchDcDialog", drEditAdapter.getPieceEditAdapter());
		updateButton = BDTComponentFactory.createActionButton("updatelaunchDcDialog", drEditAdapter.getPieceEditAdapter());
		cancelButton = BDTComponentFactory.createActionButton("cancelPieceChanges", drEditAdapter);

		deleteButton = BDTComponentFactory.createActionButton("deletePiece", drEditAdapter);
		bulkEditButton = BDTComponentFactory.createActionButton("bulkEditPieces", drEditAdapter);
	}

}
