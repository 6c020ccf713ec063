package cpdt.desktop.view.util;

import cpdt.client.state.ClientState;
import cpdt.desktop.global.BeanManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * Factory methods for building text field formats.
 */
public class TextFieldFormatters {
	
	/**
	 * Read once when the class loads, so BeanManager must be ready before the first use. The
	 * locale is read again for every new format.
	 */
	private static ClientState clientState = BeanManager.getClientState();
	
	/**
	 * Private constructor, all methods are static so constructor shouldn't be used.
	 */
	private TextFieldFormatters() {
	}
	
	/**
	 * Will create a currency number formatter that formats currency values to proper readable values.
	 * Can also parse values. If a user writes "1000" to a currency field the value will get the format
	 * "1 000.00".
	 * 
	 * @return DecimalFormat that formats two decimals and separates thousands using space. 
	 * The format uses the client's locale. 
	 */
	public static DecimalFormat createCurrencyFormat() {
		// Already has space grouping, up to 2 decimals and BigDecimal parsing. Only the 2-digit
		// minimum is added below, so 1000 shows as "1 000.00" in a locale using '.'.
		DecimalFormat format = createDecimalFormat(2);
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
		// Sets grouping separator to space.
		symbols.setGroupingSeparator(' ');
		// The symbols object is a copy, so changes apply only once it is set back.
		format.setDecimalFormatSymbols(symbols);
		// Keeps two decimal digits even if last isn't used.
		format.setMinimumFractionDigits(2);
		// Parses value to BigDecimal instead of Double for exact values.
		format.setParseBigDecimal(true);
		return format;
	}
	
	/**
	 * Will create a decimal number formatter that formats decimal numbers to proper readable values.
	 * Can also parse values. If a user writes "1000" to a field the value will get the format
	 * "1 000".
	 * 
	 * @param numDecimals Number of decimals to keep. If 0 send to createIntegerFormat.
	 * 
	 * @return DecimalFormat that formats up to numDecimals decimals and separates thousands using space. 
	 * The format uses the client's locale. 
	 */
	public static DecimalFormat createDecimalFormat(int numDecimals) {
		// The integer format does not parse to BigDecimal, so callers get Long or Double values
		// from it.
		if(numDecimals == 0) {
			return createIntegerFormat();
		}
		// The cast assumes the locale yields a DecimalFormat.
		DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(clientState.getLocale());
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
		// Sets grouping separator to space.
		symbols.setGroupingSeparator(' ');
		format.setDecimalFormatSymbols(symbols);
		// Formats at most numDecimals fraction digits.
		format.setMaximumFractionDigits(numDecimals);
		// Use grouping - e.g. dots or space for thousands.
		format.setGroupingUsed(true);
		// Parses value to BigDecimal instead of Double for exact values.
		format.setParseBigDecimal(true);
		return format;
	}
	
	/**
	 * @return DecimalFormat that formats integers without decimals and separates thousands using space. 
	 * The format uses the client's locale. 
	 */
	public static DecimalFormat createIntegerFormat() {
		DecimalFormat intFormat = (DecimalFormat) NumberFormat.getIntegerInstance(clientState.getLocale());
		DecimalFormatSymbols symbols = intFormat.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		intFormat.setDecimalFormatSymbols(symbols);
		// Keep no decimal value.
		intFormat.setMaximumFractionDigits(0);
		intFormat.setMinimumFractionDigits(0);
		// Zero still shows as "0".
		intFormat.setMinimumIntegerDigits(1);
		// Parse only integer values. If users writes "1.27" that will be changed to "1".
		intFormat.setParseIntegerOnly(true);
		intFormat.setGroupingUsed(true);
		return intFormat;
	}
	
	/**
	 * @return SimpleDateFormat that format dates for presentation.
	 */
	public static DateFormat createUIDateFormat() {
		// A new instance on each call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy/MM/dd", clientState.getLocale());
	}	
	
	/**
	 * @return SimpleDateFormat that formats dates as yyyy-MM-dd.
	 */	
	public static DateFormat createDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd", clientState.getLocale());
	}	

}
