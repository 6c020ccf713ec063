package cpdt.desktop.view.renderers;

import cpdt.domain.common.Container;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders an {@link Container}.
 */
public class ContainerComboBoxRenderer extends BasicComboBoxRenderer
{

   /**
    * {@inheritDoc}
    * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList,
    * java.lang.Object, int, boolean, boolean)
    */
   @Override public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                           boolean cellHasFocus)
   {
      // The superclass applies the selection colours and font and returns this renderer. Only its
      // text is replaced below.
      JLabel displayLabel = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // replace the text set by the super class's renderer with the container's description
      displayLabel.setText(value == null ? "" : ((Container)value).getDescription());

      // The superclass returned this same label, so returning this hands back the text that was
      // just set.
      return this;
   }
}
