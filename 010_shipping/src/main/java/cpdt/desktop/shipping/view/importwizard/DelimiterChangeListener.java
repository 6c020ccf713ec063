/*
 * Callback that receives each new delimiter wrapped in a DelimiterChangeEvent.
 */
package cpdt.desktop.shipping.view.importwizard;

public interface DelimiterChangeListener {

	void delimiterChanged(DelimiterChangeEvent delimiterEvent);
}
