/*
 * Builds the mailing-piece section of the DR view. Its combo boxes and numeric fields are bound to
 * the piece edit adapter, which comes from the DR edit adapter, while the cost centre combo and
 * its edit button are bound to the DR adapter itself. The constructor first creates the
 * components, then wires enable guards and a weight-unit listener to them, and finally places them
 * in a form grid. Several guarded components are handed to the parent view as exceptions to its
 * enable-state handling.
 */
package cpdt.desktop.iilp.view.workarea.dr;

import com.jgoodies.binding.BindingUtils;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.iilp.IilpResourceHelper;
import cpdt.desktop.iilp.view.renderers.ProductScopeListRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;
import cpdt.domain.common.WeightUnitOfMeasure;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class PiecePanel extends JPanel {
	private JComponent sectionSeparator;

	private JComboBox cbxDestination;

	private JComboBox cbxProductSelector;

	private JTextField txtNumberOfPieces;

	private JTextField txtWeightPerPiece;

	private JTextField txtTotalWeight;

	private JComboBox cbxCostCenter;

	private JButton btnEditCostCenter;

	private JLabel lblWeight;

	private DRView parentView;

	private DSEditAdapter dsEditAdapter;

	private DREditAdapter drEditAdapter;

	/*
	 * Constructor
	 */
	public PiecePanel(DRView parentView, DREditAdapter drEditAdapter) {
		super();

		this.parentView = parentView;
		this.drEditAdapter = drEditAdapter;
		// The piece adapter must be fetched before initComponents, since every piece field and
		// combo binds to it.
		this.dsEditAdapter = drEditAdapter.getPieceEditAdapter();

		// Order matters here: the guards, the listener and the layout all use component fields
		// that initComponents fills, so those calls would see nulls if it ran later.
		initComponents();
		initEventHandling();
		createLayout();

		// Set help ID
		HelpUtil.setHelpIdentifier(this, "iilp.panels.piece");
	}

	/*
	 * Create components
	 */
	private void initComponents() {
		DefaultComponentFactory compFactory = DefaultComponentFactory
				.getInstance();

		sectionSeparator = compFactory.createSeparator(IilpResourceHelper
				.getString("panels.piece.mailingpieceseparator"));

		// Combo box model for destination product scope
		cbxDestination = BDTComponentFactory.createComboBox("productScope",
				dsEditAdapter.getDestinationSelectionInList(),
				new ProductScopeListRenderer());

		// Combo box model for product id element
		cbxProductSelector = BDTComponentFactory.createComboBox(
				"productSelector", dsEditAdapter
						.getProductSelectorSelectionInList(), null);
		// Make the popup wider if needed
		cbxProductSelector.addPopupMenuListener(new WideComboPopupMenu());
		// The name and the validation message key are both "productId", which ties validation
		// results with that key to this combo.
		cbxProductSelector.setName("productId");
		ValidationComponentUtils.setMessageKey(cbxProductSelector, "productId");

		// Create writable bound component for number of pieces
		txtNumberOfPieces = BDTComponentFactory.createNumericIntField(
				"depositSpecification.depositNumber", dsEditAdapter, 2, null,
				false);
		// The prefix binds the quantity of the first entry, index 0, in the item specification
		// list.
		String prefix = "itemSpecificationList[0].";
		txtNumberOfPieces = BDTComponentFactory.createNumericIntField(prefix
				+ "quantity", dsEditAdapter, 9, null, false, false);
		// Sets the preferred width to nine columns, independent of the value limits given to the
		// factory.
		txtNumberOfPieces.setColumns(9);

		// Create writable bound component for weight per piece
		txtWeightPerPiece = BDTComponentFactory.createNumericField(
				"weightPerPiece", dsEditAdapter, 5, 2, null, false, true);
		txtWeightPerPiece.setColumns(8);

		// Writable bound component for total weight of pieces
		txtTotalWeight = BDTComponentFactory.createNumericField("totalWeight",
				dsEditAdapter, 5, 2, null, false, true);
		txtTotalWeight.setColumns(8);

		// Create combo box with ListModel for cost center list selection view
		cbxCostCenter = BDTComponentFactory.createComboBox("reference.costCentre",
				drEditAdapter.getCostCenterSelectionInList(), null);
		// A non-editable combo restricts the cost centre to entries of the adapter's selection
		// list.
		cbxCostCenter.setEditable(false);

		// Create and connect edit cost centers button
		btnEditCostCenter = BDTComponentFactory.createActionButton(
				"editCostCenters", drEditAdapter);
		// Zero insets keep the edit button compact next to the combo in the cost centre panel.
		btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));

		// The label starts with the grams text; the unit listener switches it later.
		lblWeight = compFactory.createLabel(IilpResourceHelper
				.getString("panels.piece.weightingrams"));
	}

	/*
	 * Connect event handling logic
	 */
	private void initEventHandling() {
		// Guard product selector against "no service selected"
		ViewUtils.addBooleanPropControlEnabler(cbxProductSelector, dsEditAdapter,
				"serviceEnabled", true);

		// Guard unit weight field
		ViewUtils.addBooleanPropControlEnabler(txtWeightPerPiece, dsEditAdapter,
				"weightPerPieceEnabled", true);
		// Guard total weight field
		ViewUtils.addBooleanPropControlEnabler(txtTotalWeight, dsEditAdapter,
				"totalWeightEnabled", true);
		// Switch the weight label text between grams and kilograms
		PropertyChangeListener unitOfMeasureChangeHandler = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Nothing changes when there is no bean, no label or no unit; a unit other than g
				// or kg leaves the text unchanged too.
				if (dsEditAdapter.getBean() != null) {
					if (lblWeight != null) {
						WeightUnitOfMeasure weightUnitOfMeasure = (dsEditAdapter
								.getBean()).getWeightUnitOfMeasure();
						if (weightUnitOfMeasure != null) {
							String oldText = lblWeight.getText();
							if (WeightUnitOfMeasure.g
									.equals(weightUnitOfMeasure)) {
								lblWeight.setText(IilpResourceHelper
										.getString("panels.piece.weightingrams"));
								// Re-validating the parent lets the layout adjust to the new label
								// width.
								lblWeight.getParent().validate();				
							} else if (WeightUnitOfMeasure.kg
									.equals(weightUnitOfMeasure)) {
								lblWeight.setText(IilpResourceHelper
										.getString("panels.piece.weightinkilograms"));
								lblWeight.getParent().validate();				
							}
							// The viewport re-layout runs only when the text really changed, for
							// example from grams to kilograms, so that an enclosing scroll pane
							// can resize; a unit reset to the same value does nothing.
							if (!BindingUtils.equals(oldText, lblWeight
									.getText())) {
								JComponent comp = (JComponent) (SwingUtilities
										.getAncestorOfClass(JViewport.class,
												lblWeight));
								if (comp != null) {
									comp.invalidate();
									comp.doLayout();
									comp.repaint();
								}
							}
						}
					}
				}
			}
		};
		// The listener reacts only to later changes of the unit value, so the label keeps its
		// grams text until the first change.
		dsEditAdapter.getValueModel("weightUnitOfMeasure")
				.addPropertyChangeListener(unitOfMeasureChangeHandler);
		
		// Register non-affected components of DRPanel
		parentView.addEnableStateExceptions(new Component[] {
				sectionSeparator, cbxProductSelector, txtWeightPerPiece,
				txtTotalWeight });
	}

	/*
	 * Create panel layout
	 */
	private void createLayout() {
		// Labels sit in columns 1, 5 and 9 and fields in columns 3, 7 and 11. Column 8 is a fixed
		// 60dlu gap and column 13 absorbs extra width. Content goes in rows 1, 3, 5 and 7, with
		// 2dlu spacer rows between them.
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, d, 14dlu, right:pref, 3dlu, p, 60dlu, right:p, 3dlu, p, 3dlu, p:grow",
				"p, 2dlu, p, 2dlu, p, 2dlu, p");

		CellConstraints cc = new CellConstraints();

		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
				IilpResourceHelper.getResourceMap(), this);

		// The separator spans all 13 columns across the top row.
		builder.add(sectionSeparator, cc.xyw(1, 1, 13));

		builder.addI15dLabel("panels.piece.destination", cc.xy(1, 3));
		builder.add(cbxDestination, cc.xy(3, 3));

		builder.addI15dLabel("panels.piece.numberofpieces", cc.xy(1, 5));
		builder.add(txtNumberOfPieces, cc.xy(3, 5));

		builder.addI15dLabel("panels.piece.costcenter", cc.xy(1, 7));
		builder.add(getCostCenterPanel(), cc.xy(3, 7));

		builder.addI15dLabel("panels.piece.service", cc.xy(5, 3));
		// The product selector spans columns 7 to 11, reaching across the width of the
		// weight-per-piece field, the total weight label and its field below it.
		builder.add(cbxProductSelector, cc.xyw(7, 3, 5));

		builder.add(lblWeight, cc.xy(5, 5));
		builder.add(txtWeightPerPiece, cc.xy(7, 5));

		builder.addI15dLabel("panels.piece.totalweight", cc.xy(9, 5));
		builder.add(txtTotalWeight, cc.xy(11, 5));
	}

	/*
	 * Create cost center panel
	 */
	private JPanel getCostCenterPanel() {
		CellConstraints cc = new CellConstraints();
		// The combo fills a growing column, and the button keeps its preferred size after a 1dlu
		// gap.
		FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p", "p");
		PanelBuilder builder = new PanelBuilder(layout);

		builder.add(cbxCostCenter, cc.xy(1, 1));
		builder.add(btnEditCostCenter, cc.xy(3, 1));

		return builder.getPanel();
	}
}
