/*
 * Renders third-party accounts in a list or combo box by their id, and anything else as empty
 * text. It also keeps its preferred width at 100 pixels or more.
 */
package cpdt.desktop.view.renderers;

import cpdt.domain.common.ThirdPartyAccount;

import java.awt.Dimension;

/**
 * The ThirdPartyAccountListRenderer
 */
public class ThirdPartyAccountListRenderer extends ConvertingComboBoxRenderer {
  private Dimension prefSize;

  public ThirdPartyAccountListRenderer() {
    super(new ThirdPartyAccountConverter());
  }

  @Override
  public Dimension getPreferredSize() {
    // The size is computed on the first call and cached, so later calls return the same object.
    // For example, a base width of 80 becomes 100 with the height unchanged.
    if (prefSize == null) {
      prefSize = super.getPreferredSize();
      if (prefSize.width < 100) {
        prefSize.setSize(100, prefSize.height);
      }
    }
    return prefSize;
  }

  // ====================================================================
  // Nested classes
  // ====================================================================
  static class ThirdPartyAccountConverter implements ValueConverter {
    private ThirdPartyAccountConverter() {
    }

    @Override
    public String convert(Object value) {
      String renderValue = "";
      if (value instanceof ThirdPartyAccount) {
        renderValue = ((ThirdPartyAccount) value).getId();
      }
      return renderValue;
    }
  }
}
