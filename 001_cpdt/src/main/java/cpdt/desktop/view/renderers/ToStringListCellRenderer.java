/*
 * Shows any value by its toString form, or "N/A" when the value is null, through the converting
 * base renderer.
 */
package cpdt.desktop.view.renderers;

/**
 * ToStringListCellRenderer
 */
public class ToStringListCellRenderer extends ConvertingComboBoxRenderer {

  public ToStringListCellRenderer() {
    super(new ContractIdConverter());
  }

  @SuppressWarnings("rawtypes")
  static class ContractIdConverter implements ValueConverter {

    @Override
    public String convert(Object value) {
      return value == null ? "N/A" : value.toString();
    }
  }
}
