package cpdt.desktop.ua.comparators;

import cpdt.domain.ua.restructure.NodeDescription;

import java.util.Comparator;

/**
 * Compares two <code>NodeDescription</code> instances.
 * <p>
 * Within the same DS ID and province, rural nodes are ordered before
 * urban ones.
 */
public class NodeDescriptionComparator implements Comparator<NodeDescription> {

    /**
     * Compare node <code>o1</code> to node <code>o2</code>.
     */
    public int compare(NodeDescription o1, NodeDescription o2) {
        
        // Order is DS ID, then province, then rural before urban, then location keys, then walk.
        // DS ID and province must be non-null, or compareTo throws.
        int res = o1.getDsID().compareTo(o2.getDsID());
        if (res != 0) {
            return res;
        }
        
        res = o1.getProvince().compareTo(o2.getProvince());
        if (res != 0) {
            return res;
        }
        
        // urban > rural
        if (!o1.isUrban() && o2.isUrban()) return -1; 
        if (o1.isUrban() && !o2.isUrban()) return 1; 

        // Both nodes share urbanity here. Urban nodes sort by city then FSA, rural nodes by FSA
        // then LDU.
        if (o1.isUrban()) {
            res = nullFirstCompare(o1.getCity(), o2.getCity());
            if (res != 0) {
                return res;
            }
            res = nullFirstCompare(o1.getFsa(), o2.getFsa());
             if (res != 0) {
                 return res;
             }
	    } else {

	        res = nullFirstCompare(o1.getFsa(), o2.getFsa());
             if (res != 0) {
                 return res;
             }
	        res = nullFirstCompare(o1.getLdu(), o2.getLdu());
             if (res != 0) {
                 return res;
             }
	    }
    
	    // Walk is the last tie-breaker. Equal walks give 0.
	    res = nullFirstCompare(o1.getWalk(), o2.getWalk());
        if (res != 0) {
            return res;
        }

        return res;
    }
    
    /**
     * Compare function that will compare non-null values to each other.
     * A null value will be ordered before a non-null.
     *
     * @param val1 the left hand side
     * @param val2 the right hand side
     * @return the result of the compare where val1 < val2 <= -1, val1 == val2 == 0, val1 > val2 >= 1
     */
    private int nullFirstCompare(final String val1, final String val2) {
        // Nulls sort first: (null, "A") gives -1, (null, null) gives 0, ("A", null) gives 1.
        if (val1 == null) {
            return val2 == null ? 0 : -1;
        }
        
        if (val2 == null) {
            return 1;
        }
        
        return val1.compareTo(val2);
    }

}
