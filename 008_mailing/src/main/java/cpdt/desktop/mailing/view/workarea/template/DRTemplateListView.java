/*
 * Builds the template list panel: a sortable three-column table over the model's sorted template
 * list, a toolbar with create, delete and quick-find controls, and a right-click menu. buildPanel
 * fixes the order, fetching the actions from the list model by name first, because the toolbar,
 * the popup and the table listeners read those fields. The table uses the model's own selection
 * model, so rows selected by a right click are the same rows the model sees as selected.
 * Subclasses supply the resource map that provides icons, titles and column headers.
 */
package cpdt.desktop.mailing.view.workarea.template;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.Modes;

import cpdt.desktop.comparators.ProductCategoryNameComparator;
import cpdt.desktop.mailing.pmodel.template.DRTemplateListModel;
import cpdt.desktop.mailing.pmodel.template.DRTemplateModel;
import cpdt.desktop.view.renderers.ProductCategoryRenderer;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.mailing.DrTemplate;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Panel containing the list of DR templates, together with menu and toolbar.
 */
public abstract class DRTemplateListView extends AbstractWorkAreaView {

	/**
	 * Supplies the sorted template list, the shared selection model, the named actions and the
	 * quick search criteria.
	 */
	protected DRTemplateListModel templateListModel;

	// actions
	private Action quickFindItems;
	protected Action createDRAction;
	protected Action deleteAction;
	protected Action exportAction;

	private JToolBar mainToolbar;

	// table
	protected WrappedBeanTable drTemplatTable;

	// popup menus
	protected JPopupMenu drTemplateRightClickPopup;
	/**
	 * A single instance is added to both the table and its scroll pane, so a right click below the
	 * last row also opens the menu.
	 */
	private final DrTablePopupMenuListener drTablePopupListener = new DrTablePopupMenuListener();

	public DRTemplateListView(DRTemplateListModel templateListModel) {
		super(null, "");
		this.templateListModel = templateListModel;
	}

	public abstract ResourceMap getResourceMap();

	/**
	 * Builds and returns the main UI component for this class.
	 */
	protected JComponent buildPanel() {
		// The actions must be looked up before the toolbar and the menu are built, since both add
		// these action fields.
		initActions();
		buildMainToolbar();
		buildRightClickMenus();

		SimpleInternalFrame drTemplatePanel = new SimpleInternalFrame(getResourceMap().getIcon(
				"drTemplateList.icon"), getResourceMap().getString("drTemplateList.title"));

		// table
		JComponent drTable = createDRTemplateTable();
		drTemplatePanel.setContent(drTable);

		return drTemplatePanel;
	}

	/**
	 * Creates and returns the DR Template table.
	 */
	private JComponent createDRTemplateTable() {
		// title property map
		String nameHeader = getResourceMap().getString("drTemplateList.drTemplateColumnName.name");
		String prodTypeHeader = getResourceMap().getString("drListPanel.columnName.productType");
		String customerRefHeader = getResourceMap().getString("drListPanel.columnName.customerRef");

		String[] columnNames = new String[] { nameHeader, prodTypeHeader, customerRefHeader };
		// The property paths line up with columnNames by index, so index 1 is the product type
		// column that receives its own comparator below.
		String[] columnProperties = new String[] { "name", "deliveryRequest.category",
				"deliveryRequest.deliveryRequestReference.customerRef" };
		SimpleWrappedBeanTableFormat<DrTemplate, DRTemplateModel> drListFormat = new SimpleWrappedBeanTableFormat<DrTemplate, DRTemplateModel>(
				DrTemplate.class, DRTemplateModel.class, columnProperties, columnNames);

		// comparator for product type column
		drListFormat.setColumnComparator(1, new ProductCategoryNameComparator());

		SortedList<DRTemplateModel> drTemplateList = templateListModel.getTemplateItemList();

		// The table model reads from the model's SortedList, so changes to that list show up in
		// the table.
		DefaultEventTableModel<DRTemplateModel> tableModel = new BasicSortedEventTableModel(
				drTemplateList, drListFormat);
		// create the table
		drTemplatTable = new WrappedBeanTable("tblDRTemplatList", getClass(), tableModel);
		drTemplatTable.setBorder(new EmptyBorder(0, 0, 0, 0));

		// set the appropriate selection model for the table
		drTemplatTable.setSelectionModel(templateListModel.getDrListSelectionModel());

		// column renderers
		TableColumn prodTypeColumn = drTemplatTable.getColumn(prodTypeHeader);
		// The column is found by its header text, so this lookup depends on prodTypeHeader
		// matching the header set above.
		prodTypeColumn.setCellRenderer(new ProductCategoryRenderer());

		JScrollPane tableScrollPane = ViewUtils.putInUndecoratedScrollPane(drTemplatTable);
		drTemplatTable.addMouseListener(drTablePopupListener);
		// The popup listener handles right clicks while this one handles double clicks.
		drTemplatTable.addMouseListener(new DrTemplateListClickListener());
		tableScrollPane.addMouseListener(drTablePopupListener);
		return tableScrollPane;
	}

	/**
	 * Builds the main toolbar for this screen.
	 */
	private void buildMainToolbar() {
		// Repeated calls keep the first toolbar, so a second buildPanel does not build a new one.
		if (mainToolbar != null) {
			// only one main toolbar
			return;
		}

		BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");

		builder.add(createDRAction);
		builder.add(deleteAction);

		// quickfind field and button
		JTextField quickSearchCriteriaTxt = BDTComponentFactory.createTextField("quickSearchCriteria",
				new PropertyAdapter(templateListModel, "quickSearchCriteria"), false,
				new LimitedLengthDocumentFilter(70));
		// The field is bound to the model's quickSearchCriteria, holds at most 70 characters, and
		// is ten columns wide.
		quickSearchCriteriaTxt.setColumns(10);
		quickSearchCriteriaTxt.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				// Pressing Enter runs quick find just like the toolbar button, passing a null
				// event, so that action must not depend on its event.
				if (e.getKeyChar() == '\n') {
					quickFindItems.actionPerformed(null);
				}
			}
		});
		builder.add(quickSearchCriteriaTxt);
		builder.add(quickFindItems);

		mainToolbar = builder.getToolBar();
	}

	public JToolBar getMainToolBar() {
		return mainToolbar;
	}

	/**
	 * Looks up the actions from the model.
	 */
	private void initActions() {
		// actions
		quickFindItems = templateListModel.getAction("quickFindTemplateItem");
		// Each name must match an action registered in the list model.
		createDRAction = templateListModel.getAction("createDRByTemplate");
		deleteAction = templateListModel.getAction("deleteTemplateItem");
		exportAction = templateListModel.getAction("exportTemplateItem");
	}

	/**
	 * Builds the table's menu with create, delete and export, always showing their icons;
	 * subclasses may override it.
	 */
	protected void buildRightClickMenus() {
		// Build Right click menu items for table
		drTemplateRightClickPopup = new JPopupMenu();
		PopupMenuBuilder builder = new PopupMenuBuilder(drTemplateRightClickPopup);
		builder.setIconVisibleMode(Modes.ALWAYS);

		builder.add(createDRAction);
		builder.add(deleteAction);
		builder.add(exportAction);
	}

	// listens for right clicks on the table and shows any popups
	private class DrTablePopupMenuListener extends MouseAdapter {

		/**
		 * Both press and release are checked because Swing reports the popup trigger on either
		 * one, depending on the platform.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

		private void showPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				// set whichever row is right clicked upon as selected in the
				// model
				Point p = e.getPoint();
				// rowAtPoint gives -1 below the last row; the menu is then shown with the current
				// selection unchanged. addSelectionInterval adds the row without clearing rows
				// already selected.
				int rowNumber = drTemplatTable.rowAtPoint(p);
				if (rowNumber >= 0) {
					ListSelectionModel model = drTemplatTable.getSelectionModel();
					model.addSelectionInterval(rowNumber, rowNumber);
				}
				drTemplateRightClickPopup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	private class DrTemplateListClickListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// A double click with at least one selected template runs the create action; with none
			// selected it does nothing.
			if (e.getClickCount() == 2) {
				if (templateListModel.getSelectedDRTemplates().length == 0) {
					return;
				}

				// double click creates a DR from the selected template
				createDRAction.actionPerformed(null);

			}
		}
	}

}
