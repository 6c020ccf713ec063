/*
 * Holds the ISO currency code strings for Canadian and US dollars.
 */
package cpdt.desktop.shipping.view.util;

public class CurrencyUtils
{

	public static final String CANADIAN = "CAD";
	public static final String US = "USD";

}
