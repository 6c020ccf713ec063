package cpdt.desktop.shipping.view.importwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.importexport.ImportSpec;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.imp.ImportTemplate;
import cpdt.domain.imp.MappedImportAttribute;
import cpdt.domain.job.Job;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Wizard step for matching fields within custom file to DT fields. This panel contains a scrolling table with fields found within file,
 * against a table with DT fields.<br />
 * <ul>
 * <b>Contains the following components</b><br />
 * 		<li>Table of fields found within import file</li>
 * 		<li>Example of data from file</li>
 * 		<li>Table for mapping of file fields to DT fields</li>
 * 		<li>Button for selecting previous line from example data in 'Example' column</li>
 * 		<li>Button for selecting next line from example data in 'Example' column</li>
 * 		<li>Button for clearing a field mapping from mapping table</li>
 * 		<li>Button for clearing all field mappings from mapping table</li>
 * </ul>
 * <ul>
 * <b>Interactivity behaviour</b>
 * 		<li>The 'Example' column is initially populated with the first line of data from the file and the 'Previous' button is disabled</li>
 * 		<li>Clicking on the 'Next' button will populate the 'Example' column with the next line of data and enable the 'Previous' button</li>
 * 		<li>Clicking on the 'Previous' button will populate the 'Example' column with the previous line of data from the import file</li>
 * 		<li>Clicking the 'Clear' button will clear mapped DT fields from a row in mapping table</li>
 * 		<li>Clicking the 'Clear All' button will clear all mapped DT fields from mapping table</li>
 * 		<li>Drag and drop is implemented on the field mapping table</li>
 * </ul>
 */
@SuppressWarnings("serial")
public class CustomFilePanel2 extends WizardPage implements ActionListener {

	public static String ID = "CustomFilePanel2";

	public static String DESCRIPTION = ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.description2");

	DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

	private JLabel lblDragInstructions;
	private JLabel lblDragInstructions2;
	private JLabel lblFrom;
	private JLabel lblTo;

	private JScrollPane spFrom;
	private JTable tblTo;
	private JScrollPane spTo;

	private JButton btnPrevious;
	private JButton btnNext;
	private JButton btnClear;
	private JButton btnClearAll;

	/**
	 * Zero-based line of the record shown in the preview columns.
	 */
	private int currentLineNumber = 0;
	/**
	 * -1 while the last readable line is still unknown.
	 */
	private int lastLineNumber = -1;

	private SourceTableModel sourceTableModel;
	private MappingTableModel mappingTableModel;
	
	ImportSpec<DeliveryRequest, Job> importSpec = null;
	
	// Template construct to store mapping information	
	ImportTemplate importTemplate = null;

	public CustomFilePanel2() {
		super(ID, DESCRIPTION);
		
		initializeComponents();
		buildLayout();
	}

	private void initializeComponents() {
		initializeColumnMapping();
	}

	private void initializeColumnMapping() {

		lblDragInstructions = new JLabel(ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.draginstructions"));
		lblDragInstructions2 = new JLabel(ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.draginstructions2"));

		lblFrom = new JLabel(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.mappings.from"));
		lblFrom.setFont(lblFrom.getFont().deriveFont(Font.BOLD));
		lblTo = new JLabel(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.mappings.to"));
		lblTo.setFont(lblTo.getFont().deriveFont(Font.BOLD));

		// Create the source table
		// Defines from what is dragged
		sourceTableModel = this.new SourceTableModel();
		// Create a JTable from the source table model.
		JTable tblFrom = new JTable(sourceTableModel);
		tblFrom.setName("tblFrom");
		// Disable multiple selection
		tblFrom.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblFrom
			.setToolTipText(ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.sourcetooltip"));
		tblFrom.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// For drag and drop
		tblFrom.setDragEnabled(true);
		FromTransferHandler fromTH = new FromTransferHandler();
		tblFrom.setTransferHandler(fromTH);

		// Add it within a scrollpane
		spFrom = new JScrollPane(tblFrom);

		// Create the target table
		// Defines to what are row is dropped
		mappingTableModel = this.new MappingTableModel();
		// Create a JTable from the mapping table model.
		tblTo = new JTable(mappingTableModel);
		tblTo.setName("tblTo");
		// Disable multiple selection
		tblTo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// For drag and drop
		tblTo.setDragEnabled(true);
		ToTransferHandler toTH = new ToTransferHandler();
		tblTo.setTransferHandler(toTH);

		DropTargetListener toDropListener = new ToDropListener();

		// Register drop listener
		DropTarget toDropTarget = new DropTarget(tblTo, DnDConstants.ACTION_COPY_OR_MOVE, toDropListener, true,
			null);
		tblTo.setDropTarget(toDropTarget);

		// Hook in renderer that shows mandatory fields
		tblTo.setDefaultRenderer(Object.class, new MappingTableCellRenderer(mappingTableModel));

		tblTo.setAutoscrolls(true);

		// Add it within a scrollpane
		spTo = new JScrollPane(tblTo);

		// Buttons
		btnPrevious = new JButton(ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.previousrecord"));
		// The preview starts on line 0, so there is nothing to go back to.
		btnPrevious.setEnabled(false);
		btnNext = new JButton(ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.nextrecord"));
		btnClear = new JButton(ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.clearmapping"));
		btnClearAll = new JButton(ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.clearallmappings"));
		JButton btnSave = new JButton(ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.saveformat"));

		JRadioButton rbtnSaveYes = new JRadioButton(ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.yes"));
		JRadioButton rbtnSaveNo = new JRadioButton(ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.no"));
		ButtonGroup grpSave = new ButtonGroup();
		grpSave.add(rbtnSaveYes);
		grpSave.add(rbtnSaveNo);

		// Select yes as the default option
		rbtnSaveYes.setSelected(true);

		// Hook in actionlisteners
		btnPrevious.addActionListener(this);
		btnNext.addActionListener(this);
		btnClear.addActionListener(this);
		btnClearAll.addActionListener(this);
		btnSave.addActionListener(this);
	}

	private void buildLayout() {
		JPanel pnlColumnMapping = buildColumnMapping();

		CellConstraints cc = new CellConstraints();
		FormLayout bottomLayout = new FormLayout("fill:default:grow", "fill:d:grow");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper
			.getResourceMap(), this);
		builder.setBorder(Borders.DLU7_BORDER);

		builder.add(pnlColumnMapping, cc.xy(1, 1));
	}

	private JPanel buildColumnMapping() {
		CellConstraints cc = new CellConstraints();

		// Put previous and next buttons in a panel
		// Navigation builder
		JPanel pnlNavigation = new JPanel();
		FormLayout navigationLayout = new FormLayout("left:d:grow,3dlu,right:d:grow", "p");
		I15dPanelBuilder2 navigationBuilder = new I15dPanelBuilder2(navigationLayout, ShippingResourceHelper
			.getResourceMap(), pnlNavigation);

		navigationBuilder.add(btnPrevious, cc.xy(1, 1));
		navigationBuilder.add(btnNext, cc.xy(3, 1));

		// Put clear and clear all buttons in a panel
		JPanel pnlMappingButtons = new JPanel();
		FormLayout mappingLayout = new FormLayout("left:d:grow,3dlu,right:d:grow", "d");
		I15dPanelBuilder2 mappingBuilder = new I15dPanelBuilder2(mappingLayout, ShippingResourceHelper
			.getResourceMap(), pnlMappingButtons);
		mappingBuilder.add(btnClearAll, cc.xy(1, 1));
		mappingBuilder.add(btnClear, cc.xy(3, 1));

		// Column mapping panel
		JPanel panel = new JPanel();
		// Row 9 holds both tables and takes all extra height. The odd rows hold the instructions,
		// labels and buttons.
		FormLayout bottomLayout = new FormLayout("fill:d:grow,3dlu,fill:d:grow",
			"p,2dlu,p,2dlu,p,2dlu,p,2dlu,fill:d:grow,2dlu,d,2dlu,d");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper
			.getResourceMap(), panel);

		builder.add(lblDragInstructions, cc.xyw(1, 3, 3));
		builder.add(lblDragInstructions2, cc.xyw(1, 5, 3));

		builder.add(lblFrom, cc.xy(1, 7));
		builder.add(lblTo, cc.xy(3, 7));

		builder.add(spFrom, cc.xy(1, 9));
		builder.add(spTo, cc.xy(3, 9));

		builder.add(navigationBuilder.getPanel(), cc.xy(1, 11));
		builder.add(mappingBuilder.getPanel(), cc.xy(3, 11));

		return builder.getPanel();
	}

	public static String getDescription() {
		return DESCRIPTION;
	}

	/**
	 * Reports a problem as long as not all mandatory fields are mapped.
	 * 
	 * {@inheritDoc}
	 */
	
	protected String validateContents(Component component, Object event) {

		// A null result tells the wizard the page is valid. Otherwise this message is shown.
		String returnValue = ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.mandatoryfieldsmustbemapped");
		if (this.mappingTableModel.areMandatoryFieldsMapped())
			returnValue = null;

		return returnValue;
	}	

	/**
	 * Control actions
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnClear)) {
			mappingTableModel.clearMappedColumn(tblTo.getSelectedRow());
		}
		else
		if (e.getSource().equals(btnClearAll)) {
			mappingTableModel.clearAllMappedColumns();
		} 
		else
		if (e.getSource().equals(btnNext)) {
			// If not the last line navigate to next line
			if (lastLineNumber == -1 || currentLineNumber <= lastLineNumber) {
				currentLineNumber++;
				if (sourceTableModel.navigateToPreviewLine(currentLineNumber) != true) {
					currentLineNumber--;
					lastLineNumber = currentLineNumber;
					btnNext.setEnabled(false);
				} else {
					mappingTableModel.setRowData(currentLineNumber, sourceTableModel.getPreviewData());
					
					// After a successful step, Next is disabled only when the end is already known
					// and reached.
					if (lastLineNumber != -1 && currentLineNumber == lastLineNumber)
						btnNext.setEnabled(false);
					else
						btnNext.setEnabled(true);
				}
			}
			// Previous is enabled only away from the first line.
			if (currentLineNumber == 0)
				btnPrevious.setEnabled(false);
			else
				btnPrevious.setEnabled(true);
		} else
		if (e.getSource().equals(btnPrevious)) {
			// Stepping back below 0 is clamped to line 0 without reloading the preview.
			currentLineNumber--;
			if (currentLineNumber >= 0) {
				sourceTableModel.navigateToPreviewLine(currentLineNumber);
				mappingTableModel.setRowData(currentLineNumber, sourceTableModel.getPreviewData());
			} else
				currentLineNumber = 0;

			if (currentLineNumber == 0)
				btnPrevious.setEnabled(false);
			else
				btnPrevious.setEnabled(true);
			// Next is re-enabled unless the current line is the known last one.
			if (lastLineNumber == -1 || currentLineNumber < lastLineNumber)
				btnNext.setEnabled(true);
		}
	}

	/**
	 * Writes the current mappings into the template before handing out the spec. Callers then see
	 * what was mapped on this page.
	 */
	public ImportSpec<DeliveryRequest, Job> getImportSpec() {
		this.mappingTableModel.setMappedColumnsInTemplate();
		return this.importSpec;
	}
	
	/**
	 * @param importSpec
	 * @param fieldNames
	 */
	public void initializePage(ImportSpec<DeliveryRequest, Job> importSpec, ArrayList<String> fieldNames) {
		this.importSpec = importSpec;
		this.importTemplate = importSpec.getImportTemplate();
		
		sourceTableModel.setFieldNames(fieldNames);
		sourceTableModel.setImportTemplate(this.importTemplate);
		
		mappingTableModel.setFieldNames(fieldNames);
		mappingTableModel.setImportTemplate(this.importTemplate);
		
		currentLineNumber = 0;
		lastLineNumber = -1;
		btnPrevious.setEnabled(false);

		// Navigate to first line, and disable next line button if not possible
		if (!sourceTableModel.navigateToPreviewLine(currentLineNumber))
			btnNext.setEnabled(false);
		else
			btnNext.setEnabled(true);

		mappingTableModel.setRowData(currentLineNumber, sourceTableModel.getPreviewData());
	}

	/**
	 * TableModel for the mapping table
	 * 
	 */
	private class MappingTableModel extends AbstractTableModel {
		
		/**
		 * Any other index is a column position in the file's records and in the preview data.
		 */
		private static final int FIELD_NOT_MAPPED	= -1;

		// Label for identifying mandatory fields
		private final String MANDATORY = ShippingResourceHelper
			.getString("shippingImportWizard.customFilePanel.mappings.mandatoryfield");

		// Columns count and definition
		private final int columnCount = 3;
		private final String[] columnNames = new String[columnCount];

		// Contents
		private int rowCount = 0;
		private ArrayList<String> fieldNames = null;
		private String[] previewData = null;
		private List<MappedImportAttribute> fieldMappings = null;
		private ImportTemplate template;

		public MappingTableModel() {
			initializeContents();
		}

		private void initializeContents() {
			columnNames[0] = ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.desktopfield");
			columnNames[1] = ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.fieldidentifier");
			columnNames[2] = ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.line")
				+ " 1";
		}

		/**
		 * @param fieldNames
		 */
		public void setFieldNames(ArrayList<String> fieldNames) {
			this.fieldNames = fieldNames;
		}

		/**
		 * @param template
		 */
		public void setImportTemplate(ImportTemplate template) {
			this.template = template;
			initializeContents();
			if (template != null) {
				this.fieldMappings = template.getOrderedFieldMappings();
				if (this.fieldMappings == null) {
					this.rowCount = 0;
					return;
				} else
					this.rowCount = fieldMappings.size();
			}
		}

		/**
		 * @param lineNumber
		 * @param columnData
		 */
		public void setRowData(int lineNumber, String[] columnData) {
			this.previewData = columnData;
			columnNames[2] = ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.line")
				+ " " + (lineNumber + 1);
			this.fireTableStructureChanged();
		}

		/**
		 * @param rowIndex
		 * @return
		 */
		public boolean isMandatory(int rowIndex) {
			if (fieldMappings != null && rowIndex < fieldMappings.size())
				return fieldMappings.get(rowIndex).getImportAttribute().isMandatory();
			return false;
		}

		/**
		 * @return
		 */
		public boolean areMandatoryFieldsMapped() {
			// Requires fieldMappings, set through setImportTemplate. A mandatory row still at
			// FIELD_NOT_MAPPED blocks the page.
			for (MappedImportAttribute attr : fieldMappings) {
				if (attr.getImportAttribute().isMandatory()) {
					if (attr.getIndex() == FIELD_NOT_MAPPED)
						return false;
				}
			}
			return true;
		}

		/**
		 * Store field mapping information in the template
		 */
		public void setMappedColumnsInTemplate() {
			
			if(template != null)
				template.setOrderedFieldMappings(fieldMappings);
		}

		/**
		 * @param sourceFieldIndex
		 * @param mappedFieldIndex
		 */
		public void mapColumn(int sourceFieldIndex, int mappedFieldIndex) {

			// sourceFieldIndex is a row of the file-field table. A later drop overwrites an
			// existing mapping, and several rows may point at the same file field. Every change is
			// written straight through to the template.
			if (fieldMappings != null && mappedFieldIndex < fieldMappings.size()) {
				fieldMappings.get(mappedFieldIndex).setIndex(sourceFieldIndex);
				setMappedColumnsInTemplate();
				this.fireTableRowsUpdated(mappedFieldIndex, mappedFieldIndex);
			}
		}

		/**
		 * @param fieldIndex
		 */
		public void clearMappedColumn(int fieldIndex) {

			// getSelectedRow gives -1 with nothing selected, and the lower bound ignores it.
			if (fieldMappings != null && fieldIndex < fieldMappings.size() && fieldIndex >= 0) {
				fieldMappings.get(fieldIndex).setIndex(FIELD_NOT_MAPPED);
				setMappedColumnsInTemplate();
				this.fireTableStructureChanged();
			}
		}

		public void clearAllMappedColumns() {
			for (int i = 0; i < fieldMappings.size(); i++) {
				fieldMappings.get(i).setIndex(FIELD_NOT_MAPPED);
			}
			setMappedColumnsInTemplate();
			this.fireTableDataChanged();
		}

		/*
		 * Implemented AbstractTableModel methods
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}

		/*
		 * @see javax.swing.table.AbstractTableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return columnCount;
		}

		/*
		 * @see javax.swing.table.AbstractTableModel#getRowCount()
		 */
		public int getRowCount() {
			return rowCount;
		}

		/*
		 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			String returnValue = null;

			switch (columnIndex) {
				case 0:
					returnValue = ShippingResourceHelper.getString(fieldMappings.get(rowIndex).getImportAttribute().getKey());
					break;
				case 1:
					int index = fieldMappings.get(rowIndex).getIndex();
					// Unmapped or out-of-range indexes show as blank.
					if (index != FIELD_NOT_MAPPED && fieldNames != null && index < fieldNames.size())
						returnValue = fieldNames.get(index);
					else
						returnValue = "";
					break;
				case 2:
					returnValue = "";
					if (previewData != null) {
						index = fieldMappings.get(rowIndex).getIndex();
						// Shows the mapped column of the current record, or blank when the record
						// has fewer values.
						if (index != FIELD_NOT_MAPPED && index < previewData.length) {
							returnValue = previewData[index];
						}
					}
					break;
			}
			return returnValue;
		}
	}

	/**
	 * This is the table of fields found within the import file
	 * 
	 */
	private class SourceTableModel extends AbstractTableModel {

		// Columns count and definition
		private static final int columnCount = 2;
		private int rowCount = 0;
		private final String[] columnNames = new String[columnCount];

		// Contents
		private ArrayList<String> fieldNames = null;
		private String[] previewData = null;
		
		ImportTemplate template = null;
		
		public SourceTableModel() {
			initializeContents();
		}

		private void initializeContents() {
			columnNames[0] = ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.fieldidentifier");
			columnNames[1] = ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.line")
				+ " 1";
			rowCount = 0;
		}

		
		/**
		 * @param fieldNames
		 */
		public void setFieldNames(ArrayList<String> fieldNames) {
			this.fieldNames = fieldNames;
			// fieldNames must not be null.
			rowCount = fieldNames.size();
		}

		/**
		 * @param template
		 */
		public void setImportTemplate(ImportTemplate template) {
			this.template = template;
			initializeContents();
		}
		
		/**
		 * @param line
		 * @return
		 */
		private boolean navigateToPreviewLine(int line) {
			boolean returnValue = false;
			
			columnNames[1] = ShippingResourceHelper
				.getString("shippingImportWizard.customFilePanel.mappings.line")
				+ " " + (line + 1);
			
			
			String[][] previewData = (String[][]) null;
			
			previewData = BeanManager.getImportService().getRecords(importSpec, line, line + 1);
			
			 
			if (previewData != null && previewData.length > 0) {
				// Only the first returned record is used.
				this.previewData = previewData[0];
				this.fireTableStructureChanged();
				returnValue = true;
			}
			return returnValue;
		}

		/**
		 * @return
		 */
		public String[] getPreviewData() {
			return previewData;
		}

		/*
		 * Implemented AbstractTableModel methods
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}

		/*
		 * @see javax.swing.table.AbstractTableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return columnCount;
		}

		/*
		 * @see javax.swing.table.AbstractTableModel#getRowCount()
		 */
		public int getRowCount() {
			int count = 0;
			if (fieldNames != null)
				return fieldNames.size();
			return count;
		}

		/*
		 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			String returnValue = null;
			switch (columnIndex) {
				case 0:
					returnValue = null;
					if (fieldNames != null)
						returnValue = this.fieldNames.get(rowIndex);
					break;
				case 1:
					// Row i shows value i of the current record, or null when the record is
					// shorter.
					if (previewData != null && rowIndex < previewData.length)
						returnValue = previewData[rowIndex];
					break;
			}

			return returnValue;
		}
	}

	/**
	 * The renderer to display mandatory fields
	 * 
	 */
	private class MappingTableCellRenderer extends DefaultTableCellRenderer {

		MappingTableModel mappingModel = null;

		public MappingTableCellRenderer(MappingTableModel model) {

			this.mappingModel = model;
		}

		/*
		 * @see
		 * javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
		 * java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
			// The renderer instance is shared by all cells, so the tool tip is set again for every
			// cell.
			String text = (String) value;
			if (mappingModel.isMandatory(row)) {
				// A blank identifier on a mandatory row is shown as the mandatory label instead.
				if (column == 1 && text.trim().length() == 0)
					text = ShippingResourceHelper
						.getString("shippingImportWizard.customFilePanel.mappings.mandatoryfield");
				this
					.setToolTipText(ShippingResourceHelper
						.getString("shippingImportWizard.customFilePanel.mappings.mandatoryfieldtooltip"));
			} else {
				setBackground(null);
				this
					.setToolTipText(ShippingResourceHelper
						.getString("shippingImportWizard.customFilePanel.mappings.nonmandatoryfieldtooltip"));
			}
			// The possibly substituted text is passed on so the label displays it.
			super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);

			return this;
		}
	}

	/*
	 * Classes to handle dragging an dropping
	 */

	/**
	 * Drag source for the table of file fields; transfers the index of the selected row.
	 */
	private class FromTransferHandler extends TransferHandler {

		/*
		 * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent,
		 * java.awt.datatransfer.DataFlavor[])
		 */
		public boolean canImport(JComponent comp, DataFlavor transferFlavors[]) {
			return true;
		}

		/*
		 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
		 */
		public int getSourceActions(JComponent c)// Set source actions to copy
		{
			// Copy only, so dragging a file field never removes it from its table.
			return COPY;
		}

		/*
		 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
		 */
		// Return the transferable component (The index of the row selected.)
		protected Transferable createTransferable(JComponent c) {
			JTable table = (JTable) c;
			// Holds the selected row of the file-field table, which is also the column index of
			// that field in a record. It is -1 with no selection, and the drop listener ignores
			// that.
			int columnIndex = table.getSelectedRow();

			return new StringSelection(Integer.toString(columnIndex));
		}
	}

	/**
	 * Drag source for the mapping table; clears the dragged mapping when the drag is done.
	 */
	private class ToTransferHandler extends TransferHandler {

		private int fieldIndex;

		public boolean canImport(JComponent comp, DataFlavor transferFlavors[]) {
			return true;
		}

		public int getSourceActions(JComponent c)// Set source actions to copy or move
		{
			return COPY_OR_MOVE;
		}

		protected Transferable createTransferable(JComponent c) {
			JTable table = (JTable) c;
			fieldIndex = table.getSelectedRow();

			// The payload is empty, because exportDone uses the remembered fieldIndex instead.
			return new StringSelection("");
		}

		/**
		 * Runs after every drag out of this table, whatever the drop outcome, so dragging a
		 * mapping out of its row always clears that row.
		 */
		protected void exportDone(JComponent source, Transferable data, int action) {

			JTable table = (JTable) (source);
			MappingTableModel model = (MappingTableModel) table.getModel();
			model.clearMappedColumn(fieldIndex);

		}
	}

	/**
	 * Maps the dropped source field onto the row of the mapping table it was dropped on.
	 */
	private class ToDropListener implements DropTargetListener {

		public ToDropListener() {

		}

		/*
		 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
		 */
		public void drop(DropTargetDropEvent dtde) {
			// -1 and -2 mark a flavor, number or I/O failure. Both fall through the non-negative check
			// below, so nothing is mapped.
			int sourceIndex;
			try {
				sourceIndex = Integer.valueOf((String) (dtde.getTransferable().getTransferData(
					DataFlavor.stringFlavor)));
			} catch (UnsupportedFlavorException e1) {
				sourceIndex = -1;
			} catch (IOException e1) {
				sourceIndex = -2;
			} catch (NumberFormatException e1) {
				sourceIndex = -1;
			}

			DropTargetContext context = dtde.getDropTargetContext();
			JTable table = (JTable) context.getComponent();

			// Location of drop onto table
			Point targetPoint = dtde.getLocation();
			int targetIndex = table.rowAtPoint(targetPoint);
			// rowAtPoint gives -1 for a drop below the last row, and that drop is ignored.
			if (sourceIndex >= 0 && targetIndex >= 0) {
				((MappingTableModel) table.getModel()).mapColumn(sourceIndex, targetIndex);

				// Selecting the target row lets Clear act on the mapping just made.
				table.setRowSelectionInterval(targetIndex, targetIndex);
			}

		}

		/*
		 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
		 */
		public void dragEnter(DropTargetDragEvent dtde) {

		}

		/*
		 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
		 */
		public void dragExit(DropTargetEvent dte) {

		}

		/*
		 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
		 */
		public void dragOver(DropTargetDragEvent dtde) {
		}

		/*
		 * @see
		 * java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
		 */
		public void dropActionChanged(DropTargetDragEvent dtde) {

		}
	}
}
