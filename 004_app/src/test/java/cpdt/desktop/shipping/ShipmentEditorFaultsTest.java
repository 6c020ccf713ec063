package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.retailoutlet.RetailOutletAdapter;
import cpdt.desktop.pmodel.retailoutlet.RetailOutletModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.Message;
import cpdt.domain.common.RetailOutlet;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.util.SearchCriteria;
import cpdt.domain.geography.Region;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shipment editor, history and post office search faults: a price quote with no service chosen, the
 * From of a new shipment, the history's search by province, the post office search's cities.
 */
class ShipmentEditorFaultsTest {

    @TempDir
    static Path estDataRoot;

    static CustomerId customer;

    @BeforeAll
    static void signIn() {
        customer = ShippingFixture.start(estDataRoot);
    }

    /** A price quote with no service chosen gives the rules' message on the service. */
    @Test
    void priceQuoteWithoutServiceGivesTheRulesMessage() {
        DeliveryRequest dr = ShippingFixture.ottawaShipment(ShippingFixture.defaultFolder(), "Quinn Quote");
        dr.getDeliverySpec().setProductId(null);
        List<Message> messages = BeanManager.getDeliveryRequestService().pricing(dr).get(0).getMessages();
        assertTrue(messages.stream().anyMatch(m -> "7304".equals(m.getMessageId())
                && "deliverySpec.productId".equals(m.getPropertyAssociation())));
    }

    /** A new shipment is sent from the customer's address, the first From choice, and offers no blank one. */
    @Test
    void newShipmentStartsFromTheCustomerAddress() {
        ShippingDREditAdapter editor = ShippingFixture.newShipment();
        MailingAddress customerAddress = BeanManager.getWorkgroupService().getPreference(customer)
                .getGeneralMoboPreference().getCustomerAddress().getCustomerContactInfo().getMailingAddress();
        assertEquals(customerAddress, editor.getValue("deliverySpec.sender"));
        assertEquals(0, editor.getFromAddressSelectionInList().getSelectionIndex());
        assertFalse(editor.getFromAddressSelectionInList().getList().contains(new MailingAddress()));
    }

    /** Canada and Ontario find the shipment to Ottawa, not the one to Vancouver. */
    @Test
    void historyByProvinceListsOnlyThatProvince() {
        DeliveryRequestId ottawa = ShippingFixture.print(ShippingFixture.shipment("Olga Ontario", "Ottawa", "ON", "K1A 0B1", "1")).getId();
        DeliveryRequestId vancouver = ShippingFixture.print(ShippingFixture.shipment("Bea Columbia", "Vancouver", "BC", "V6B 1Z6", "1")).getId();
        SearchCriteria criteria = new SearchCriteria();
        criteria.setMoboCustomerId(customer);
        criteria.setCountry(CountryCode.CANADA);
        criteria.setRegion(new Region(new RegionCode("ON"), "Ontario"));
        List<DeliveryRequestId> found = BeanManager.getDeliveryRequestQueryService().queryHistoryForDisplay(criteria, null)
                .stream().map(DeliveryRequest::getId).collect(Collectors.toList());
        assertTrue(found.contains(ottawa));
        assertFalse(found.contains(vancouver));
    }

    /** The post office search offers only cities with a retail post office (Vancouver has a depot only). */
    @Test
    void postOfficeSearchOffersOnlyCitiesWithARetailPostOffice() {
        RetailOutletAdapter search = new RetailOutletAdapter(
                new RetailOutletModel(new RetailOutlet(null, new MailingAddress(), false, false)));
        // the dialog's province and city lists, as its panel binds them
        search.getRegionSelectionInList();
        search.getCitySelectionInList();
        for (Region region : search.getRegionSelectionInList().getList()) {
            if (region.getCode() != null && "BC".equals(region.getCode().toString())) {
                search.getRegionSelectionInList().setSelection(region);
            }
        }
        assertEquals("BC", search.getRegionSelectionInList().getSelection().getCode().toString());
        assertFalse(search.getCitySelectionInList().getList().contains("Vancouver"));
    }
}
