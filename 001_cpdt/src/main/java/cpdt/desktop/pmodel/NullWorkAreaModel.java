/*
 * A do-nothing WorkAreaAssignable that loads nothing and always allows unassignment.
 */
package cpdt.desktop.pmodel;

public class NullWorkAreaModel implements WorkAreaAssignable {

    public boolean canUnassignFromWorkArea() {
        return true;
    }

    public void onWorkAreaAssign() {

    }

    public void onWorkAreaUnassign() {

    }

}
