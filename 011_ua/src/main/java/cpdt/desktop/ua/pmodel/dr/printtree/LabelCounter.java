package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.domain.ua.deliverygroup.DeliveryGroup;

/**
 * Encapsulates the three types of label counts displayed in the UA Print Tree.
 * 
 */
public class LabelCounter {
    
    /**
     * There are no bounds: subtracting more than was added goes negative, and int overflow wraps.
     */
    private int containerCount;
    private int brickPileMsCount;
    private int consolidationMsCount;

    
    /**
     * Constructor.
     * 
     * @param containerCount number of containers
     * @param brickPileMsCount number of brick pile mailstreams
     * @param consolidationMsCount number of consolidation mailstreams
     */
    public LabelCounter(int containerCount, int brickPileMsCount, int consolidationMsCount){
        // The argument order is containers, brick pile, consolidation.
        this.brickPileMsCount = brickPileMsCount;
        this.consolidationMsCount = consolidationMsCount;
        this.containerCount = containerCount;
    }
    
    
    /**
     * Updates the counts based on the information of the specified DeliveryGroup object.
     * @param dg based on which the counts will be udpated
     * @param addValues flag indicating whether or not the values should be added or subtracted.
     */
    public void updateCounts(DeliveryGroup dg, boolean addValues) {
        
        // Update container count
        if (addValues) {
            // The container count always changes. The mono skids go to exactly one of the two
            // stream totals; for example, a brick-piled group with 5 containers and 2 skids adds 5
            // and 2.
            containerCount += dg.getContainerCount();
        } else {
            containerCount -= dg.getContainerCount();
        }
        
        // Update mailstream countes
        boolean isBrickPile = dg.isBrickPiled();
        if (addValues) {
            if (isBrickPile) {
                brickPileMsCount += dg.getMonoSkidCount();
            } else {
                consolidationMsCount += dg.getMonoSkidCount();
            }        
        } else {
            if (isBrickPile) {
                brickPileMsCount -= dg.getMonoSkidCount();
            } else {
                consolidationMsCount -= dg.getMonoSkidCount();
            }
        }
    }

    
    /**
     * @return Number of containers in the node
     */
    public int getContainerCount() {
        return containerCount;
    }


    /**
     * @return Number of containers in brick pile streams
     */
    public int getBrickPileMsCount() {
        return brickPileMsCount;
    }


    /**
     * @return Number of containers in consolidation streams
     */
    public int getConsolidationMsCount() {
        return consolidationMsCount;
    }

}
