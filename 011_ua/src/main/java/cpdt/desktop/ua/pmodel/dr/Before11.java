/*
 * A three-way choice: leave unchanged, set, or clear.
 */
package cpdt.desktop.ua.pmodel.dr;

public enum Before11 {
    
    NO_CHANGE,
    
    SET,
    
    CLEAR

}
