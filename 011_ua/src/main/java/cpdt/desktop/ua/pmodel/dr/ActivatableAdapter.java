/*
 * Lets an adapter be activated or deactivated, each returning a boolean.
 */
package cpdt.desktop.ua.pmodel.dr;

public interface ActivatableAdapter {

    public boolean activateAdapter();
    
    public boolean deactivateAdapter();
    
}
