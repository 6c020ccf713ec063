/*
 * Sorts print-tree nodes by their DeliveryGroupNode label, which serves as the converted key for
 * the base comparator.
 */
package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.desktop.comparators.BaseConvertingComparator;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Provides comparison of two DeliveryGroupNode objects for sorting.
 * 
 */
public class DeliveryGroupNodeSorter extends BaseConvertingComparator<MutableTreeTableNode, String> {

    @Override
    protected String convert(MutableTreeTableNode node) {
        // Any other node type throws ClassCastException; DeliverySpecNode picks this sorter only
        // when its first child is not a ProvinceNode.
        DeliveryGroupNode obj = (DeliveryGroupNode) node;
        return obj.getDescription();
    }
}
