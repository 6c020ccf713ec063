package cpdt.desktop.pmodel;

import com.jgoodies.binding.beans.Model;

/**
 * Class with a property that can be assigned to a WorkArea.
 */
public final class WorkAreaModel extends Model {

    ////
    //// Constants
    ////

    /**
     * Property name constant for the assigned model property.
     */
    public static final String PROP_ASSIGNED_MODEL = "assignedModel";

    ////
    //// Attributes
    ////

    /**
     * Model, that is assigned to the work area controlled by this (if any).
     */
    private WorkAreaAssignable assignedModel = null;

    ////
    //// WorkAreaModel Implementation
    ////

    /**
     * Property getter for the assigned model property.
     *
     * @return <code>WorkAreaAssignable</code> that is actually assigned; may be <code>null</code>.
     */
    public WorkAreaAssignable getAssignedModel() {
        // Plain field read; null while nothing is assigned, and after a null assignment.
        return assignedModel;
    }

    /**
     * Property setter for the assigned model property.
     * Assigns the given model including notifying the current one about
     * the unassign and the new one about the assign.
     * The assignment is not done if the current model cannot be unassigned
     * by itself.
     *
     * @param assignedEditor <code>WorkAreaAssignable</code> to be assigned; may be <code>null</code>.
     *
     * @return <code>true</code> for successful assignment; <code>false</code> if it was not possible by the current model.
     */
    public boolean setAssignedModel(WorkAreaAssignable assignedEditor) {

        // get the one, that is assigned before
        final WorkAreaAssignable oldValue = getAssignedModel();

        // only continue, if there is no current model or it can be left by its own
        if ((oldValue == null) || (oldValue.canUnassignFromWorkArea())) {

            // do the unassignment notification, if there is something at all assigned
            if (oldValue != null) oldValue.onWorkAreaUnassign();

            // give it to the property
            assignedModel = assignedEditor;

            // do the assigned notification, if there is something to be assigned at all
            if (assignedModel != null) assignedModel.onWorkAreaAssign();

            // fire the property change without identity check
            firePropertyChange(PROP_ASSIGNED_MODEL, oldValue, assignedEditor, false);

            // Reached only after the old model got its unassign callback and the new one its
            // assign callback. Reassigning the same model still runs unassign and then assign on
            // it.
            return true;
        } else {
            // The current model refused to leave. The field keeps it, neither model is notified
            // and no change event is fired.
            return false;
        }
    }
}
