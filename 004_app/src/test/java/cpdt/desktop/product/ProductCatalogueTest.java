/*
 * These tests sign in as demo, with the active customer set as the mobo customer, and query the
 * product catalogue through the program's own classes. They cover the history search's service
 * list for two categories, product names in two client locales, commercial customs clearance for
 * two products, and the products offered under two contracts. The ids helper turns product lists
 * into code lists so each check can be a plain comparison.
 */
package cpdt.desktop.product;

import cpdt.desktop.app.TestApplication;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.ProductNameProvider;
import cpdt.desktop.pmodel.history.AdvancedSearchAdapter;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.ProductId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.Product;
import cpdt.domain.shipping.ShippingConst;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The product catalogue as the program's own classes ask for it after sign-in: the service list of
 * the history search, product names in the client's language, customs clearance, contract products.
 */
class ProductCatalogueTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getClientState().setMoboCustomer(BeanManager.getClientState().getActiveCustomer());
    }

    /**
     * A null product becomes a null code, so the empty choice at the head of a service list can be
     * checked.
     */
    private static List<String> ids(List<Product> products) {
        List<String> ids = new ArrayList<String>();
        for (Product product : products) {
            ids.add(product == null ? null : product.getCode());
        }
        return ids;
    }

    @Test
    void historySearchListsTheServicesOfItsCategory() {
        List<String> shipping = ids(new AdvancedSearchAdapter(ShippingConst.CATEGORY).getServiceList().getList());
        // The leading null is the list's empty choice, and the count of 19 includes it.
        assertNull(shipping.get(0));
        assertEquals(19, shipping.size());
        assertTrue(shipping.contains("DOM.EP") && shipping.contains("USA.EP.COMMER") && shipping.contains("INT.SP.SURF"));
        assertFalse(shipping.contains("LETTERMAIL"));

        List<String> oneStep = ids(new AdvancedSearchAdapter(ShippingConst.ONE_STEP_SHIPPING_CATEGORY).getServiceList().getList());
        // The one-step list has 10 entries and leaves out DOM.EP.
        assertEquals(10, oneStep.size());
        assertFalse(oneStep.contains("DOM.EP"));
    }

    @Test
    void namesFollowTheClientsLanguage() {
        ProductNameProvider names = new ProductNameProvider();
        Locale before = BeanManager.getClientState().getLocale();
        // The try/finally restores the previous locale, so other tests do not run in French.
        try {
            BeanManager.getClientState().setLocale(Locale.CANADA_FRENCH);
            assertEquals("Colis standard", names.getProductName(new ProductId("DOM.RP")));
            BeanManager.getClientState().setLocale(Locale.CANADA);
            assertEquals("Regular Parcel", names.getProductName(new ProductId("DOM.RP")));
            // An unknown product id yields null rather than an exception.
            assertNull(names.getProductName(new ProductId("NO.SUCH")));
        } finally {
            BeanManager.getClientState().setLocale(before);
        }
    }

    @Test
    void customsClearanceAndContractProductsComeFromTheCatalogue() {
        assertTrue(BeanManager.getProductAvailablitySource()
                .isCommercialCustomsCleared(ShippingConst.CATEGORY, new ProductId("USA.EP.COMMER")));
        // The plain USA.EP is not cleared while its commercial variant is, so the answer depends
        // on the product and not only on the category.
        assertFalse(BeanManager.getProductAvailablitySource()
                .isCommercialCustomsCleared(ShippingConst.CATEGORY, new ProductId("USA.EP")));

        // parliamentary mail only under the customer's mailing contract, as DREditAdapter.isParliamentAvailable asks
        List<Product> underContract = new ArrayList<Product>(BeanManager.getProductService()
                .getProducts(MailingConst.UA_CATEGORY, new ContractId("0040000002")));
        List<Product> underShippingContract = new ArrayList<Product>(BeanManager.getProductService()
                .getProducts(MailingConst.UA_CATEGORY, new ContractId("0040000001")));
        // List.of comparison depends on order: the first contract gives UA followed by
        // PARLIAMENT_MAIL, and the other contract gives UA alone.
        assertEquals(List.of("UA", "PARLIAMENT_MAIL"), ids(underContract));
        assertEquals(List.of("UA"), ids(underShippingContract));
    }
}
