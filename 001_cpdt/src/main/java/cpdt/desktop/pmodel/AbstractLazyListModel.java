package cpdt.desktop.pmodel;

import com.jgoodies.binding.beans.Model;

import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.client.lazylist.LazyList;
import cpdt.client.lazylist.LazyListInternal;
import cpdt.client.lazylist.impl.LazyListAdapter;
import cpdt.desktop.lazyeventlist.LazyEventList;
import cpdt.desktop.lazyeventlist.LazyEventListReloader;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * Abstract list models which offer lazy loading functionality.
 *
 * @param <M> The view model type which wraps the entity model.
 * @param <E> The entity type.
 * @param <K> The key in the list, used to look up entities.
 * @param <S> The search criteria type.
 */
public abstract class AbstractLazyListModel<M extends WrappedBeanModel<E>, E, K, S> extends Model implements WorkAreaAssignable {
    private final Class<M> modelClass;
    private final ListSelectionModel listSelectionModel;
    private final EntityAdapterFactory<E, M> adapterFactory;
    private final LazyListInternal<M, K> lazyBackingList;
    private final LazyEventList<M, K> eventList;

    /**
     * Constructor.
     * @param multiselect true for multiselect lists, false otherwise
     * @param modelClass the model class
     */
    public AbstractLazyListModel(boolean multiselect, Class<M> modelClass) {
        this.modelClass = modelClass;
        listSelectionModel = new DefaultListSelectionModel();
        // Multiselect allows disjoint ranges of rows; otherwise at most one row is selected.
        listSelectionModel.setSelectionMode(multiselect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        // Order matters: the factory must exist before the adapter is built. These abstract calls
        // run inside this constructor, before subclass fields are initialized.
        adapterFactory = createAdapterFactory();
        LazyListInternal<E, K> innerLazyList = createLazyList();
        lazyBackingList = new LazyListAdapter<M, E, K>(modelClass, innerLazyList, adapterFactory);
        // The event list sits on the adapter, so rows come out as view models while the inner list
        // holds entities.
        eventList = new LazyEventList<M, K>(lazyBackingList);
    }
    
    /**
     * Creates a new instance of the factory for wrapping entities in view models.
     * @return a new instance of the factory
     */
    protected abstract EntityAdapterFactory<E, M> createAdapterFactory();

    /**
     * Creates a new instance of the lazy list which hold the unwrapped entities.
     * @return a new instance of the list
     */
    protected abstract LazyListInternal<E, K> createLazyList();

    /**
     * Gets the specified model's ID.
     * @param model the model to get the ID of
     * @return the model's ID
     */
    protected abstract K getID(M model);

    
    /**
     * Wraps the specified entity in a view model.
     * @param entity the entity to wrap
     * @return the view model which wraps the entity
     */
    @SuppressWarnings("unchecked")
    protected M wrap(E entity) {
        return adapterFactory.createAdapter(entity);
    }
    
    /**
     * Resets the model's state.
     */
    public void reset() {
        // Selection is cleared before the rows so it never points past the emptied list.
        listSelectionModel.clearSelection();
        eventList.clear();
    }

    /**
     * Gets the index of the specified model; or -1 if not found.
     * @param model the model to find
     * @return the index of the model; or -1 if not found
     */
    public int indexOf(M model) {
        // Lookup is by ID, so a different instance with the same ID is found.
        return indexOfID(getID(model));
    }

    /**
     * Gets the index of the model whose ID matches the specified value, or -1 of not found.
     * @param id the ID to find
     * @return the index of the model with the specified ID, or -1 if not found
     */
    public int indexOfID(K id) {
        return lazyBackingList.indexFromID(id);
    }
    
    /**
     * Gets the ID of the model at the specified index.
     * @param index the index of the model to get the ID of
     * @return the ID of the model at the specified index
     */
    public K getIDAtRow(int index) {
        return lazyBackingList.getID(index);
    }

    /**
     * Searches the list for the specified value. This search is performed by traversing the 
     * entire list in linear time.
     * @param propName the property to search
     * @param value the value to search for
     * @return the index of the first occurrence of the value argument in this list;
     * returns -1 if the value is not found.
     */
    public int find(String propName, Object value) {        
        // A null value throws NullPointerException on the first row. An empty list returns -1.
        for (int i = 0; i < eventList.size(); i++) {
            M model = eventList.get(i);
            if (value.equals(model.getValue(propName))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tests if the list is empty.
     * @return true if the list is empty, false otherwise
     */
    public boolean isEmpty() {
        return eventList.isEmpty();
    }

    /**
     * Gets the number of models in the list.
     * @return number of models in the list
     */
    public int size() {
        return eventList.size();
    }
    
    /**
     * Gets the list of models.
     * @return the list of models
     */
    public LazyEventList<M, K> getList() {
        return eventList;
    }

    /**
     * Removes the specified model from the list.
     * @param model the model to remove
     * @return true if the model was removed; false if the model is not found in the list
     */
    public boolean remove(M model) {
        return removeID(getID(model));
    }

    /**
     * Removes the model with the specified ID from the list.
     * @param id the ID of the model to remove
     * @return true if the model was removed; false if a model with the specified ID was not found
     */
    public boolean removeID(K id) {
        // The index from the backing list is used on the event list, so both must number rows the
        // same way.
        int index = lazyBackingList.indexFromID(id);
        if (index == -1) {
            return false;
        }
        eventList.remove(index);
        return true;
    }

    /**
     * Adds the specified model to the list. If the model is already in the list, updates the list entry
     * with the specified value.
     * @param model the model to add
     */
    public void add(M model) {
        // The write lock spans the lookup and the add or set, so no other writer can insert the
        // same ID in between and create a duplicate.
        eventList.getReadWriteLock().writeLock().lock();
        try {
            int index = indexOf(model);
            if (index == -1) {
                eventList.add(model);
            }
            else {
                // An existing entry with the same ID is replaced where it stands, keeping its row.
                eventList.set(index, model);
            }
        }
        finally {
            eventList.getReadWriteLock().writeLock().unlock();
        }
    }

    /**
     * Adds the model with the specified id to the list.
     * @param id the id of the model to add
     */
    public void addID(K id) {
        eventList.getReadWriteLock().writeLock().lock();
        try {
            eventList.addID(id);
        }
        finally {
            eventList.getReadWriteLock().writeLock().unlock();
        }
    }
    
    /**
     * Adds the specified model to the list and selects it.
     * @param model the model to add and select
     */
    public void addAndSelect(M model) {
        add(model);
        // select looks the row up by ID again, so it finds the added or replaced entry.
        select(model);
    }

    /**
     * Selects the specified model.
     * @param model the model to select
     */
    public void select(M model) {
        int index = indexOf(model);
        // A model not in the list clears any earlier selection rather than leaving it.
        if (index == -1) {
            listSelectionModel.clearSelection();
        }
        else {
            listSelectionModel.setSelectionInterval(index, index);
        }
    }

    /**
     * Resets the list to the specified list of entities.
     * @param newListEntities the new list of entities
     * @param reloader the reloader which can be used to refresh the list
     */
    public void populateList(LazyList<E> newListEntities, LazyEventListReloader<E, S> reloader) {
        // The event list is emptied first, so afterwards it holds only the new entities.
        eventList.clear();
        LazyListInternal<E, K> innerLazyList = createLazyList();
        innerLazyList.addAll(newListEntities);
        LazyListAdapter<M, E, K> models = new LazyListAdapter<M, E, K>(modelClass, innerLazyList, adapterFactory);
        eventList.addAll(models);
        // The reloader is set only after the new rows are in place.
        eventList.setReloader(reloader);
    }

    /**
     * Gest the list selection model.
     * @return the list selection model
     */
    public ListSelectionModel getListSelectionModel() {
        return listSelectionModel;
    }

    /**
     * Gets a list containing the IDs of the selected models.
     * @return a list of the selected IDs; or empty list if none are selected
     */
    public List<K> getSelectedIDs() {
        List<K> selected = new ArrayList<K>();
        if (!isSelectionEmpty()) {
            // Only the span from min to max is walked, checking each index, so gaps are skipped:
            // rows 2 and 5 selected give two IDs.
            for (int i = listSelectionModel.getMinSelectionIndex(); i <= listSelectionModel.getMaxSelectionIndex(); i++) {
                if (listSelectionModel.isSelectedIndex(i)) {
                    selected.add(lazyBackingList.getID(i));
                }
            }
        }
        return selected;
    }

    /**
     * Gets a list containing the selected models.
     * @return a list of the selected models; or empty list if none are selected
     */
    public List<M> getSelectedModels() {
        List<M> selected = new ArrayList<M>();
        if (!isSelectionEmpty()) {
            for (int i = listSelectionModel.getMinSelectionIndex(); i <= listSelectionModel.getMaxSelectionIndex(); i++) {
                if (listSelectionModel.isSelectedIndex(i)) {
                    selected.add(eventList.get(i));
                }
            }
        }
        return selected;
    }

    /**
     * Tests if the list selection is empty.
     * @return true if the selection is empty, false otherwise
     */
    public boolean isSelectionEmpty() {
        return listSelectionModel.isSelectionEmpty();
    }

    /**
     * Returns the selected index if a single row is selected, or -1 otherwise.
     *
     * @return the index into the selection model if a single row is selected, or -1 otherwise
     */
    public int getSingleSelectedRow() {
        // Min is -1 when nothing is selected. Min equal to max means exactly one row, so 3..3
        // gives 3 and 3..4 gives -1.
        final int selectedRow = listSelectionModel.getMinSelectionIndex();
        if (selectedRow != -1 && selectedRow == listSelectionModel.getMaxSelectionIndex()) {
            return selectedRow;
        }
        return -1;
    }
}
