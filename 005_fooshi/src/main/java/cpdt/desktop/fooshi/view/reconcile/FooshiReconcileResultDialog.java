/*
 * Supplies the reconcile result dialog with this module's resource map and help key, and picks
 * each of the credit card and third-party account messages by whether isManifestProduced() returns
 * true.
 */
package cpdt.desktop.fooshi.view.reconcile;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.view.reconcile.ReconcileResultDialog;
import cpdt.rule.util.ApplicationMessages;

public class FooshiReconcileResultDialog extends ReconcileResultDialog {

    @Override
    public ResourceMap getResourceMap() {
        return FooshiResourceHelper.getResourceMap();
    }

    @Override
    public String getHelpIdentifier() {
        return "dialogs.reconcileresult";
    }
    
    @Override
    public ApplicationMessages getCreditCardMsg() {
        // Returns the first code when a manifest is reported produced, otherwise the second.
        return isManifestProduced() ? ApplicationMessages.M8056
                : ApplicationMessages.M8066;
    }

    @Override
    public ApplicationMessages getThirdPartyAccountMsg() {
        return isManifestProduced() ? ApplicationMessages.M8067
                : ApplicationMessages.M8068;
    }

}
