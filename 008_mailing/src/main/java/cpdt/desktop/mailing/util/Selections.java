/*
 * Holds a user's selected delivery spec ids and delivery group ids, plus two independent flags for
 * full and partial deposit selection. Both lists start empty. The add methods append to whatever
 * list is current, so after setDsIds or setDgIds they write into the caller's list.
 */
package cpdt.desktop.mailing.util;

import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.mailing.DeliveryGroupId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stores lists of selected deposits and delivery groups. 
 *
 */
public class Selections {

    private List<DeliverySpecId> dsIds = new ArrayList<DeliverySpecId>();
    private List<DeliveryGroupId> dgIds = new ArrayList<DeliveryGroupId>();
    private boolean fullDepositsSelected;
    /**
     * Neither flag is tied to the lists, and isEmpty ignores both.
     */
    private boolean partialDepositsSelected;
    
    public boolean isFullDepositsSelected() {
        return fullDepositsSelected;
    }

    public void setFullDepositsSelected(boolean fullDepositsSelected) {
        this.fullDepositsSelected = fullDepositsSelected;
    }

    public boolean isPartialDepositsSelected() {
        return partialDepositsSelected;
    }

    public void setPartialDepositsSelected(boolean partialDepositsSelected) {
        this.partialDepositsSelected = partialDepositsSelected;
    }

    public List<DeliverySpecId> getDsIds() {
        return dsIds;
    }

    public void setDsIds(List<DeliverySpecId> dsIds) {
        this.dsIds = dsIds;
    }

    public List<DeliveryGroupId> getDgIds() {
        return dgIds;
    }

    public void setDgIds(List<DeliveryGroupId> dgIds) {
        this.dgIds = dgIds;
    }

    public void addDeliverySpecId(DeliverySpecId id){
        this.dsIds.add(id);
    }
    
    public void addDeliveryGroupId(DeliveryGroupId id){
        this.dgIds.add(id);
    }

    /**
     * Appends every id in order with no de-duplication, so an id already present can appear twice.
     */
    public void addDeliveryGroupIds(Collection<DeliveryGroupId> ids) {
        this.dgIds.addAll(ids);
        
    }
    
    /**
     * True only when both lists are empty; a selection holding only group ids counts as non-empty.
     */
    public boolean isEmpty(){
        return dsIds.isEmpty() && dgIds.isEmpty();
    }
}
