package cpdt.desktop.util;

/**
 * Base interface of an editor. It implements the command pattern. An editor opens a dialog (modal or not), edits the data from
 * a domain model and, if the edit action was not cancelled, update the domain model.
 * 
 * @param <E> the type of the domain model to be modified.
 */
public interface Editor<E> {

    /**
     * Sets the domain model to be modified.
     * 
     * @param domainModel the domain model to be modified.
     */
    public void setModel(E domainModel);

    /**
     * Opens the editor. Must be called after calling {@code setModel}. It must raise an illegal state exception if not.
     */
    public void open();

    /**
     * Returns true if the user has cancelled the domain model editing, false otherwise.
     * 
     * @return true if the user has cancelled the domain model editing, false otherwise.
     */
    public boolean hasBeenCancelled();

}
