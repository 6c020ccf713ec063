package cpdt.desktop.pmodel;

/**
 * Defines an interface to get and set an active app model.
 */
public interface ActiveModel {    
    /**
     * Sets the current active model 
     * @param model the model to make active
     */
    void setActiveModel(WorkAreaAssignable model);
    
    /**
     * Gets the current active model.
     * @return the active model
     */
    WorkAreaAssignable getActiveModel();

    /**
     * Determines if the work area controls the specified work area assignable.
     * @return true if the work area controls the specified work area assignable, false otherwise
     */
    boolean containsModel(WorkAreaAssignable model);
    
}
