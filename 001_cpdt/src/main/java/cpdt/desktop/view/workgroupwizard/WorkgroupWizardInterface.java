/*
 * An Editor of ClientStateData that also lets callers read back the edited model.
 */
package cpdt.desktop.view.workgroupwizard;

import cpdt.client.state.ClientStateData;
import cpdt.desktop.util.Editor;

public interface WorkgroupWizardInterface extends Editor<ClientStateData> {
	public ClientStateData getModel();
}
