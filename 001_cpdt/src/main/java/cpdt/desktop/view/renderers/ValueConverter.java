/*
 * Turns a value into the text a converting renderer displays.
 */
package cpdt.desktop.view.renderers;

/**
 * The ValueConverter
 */
public interface ValueConverter {
  String convert(Object value);
}
