/*
 * Shows a Units value as localized text, using the metric or imperial label from resources. Null,
 * or any other constant, gives null.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.util.Units;

/**
 * The UnitsListCellRenderer
 */
public class UnitsListCellRenderer extends ConvertingComboBoxRenderer {
  public UnitsListCellRenderer() {
    super(new UnitsConverter());
  }

  static class UnitsConverter implements ValueConverter {
    @Override
    public String convert(Object value) {
      Units units = (Units) value;
      if (units == null) {
        return null;
      }
      switch (units) {
        case METRIC:
          return ResourceHelper.getString("units.metric");
        case IMPERIAL:
          return ResourceHelper.getString("units.imperial");
        default:
          return null;
      }
    }
  }
}
