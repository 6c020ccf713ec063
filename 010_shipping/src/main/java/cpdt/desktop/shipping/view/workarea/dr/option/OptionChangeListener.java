package cpdt.desktop.shipping.view.workarea.dr.option;

/**
 * Interface to be implemented by listeners to option changes.
 */
public interface OptionChangeListener {
	/** 
	 * Notify listener that an option has changed.
	 * @param optionView		subclass of OptionView 
	 * @param optionAddedOrRemoved		option added or removed, false means option updated
	 */
	void optionChanged(OptionView optionView, boolean optionAddedOrRemoved);
}
