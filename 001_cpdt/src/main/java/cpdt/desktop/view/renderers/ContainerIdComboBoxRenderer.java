package cpdt.desktop.view.renderers;

import cpdt.desktop.util.ContainerUtil;
import cpdt.domain.common.ContainerId;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders items of a containers drop-down.
 */
public class ContainerIdComboBoxRenderer extends BasicComboBoxRenderer
{

   /**
    * {@inheritDoc}
    * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object,
    * int, boolean, boolean)
    */
   @Override public Component getListCellRendererComponent(JList list, java.lang.Object value, int index,
                                                           boolean isSelected, boolean cellHasFocus)
   {
      // The superclass sets colours and font for the selection state. The toString() text it sets
      // is overwritten next.
      JLabel displayLabel = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // replace the text set by the super class's renderer with the container label
      displayLabel.setText(value == null ? "" : ContainerUtil.getContainerLabel((ContainerId)value));

      // The superclass returned this same label, so returning this hands back the container label
      // just set.
      return this;
   }
}
