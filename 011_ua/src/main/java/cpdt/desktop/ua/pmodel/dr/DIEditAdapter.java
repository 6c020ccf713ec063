/*
 * Edits the per-walk delivery counts of one delivery group and keeps a running total of pieces.
 * The wrapped DeliveryGroupModel supplies the group id, and loadDeliveryCounts fetches that
 * group's walks from DeliveryGroupService into an event list. Outside a bean swap, each change to
 * that list reruns updateRunningTotal, which trims override counts and publishes the sum as
 * modifiedTotalPieces. updateDeliveryGroupWalks sends those same count beans back to the service.
 * Actions come from an ActionRegistry backed by the UA resource map.
 */
package cpdt.desktop.ua.pmodel.dr;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.ListSelection;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.domain.ua.deliverygroup.DeliveryCounts;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupWalks;
import cpdt.domain.ua.di.DeliveryInstallation;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;

public class DIEditAdapter 
extends WrappedBeanAdapter<DeliveryGroupModel> implements ActionProvider {

    // Field Definitions ======================================================
    
    private final ActionRegistry actionRegistry;
    /**
     * Rows shown to the view. The list is built with a null comparator, so GlazedLists keeps rows
     * in the order the service returned them.
     */
    protected SortedList<DeliveryCountsModel>         deliveryCountsList;
    /**
     * Single-selection model over deliveryCountsList, so its indexes are positions in that list.
     */
    private final DefaultEventSelectionModel<DeliveryCountsModel> deliveryCountsSelection;
    private final DeliveryGroupService deliveryGroupService; 
    
    // Instance Creation ======================================================
    
    public DIEditAdapter(DeliveryGroupModel deliveryGroupModel) {
        super(deliveryGroupModel, true);
        // Looked up once from BeanManager and reused for both loading and saving walks.
        deliveryGroupService = (DeliveryGroupService) BeanManager.getBean(
                BeanManager.BeanNames.deliveryGroupService);
        deliveryCountsList = new SortedList<DeliveryCountsModel>(new BasicEventList<DeliveryCountsModel>(), null);
        deliveryCountsSelection = new DefaultEventSelectionModel<DeliveryCountsModel>(deliveryCountsList);
        deliveryCountsSelection.setSelectionMode(ListSelection.SINGLE_SELECTION);
        // This adapter is passed as the action provider, and action names resolve against the UA
        // resource map.
        actionRegistry =
            new ActionRegistry(this, UAResourceHelper.getResourceMap());
        
        // Loads and totals once before the listener is attached, so the initial adds do not each
        // trigger a recompute. The model must already hold a delivery group, because
        // loadDeliveryCounts reads its id.
        loadDeliveryCounts();
        updateRunningTotal();
        deliveryCountsList.addListEventListener(new DeliveryCountsListListener());
    }

    @Override
    protected void afterSetBean(final DeliveryGroupModel newBean) {
        // Reloads only for a non-null model; with null, the previous rows and total stay. The
        // explicit total keeps modifiedTotalPieces current even while the listener skips events
        // because isSettingBean() is true.
        if (newBean != null) {
            loadDeliveryCounts();
            updateRunningTotal();
        }
        super.afterSetBean(newBean);
    }

    private void loadDeliveryCounts() {
        // Clearing first drops the rows of the previous group. Outside a bean swap, the clear and
        // each add fire list events that rerun updateRunningTotal.
        deliveryCountsList.clear();
        DeliveryGroupWalks deliveryGroupWalks = deliveryGroupService.getDeliveryGroupWalks(getBean().getBean().getId()); 
        
        for(DeliveryCounts deliveryCounts: deliveryGroupWalks.getDeliveryCounts()) {
            deliveryCountsList.add(new DeliveryCountsModel(deliveryCounts));
        } 
    }
    
    /**
     * Returns the name of the delivery installation the service finds for the current group. It
     * returns null if the model, the group, its installation or the service result is missing.
     */
    public String getDIPCAndName(){
        String returnValue = null;
        if(this.getBean() != null && this.getBean().getBean() != null && this.getBean().getBean().getDeliveryInstallation() != null){
            DeliveryInstallationService deliveryInstallationService = 
                (DeliveryInstallationService) BeanManager.getBean(BeanManager.BeanNames.deliveryInstallationService);
            DeliveryInstallation di = deliveryInstallationService.get(getBean().getBean());
            if(di != null){
                returnValue = di.getName();
            }
        }
        return returnValue;
    }
    
    /**
     * Recomputes each row's pieces from four categories (house, apartment, farm and business),
     * writing any change back onto the row bean. An override is kept only while it is below its
     * base count. A row then contributes the kept override, or the base, or nothing. Example:
     * house 100 with override 80 gives 80; apartments 50 with override 60 clears the override and
     * gives 50; farm override 5 with no base is cleared and gives 0; business 10 gives 10. The row
     * sum is 140.
     */
    private void updateRunningTotal() {
        int total = 0;
        int incrementalValue = 0;
        for(DeliveryCountsModel deliveryCountModel: deliveryCountsList){
            incrementalValue = 0;
            //House Counts
            if(deliveryCountModel.getBean().getOverrideHouseCount() != null && deliveryCountModel.getBean().getHouseCount() != null){
                // An override equal to or above the base adds nothing, so it is dropped and the
                // base is used on the next line.
                if(deliveryCountModel.getBean().getOverrideHouseCount() >= deliveryCountModel.getBean().getHouseCount()){
                    deliveryCountModel.getBean().setOverrideHouseCount(null);
                }
                incrementalValue += deliveryCountModel.getBean().getOverrideHouseCount() != null ? deliveryCountModel.getBean().getOverrideHouseCount() : deliveryCountModel.getBean().getHouseCount();
            }else if(deliveryCountModel.getBean().getOverrideHouseCount() != null && deliveryCountModel.getBean().getHouseCount() == null){
                deliveryCountModel.getBean().setOverrideHouseCount(null);
            }else if(deliveryCountModel.getBean().getHouseCount() != null){
                incrementalValue += deliveryCountModel.getBean().getHouseCount();
            }
            
            //Apartment Counts
            if(deliveryCountModel.getBean().getOverrideApartmentCount() != null && deliveryCountModel.getBean().getApartmentCount() != null){
                if(deliveryCountModel.getBean().getOverrideApartmentCount() >= deliveryCountModel.getBean().getApartmentCount()){
                    deliveryCountModel.getBean().setOverrideApartmentCount(null);
                }
                incrementalValue += deliveryCountModel.getBean().getOverrideApartmentCount() != null
                    ? deliveryCountModel.getBean().getOverrideApartmentCount()
                    : deliveryCountModel.getBean().getApartmentCount();
            }else if(deliveryCountModel.getBean().getOverrideApartmentCount() != null && deliveryCountModel.getBean().getApartmentCount() == null){
                deliveryCountModel.getBean().setOverrideApartmentCount(null);
            }else if(deliveryCountModel.getBean().getApartmentCount() != null){
                incrementalValue += deliveryCountModel.getBean().getApartmentCount();
            }
            
            //Farm Counts
            if(deliveryCountModel.getBean().getOverrideFarmCount() != null && deliveryCountModel.getBean().getFarmCount() != null){
                if(deliveryCountModel.getBean().getOverrideFarmCount() >= deliveryCountModel.getBean().getFarmCount()){
                    deliveryCountModel.getBean().setOverrideFarmCount(null);
                }
                incrementalValue += deliveryCountModel.getBean().getOverrideFarmCount() != null
                    ? deliveryCountModel.getBean().getOverrideFarmCount()
                    : deliveryCountModel.getBean().getFarmCount();
            }else if(deliveryCountModel.getBean().getOverrideFarmCount() != null && deliveryCountModel.getBean().getFarmCount() == null){
                deliveryCountModel.getBean().setOverrideFarmCount(null);
            }else if(deliveryCountModel.getBean().getFarmCount() != null){
                incrementalValue += deliveryCountModel.getBean().getFarmCount();
            }
            
            //Business Counts
            if(deliveryCountModel.getBean().getOverrideBusinessCount() != null && deliveryCountModel.getBean().getBusinessCount() != null){
                if(deliveryCountModel.getBean().getOverrideBusinessCount() >= deliveryCountModel.getBean().getBusinessCount()){
                    deliveryCountModel.getBean().setOverrideBusinessCount(null);
                }
                incrementalValue += deliveryCountModel.getBean().getOverrideBusinessCount() != null
                        ? deliveryCountModel.getBean().getOverrideBusinessCount()
                        : deliveryCountModel.getBean().getBusinessCount();
            }else if(deliveryCountModel.getBean().getOverrideBusinessCount() != null && deliveryCountModel.getBean().getBusinessCount() == null){
                deliveryCountModel.getBean().setOverrideBusinessCount(null);
            }else if(deliveryCountModel.getBean().getBusinessCount() != null){
                incrementalValue += deliveryCountModel.getBean().getBusinessCount();
            }
            
            // The row's override count is set only when the recomputed sum differs from the
            // original count. With the example sum of 140 and an original of 160, overrideCount
            // becomes 140; with an original of 140, it becomes null.
            if(deliveryCountModel.getBean().getOriginalCount() != incrementalValue){
                deliveryCountModel.getBean().setOverrideCount(incrementalValue);
            }else{
                deliveryCountModel.getBean().setOverrideCount(null);
            }
            total += incrementalValue;
        }
        
        // Published as a bean property so listeners on modifiedTotalPieces see the new grand
        // total. An empty list gives 0.
        setValue("modifiedTotalPieces", total);
        
    }
    
    public SortedList<DeliveryCountsModel> getDeliveryCountsList() {
        return deliveryCountsList;
    }
    
    /**
     * Saves the current rows, including overrides that updateRunningTotal trimmed or cleared,
     * through the delivery group service.
     */
    public void updateDeliveryGroupWalks(){
            deliveryGroupService.updateDeliveryGroupWalks(getUpdatedDeliveryGroupWalks());
    }

    private DeliveryGroupWalks getUpdatedDeliveryGroupWalks(){
        int count = deliveryCountsList.size();
        Collection<DeliveryCounts> dc = new ArrayList<DeliveryCounts>(count);
    
        for(int i=0;i<count;i++){
            // Collects the same bean objects that updateRunningTotal edits, in list order, so the
            // saved counts match what the view shows.
            dc.add(deliveryCountsList.get(i).getBean());
        }
    
        // Tags the collected counts with the current group's id; this needs a non-null model and
        // group.
        return new DeliveryGroupWalks(getBean().getBean().getId(), dc);
    }

    public DefaultEventSelectionModel<DeliveryCountsModel> getDeliveryCountsSelectionModel() {
        return deliveryCountsSelection;
    }
    
    public void disableAction(String actionName) {
        actionRegistry.disableAction(actionName);
    }

    public void enableAction(String actionName) {
        actionRegistry.enableAction(actionName);
    }
    
    public Action getAction(String actionName) {
        return actionRegistry.getAction(actionName);
    }
    
    private class DeliveryCountsListListener implements ListEventListener<DeliveryCountsModel> {

        /**
         * Reruns the total after every row add, removal or clear, except while a new model is
         * being set, where afterSetBean recomputes once itself.
         */
        public void listChanged(ListEvent<DeliveryCountsModel> event) {
            if (!isSettingBean()) {
                updateRunningTotal();
            }
            
        }
    }

}
