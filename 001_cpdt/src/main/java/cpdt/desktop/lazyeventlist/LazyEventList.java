/*
 * Adapts a LazyListInternal to the Glazed Lists EventList contract. Calls that change rows wrap
 * their change to the backing data in a beginEvent/commitEvent pair on one ListEventAssembler, so
 * that registered listeners learn of inserts, deletes, updates and reorders. Reads go straight to
 * the backing data, while iteration, sub lists and array conversion throw
 * UnsupportedOperationException. Rows known only by ID are announced with ListEvent.UNKNOWN_VALUE.
 * setComparator sorts by row position, updateSortValues refreshes sort keys through the optional
 * reloader, and clear resets both the comparator and the reloader.
 */
package cpdt.desktop.lazyeventlist;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventAssembler;
import ca.odell.glazedlists.event.ListEventListener;
import ca.odell.glazedlists.event.ListEventPublisher;
import ca.odell.glazedlists.util.concurrent.LockFactory;
import ca.odell.glazedlists.util.concurrent.ReadWriteLock;

import cpdt.client.lazylist.EntityNotFoundException;
import cpdt.client.lazylist.EntityProxy;
import cpdt.client.lazylist.LazyListInternal;
import cpdt.client.remote.impl.ServerDisconnectedException;
import cpdt.client.sortvalueextractor.SortValueExtractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * This class is an implementation of {@link ca.odell.glazedlists.EventList} integrating a
 * {@link cpdt.client.lazylist.LazyListInternal} object in the structure.
 * 
 */
public class LazyEventList<E, K> implements EventList<E>, RandomAccess {

   /**
    * Backing lazy list that receives all reads and writes; it can also hold rows known only by
    * their ID (see addID).
    */
   private LazyListInternal<E, K> data;

   /**
    * Compares row positions in data, not elements; it is set through setComparator and dropped by
    * clear.
    */
   private Comparator<Integer> comparator;
   /**
    * Consulted by updateSortValues when data is not fully loaded; dropped by clear.
    */
   private LazyEventListReloader reloader;
   /**
    * The updates created by this list in response to changes in the data.
    */
   private ListEventAssembler<E> updates = null;

   /**
    * The {@link ReadWriteLock} that is used in this list.
    */
   private ReadWriteLock readWriteLock = null;

   /**
    * The {@link ListEventPublisher} that is used in this list.
    */
   private ListEventPublisher publisher = null;

   public LazyEventList(LazyListInternal<E, K> data) {
      // Uses a new lock from the default Glazed Lists lock factory.
      this(data, LockFactory.DEFAULT.createReadWriteLock());
   }

   public LazyEventList(LazyListInternal<E, K> data, ReadWriteLock readWriteLock) {
      this(data, null, readWriteLock);
   }

   public LazyEventList(LazyListInternal<E, K> data, ListEventPublisher publisher, ReadWriteLock readWriteLock) {
      this.data = data;
      this.readWriteLock = readWriteLock;
      // A null publisher is replaced by a new one, so the assembler built below always has a
      // publisher.
      if (publisher == null) {
         publisher = ListEventAssembler.createListEventPublisher();
      }
      this.publisher = publisher;
      updates = new ListEventAssembler<E>(this, publisher);
   }

   public LazyListInternal<E, K> getData() {
      return data;
   }

   public LazyEventListReloader getReloader() {
      return reloader;
   }

   public void setReloader(LazyEventListReloader reloader) {
      this.reloader = reloader;
   }

   public Comparator<Integer> getComparator() {
      return comparator;
   }

   public void setComparator(Comparator<Integer> comparator) {
      this.comparator = comparator;
      // A null comparator is stored but no reorder takes place, so the current row order is kept.
      if (comparator == null) {
         return;
      }
      if (data.isEmpty()) {
         return;
      }

      // A boxed array is needed because Arrays.sort only takes a Comparator for objects; it starts
      // as the identity 0..n-1.
      Integer[] oldRowNoMap = new Integer[data.size()];
      for (int i = 0; i < data.size(); i++) {
         oldRowNoMap[i] = i;
      }
      // After sorting, slot i holds the old row that moves to new row i; for example, three rows
      // that the comparator orders 2, 0, 1 give [2, 0, 1].
      Arrays.sort(oldRowNoMap, comparator);
      int[] oldRowNoForNewRow = new int[oldRowNoMap.length];
      for (int i = 0; i < oldRowNoMap.length; i++) {
         oldRowNoForNewRow[i] = oldRowNoMap[i];
      }
      // The data is reordered before the event is committed, so listeners that read rows on commit
      // see the new order.
      data.reorder(oldRowNoForNewRow);

      updates.beginEvent();
      updates.reorder(oldRowNoForNewRow);
      updates.commitEvent();
   }

   public void updateSortValues(SortValueExtractor sortValueExtractor) {
      Map<K, Object> keyToSortValueMap = null;
      // If data is fully loaded or no reloader is set, the map handed to data stays null.
      if (!data.isFullyLoaded() && reloader != null) {
         // The reloaded list is read only through its proxies, and each proxy's ID is mapped to
         // its sort value so that data can match the values to its own rows.
         LazyListInternal list = (LazyListInternal) reloader.reload(sortValueExtractor);
         keyToSortValueMap = new HashMap<>();
         for (int i = 0; i < list.size(); i++) {
            EntityProxy proxy = list.getProxy(i);
            keyToSortValueMap.put((K) proxy.getID(), proxy.getSortValue());
         }
      }
      data.updateSortValues(sortValueExtractor, keyToSortValueMap);
   }

   /**
    * Adds the specified listener so that it is notified of changes to this list.
    *
    * @param listChangeListener the listener to notify when changes are made
    */
   public void addListEventListener(ListEventListener<? super E> listChangeListener) {
      updates.addListEventListener(listChangeListener);
   }

   @Override
   public void dispose() {
   }

   public ListEventPublisher getPublisher() {
      return publisher;
   }

   public ReadWriteLock getReadWriteLock() {
      return readWriteLock;
   }

   /**
    * Removes the specified listener from this list's set of listeners. 
    *
    * @param listChangeListener the listener to remove
    */
   public void removeListEventListener(ListEventListener<? super E> listChangeListener) {
      updates.removeListEventListener(listChangeListener);
   }

   public boolean add(E element) {
      updates.beginEvent();
      // The insert index comes from size() before data.add runs, which is the end position the new
      // element will take.
      updates.elementInserted(size(), element);
      boolean result = data.add(element);
      updates.commitEvent();
      return result;
   }

   @Override
   public void add(int index, E element) {
      updates.beginEvent();
      updates.elementInserted(index, element);
      data.add(index, element);
      updates.commitEvent();
   }

   public void addID(K id) {
      updates.beginEvent();
      ((ListEventAssembler) updates).elementInserted(size(), ListEvent.UNKNOWN_VALUE);
      data.addID(id);
      updates.commitEvent();
   }

   @Override
   public boolean addAll(Collection<? extends E> collection) {
      // Appends at the current end by delegating to the indexed form.
      return addAll(size(), collection);
   }

   /**
    * Announces one insert, with an unknown value, for each index in the inclusive range
    * startIdx..endIdx.
    */
   private void addBlockInsertEvent(int startIdx, int endIdx) {
      for (int i = startIdx; i <= endIdx; i++) {
         ((ListEventAssembler) updates).elementInserted(i, ListEvent.UNKNOWN_VALUE);
      }
   }
   
   private void addBlockDeleteEvent(int startIdx, int endIdx) {
      // Deletes are announced from the highest index down, so deletes already announced do not
      // shift the lower indexes in the range.
      for (int i = endIdx; i >= startIdx; i--) {
         ((ListEventAssembler) updates).elementDeleted(i, ListEvent.UNKNOWN_VALUE);
      }
   }   

   @Override
   public boolean addAll(int index, Collection<? extends E> collection) {
      // An empty collection returns false and fires no event.
      if (collection.isEmpty()) return false;
      int startIdx = index;
      // The last index is inclusive; for example, 3 elements inserted at index 4 announce rows 4,
      // 5 and 6.
      int endIdx = startIdx + collection.size() - 1;
      updates.beginEvent();
      addBlockInsertEvent(startIdx, endIdx);
      data.addAll(index, collection);
      updates.commitEvent();
      return true;
   }

   @Override
   public void clear() {
      if (isEmpty()) return;
      updates.beginEvent();
      // All rows are announced as deleted before data is cleared.
      addBlockDeleteEvent(0, size() - 1);
      data.clear();
      // Clearing also drops the comparator and the reloader, so a refilled list starts unsorted
      // and without a reloader.
      this.comparator = null;
      this.reloader = null;
      updates.commitEvent();
   }

   @Override
   public boolean contains(Object object) {
      return data.contains(object);
   }

   @Override
   public boolean containsAll(Collection<?> values) {
      return data.containsAll(values);
   }

   @Override
   public E get(int index) throws EntityNotFoundException {
      try {
         // A ServerDisconnectedException empties the list and fires delete events before it is
         // rethrown; an EntityNotFoundException reaches the caller unchanged.
         return data.get(index);
      } catch (ServerDisconnectedException ex) {
         clear();
         throw ex;
      }
   }

   @Override
   public int indexOf(Object object) {
      return data.indexOf(object);
   }

   @Override
   public boolean isEmpty() {
      return data.isEmpty();
   }

   /**
    * Iteration is not supported by this list.
    */
   @Override
   public Iterator<E> iterator() {
      throw new UnsupportedOperationException();
   }

   @Override
   public int lastIndexOf(Object object) {
      return data.lastIndexOf(object);
   }

   /**
    * List iteration is not supported by this list.
    */
   @Override
   public ListIterator<E> listIterator() {
      throw new UnsupportedOperationException();
   }

   /**
    * List iteration is not supported by this list.
    */
   @Override
   public ListIterator<E> listIterator(int index) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean remove(Object element) {
      // Only the first matching row is removed.
      int index = data.indexOf(element);
      if (index == -1) return false;
      remove(index);
      return true;
   }

   @Override
   public E remove(int index) {
      updates.beginEvent();
      E removed = data.remove(index);
      // The delete event is built after data.remove so that it can carry the removed element.
      updates.elementDeleted(index, removed);
      updates.commitEvent();
      return removed;
   }

   @Override
   public boolean removeAll(Collection<?> c) {
      List<Integer> removeIndexes = new ArrayList<>();
      K id;
      int idx;
      // A LazyListInternal is matched by the IDs it holds at each position, so its elements need
      // not be loaded; any other collection is matched through data.getID on each element. IDs
      // with no row in data (index -1) are skipped.
      if (c instanceof LazyListInternal) {
         LazyListInternal<E, K> lazy = (LazyListInternal<E, K>) c;
         for (int i = 0; i < lazy.size(); i++) {
            id = lazy.getID(i);
            idx = data.indexFromID(id);
            if (idx != -1) {
               removeIndexes.add(idx);
            }
         }
      } else {
         Collection<? extends E> c1 = (Collection<? extends E>) c;
         for (E entry : c1) {
            id = data.getID(entry);
            idx = data.indexFromID(id);
            if (idx != -1) {
               removeIndexes.add(idx);
            }
         }
      }
      // remove from the highest index down so earlier indexes stay valid
      removeIndexes = new ArrayList<>(new HashSet<>(removeIndexes));
      // Duplicate indexes were dropped through the HashSet, so a row matched twice is removed only
      // once; the HashSet order is arbitrary, which is why the list is sorted here.
      Collections.sort(removeIndexes);
      updates.beginEvent();
      for (int i = removeIndexes.size() - 1; i >= 0; i--) {
         idx = removeIndexes.get(i);
         E removed = data.remove(idx);
         updates.elementDeleted(idx, removed);
      }
      updates.commitEvent();
      // Returns true only when at least one row was removed.
      return !removeIndexes.isEmpty();
   }

   @Override
   public boolean retainAll(Collection<?> c) {
      // Rows to keep are identified by ID, in the same two ways as in removeAll.
      Set<K> retainIDs = new HashSet<>();
      K id;
      if (c instanceof LazyListInternal) {
         LazyListInternal<E, K> lazy = (LazyListInternal<E, K>) c;
         for (int i = 0; i < lazy.size(); i++) {
            id = lazy.getID(i);
            retainIDs.add(id);
         }
      } else {
         Collection<? extends E> c1 = (Collection<? extends E>) c;
         for (E entry : c1) {
            id = data.getID(entry);
            retainIDs.add(id);
         }
      }
      List<Integer> removeIndexes = new ArrayList<>();
      // Scanning from the end fills removeIndexes in descending order, so the removal loop never
      // shifts an index it has yet to use; for example, four rows that keep rows 1 and 3 remove
      // row 2 and then row 0.
      for (int i = data.size() - 1; i >= 0; i--) {
         id = data.getID(i);
         if (!retainIDs.contains(id)) {
            removeIndexes.add(i);
         }
      }
      int idx;
      updates.beginEvent();
      for (Integer i : removeIndexes) {
         idx = i;
         E removed = data.remove(idx);
         updates.elementDeleted(idx, removed);
      }
      updates.commitEvent();
      return !removeIndexes.isEmpty();
   }

   @Override
   public E set(int index, E element) {
      updates.beginEvent();
      E previous = data.set(index, element);
      // The update event carries both the replaced element and the new one.
      updates.elementUpdated(index, previous, element);
      updates.commitEvent();
      return previous;
   }

   @Override
   public int size() {
      return data.size();
   }

   /**
    * Sub lists are not supported by this list.
    */
   @Override
   public List<E> subList(int fromIndex, int toIndex) {
      throw new UnsupportedOperationException();
   }

   /**
    * Array conversion is not supported by this list.
    */
   @Override
   public Object[] toArray() {
      throw new UnsupportedOperationException();
   }

   /**
    * Array conversion is not supported by this list.
    */
   @Override
   public <T> T[] toArray(T[] a) {
      throw new UnsupportedOperationException();
   }

}
