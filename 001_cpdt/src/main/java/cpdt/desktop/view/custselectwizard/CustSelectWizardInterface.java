/*
 * Editor contract for the customer selection wizard, which reads back its ClientStateData through
 * getModel.
 */
package cpdt.desktop.view.custselectwizard;

import cpdt.client.state.ClientStateData;
import cpdt.desktop.util.Editor;

/**
 * Customer Select's wizard index class
 * 
 */
public interface CustSelectWizardInterface extends Editor<ClientStateData> {

	public ClientStateData getModel();

}
