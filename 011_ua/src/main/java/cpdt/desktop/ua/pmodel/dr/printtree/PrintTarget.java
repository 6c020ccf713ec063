package cpdt.desktop.ua.pmodel.dr.printtree;

/**
 * Defines the content of the print tree to refresh.
 * 
 */
public enum PrintTarget {

    /**
     * Selects which groups a refresh covers. Nodes that do not override the target-aware methods
     * ignore it.
     */
    NOT_PRINTED, PRINTED, ALL
}
