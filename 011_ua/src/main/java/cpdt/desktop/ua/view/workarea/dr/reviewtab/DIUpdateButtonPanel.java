/*
 * Builds the review tab's row of seven buttons, whose actions all come from the mailing plan edit
 * adapter taken from the given DREditAdapter. They are laid out as two groups separated by a fixed
 * gap. The constructor order matters: the adapter must be fetched before the buttons are created
 * from it, and the buttons must exist before they are registered with the parent view as
 * enable-state exceptions. The panel also carries a help identifier for context help.
 */
package cpdt.desktop.ua.view.workarea.dr.reviewtab;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JButton;
import javax.swing.JPanel;

public class DIUpdateButtonPanel extends JPanel {
	/**
	 * Source of every button's action, looked up once in the constructor.
	 */
	private UaMailingPlanEditAdapter uaMailingPlanEditAdapter;
	private DRView parentView;
	private DREditAdapter editAdapter;
	

	protected JButton updateButton;
	protected JButton updateAllButton;
	protected JButton cancelButton;
	protected JButton deleteButton;
	protected JButton editButton;
	protected JButton exportErrorButton;
	protected JButton deleteErrorButton;
	
	public DIUpdateButtonPanel(DRView parentView, DREditAdapter editAdapter) {
		super();
		this.parentView = parentView;
		this.editAdapter = editAdapter;
		this.uaMailingPlanEditAdapter = this.editAdapter.getUaMailingPlanEditAdapter();
		initComponents();
		initEventHandling();
		createLayout();
		HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.reviewMailing.eidtSelectedDi");
	}

	private void initEventHandling() {
		// Registers all seven buttons with the parent view as exceptions to its enable-state
		// handling; this must follow initComponents, or null fields would be passed.
		parentView.addEnableStateExceptions(this.updateButton,this.cancelButton,this.deleteButton,this.editButton,this.updateAllButton,this.exportErrorButton,this.deleteErrorButton);
	}
	
	private void initComponents() {
		// Each button is built from an action key that is resolved against the mailing plan
		// adapter.
		this.updateButton 	= BDTComponentFactory.createActionButton("drPanel.reviewTab.updateDI", uaMailingPlanEditAdapter); //$NON-NLS-1$
		this.cancelButton 	= BDTComponentFactory.createActionButton("drPanel.reviewTab.cancelDIChange", uaMailingPlanEditAdapter); //$NON-NLS-1$
		this.deleteButton 	= BDTComponentFactory.createActionButton("drPanel.reviewTab.deleteDI", uaMailingPlanEditAdapter); //$NON-NLS-1$
		this.editButton 	= BDTComponentFactory.createActionButton("drPanel.reviewTab.editViewDIPieces", uaMailingPlanEditAdapter); //$NON-NLS-1$
		this.updateAllButton	= BDTComponentFactory.createActionButton("drPanel.reviewTab.updateAllDIs", uaMailingPlanEditAdapter);
		this.exportErrorButton	= BDTComponentFactory.createActionButton("drPanel.reviewTab.exportErrorDIs", uaMailingPlanEditAdapter);
		this.deleteErrorButton	= BDTComponentFactory.createActionButton("drPanel.reviewTab.deleteErrorDIs", uaMailingPlanEditAdapter);
	}

	private void createLayout() {
		// The left group holds update, cancel, delete and edit, with related gaps between them.
		ButtonBarBuilder leftButtonBuilder = ButtonBarBuilder.createLeftToRightBuilder();
		leftButtonBuilder.addGridded(this.updateButton);
		leftButtonBuilder.addRelatedGap();
		leftButtonBuilder.addGridded(this.cancelButton);
		leftButtonBuilder.addRelatedGap();
		leftButtonBuilder.addGridded(this.deleteButton);
		leftButtonBuilder.addRelatedGap();
		leftButtonBuilder.addGridded(this.editButton);
		// The right group holds update all, export errors and delete errors.
		ButtonBarBuilder rightButtonBuilder = ButtonBarBuilder.createLeftToRightBuilder();
		rightButtonBuilder.addGridded(this.updateAllButton);
		rightButtonBuilder.addRelatedGap();
		rightButtonBuilder.addGridded(this.exportErrorButton);
		rightButtonBuilder.addRelatedGap();
		rightButtonBuilder.addGridded(this.deleteErrorButton);
		
		
		
		CellConstraints cc 	= new CellConstraints();		
		// Left group, then a fixed 130dlu gap column, then the right group, all in a single
		// preferred-height row.
		FormLayout layout = new FormLayout("pref,130dlu,pref", "p"); //$NON-NLS-1$ //$NON-NLS-2$		
		// Passing this makes the builder lay the components out on this panel itself, so no
		// returned panel needs to be added.
		PanelBuilder builder = new PanelBuilder(layout, this); 
		builder.add(leftButtonBuilder.getPanel(), cc.xy(1,1));
		builder.add(rightButtonBuilder.getPanel(), cc.xy(3,1));
		
	}
	
}
