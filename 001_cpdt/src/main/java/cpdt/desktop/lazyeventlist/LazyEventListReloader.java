/*
 * Produces a freshly loaded LazyList that uses the given sort value extractor.
 */
package cpdt.desktop.lazyeventlist;

import cpdt.client.lazylist.LazyList;
import cpdt.client.sortvalueextractor.SortValueExtractor;

public interface LazyEventListReloader<E, S> {

   public LazyList<E> reload(SortValueExtractor<E, S> sortValueExtractor);

}
