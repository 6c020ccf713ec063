/*
 * Swing table model over a LazyEventList that differs from DefaultEventTableModel only in this: a
 * row whose entity cannot be found reads as null instead of throwing EntityNotFoundException.
 */
package cpdt.desktop.lazyeventlist;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import cpdt.client.lazylist.EntityNotFoundException;

public class LazyEventTableModel<E, K> extends DefaultEventTableModel<E> {

   public LazyEventTableModel(LazyEventList<E, K> source, TableFormat<? super E> tableFormat) {
      super(source, tableFormat);
   }

   public LazyEventTableModel(LazyEventList<E, K> source, String[] propertyNames, String[] columnLabels, boolean[] writable) {
      // Builds the TableFormat from parallel arrays of property names, column labels and writable
      // flags.
      this(source, GlazedLists.tableFormat(propertyNames, columnLabels, writable));
   }

   @Override
   public E getElementAt(int index) {
      try {
         return super.getElementAt(index);
      } catch (EntityNotFoundException ex) {
         return null;
      }
   }
}
