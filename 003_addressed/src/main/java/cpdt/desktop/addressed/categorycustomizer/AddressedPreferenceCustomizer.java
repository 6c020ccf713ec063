/*
 * Supplies the addressed-mail preference adapter and the preference nodes and editors. Each is
 * created on first request and then reused, and the nodes and editors are built on the same
 * adapter instance that getCustomerPreferenceAdapter returns.
 */
package cpdt.desktop.addressed.categorycustomizer;

import cpdt.desktop.addressed.preference.AddressedMailingPreferenceAdapter;
import cpdt.desktop.categorycustomizer.PreferenceCustomizer;
import cpdt.desktop.mailing.preference.MailingPreferenceAdapter;
import cpdt.desktop.mailing.preference.MailingPreferenceNodesAndEditors;

public class AddressedPreferenceCustomizer extends PreferenceCustomizer<MailingPreferenceAdapter, MailingPreferenceNodesAndEditors> {

    private MailingPreferenceAdapter preferenceAdapter;
    private MailingPreferenceNodesAndEditors nodesAndEditors;
    
    @Override
    public MailingPreferenceAdapter getCustomerPreferenceAdapter() {
        if (preferenceAdapter == null) {
            preferenceAdapter = new AddressedMailingPreferenceAdapter();
        }
        return preferenceAdapter;
    }

    @Override
    public MailingPreferenceNodesAndEditors getPreferenceNodesAndEditors() {
        if (nodesAndEditors == null) {
            // Calls getCustomerPreferenceAdapter rather than reading the field, so the adapter is
            // created first if it does not exist yet.
            nodesAndEditors = new MailingPreferenceNodesAndEditors(getCustomerPreferenceAdapter());
        }
        return nodesAndEditors;
    }

}
