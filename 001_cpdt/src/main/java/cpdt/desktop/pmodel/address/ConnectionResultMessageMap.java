/*
 * Maps connection-test outcomes to the application message shown for each; the constructor puts
 * five entries, so a new instance is ready for lookup.
 */
package cpdt.desktop.pmodel.address;

import cpdt.client.address.ConnectionTestResult;
import cpdt.rule.util.ApplicationMessages;

import java.util.HashMap;

/**
 * Map containing connection failures and their appropriate message
 */
public class ConnectionResultMessageMap extends HashMap<ConnectionTestResult, ApplicationMessages> {

	/**
	 * Default constructor
	 */
	public ConnectionResultMessageMap() {

		// Valid gets a message too, so a successful test is reported through the same lookup as
		// the failures.
		this.put(ConnectionTestResult.Valid, ApplicationMessages.M8058);
		this.put(ConnectionTestResult.ConnectionRefused, ApplicationMessages.M8059);
		this.put(ConnectionTestResult.DriverNotFoundOrCannotBeLoaded, ApplicationMessages.M8060);
		this.put(ConnectionTestResult.IncompleteConfiguration, ApplicationMessages.M8061);
		this.put(ConnectionTestResult.IncorrectTableStructure, ApplicationMessages.M8062);
	}
}
