/*
 * Gathers six data maintenance customizers into one navigation model, seeds its editor with an
 * empty bean per page plus the active product category, and checks every available customizer for
 * unsaved changes before closing. The constructor creates the customizers and registers them
 * through init in a fixed order. That order is the order in which canClose visits them.
 * DataMaintenanceDialog calls canClose before it cancels or closes, so the user can save, discard
 * or abort pending edits page by page.
 */
package cpdt.desktop.datamaintenance.pmodel;

import javax.swing.JOptionPane;

import cpdt.desktop.datamaintenance.container.ContainerCustomizer;
import cpdt.desktop.datamaintenance.container.ContainerModel;
import cpdt.desktop.datamaintenance.contract.ContractDescriptionCustomizer;
import cpdt.desktop.datamaintenance.contract.ContractDescriptionModel;
import cpdt.desktop.datamaintenance.costcentre.CostCentreCustomizer;
import cpdt.desktop.datamaintenance.costcentre.CostCentreModel;
import cpdt.desktop.datamaintenance.goods.PredefinedGoodCustomizer;
import cpdt.desktop.datamaintenance.goods.PredefinedGoodModel;
import cpdt.desktop.datamaintenance.mobo.MoboCustomizer;
import cpdt.desktop.datamaintenance.mobo.MoboModel;
import cpdt.desktop.datamaintenance.outlet.FavouriteOutletCustomizer;
import cpdt.desktop.datamaintenance.outlet.FavouriteOutletModel;
import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.bean.BeanSet;
import cpdt.desktop.dialogtreeview.pmodel.BaseNavigationModel;
import cpdt.desktop.dialogtreeview.pmodel.NodeModel;
import cpdt.desktop.util.NavigationUtils;
import cpdt.domain.common.ProductCategory;

public class DataMaintenanceModel extends BaseNavigationModel {
	
	private final CostCentreCustomizer costCentreCustomizer;
	private final PredefinedGoodCustomizer predefinedGoodCustomizer;
	private final ContainerCustomizer containerCustomizer;
	private final ContractDescriptionCustomizer contractDescriptionCustomizer;
	private final FavouriteOutletCustomizer favouriteOutletCustomizer;
	private final MoboCustomizer moboCustomizer;
	
	/**
	 * Bean set key under which loadBeans stores the given product category, next to the per-page
	 * beans.
	 */
	public static final String ACTIVE_PRODUCT_CATEGORY = "ACTIVE_PRODUCT_CATEGORY";
	
    public DataMaintenanceModel() {
    	this.costCentreCustomizer = new CostCentreCustomizer();
        this.predefinedGoodCustomizer = new PredefinedGoodCustomizer();
        this.containerCustomizer = new ContainerCustomizer();
        this.contractDescriptionCustomizer = new ContractDescriptionCustomizer();
        this.favouriteOutletCustomizer = new FavouriteOutletCustomizer();
        this.moboCustomizer = new MoboCustomizer();
        init();
    }
    
    /**
     * The order of registration here is the order in which canClose prompts about unsaved changes.
     */
    private void init() {
		getCustomizers().add(costCentreCustomizer);
		getCustomizers().add(predefinedGoodCustomizer);
		getCustomizers().add(containerCustomizer);
		getCustomizers().add(contractDescriptionCustomizer);
		getCustomizers().add(favouriteOutletCustomizer);
		getCustomizers().add(moboCustomizer);
    }
    
    /**
     * Builds a fresh BeanSet in which each page starts with its model's null bean, so every editor
     * page has something to bind before a record is chosen. The category is added under
     * ACTIVE_PRODUCT_CATEGORY, and the whole set is handed to refreshEditor.
     */
    public void loadBeans(ProductCategory category) {
    	BeanSet beans = new BeanSet();
		beans.getBeans().put("outletFilter", FavouriteOutletModel.getNullBean());
		beans.getBeans().put("contractDescription", ContractDescriptionModel.getNullBean());
		beans.getBeans().put("container", ContainerModel.getNullBean());
		beans.getBeans().put("predefinedGood", PredefinedGoodModel.getNullBean());
		beans.getBeans().put("costCentre", CostCentreModel.getNullBean());
		beans.getBeans().put("mobo", MoboModel.getNullBean());
		beans.getBeans().put(ACTIVE_PRODUCT_CATEGORY, category);		
		refreshEditor(beans);
    }
    
    /**
     * Select node key on a tree represented by the navigation model. The specified key should be associated with
     * a single node to be selected.
     * 
     * @param nodeKey the key associated with exactly one node to be selected
     */
    public void selectNode(Object nodeKey) {
        NavigationUtils.selectNode(nodeKey, getNavigationTreeModel(), getNavigationTreeSelectionModel());
    }
    
    /**
     * Returns false when the user cancels or a requested save fails, and true otherwise.
     * Customizers that are not available are skipped. For each changed one the unsaved-changes
     * dialog is shown: yes saves, cancel stops the check, and any other answer resets the adapter
     * and discards its edits. Example: three changed customizers answered yes, no, yes, with both
     * saves succeeding, return true and leave the second one reset.
     */
    public boolean canClose() {
		for (final AbstractCustomizer customizer : getCustomizers()) {
			if (!customizer.isAvailable()) {
                continue;
			}

			if (customizer.getAdapter().isChanged()) {
                int response = NodeModel.showUnsavedChangesDialog(null);
				if (response == JOptionPane.CANCEL_OPTION) {
					return false;
				}
                if (response == JOptionPane.YES_OPTION) {
                    // A failed save ends the check; a successful one moves on to the next
                    // customizer.
                    if (!customizer.getAdapter().save(null)) {
                        return false;
                    }
                    continue;
                }

                customizer.getAdapter().reset();
			}
		}

		return true;
    }
    
}
