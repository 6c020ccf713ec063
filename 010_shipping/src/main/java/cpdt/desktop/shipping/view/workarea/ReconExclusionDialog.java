/*
 * A modal dialog that lets the user type reconciliation exclusions one at a time and shows every
 * current exclusion in a read-only, word-wrapped text area. Its buttons and fields are bound by
 * property name to a ReconcileExclusionsEditModel built around the reconcile adapter passed in, so
 * the add, clear and done actions run inside that model. buildContent creates the components
 * through initComponents before placing them. The dialog closes itself when the model's
 * closedByDone or closedByClearAll value becomes TRUE, and a window close goes through the model's
 * doneExclusion.
 */
package cpdt.desktop.shipping.view.workarea;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ReconcileExclusionsEditModel;
import cpdt.desktop.shipping.pmodel.dr.SPReconcileEditAdapter;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.DialogMinSizeEnforcer;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Dialog view class for maintaining custom exclusions for reconciliation at one time.
 */

public class ReconExclusionDialog extends BDTAbstractDialog {

	/**
	 * The private dialog's components
	 */
	private JButton btnAdd;
	private JButton btnClearAll;
	private JButton btnDone;
	private JTextField txtAddExclusion;
	private JScrollPane displayScroll;

	private ReconcileExclusionsEditModel editModel;


	public ReconExclusionDialog(SPReconcileEditAdapter reconEditModel) {
		super(ViewUtils.getMainFrame(), ShippingResourceHelper.getString("reconExclusionsPanel.dialogTitle"), true);
		editModel = new ReconcileExclusionsEditModel(reconEditModel);
		// Registers a component listener built with a 460 by 255 minimum size; setResizable below
		// makes the dialog resizable, so this listener is what holds that size.
		this.addComponentListener(new DialogMinSizeEnforcer(new Dimension(460, 255)));
	}


	/**
	 * @return the component to be displayed on the dialog.
	 */
	protected JComponent buildContent() {
		// Components are created here rather than in the constructor, so every field except
		// editModel is null until the dialog framework calls buildContent.
		initComponents();

		CellConstraints cc = new CellConstraints();

		// main layout
		FormLayout outsideLayout = new FormLayout("right:pref, 3dlu, pref:grow, pref, 3dlu, pref", "pref,pref,7dlu,p,2dlu,pref:grow,7dlu,p");

		// The layout has six columns: label, gap, growing field, a shared column, gap, and a right
		// button column. It has eight rows, and only row 6, which holds the exclusion list, grows
		// vertically.
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, getResourceMap(), new JPanel());

		outsideBuilder.setBorder(Borders.DLU7_BORDER);

		// add field with label
		outsideBuilder.addI15dLabel("reconExclusionsPanel.addLabel1", cc.xy(1, 1));
		// The entry field spans columns 3-4 and both label rows 1-2, so it is centred beside the
		// two stacked label lines; the Add button spans the same two rows in column 6.
		outsideBuilder.add(txtAddExclusion, cc.xywh(3, 1, 2, 2, CellConstraints.FILL, CellConstraints.CENTER));
		outsideBuilder.add(btnAdd, cc.xywh(6, 1, 1, 2, CellConstraints.LEFT, CellConstraints.CENTER));
		outsideBuilder.addI15dLabel("reconExclusionsPanel.addLabel2", cc.xy(1, 2));

		// display currently excluded items with buttons
		outsideBuilder.addI15dSeparator("reconExclusionsPanel.seperator", cc.xywh(1, 4, 6, 1, CellConstraints.FILL, CellConstraints.FILL));

		outsideBuilder.add(displayScroll, cc.xywh(1, 6, 6, 1, CellConstraints.FILL, CellConstraints.FILL));

		// Clear All goes in column 4, under the right end of the entry field, and Done goes in
		// column 6, under the Add button.
		outsideBuilder.add(btnClearAll, cc.xy(4, 8));

		outsideBuilder.add(btnDone, cc.xy(6, 8));

		return outsideBuilder.getPanel();
	}

	/**
	 * Creates the components.
	 */
	protected void initComponents() {
		// Each action button takes its action from editModel by name. The extra listener puts
		// focus back in the entry field after each Add, so several exclusions can be typed in a
		// row without using the mouse.
		btnAdd = BDTComponentFactory.createActionButton("addExclusion", editModel);
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtAddExclusion.requestFocusInWindow();
			}
		});

		btnClearAll = BDTComponentFactory.createActionButton("clearExclusion", editModel);

		btnDone = BDTComponentFactory.createActionButton("doneExclusion", editModel);
		// Enables Done as soon as it is created, so the dialog can be left through that button
		// from the start.
		btnDone.setEnabled(true);

		// display text
		JTextArea txtDisplayExclusions = BDTComponentFactory.createTextArea("allExcludedDisplay", editModel, false);
		//restrict to 200 characters
		((AbstractDocument) txtDisplayExclusions.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(200, true));
		// Word wrapping, together with the disabled horizontal scroll bar below, makes a long
		// exclusion list flow downward inside the 300 by 100 scroll pane instead of sideways.
		txtDisplayExclusions.setLineWrap(true);
		txtDisplayExclusions.setWrapStyleWord(true);
		txtDisplayExclusions.setAutoscrolls(true);
		// The text only mirrors the model's allExcludedDisplay value and cannot be typed into. A
		// white background keeps it looking like a field.
		txtDisplayExclusions.setEditable(false);
		txtDisplayExclusions.setBackground(Color.white);

		// put it in scroll
		displayScroll = ViewUtils.putInUndecoratedScrollPane(txtDisplayExclusions);
		displayScroll.setPreferredSize(new Dimension(300, 100));
		displayScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// text
		txtAddExclusion = BDTComponentFactory.createTextField("excludedItem", editModel, 35, false);
		// The 260-pixel preferred width sets the field's on-screen size, separately from the 35
		// columns passed when it is created.
		txtAddExclusion.setPreferredSize(new Dimension(260, 23));

		// listen for done.
		editModel.getValueModel("closedByDone").addValueChangeListener(new PropertyChangeListener() {
			// Only a change to TRUE closes the dialog; FALSE or null new values are ignored.
			public void propertyChange(PropertyChangeEvent evt) {
				if (Boolean.TRUE.equals(evt.getNewValue())) {
					close();
				}
			}
		});

		// also qualify as done.
		editModel.getValueModel("closedByClearAll").addValueChangeListener(new PropertyChangeListener() {
			// Clear All ends the dialog the same way Done does: only when the model sets
			// closedByClearAll to TRUE.
			public void propertyChange(PropertyChangeEvent evt) {
				if (Boolean.TRUE.equals(evt.getNewValue())) {
					close();
				}
			}
		});
	}

	public ResourceMap getResourceMap() {
		return ShippingResourceHelper.getResourceMap();
	}

	protected void setResizable() {
		setResizable(true);
	}

	/**
	 * Focus is requested on the entry field before the dialog is shown, so typing can start at
	 * once.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		// put focus in add field.
		txtAddExclusion.requestFocusInWindow();
		super.setVisible(isVisible);
	}

	/**
	 * A window close, such as the title-bar button, takes the same doneExclusion path as the Done
	 * button, passing a null event.
	 */
	protected void doCloseWindow() {
		editModel.doneExclusion(null);
	}

	public String getHelpIdentifier() {
		return "dialogs.reconcileexclusion";
	}

	public ReconcileExclusionsEditModel getEditModel() {
		return editModel;
	}


}
