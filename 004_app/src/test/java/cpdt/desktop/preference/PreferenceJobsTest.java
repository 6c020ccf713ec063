/*
 * These tests sign in as demo and make the active customer the mobo customer as well. They check
 * the customer's preference set from the stored copy through to the editors: loading the general
 * editors as the category registry does, validation on the site-address node, saving through the
 * workgroup service and reading back, and finally the preferences dialog's save after a full
 * customer login. Methods without @Order get JUnit's default order value, which is below
 * Integer.MAX_VALUE, so the dialog test runs last. The tests share the context and the stored
 * preferences, so edits saved by one are seen by those after it.
 */
package cpdt.desktop.preference;

import cpdt.desktop.app.TestApplication;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.preference.general.GeneralPreferenceCustomizer;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;
import cpdt.domain.util.Units;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The customer's preferences: loaded at login into the preference editors, checked by the
 * preference rules, edited and saved in the local database.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PreferenceJobsTest {

    /**
     * This is the property path prefix of the site mailing address in the general adapter; fields
     * are appended to it, as in SITE + "city".
     */
    private static final String SITE = "siteAddress.siteContactInfo.mailingAddress.";

    @TempDir
    static Path estDataRoot;

    /**
     * The customer is captured once at startup and used by every test.
     */
    private static CustomerId customer;

    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        customer = BeanManager.getClientState().getActiveCustomer();
        BeanManager.getClientState().setMoboCustomer(customer);
    }

    /** What CategoryGroupRegistry.loadCustomer does for the general preferences. */
    private static GeneralPreferenceAdapter loadGeneralPreferences() {
        // Both general customizers, the plain one and the mobo one, are loaded together with the
        // stored preferences and a model of the customer. Afterwards the adapter is read from the
        // general preference customizer bean that this load filled.
        List<CategoryGroupCustomizer> customizers = Arrays.asList(
                (CategoryGroupCustomizer) BeanManager.getBean(BeanManager.BeanNames.generalCategoryGroupCustomizer),
                (CategoryGroupCustomizer) BeanManager.getBean(BeanManager.BeanNames.generalMoboCategoryGroupCustomizer));
        PreferenceSet preferences = BeanManager.getWorkgroupService().getPreference(customer);
        CustomerModel customerModel = new CustomerModel(BeanManager.getCustomerService().getCustomer(customer));
        BeanManager.getCustomerPreferences().loadCustomer(customerModel, customizers, preferences);
        return ((GeneralPreferenceCustomizer) BeanManager.getBean(BeanManager.BeanNames.generalPreferenceCustomizer))
                .getCustomerPreferenceAdapter();
    }

    @Test
    void loginLoadsTheCustomersPreferencesIntoTheEditors() {
        WorkgroupService workgroupService = BeanManager.getWorkgroupService();
        PreferenceSet preferences = workgroupService.getPreference(customer);
        // Both categories must already exist for the customer before any edit.
        assertNotNull(preferences.getPreference(ShippingConst.PREFERENCE_CATEGORY));
        assertNotNull(preferences.getPreference(MailingConst.PREFERENCE_CATEGORY));
        MailingAddress onFile = BeanManager.getCustomerService().getCustomerInfo(customer).getContactMailingAddress();
        // The mobo preference's customer address must carry the same city as the contact address
        // on file.
        assertEquals(onFile.getCity(), preferences.getGeneralMoboPreference().getCustomerAddress()
                .getCustomerContactInfo().getMailingAddress().getCity());

        // the registry's first load saves the service types the customer may use
        preferences.getGeneralPreference().getServiceTypes().getServiceTypes().add(GeneralPreference.CATEGORY_GROUP);
        // The size is read from a fresh copy returned by the service, so it reflects what was
        // stored.
        workgroupService.updatePreference(customer, preferences);
        assertEquals(1, workgroupService.getPreference(customer).getGeneralPreference().getServiceTypes()
                .getServiceTypes().size());

        GeneralPreferenceAdapter adapter = loadGeneralPreferences();
        assertNotNull(GeneralPreferenceHelper.getPreferences());
        // the rules mark the empty site address as missing in the editor
        Set<String> missing = (Set<String>) adapter.getValue(MandatoryPropertyMonitor.PROP_MISSING_MANDATORY_PROPERTIES);
        assertTrue(missing.contains(SITE + "address1"));
        assertFalse(missing.contains("serviceTypes.serviceTypes"));
    }

    @Test
    void editedPreferencesAreCheckedAndSaved() {
        GeneralPreferenceAdapter adapter = loadGeneralPreferences();
        // The node covers the "siteAddress" part of the adapter; canUnassignFromWorkArea then
        // serves as the check whether its current values pass.
        PreferenceEditorModel siteAddressNode = new PreferenceEditorModel(adapter, "siteAddress");
        siteAddressNode.onWorkAreaAssign();
        adapter.setValue(SITE + "name", "Shipping desk");
        adapter.setValue(SITE + "address1", "2701 Riverside Dr");
        adapter.setValue(SITE + "city", "Ottawa");
        adapter.setValue(SITE + "country", CountryCode.CANADA);
        adapter.setValue(SITE + "provState", "ON");
        // "12345" is not of the Canadian form, so the next two assertions expect the node to
        // refuse to be left and to show exactly one validation message.
        adapter.setValue(SITE + "postalZipCode", "12345");
        // a Canadian address needs a postal code of the Canadian form
        assertFalse(siteAddressNode.canUnassignFromWorkArea());
        assertEquals(1, siteAddressNode.getValidationResultModel().getResult().size());
        adapter.setValue(SITE + "postalZipCode", "K1A 0B1");
        assertTrue(siteAddressNode.canUnassignFromWorkArea());

        // saved as the dialog's OK does, then read back into the editors
        PreferenceSet saved = BeanManager.getWorkgroupService().getPreference(customer);
        // Only the general category of a freshly read set is replaced, so the other categories are
        // saved as they are stored.
        saved.getPreferences().put(GeneralPreference.PREFERENCE_CATEGORY, adapter.getPreferencesFromEditor());
        BeanManager.getWorkgroupService().updatePreference(customer, saved);
        // After the reload the helper returns the postal code from storage, showing the edit was
        // saved.
        BeanManager.getCustomerPreferences().reloadPreferencesWithoutTreeChange();
        assertEquals("K1A 0B1", GeneralPreferenceHelper.getPreferences().getSiteAddress().getSiteContactInfo()
                .getMailingAddress().getPostalZipCode());
    }

    /**
     * The dialog's path: opened with the saved preferences, OK saves every editor's preferences at once.
     * Runs last: it loads the customer as the login does, which saves all its service types.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void theDialogsSaveKeepsTheEditsAndTheShippingDefaults() {
        // the customer loaded as at login, with every category group's preference editors
        BeanManager.getUserModel().getBean().setPassword("demo1234");
        // The password is set on the user model before the customers' login, which runs for that
        // user.
        BeanManager.getCustomers().login();
        GeneralPreferenceAdapter adapter = ((GeneralPreferenceCustomizer) BeanManager.getBean(
                BeanManager.BeanNames.generalPreferenceCustomizer)).getCustomerPreferenceAdapter();
        CustomerPreferencesModel dialogModel = BeanManager.getCustomerPreferences();
        // The reload puts the saved values into the editors; one edit after it then makes the
        // model changed.
        dialogModel.reloadPreferences();
        adapter.setValue(SITE + "name", "Front desk");
        assertTrue(dialogModel.isChanged());

        // The save clears the changed flag, and the stored set must carry the new name.
        dialogModel.save();
        assertFalse(dialogModel.isChanged());
        PreferenceSet saved = BeanManager.getWorkgroupService().getPreference(customer);
        assertEquals("Front desk", saved.getGeneralPreference().getSiteAddress().getSiteContactInfo()
                .getMailingAddress().getName());
        // the parcel editor's units list has no empty choice: new shipping preferences are metric
        assertEquals(Units.METRIC, ((ShippingPreference) saved.getPreference(ShippingConst.PREFERENCE_CATEGORY))
                .getParcelInfo().getUnits());
    }
}
