/*
 * Resizable dialog that sets deposit location, deposit date, cost centre (or clears it) and weight
 * per piece for many pieces at once, with the affected pieces listed in a sortable table below. A
 * PieceBulkEditAdapter must be supplied through setModel before buildContent runs, because every
 * field, the table's list and selection, and both edit buttons' actions come from it. The OK
 * action commits pending bound edits and closes, and it is enabled only while the adapter's
 * allowApplyBulkEdit value is TRUE. Cancelling or closing the window sets a flag that callers read
 * through hasBeenCancelled.
 */
package cpdt.desktop.pubs.view.workarea.dr;

import ca.odell.glazedlists.SortedList;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.comparators.BigDecimalRangeComparator;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.pubs.PubsResourceHelper;
import cpdt.desktop.pubs.view.renderers.WeightByServiceCellRenderer;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.renderers.IntegerTableCellRenderer;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
import cpdt.desktop.view.renderers.OutletCellRenderer;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.dr.DeliverySpecification;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

public class PieceBulkEditEditor extends BDTAbstractDialog implements
		Editor<PieceBulkEditAdapter> {

	private PieceBulkEditAdapter adapter;
	/**
	 * Starts false and is set only by the cancel action and doCloseWindow. OK leaves it false,
	 * which is how a caller tells an apply from a cancel.
	 */
	private boolean cancelled = false;

    public boolean hasBeenCancelled() {
        return cancelled;
    }
    	
	/**
	 * Parented to the application's main frame, with the title taken from the addressed resources;
	 * the final true is passed through to the superclass dialog.
	 */
	public PieceBulkEditEditor() {
		super(
				ViewUtils.getMainFrame(), 
				AddressedResourceHelper.getString("pieceBulkEdit.title"), 
				true);
	}
	
	public void setModel(PieceBulkEditAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected void setResizable() {
		setResizable(true);
	}
	
	@Override
	protected JComponent buildContent() {
		// Fails early because every component built below reads from the adapter, and a missing
		// model would otherwise surface as a null dereference partway through the build.
		if (adapter == null)
			throw new IllegalStateException("The model has to be set before opening the dialog");
		
		JPanel content = new JPanel(new BorderLayout());
		content.add(buildMainPanel(), BorderLayout.CENTER);
		content.add(buildButtonBar(), BorderLayout.SOUTH);
		
		// Runs after the components and button bar are built. It disables the OK action until the
		// adapter reports that applying is allowed.
		initEventHandling();
		
		return content;
	}
	
	private JComboBox cbxDepositLocation;
	private JXDatePicker cbxDateOfDeposit;
	private JComboBox cbxCostCenter;
	private JCheckBox chkClearCostCenter;
	private JTextField txtWeightPerPiece;

	/**
	 * Called from buildMainPanel, so these fields stay null until buildContent has run.
	 */
	private void initComponents() {
		cbxDepositLocation = BDTComponentFactory.createComboBox(
				"depositLocation",
				adapter.getDepositLocationSelectionInList(), 
				new OutletIdListCellRenderer());

		cbxDateOfDeposit = BDTComponentFactory.createDateField(
				"depositOrDeliveryStartDate", 
				adapter);
		
		cbxCostCenter = BDTComponentFactory.createComboBox(
				"reference.costCentre", 
				adapter.getCostCenterSelectionInList(), 
				null);

		chkClearCostCenter = BDTComponentFactory.createCheckBox(
				"clearCostCenter", 
				adapter, 
				"pieceBulkEdit.clearCostCenter", 
				getResourceMap());

		txtWeightPerPiece = BDTComponentFactory.createNumericField(
				"weightPerPiece", 
				adapter,
				5, 2);
		
		// Both buttons come from the factory using the adapter and the given action names. Zero
		// margins keep them compact beside their combo boxes.
		btnEditDepositLocation = BDTComponentFactory.createActionButton(
				"editDepositLocations", adapter);
		btnEditDepositLocation.setMargin(new Insets(0, 0, 0, 0));
		
		btnEditCostCenter = BDTComponentFactory.createActionButton(
				"editCostCenters", adapter);
		btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));
	}

	private JScrollPane tableScrollPane;

	private void initTable() {
		// Each entry is a property path for one table column, and the list must stay in the same
		// order as columnNames below. The format is given both DeliverySpecification and DSModel.
		final String[] columnProperties =
				new String[] {
					"validationStatus", 
					"productSelector", 
					"totalNumberOfPieces",
					"weightRange",
					"reference.mailingId",
					"depositSpecification.outletId",
					"depositSpecification.date",
					"depositSpecification.depositNumber",
					"reference.costCentre"
				};

		
		// The status column gets a single-space header so it shows no title. The same string is
		// used later to find that column and give it the completion renderer.
		final String STATUS_COLUMN_IDENTIFIER = " ";
		
		final String[] columnNames =
				new String[] {
					STATUS_COLUMN_IDENTIFIER,
					PubsResourceHelper.getString("panels.piecelist.service"),
					PubsResourceHelper.getString("panels.piecelist.numberofpieces"),
					PubsResourceHelper.getString("panels.piecelist.weight"),
					PubsResourceHelper.getString("panels.piecelist.mailingid"),
					PubsResourceHelper.getString("panels.piecelist.depositlocation"),
					PubsResourceHelper.getString("panels.piecelist.dateofdeposit"),
					PubsResourceHelper.getString("panels.piecelist.depositnumber"),
					PubsResourceHelper.getString("panels.piecelist.costcenter")
				};
		
		final SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel> piecesListFormat =
				new SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel>(
						DeliverySpecification.class, DSModel.class,
						columnProperties, columnNames);
		
		// Index 3 is weightRange in columnProperties and the weight title in columnNames.
		// Reordering the columns requires moving this index with them.
		piecesListFormat.setColumnComparator(3, new BigDecimalRangeComparator()); // 3 is weight 
		
		// The table model is fed by the adapter's sorted list of pieces, so the rows shown are
		// that list's contents.
		SortedList<DSModel> eventList = adapter.getPieces();
		BasicSortedEventTableModel<DSModel> tableModel = 
				new BasicSortedEventTableModel<DSModel>(eventList, piecesListFormat);
		
		JTable table = new WrappedBeanTable("tblPubsPieces", getClass(), tableModel);
		// The table uses the adapter's selection model, so the adapter sees which pieces the user
		// has selected.
		table.setSelectionModel(adapter.getPieceSelection());
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls
		// horizontally when they are wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		table.getColumn(STATUS_COLUMN_IDENTIFIER).setCellRenderer(new PieceCompletionRenderer());
		
		// Columns are looked up by their localized header text, so these lookups must use the same
		// resource keys as columnNames.
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.numberofpieces"))
			.setCellRenderer(new NumberTableCellRenderer(0));
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.depositlocation"))
			.setCellRenderer(new OutletCellRenderer(6));
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.dateofdeposit"))
			.setCellRenderer(new DateCellRenderer());
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.weight"))
				.setCellRenderer(new WeightByServiceCellRenderer(adapter.getDrEditAdapter()));
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.numberofpieces"))
			.setCellRenderer(new IntegerTableCellRenderer());
		
		tableScrollPane = new JScrollPane(table);
	}

	private JButton btnEditDepositLocation;
	private JButton btnEditCostCenter;

	private JPanel buildMainPanel() {
		initComponents();
		initTable();
		final CellConstraints cc = new CellConstraints();

		// Column 1 holds only the separator span, so it acts as an indent, and labels start after
		// the 5dlu gap at column 3. Fields go in column 5, edit buttons in 7 and the clear check
		// box in 9, and rows alternate between content and 3dlu gaps.
		FormLayout valuesLayout = 
				new FormLayout(
						"left:pref, 5dlu, right:pref, 3dlu, pref, 3dlu, pref, 3dlu, pref", 
						"pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref");

		final I15dPanelBuilder2 valuesBuilder =
				new I15dPanelBuilder2(valuesLayout, getResourceMap());
		int row = 1;
		valuesBuilder.addI15dSeparator("pieceBulkEdit.valuesSeparator", cc.xyw(1, row, 9));
		
		row += 2;
		valuesBuilder.addI15dLabel("pieceBulkEdit.depositLocation", cc.xy(3, row));
		valuesBuilder.add(cbxDepositLocation, cc.xy(5, row));
		valuesBuilder.add(btnEditDepositLocation, cc.xy(7, row));

		row += 2;
		valuesBuilder.addI15dLabel("pieceBulkEdit.dateOfDeposit", cc.xy(3, row));
		valuesBuilder.add(cbxDateOfDeposit, cc.xy(5, row));

		row += 2;
		valuesBuilder.addI15dLabel("pieceBulkEdit.costCenter", cc.xy(3, row));
		valuesBuilder.add(cbxCostCenter, cc.xy(5, row));
		valuesBuilder.add(btnEditCostCenter, cc.xy(7, row));
		// The clear check box shares the cost centre row with the combo box and its edit button.
		valuesBuilder.add(chkClearCostCenter, cc.xy(9, row));

		row += 2;
		valuesBuilder.addI15dLabel("pieceBulkEdit.weightPerPiece", cc.xy(3, row));
		valuesBuilder.add(txtWeightPerPiece, cc.xy(5, row));

		JPanel valuesPanel = valuesBuilder.getPanel();

		// Uses the same indent scheme as the values grid: the separator spans all three columns
		// and the table sits in column 3, growing to fill the width.
		FormLayout tableLayout = 
				new FormLayout(
						"left:pref, 5dlu, fill:pref:grow", 
						"pref, 3dlu, pref");

		final I15dPanelBuilder2 tableBuilder =
				new I15dPanelBuilder2(tableLayout, getResourceMap());

		row = 1;
		tableBuilder.addI15dSeparator("pieceBulkEdit.pieceListTitle", cc.xyw(1, row, 3));

		row += 2;
		tableBuilder.add(tableScrollPane, cc.xy(3, row));

		JPanel tablePanel = tableBuilder.getPanel();
		
		// Values go above and the table below, separated by 7dlu. The single growing column lets
		// both stretch when the dialog is resized.
		FormLayout mainLayout =
				new FormLayout(
						"fill:pref:grow",
						"pref, 7dlu, pref");
		
		final I15dPanelBuilder2 mainBuilder = 
				new I15dPanelBuilder2(mainLayout, getResourceMap());
		
		mainBuilder.add(valuesPanel, cc.xy(1, 1));
		mainBuilder.add(tablePanel, cc.xy(1, 3));
		
		return mainBuilder.getPanel();
	}

	/**
	 * Builds and answers the dialog's button bar component.
	 * 
	 * @return the dialog's button bar
	 */
	private JComponent buildButtonBar() {
		JPanel bar =
				ButtonBarFactory.buildOKCancelBar(
						createOKButton(true),
						createCancelButton());
		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		return bar;
	}
	
	/**
	 * Public; it supplies the pubs resource map to the check box factory and to every panel
	 * builder in this dialog.
	 */
	public ResourceMap getResourceMap() {
		return PubsResourceHelper.getResourceMap();
	}

	private void initEventHandling() {
		/*
		 * Here we hook up with the properties model to control the
		 * access to the apply button - so we enable it only
		 * if the model allows applying the bulk edit.
		 */
        ValueModel allowApplyBulkEditModel = 
        		adapter.getValueModel("allowApplyBulkEdit");
        // The listener treats a null or any other non-TRUE new value as not allowed, and disables
        // OK.
        allowApplyBulkEditModel.addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
        	    Boolean allowApply = (Boolean) evt.getNewValue();    
        	    getOKAction().setEnabled(Boolean.TRUE.equals(allowApply));
            }
        });
        
        // the apply button starts disabled
        getOKAction().setEnabled(false); 
	}
	
	private Action okAction;
	private Action cancelAction;
	
	/**
	 * Created on first use and cached, so initEventHandling and the listener enable and disable
	 * the same action instance.
	 */
	public Action getOKAction() {
		if (okAction == null) {
			okAction = new OkAction();
		}
		return okAction;
	}
	
	public Action getCancelAction() {
		if (cancelAction == null) {
			cancelAction = new CancelAction();
		}
		return cancelAction;
	}

	/**
	 * Closing the window counts as a cancel, and the flag is set before doCancel runs.
	 */
	protected void doCloseWindow() {
		cancelled = true;
		doCancel();
	}	

	private final class OkAction extends AbstractAction {
		private OkAction() {
			super(getString("sizeCalculator.applyAction"));
		}
		/**
		 * commitImmediately flushes edits still pending in bound components into their models
		 * before the dialog closes.
		 */
		public void actionPerformed(ActionEvent e) {
			Bindings.commitImmediately();
			close();
		}
	}

	private final class CancelAction extends AbstractAction {
		private CancelAction() {
			super(getString("dialog.options.Cancel"));
		}
	
		/**
		 * Unlike OK, no commit is requested before closing; the flag alone marks the outcome.
		 */
		public void actionPerformed(ActionEvent e) {
			cancelled = true;
			close();
		}
	}

	public String getHelpIdentifier() {
		return "dialogs.pieceBulkEdit";
	}
	
}
