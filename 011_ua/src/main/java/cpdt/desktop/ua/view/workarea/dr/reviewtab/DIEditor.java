/*
 * Shows a dialog that lists the delivery counts of one delivery installation's walks in a sortable
 * table, with override columns that can be edited and the modified total pieces shown beneath it.
 * The caller must pass a DIEditAdapter through setModel before the content is built, because
 * buildContent rejects a missing adapter. Any call to setReadOnly must also come first, since
 * initComponents reads that flag while it creates the columns. The OK action applies the changes
 * through the adapter and closes the dialog. Cancel, closing the window or a failed update leave
 * hasBeenCancelled returning true.
 */
package cpdt.desktop.ua.view.workarea.dr.reviewtab;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DIEditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryCountsModel;
import cpdt.desktop.ua.view.renderers.EnumToStringCellRenderer;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.IconTableCellRenderer;
import cpdt.desktop.view.renderers.IntegerTableCellRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.BDTTableCellEditorFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.ua.deliverygroup.DeliveryCounts;
import cpdt.rule.util.ApplicationMessages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DIEditor extends BDTAbstractDialog implements Editor<DIEditAdapter> {

	
	/**
	 * Preferred width in pixels of the table's scroll pane; with auto-resize off, columns wider
	 * than this scroll horizontally.
	 */
	private static final int DEFAULT_TABLE_WIDTH = 1150;
	private static final Logger LOGGER = LoggerFactory.getLogger(DIEditor.class);
	/**
	 * Supplies the header text, the delivery counts list and its selection model, the total-pieces
	 * value and the update itself; it is set only through setModel.
	 */
	private DIEditAdapter diEditAdapter;

	/**
	 * Read by the caller through hasBeenCancelled; cancel, window close and a failed update set it
	 * true, and the OK path sets it false just before updating.
	 */
	private boolean cancelled = false;
	
    private Action okAction;
    private Action cancelAction;
	private JComponent seperator;

	private JLabel lblTotal;
	/**
	 * The adapter's own list, shown through a sorting table model.
	 */
	private SortedList<DeliveryCountsModel> eventList;
	private JTable deliveryWalksTable;

	/**
	 * Created by initComponents and added to the layout afterwards, so it is null until
	 * buildMainPanel has run its first step.
	 */
	JScrollPane tableScrollPane;
	
	/**
	 * Read only while the columns are built; changing it after buildContent has no effect on the
	 * table.
	 */
	private boolean readOnly = false;
	
	public DIEditor() {
		super(ViewUtils.getMainFrame());
	}

	@Override
    protected void setResizable() {
        super.setResizable(true);
    }
	
	@Override
	protected JComponent buildContent() {
		
		// Fails fast when setModel was not called, since the label, the header text and the table
		// all read from the adapter.
		if (diEditAdapter == null) {
			throw new IllegalStateException("The model has to be set before opening the dialog");
		}
		
		// Build the "Total Pieces" Label here to ensure
		// it is available when building the main panel
		lblTotal = BDTComponentFactory.createLabel("modifiedTotalPiecesAsString", diEditAdapter);
		setTitle(getString("delInstallationDialog.title"));
		
		JPanel content = new JPanel(new BorderLayout());
		content.add(buildMainPanel(), BorderLayout.CENTER);
		content.add(buildButtonBar(), BorderLayout.SOUTH);
		initEventHandling();
		return content;
	}
	
	private JComponent buildMainPanel() {
		
		
		// Must come first: it creates tableScrollPane, which the layout below adds.
		initComponents();
		
		CellConstraints cc = new CellConstraints();
		
		// One growing column; the rows hold the header, the remove-walk hint, the count-correction
		// hint, the table (the only row that grows vertically) and the total panel, separated by
		// 7dlu gaps.
		FormLayout layout= new FormLayout(
                "fill:d:grow", 				//$NON-NLS-1$
                "p,7dlu,p,7dlu,p,7dlu,fill:d:grow,7dlu,p"); 				//$NON-NLS-1$
		
		I15dPanelBuilder2 builder  = new I15dPanelBuilder2(layout, getResourceMap());
		/*
		 * Header section
		 */
		
	
		// pull out parametrized row with label in html
		String label = getResourceMap().getString(
				"delInstallationDialog.diPostalAndName", 
				new Object[] {
					diEditAdapter.getDIPCAndName() 
				} );
		
		// The formatted text is wrapped in HTML so the label renders bold at font size 3.
		builder.addLabel("<html><font size=\"3\"><b>"+label+"</b></font></html>", cc.xy(1, 1));	//$NON-NLS-1$
		
		builder.addI15dLabel("delInstallationDialog.removeWalk", cc.xy(1, 3)); 
		ImageIcon infoIcon = ValidationResultViewFactory.getInfoIcon();		
		builder.addI15dLabel("delInstallationDialog.countCorrection", cc.xy(1, 5)).setIcon(infoIcon); 
		/*
		 * Table section
		 */
		
		
		builder.add(tableScrollPane, cc.xy(1, 7));
		// Right-aligned in its cell, so the total sits at the right edge under the table.
		builder.add(this.getTotalPanel(), cc.xywh(1, 9,1,1, CellConstraints.RIGHT, CellConstraints.FILL));
		
		
	
		
		return builder.getPanel();
	}

	/**
	 * Pairs the localized total-pieces caption with lblTotal, which buildContent creates before
	 * this runs.
	 */
	private JPanel getTotalPanel() {
		
		CellConstraints cc 	= new CellConstraints();
		FormLayout layout	= new FormLayout(
				"p,3dlu,p", 				//$NON-NLS-1$
				"p"); 				//$NON-NLS-1$
		I15dPanelBuilder2 builder  = new I15dPanelBuilder2(layout, getResourceMap());
		
		builder.addI15dLabel("delInstallationDialog.totalPieces", cc.xy(1,1));	//$NON-NLS-1$
		builder.add(lblTotal, cc.xy(3,1));
		return builder.getPanel();
	}


	private void initComponents() {
		
		// Each spec gives a header resource key, the bean property shown, an editable flag and a
		// width; the base counts and the original total are never editable.
		WrappedBeanColumnSpec fsaPcColSpec = new WrappedBeanColumnSpec("delInstallationDialog.fsaPc", "fsaOrPc",UAResourceHelper.getResourceMap(),false, 20); //$NON-NLS-1$ //$NON-NLS-2$
		WrappedBeanColumnSpec dmTypeColSpec = new WrappedBeanColumnSpec("delInstallationDialog.dmType", "dmType",UAResourceHelper.getResourceMap(),false, 20); //$NON-NLS-1$ //$NON-NLS-2$
		WrappedBeanColumnSpec dmIdColSpec = new WrappedBeanColumnSpec("delInstallationDialog.dmId", "dmId",UAResourceHelper.getResourceMap(),false, 20); //$NON-NLS-1$ //$NON-NLS-2$
		WrappedBeanColumnSpec dmNameColSpec = new WrappedBeanColumnSpec("delInstallationDialog.diName", "diName",UAResourceHelper.getResourceMap(),false, 20); //$NON-NLS-1$ //$NON-NLS-2$

		WrappedBeanColumnSpec demandLevelColSpec = new WrappedBeanColumnSpec("delInstallationDialog.demandLevel", "demandTypeCode", 
				UAResourceHelper.getResourceMap(),false, 20, new EnumToStringCellRenderer(),null); //$NON-NLS-1$ //$NON-NLS-2$

		WrappedBeanColumnSpec housesColSpec = new WrappedBeanColumnSpec("delInstallationDialog.houses", "houseCount",
				UAResourceHelper.getResourceMap(),false, 20, new IntegerTableCellRenderer(),null); 
		WrappedBeanColumnSpec apartmentsColSpec = new WrappedBeanColumnSpec("delInstallationDialog.apartments", "apartmentCount",
				UAResourceHelper.getResourceMap(),false, 20, new IntegerTableCellRenderer(),null); 
		WrappedBeanColumnSpec farmsColSpec = new WrappedBeanColumnSpec("delInstallationDialog.farms", "farmCount",
				UAResourceHelper.getResourceMap(),false, 20, new IntegerTableCellRenderer(),null); 
		WrappedBeanColumnSpec businessesColSpec = new WrappedBeanColumnSpec("delInstallationDialog.businesses", "businessCount",
				UAResourceHelper.getResourceMap(),false, 20, new IntegerTableCellRenderer(),null); 
		WrappedBeanColumnSpec totalColSpec = new WrappedBeanColumnSpec("delInstallationDialog.total",
				"originalCount", UAResourceHelper.getResourceMap(),false, 20, new IntegerTableCellRenderer(),null); 
		//Append "Override *" ColSpec with DefaultCellEditor when the table is editable only.
		DefaultCellEditor editor = null;
		// One numeric editor instance is shared by all four editable override columns, and a
		// single click starts editing; in read-only mode the editor stays null.
		if (!readOnly) {
			 editor = (DefaultCellEditor) BDTTableCellEditorFactory.createNumericTextFieldEditor(4, 0, null, false);
			 editor.setClickCountToStart(1);
		}		
		WrappedBeanColumnSpec overrideHousesColSpec = new WrappedBeanColumnSpec("delInstallationDialog.overrideHouses", "overrideHouseCount",
				UAResourceHelper.getResourceMap(),!readOnly, 20, new IntegerTableCellRenderer(),editor);
		WrappedBeanColumnSpec overrideApartmentsColSpec = new WrappedBeanColumnSpec("delInstallationDialog.overrideApartments", "overrideApartmentCount",
				UAResourceHelper.getResourceMap(),!readOnly, 20, new IntegerTableCellRenderer(),editor);
		WrappedBeanColumnSpec overrideFarmsColSpec = new WrappedBeanColumnSpec("delInstallationDialog.overrideFarms", "overrideFarmCount",
				UAResourceHelper.getResourceMap(),!readOnly, 20, new IntegerTableCellRenderer(),editor); 
		WrappedBeanColumnSpec overrideBusinessesColSpec = new WrappedBeanColumnSpec("delInstallationDialog.overrideBusinesses", "overrideBusinessCount",
				UAResourceHelper.getResourceMap(),!readOnly, 20, new IntegerTableCellRenderer(),editor); 
		// The overall override count stays read-only even when the other override columns are
		// editable, and it is given width 50 instead of 20.
		WrappedBeanColumnSpec overrideColSpec = new WrappedBeanColumnSpec("delInstallationDialog.override", "overrideCount",
				UAResourceHelper.getResourceMap(),false, 50, new IntegerTableCellRenderer(),null); 
		
		//disable sorting on override colSpec when the table is editable.
		if (!readOnly) {
			// In edit mode clicking these headers does not sort; in read-only mode they sort like
			// the other columns.
			overrideHousesColSpec.setDisableSorting(true);
			overrideApartmentsColSpec.setDisableSorting(true);
			overrideFarmsColSpec.setDisableSorting(true);
			overrideBusinessesColSpec.setDisableSorting(true);
			overrideColSpec.setDisableSorting(true);
		}
		
		WrappedBeanColumnSpec colSpecs[];
		FeatureActivationService serv = (FeatureActivationService)BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
		// When the HIGH_DEMAND_ACTIVE feature is active at the system date, the demand-level
		// column is inserted after the name, giving 15 columns instead of 14.
		if (serv.getActivatedFeaturesBySysDate().contains("HIGH_DEMAND_ACTIVE")) {
			colSpecs= new WrappedBeanColumnSpec[]{fsaPcColSpec,dmTypeColSpec,dmIdColSpec,dmNameColSpec, demandLevelColSpec,
			housesColSpec,overrideHousesColSpec,apartmentsColSpec,overrideApartmentsColSpec,farmsColSpec,overrideFarmsColSpec,
			businessesColSpec,overrideBusinessesColSpec,totalColSpec,overrideColSpec};		
		} else {
					colSpecs= new WrappedBeanColumnSpec[]{fsaPcColSpec,dmTypeColSpec,dmIdColSpec,dmNameColSpec,
					housesColSpec,overrideHousesColSpec,apartmentsColSpec,overrideApartmentsColSpec,farmsColSpec,overrideFarmsColSpec,
					businessesColSpec,overrideBusinessesColSpec,totalColSpec,overrideColSpec};
		 }
	
		TableFormat<DeliveryCountsModel> diListFormat =
		new WrappedBeanTableFormat<>(DeliveryCounts.class, DeliveryCountsModel.class, colSpecs);
		
		// The table shows the adapter's list and uses its selection model, so a selection made
		// here is seen by the adapter.
		eventList = diEditAdapter.getDeliveryCountsList();
		deliveryWalksTable = new WrappedBeanTable("tblUADIEdits", getClass() ,new BasicSortedEventTableModel(eventList, diListFormat));
		deliveryWalksTable.setSelectionModel(this.diEditAdapter.getDeliveryCountsSelectionModel());
		// Column widths stay as set, and the table scrolls horizontally inside the fixed-width
		// scroll pane.
		deliveryWalksTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		//Set Icon when the table is editable only.
		if (!readOnly) {
			String overrideHouses = UAResourceHelper.getString("delInstallationDialog.overrideHouses");
			String overrideApartments = UAResourceHelper.getString("delInstallationDialog.overrideApartments");
			String overrideBusinesses = UAResourceHelper.getString("delInstallationDialog.overrideBusinesses");
			String overrideFarms = UAResourceHelper.getString("delInstallationDialog.overrideFarms");
			Icon icon = ResourceHelper.getImageIcon("icons.editableCellIcon");

			// Columns are found by their localized header text, which must equal each column's
			// identifier; TableColumnModel.getColumnIndex throws IllegalArgumentException when no
			// column matches.
			int columnHousesIndex = deliveryWalksTable.getTableHeader().getColumnModel().getColumnIndex(overrideHouses);
			int columnApartmentsIndex = deliveryWalksTable.getTableHeader().getColumnModel().getColumnIndex(overrideApartments);
			int columnBusinessesIndex = deliveryWalksTable.getTableHeader().getColumnModel().getColumnIndex(overrideBusinesses);
			int columnFarmsIndex = deliveryWalksTable.getTableHeader().getColumnModel().getColumnIndex(overrideFarms);

			TableColumn overrideHousesColumn = deliveryWalksTable.getTableHeader().getColumnModel().getColumn(columnHousesIndex);
			// The header renderer shows the editable-cell icon with the text, marking the column
			// as editable.
			overrideHousesColumn.setHeaderRenderer(new IconTableCellRenderer(overrideHouses,icon));
			TableColumn overrideApartmentsColumn = deliveryWalksTable.getTableHeader().getColumnModel().getColumn(columnApartmentsIndex);
			overrideApartmentsColumn.setHeaderRenderer(new IconTableCellRenderer(overrideApartments,icon));
			TableColumn overrideBusinessesColumn = deliveryWalksTable.getTableHeader().getColumnModel().getColumn(columnBusinessesIndex);
			overrideBusinessesColumn.setHeaderRenderer(new IconTableCellRenderer(overrideBusinesses,icon));
			TableColumn overrideFarmsColumn = deliveryWalksTable.getTableHeader().getColumnModel().getColumn(columnFarmsIndex);
			overrideFarmsColumn.setHeaderRenderer(new IconTableCellRenderer(overrideFarms,icon));
		}
		// Without widths the user kept, each column fits its header (with its edit icon) and its
		// counts (the specs' 20 pixels show neither).
		if (!((WrappedBeanTable) deliveryWalksTable).isPreferredColumnWidthsLoaded()) {
			((WrappedBeanTable) deliveryWalksTable).packColumns();
		}
		int height = 0;
		deliveryWalksTable.getSelectionModel();
		// Sums 15 row heights so the viewport shows 15 rows. When no per-row heights are set,
		// JTable.getRowHeight(int) gives the default height even for rows that don't exist, so a
		// short or empty list gives the same size; for example, 16-pixel rows give 240 pixels.
		for(int i=0;i<15;i++) {
			height+=deliveryWalksTable.getRowHeight(i);
		}
		tableScrollPane = ViewUtils.putInScrollPane(deliveryWalksTable);
		Dimension tableSize = new Dimension(DEFAULT_TABLE_WIDTH,height);
		tableScrollPane.setPreferredSize(new Dimension(tableSize));
	
	}
	

	private JComponent buildButtonBar() {
		
		JPanel bar = 
			ButtonBarFactory.buildOKCancelBar(
					this.createOKButton(true), this.createCancelButton());
		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		return bar;
	}

	private void initEventHandling() {
			
	}
	
	//Makes the table non-editable and disables the OK action
	public void setReadOnly() {
		this.getOKAction().setEnabled(false);
		// Must be called before the dialog content is built, because the flag is read only while
		// the columns are created.
		this.readOnly = true;
	}
	
	public Action getOKAction() {
		
		// Created on first request and then reused, so the disable made by setReadOnly persists on
		// later calls.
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
	
	@Override
	protected void doCloseWindow() {
		// Closing the window counts as a cancel, so hasBeenCancelled returns true afterwards.
		cancelled = true;
		this.doCancel();
	}
	
	
	private final class OkAction extends AbstractAction {
        private OkAction() {
            super(getString( "sizeCalculator.applyAction")); //$NON-NLS-1$
        }
		public void actionPerformed(ActionEvent e ) {
			// A modified total of zero pieces is rejected with message M7256 and the dialog stays
			// open; any other total, including a negative one, proceeds.
			if(Integer.parseInt(diEditAdapter.getValue("modifiedTotalPieces").toString())!=0) {
					// Pushes a pending edit from a bound field into the model before the walks are
					// updated.
					Bindings.commitImmediately();
					cancelled = false;

					try {
						diEditAdapter.updateDeliveryGroupWalks();
					} catch (Exception ex) {
						// The error is logged and the result is reported as cancelled; the finally
						// block closes the dialog after either outcome.
						LOGGER.error("Updating the delivery group walks failed", ex); //$NON-NLS-1$
						cancelled = true;
					} finally {
						close();
					}
			} else {
		 		BeanManager.getMessageDialog().showLocalizedError(null, ApplicationMessages.M7256, new Object[0]);
			}
		}
	}
	
	private final class CancelAction extends AbstractAction {
        private CancelAction() {
            super(getString("dialog.options.Cancel")); //$NON-NLS-1$
        }
		public void actionPerformed(ActionEvent e ) {
			cancelled = true;
			close();
		}
	}

	/**
	 * It is false until one of the actions or a window close sets it, so it is meaningful once the
	 * dialog has closed.
	 */
	public boolean hasBeenCancelled() {
		return cancelled;
	}

	/**
	 * Must be called before the dialog content is built.
	 */
	public void setModel(DIEditAdapter diEditAdapter) {
		this.diEditAdapter = diEditAdapter;
	}
	
	@Override
	public ResourceMap getResourceMap() {
		return UAResourceHelper.getResourceMap();
	}

	@Override
	public String getHelpIdentifier() {
		return "unaddressedAdmail.dialogs.overideDi"; //$NON-NLS-1$
	}

}
