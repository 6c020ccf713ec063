/*
 * Carries a single delimiter character, set once at construction, to listeners.
 */
package cpdt.desktop.shipping.view.importwizard;

public class DelimiterChangeEvent {

	private char delimiter;

	public DelimiterChangeEvent(char delimiter) {
		this.delimiter = delimiter;
	}

	public char getDelimiter() {
		return delimiter;
	}

}
