/*
 * Shows the delivery groups of the mailing plan being edited as a sortable table that fills this
 * panel, and lets the user open help info or the pieces editor from it. The constructor takes the
 * mailing-plan adapter from the edit adapter and then builds the columns, the table model and the
 * scroll pane in initComponents. It wires two adapter value models that repaint the list or scroll
 * it back to the top, and then lays out the scroll pane. Row data, selection and the pieces action
 * all come from that one adapter, so the table and the adapter always share the same selection
 * state.
 */
package cpdt.desktop.ua.view.workarea.dr.reviewtab;

import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.client.ua.dg.DeliveryGroupSortValueExtractorFactory;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.view.renderers.DGDeliveryStartDateTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DGLocationTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DIAreaTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DICompletionRenderer;
import cpdt.desktop.ua.view.renderers.DIHelpInfoRenderer;
import cpdt.desktop.ua.view.renderers.DIPCTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DIProvinceTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DITotalPiecesTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DSCostCenterTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DSHighDemandTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DSTargetAreaTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DSTitleTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DSWeightTableCellRenderer;
import cpdt.desktop.ua.view.renderers.DeliveryInstallationNameTableCellRenderer;
import cpdt.desktop.ua.view.renderers.TRRequiredTableCellRenderer;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.YesNoRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.LazySortingStrategySelector;
import cpdt.desktop.view.table.sorting.SortedLazyEventTableModel;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.Message;
import cpdt.domain.common.PostalCode;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.SortCriteria;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This panel contains a list table containing the delivery installations and
 * their details.
 */
public class DeliveryGroupListPanel extends JPanel {
    
    /**
     * Source of the delivery group list, the shared selection model, named actions and value
     * models; it is taken from editAdapter rather than passed in separately.
     */
    private UaMailingPlanEditAdapter uaMailingPlanEditAdapter;
    
    /**
     * Owning view; it is used only to register the table in its enable-state exceptions once the
     * table is built.
     */
    private DRView parentView;
    
    /**
     * Passed into the demand, title, weight, cost center and target area renderers alongside the
     * mailing-plan adapter.
     */
    private DREditAdapter editAdapter;

    /**
     * Set in initComponents with a model over the adapter's delivery group list and the adapter's
     * selection model.
     */
    private JTable table;
    
    /** Table; listing all delivery installations */
    private JScrollPane tableScrollPane;
    
    /** Action; open the dialog for editing the deposit quantity */
    private Action editPieces;
    
    /**
     * The call order matters: editPieces and the adapter must be set before initComponents.
     * initComponents creates tableScrollPane, which both the listeners added in initEventHandling
     * and createLayout use.
     */
    public DeliveryGroupListPanel(DRView parentView, DREditAdapter editAdapter) {
        this.parentView = parentView;
        this.editAdapter = editAdapter;
        // Every later step reads this adapter, so it must be assigned first.
        this.uaMailingPlanEditAdapter = editAdapter.getUaMailingPlanEditAdapter(); 
        
        // A double-click fires this action, so it is fetched once here rather than on every click.
        this.editPieces = uaMailingPlanEditAdapter
                .getAction("drPanel.reviewTab.editViewDIPieces");
        
        initComponents();
        initEventHandling();
        createLayout();
        
        // Attaches the context-help identifier to the whole panel.
        HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.reviewMailing.deliveryGroupList");
    }
    
    /**
     * A one-cell form whose column and row both grow, so the scroll pane takes all the space the
     * panel gets.
     */
    private void createLayout() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("fill:p:grow", // columns
        "fill:p:grow");
        PanelBuilder builder = new PanelBuilder(layout, this);
        builder.add(tableScrollPane, cc.xy(1, 1));
    }
    
    /**
     * Both listeners touch only the scroll pane, which exists by the time events can arrive
     * because initComponents runs earlier in the constructor.
     */
    private void initEventHandling() {
        // Any change to this value model just repaints the visible table; no data is reloaded
        // here.
        uaMailingPlanEditAdapter.getValueModel("repaintDeliveryGroupListRequired")
                .addValueChangeListener(new PropertyChangeListener() {
                    
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        tableScrollPane.repaint();
                    }
                });
        // After the list is reloaded, the viewport jumps back to the top-left corner so the user
        // does not stay scrolled into rows that may no longer match.
        uaMailingPlanEditAdapter.getValueModel("deliveryGroupListReloaded")
                .addValueChangeListener(new PropertyChangeListener() {
                    
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // Resets both the horizontal and the vertical scroll position.
                        tableScrollPane.getViewport().setViewPosition(new Point(0, 0));
                    }
                });
    }
    
    /**
     * Builds one column spec per column, picks the column set by feature flag, lines the sort
     * criteria up with it, then creates the sorted lazy table model, the table and its scroll
     * pane.
     */
    private void initComponents() {
        
        // Both the status and help columns read validationStatus with a blank header and a width
        // of 10. Only their renderers differ, and the click listener relies on the help column
        // sitting at index 1.
        WrappedBeanColumnSpec validationColSpec = new WrappedBeanColumnSpec(" ", "validationStatus",
                UAResourceHelper.getResourceMap(), false, 10, new DICompletionRenderer(
                        uaMailingPlanEditAdapter), null);
        WrappedBeanColumnSpec helpColSpec = new WrappedBeanColumnSpec(" ", "validationStatus",
                UAResourceHelper.getResourceMap(), false, 10, new DIHelpInfoRenderer(
                        uaMailingPlanEditAdapter), null);
        // Columns built with an empty property name, like this one, are marked unbound and given
        // an explicit column class. The renderer works out what is shown from the adapter.
        WrappedBeanColumnSpec provinceColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.province", "", UAResourceHelper.getResourceMap(), false,
                100, new DIProvinceTableCellRenderer(uaMailingPlanEditAdapter), null);
        provinceColSpec.setBound(false);
        provinceColSpec.setColumnClass(String.class);
        WrappedBeanColumnSpec deliveryAreaColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.deliveryArea", "", UAResourceHelper.getResourceMap(),
                false, 100, new DIAreaTableCellRenderer(uaMailingPlanEditAdapter), null);
        deliveryAreaColSpec.setBound(false);
        deliveryAreaColSpec.setColumnClass(String.class);
        WrappedBeanColumnSpec postCodeColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.postcodeName", "", UAResourceHelper.getResourceMap(),
                false, 100, new DIPCTableCellRenderer(uaMailingPlanEditAdapter), null);
        postCodeColSpec.setBound(false);
        // Unlike the other unbound columns, this one declares PostalCode as its class.
        postCodeColSpec.setColumnClass(PostalCode.class);
        WrappedBeanColumnSpec diNameColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.diName", "", UAResourceHelper.getResourceMap(), false,
                100, new DeliveryInstallationNameTableCellRenderer(uaMailingPlanEditAdapter), null);
        diNameColSpec.setBound(false);
        diNameColSpec.setColumnClass(String.class);
        WrappedBeanColumnSpec numOfPiecesColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.numPieces", "totalPieces",
                UAResourceHelper.getResourceMap(), false, 100, new DITotalPiecesTableCellRenderer(
                        uaMailingPlanEditAdapter), null);
        
        // This column is only added to the table when the HIGH_DEMAND_ACTIVE feature is on.
        WrappedBeanColumnSpec demandLevelColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.demandLevel", "demandTypeCode",
                UAResourceHelper.getResourceMap(), false, 100, new DSHighDemandTableCellRenderer(
                        uaMailingPlanEditAdapter, editAdapter), null);
        demandLevelColSpec.setBound(false);
        demandLevelColSpec.setColumnClass(String.class);
        
        WrappedBeanColumnSpec titleOfPiecesColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.titlePieces", "", UAResourceHelper.getResourceMap(),
                false, 100, new DSTitleTableCellRenderer(uaMailingPlanEditAdapter, editAdapter),
                null);
        
        titleOfPiecesColSpec.setBound(false);
        titleOfPiecesColSpec.setColumnClass(String.class);
        
        // This is the only column given a width of -1 instead of a fixed 100 or 50.
        WrappedBeanColumnSpec depositDateColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.depositDate", "depositDate",
                UAResourceHelper.getResourceMap(), false, -1, new DateCellRenderer(), null);
        WrappedBeanColumnSpec deliveryStartDateColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.deliveryStartDate", "deliveryStartDate",
                UAResourceHelper.getResourceMap(), false, 100,
                new DGDeliveryStartDateTableCellRenderer(uaMailingPlanEditAdapter), null);
        WrappedBeanColumnSpec before11ColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.depositBefore11", "earlyDeposit",
                UAResourceHelper.getResourceMap(), false, 100, new YesNoRenderer(), null);
        WrappedBeanColumnSpec locationColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.depositLocation", "depositOutlet",
                UAResourceHelper.getResourceMap(), false, 100, new DGLocationTableCellRenderer(
                        uaMailingPlanEditAdapter), null);
        WrappedBeanColumnSpec trRequiredColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.trRequired", "directToDi",
                UAResourceHelper.getResourceMap(), false, 100, new TRRequiredTableCellRenderer(),
                null);
        // The weight, cost center and target area columns pass a single space as the property name
        // and are set unbound like the empty-name columns.
        WrappedBeanColumnSpec weightColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.weight", " ", UAResourceHelper.getResourceMap(), false,
                100, new DSWeightTableCellRenderer(uaMailingPlanEditAdapter, editAdapter), null);
        weightColSpec.setBound(false);
        weightColSpec.setColumnClass(String.class);
        WrappedBeanColumnSpec costCenterColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.costCenter", " ", UAResourceHelper.getResourceMap(),
                false, 100, new DSCostCenterTableCellRenderer(uaMailingPlanEditAdapter,
                        editAdapter), null);
        costCenterColSpec.setBound(false);
        costCenterColSpec.setColumnClass(String.class);
        // The reference columns use the short constructor, with no width or renderer given.
        WrappedBeanColumnSpec reference1ColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.reference1", "reference1",
                UAResourceHelper.getResourceMap(), false);
        WrappedBeanColumnSpec reference2ColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.reference2", "reference2",
                UAResourceHelper.getResourceMap(), false);
        
        WrappedBeanColumnSpec targetAreaColSpec = new WrappedBeanColumnSpec(
                "drPanel.reviewTab.diList.targetArea", " ", UAResourceHelper.getResourceMap(),
                false, 50, new DSTargetAreaTableCellRenderer(uaMailingPlanEditAdapter,
                        editAdapter), null);
        targetAreaColSpec.setBound(false);
        targetAreaColSpec.setColumnClass(String.class);

        WrappedBeanColumnSpec[] colSpecs = null;
        // Looks the feature service up from the bean manager at build time, so the column set is
        // fixed for this panel's lifetime.
        FeatureActivationService serv = (FeatureActivationService) 
        		BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
        
        // With the feature active there are 19 columns and the demand level sits at index 7, right
        // after the number of pieces. Without it there are 18.
        if(serv.getActivatedFeaturesBySysDate().contains("HIGH_DEMAND_ACTIVE")){
	        colSpecs = new WrappedBeanColumnSpec[] { validationColSpec, helpColSpec,
	            provinceColSpec, deliveryAreaColSpec, postCodeColSpec, diNameColSpec,
	            numOfPiecesColSpec, demandLevelColSpec, titleOfPiecesColSpec, depositDateColSpec, before11ColSpec,
	            deliveryStartDateColSpec, locationColSpec, trRequiredColSpec, weightColSpec, costCenterColSpec,
	            reference1ColSpec, reference2ColSpec, targetAreaColSpec };
        }
        else{
	        // This is the 18-column layout, the one the sortCriteria array below is written for,
	        // entry by entry.
	        colSpecs = new WrappedBeanColumnSpec[] { validationColSpec, helpColSpec,
	                provinceColSpec, deliveryAreaColSpec, postCodeColSpec, diNameColSpec,
	                numOfPiecesColSpec, titleOfPiecesColSpec, depositDateColSpec, before11ColSpec,
	                deliveryStartDateColSpec, locationColSpec, trRequiredColSpec, weightColSpec,
	                costCenterColSpec, reference1ColSpec, reference2ColSpec, targetAreaColSpec };        	
        }
        
        // Each entry is the server-side sort for the column at the same index, and null leaves
        // that column unsortable. Only the postcode, pieces, deposit date and both reference
        // columns can be sorted.
        SortCriteria[] sortCriteria = { null, // Status
                null, // Help
                null, // Province
                null, // DeliveryArea
                SortCriteria.PostalCode, // Postcode
                null, // DI Name
                SortCriteria.Pieces, // Nr. of pieces
                null, // Title of Pieces
                SortCriteria.DepositDate, // Deposit date
                null, // Before11
                null, // Delivery Start Date
                null, // Location
                null, // TRRequired
                null, // Weight
                null, // CostCenter
                SortCriteria.Reference1, // Reference1
                SortCriteria.Reference2, // Reference2
                null };
        // With the demand level column present, a null entry is inserted at its index 7.
        if (colSpecs.length > sortCriteria.length) {
            // For the 19-column case, entries 0 to 6 (status through pieces) are copied unchanged
            // and index 7 stays null for the demand column. Entries 7 to 17 move up by one. For
            // example, DepositDate goes from index 8 to 9, which is where depositDateColSpec sits
            // in the 19-column array.
            SortCriteria[] shifted = new SortCriteria[sortCriteria.length + 1];
            System.arraycopy(sortCriteria, 0, shifted, 0, 7);
            System.arraycopy(sortCriteria, 7, shifted, 8, sortCriteria.length - 7);
            sortCriteria = shifted;
        }
        
        // The raw cast adapts the untyped WrappedBeanTableFormat to the generic TableFormat the
        // model expects; columns are resolved against DeliveryGroupModel wrapping DeliveryGroup.
        TableFormat<DeliveryGroupModel> dgListFormat = (TableFormat) new WrappedBeanTableFormat(
                DeliveryGroup.class, DeliveryGroupModel.class, colSpecs);
        // Sorting goes through the selector built from sortCriteria and the delivery-group
        // extractor factory set just below. Both must be set before the table uses the model.
        SortedLazyEventTableModel<DeliveryGroupModel, DeliveryGroupId, SortCriteria> tableModel = new SortedLazyEventTableModel(
                uaMailingPlanEditAdapter.getDeliveryGroupList(), dgListFormat);
        tableModel.setSortingStrategySelector(new LazySortingStrategySelector(sortCriteria));
        tableModel.setSortValueExtractorFactory(new DeliveryGroupSortValueExtractorFactory());
        
        table = new WrappedBeanTable("tblUADeliveryGroups3", getClass(), tableModel);
        // Sharing the adapter's selection model lets getSingleSelectedDGRow and other adapter code
        // see exactly what the user selected here.
        table.setSelectionModel(uaMailingPlanEditAdapter.getDeliveryGroupSelection());
        // Turning off auto-resize keeps the fixed column widths and gives horizontal scrolling
        // instead of squeezed columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        table.addMouseListener(new DGClickListener());
        // Calculate the height of 5 rows to set the scroll pane's preferred size.
        int height = 0;
        // Sums the heights of rows 0 to 4 so the preferred height always fits five rows. This
        // holds even when the list has fewer rows, because JTable reports the row height for any
        // index when no per-row heights are set.
        for (int i = 0; i < 5; i++) {
            height += table.getRowHeight(i);
        }
        
        tableScrollPane = ViewUtils.putInScrollPane(table);
        // Leave the tables preferred number of rows at 5, but reset the
        // preferred
        // width to fit the full size of the columns (that we set above) and 5
        // rows
        Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);
        // The scroll pane keeps its own preferred width, which is the full width of all the
        // columns, but its preferred height is replaced by the five-row height.
        tableScrollPane.setPreferredSize(new Dimension(tableSize));
        
        // This runs last, once the table is fully configured.
        parentView.addEnableStateExceptions(table);
    }
    
    /** Custom mouse listener for the delivery group lists. */
    private class DGClickListener extends MouseAdapter {
        
        @Override
        public void mouseClicked(MouseEvent e) {
            // A double-click also delivers a single-click event first, so the single-click branch
            // runs before the double-click one.
            if (e.getClickCount() == 1) {
                JTable table = (JTable) e.getSource();
                // Uses the table's selected cell rather than the clicked point; the selection has
                // already moved to the clicked cell by the time mouseClicked fires.
                int row = table.getSelectedRow();
                int column = table.getSelectedColumn();
                // show info window in case a help icon has been selected
                if (column == 1) {
                    // The selected row index is used directly as an index into the adapter's
                    // delivery group list.
                    DeliveryGroupModel deliveryGroupModel = uaMailingPlanEditAdapter.getDeliveryGroupList().get(
                            row);
                    List<Message> messages = deliveryGroupModel.getBean().getMessages();
                    // The info dialog appears only when the group's messages include one with
                    // M1622's id, and it then shows the localized text of M7332. With no messages,
                    // or no matching message, the click does nothing.
                    if (messages != null
                            && messages.stream().anyMatch(
                                    x -> x.getMessageId().equals(
                                            ApplicationMessages.M1622.getMessageId()))) {
                        String message = BeanManager.getNumberedMessages().getLocalizedString(
                                ApplicationMessages.M7332);
                        // The mouse event is passed to the dialog along with the localized message
                        // text.
                        BeanManager.getMessageDialog().showLocalizedInfo(e, message);
                    }
                }
            } else if (e.getClickCount() == 2) {
                // Open the pieces edit dialog for a single selected delivery group
                if (editPieces.isEnabled()
                        && uaMailingPlanEditAdapter.getSingleSelectedDGRow() != -1) {
                    // Only runs when the action is enabled and the adapter reports exactly one
                    // selected delivery group row. The action gets a null event, so it works from
                    // the adapter's selection instead.
                    editPieces.actionPerformed(null);
                }
            }
        }
    }
}
