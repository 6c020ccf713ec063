package cpdt.desktop.view.renderers;

import cpdt.domain.common.CreditCardAlias;

import java.awt.Dimension;

/**
 * Renders an item in a credit card selector.
 */
public class CreditCardInfoListRenderer extends ConvertingComboBoxRenderer
{
   /**
    * The cached preferred size for the cell renderer.
    */
   private Dimension prefSize;

   /**
    * Construct a pop-up menu item renderer for credit card info viewer.
    */
   public CreditCardInfoListRenderer()
   {
      super(new CreditCardMaskConverter());
   }

   /**
    * {@inheritDoc}
    * @see java.awt.Component#getPreferredSize()
    */
   @Override
   public Dimension getPreferredSize()
   {
      // The size is computed on the first call and cached, so later, longer aliases never change
      // it.
      if (prefSize == null)
      {
         prefSize = super.getPreferredSize();
         // The width is at least 100 so short aliases still give a usable popup. For example,
         // 62x16 becomes 100x16 and the height is kept.
         if (prefSize.width < 100)
         {
            prefSize.setSize(100, prefSize.height);
         }
      }
      return prefSize;
   }

   static class CreditCardMaskConverter implements ValueConverter
   {
      private CreditCardMaskConverter()
      {
      }

      /**
       * {@inheritDoc}
       * @see cpdt.desktop.view.renderers.ValueConverter#convert(java.lang.Object)
       */
      @Override public String convert(Object value)
      {
         String renderValue = "";
         // Anything other than a CreditCardAlias, including null, renders as empty text.
         if (value instanceof CreditCardAlias)
         {
            renderValue = ((CreditCardAlias)value).getAlias();
         }
         return renderValue;
      }
   }
}
