package cpdt.desktop.notification;

/**
 * The <code> ObjectFormatter </code> interface is implemented by objects
 * that can deliver localized messages for objects to clients on the desktop.
 * this interface is a last resort after all message handler have had a chance
 * to format or determine format.
 *
 */
public interface ObjectFormatter {

	/**
	 * Returns display text for obj; AddressClientFormatter returns null for objects it does not
	 * handle.
	 */
	String format(Object obj);
}
