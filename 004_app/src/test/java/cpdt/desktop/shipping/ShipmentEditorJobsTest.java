/*
 * Drives the shipment editor adapter through whole jobs against one context, started once for the
 * class. Each test sets properties by their bean paths and lets queued checks run where needed. It
 * then saves or prints, reads the request back from the delivery request service, and finds its
 * label among the PDFs written under the data root's printed-files folder. The context, data
 * folder and signed-in customer are shared by all tests, so shipments from one test remain for the
 * next. Labels are therefore found by the request's id, not by position.
 */
package cpdt.desktop.shipping;

import static cpdt.desktop.shipping.ShippingFixture.newShipment;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.categorycustomizer.ShippingCategoryGroupCustomizer;
import cpdt.desktop.shipping.pmodel.dr.CustomsDetailModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.util.ViewModeUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.Message;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.CustomsDetail;
import cpdt.domain.dr.CustomsItem;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.common.ItemType;
import cpdt.domain.dr.pricing.PriceQuote;

import java.awt.EventQueue;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The shipment editor's jobs through the program's classes as the Spring context joins them: a new
 * domestic shipment filled and printed with its label, the rules' message on an empty
 * mandatory field, pricing from the rate table, a USA shipment with customs and the card
 * validator.
 */
class ShipmentEditorJobsTest {

    @TempDir
    static Path estDataRoot;

    /**
     * Runs once for the class; every test relies on the context and sign-in made here.
     */
    @BeforeAll
    static void startContextAndSignIn() {
        ShippingFixture.start(estDataRoot);
    }

    /** Lets the editor's queued checks (mandatory fields) run. */
    private static void settle() throws Exception {
        // invokeAndWait with an empty task returns only after everything queued earlier on the
        // event thread has run. The second call also waits for work those tasks queued in turn.
        // Without these calls, missingMandatoryProperties could be read before the checks update
        // it.
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Sets only the recipient fields; the country is left as the editor has it, Canada for a new
     * shipment unless the test changed it first.
     */
    private static void fillRecipient(ShippingDREditAdapter editor, String name, String city, String province,
            String postalCode) {
        editor.setValue("deliverySpec.destination.recipient.name", name);
        editor.setValue("deliverySpec.destination.recipient.address1", "123 Main Street");
        editor.setValue("deliverySpec.destination.recipient.city", city);
        editor.setValue("deliverySpec.destination.recipient.provState", province);
        editor.setValue("deliverySpec.destination.recipient.postalZipCode", postalCode);
    }

    /** A 1 kg Regular Parcel to Halifax with no recipient name, saved. */
    private static DeliveryRequest savedWithoutRecipientName() throws Exception {
        // The weight is in grams, so 1000 is the 1 kg named above; the name is set to the empty
        // string to trip the mandatory check.
        ShippingDREditAdapter editor = newShipment();
        fillRecipient(editor, "", "Halifax", "NS", "B3H 1A1");
        editor.setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", new BigDecimal("1000"));
        editor.setValue("deliverySpec.productId", new ProductId("DOM.RP"));
        // saveDR still returns true when the rules reject the shipment; the rejection shows in the
        // request's status and messages.
        assertTrue(editor.saveDR(null));
        // Returns the request held by the editor's model after the save, which carries the status
        // and messages the tests read.
        return editor.getBean().getBean();
    }

    /**
     * Reads the server's stored copy by id, so assertions see what was kept rather than the
     * editor's model.
     */
    private static DeliveryRequest onServer(ShippingDREditAdapter editor, DeliveryRequestId id) {
        return BeanManager.getDeliveryRequestService().getDeliveryRequest(id);
    }

    /**
     * Loads each file in the printed-files folder as a PDF and returns the full text of the first
     * whose text contains the request id. It returns null when no file matches. A missing folder
     * makes listFiles return null, which fails the assertion below.
     */
    private static String label(DeliveryRequestId id) throws Exception {
        File[] printed = estDataRoot.resolve("printer-standin").toFile().listFiles();
        assertNotNull(printed);
        for (File file : printed) {
            // try-with-resources closes each document, also when returning from inside the loop.
            try (PDDocument pdf = PDDocument.load(file)) {
                String text = new PDFTextStripper().getText(pdf);
                if (text.contains(id.toString())) {
                    return text;
                }
            }
        }
        return null;
    }

    /** A new domestic shipment is filled, its mandatory fields tracked, printed with its label. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void domesticShipmentIsFilledAndPrintedWithItsLabel() throws Exception {
        ShippingDREditAdapter editor = newShipment();
        // The mandatory-field set is filled by queued checks, so it is read only after they run.
        settle();
        assertEquals(CountryCode.CANADA, editor.getValue("deliverySpec.destination.recipient.country"));
        assertFalse(editor.getRegionSelectionInList().getList().isEmpty());
        // A new shipment starts with the recipient name missing.
        assertTrue(((Set<?>) editor.getValue("missingMandatoryProperties")).contains("deliverySpec.destination.recipient.name"));

        fillRecipient(editor, "Jane Smith", "Ottawa", "ON", "K1A 0B1");
        // 2500 g, that is 2.5 kg.
        editor.setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", new BigDecimal("2500"));
        editor.setValue("deliverySpec.productId", new ProductId("DOM.XP"));
        settle();
        // Once the recipient, weight and service are set, no mandatory property is left missing.
        assertTrue(((Set<?>) editor.getValue("missingMandatoryProperties")).isEmpty());

        // The id already exists on the editor's model before printing, so it can be used to fetch
        // the server copy and find the label.
        DeliveryRequestId id = editor.getBean().getBean().getId();
        editor.doPrintDR(null);
        assertEquals(DeliveryRequestStatus.PRINTED, onServer(editor, id).getStatus());
        String label = label(id);
        assertNotNull(label);
        assertTrue(label.contains("Jane Smith"));
        // The label text gives the service as "Service: " followed by the product id.
        assertTrue(label.contains("Service: DOM.XP"));
    }

    /** An empty mandatory field rejects the shipment with the rules' own message on that field. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void emptyMandatoryFieldRejectsTheShipmentWithItsMessage() throws Exception {
        DeliveryRequest saved = savedWithoutRecipientName();
        assertEquals(DeliveryRequestStatus.REJECTED, saved.getStatus());
        Message message = saved.getDeliverySpec().getMessages().get(0);
        // The message id is the same rules message the editor's other mandatory checks produce.
        assertEquals("7304", message.getMessageId());
        // The property path here is relative to deliverySpec, unlike the editor's own paths, which
        // start with "deliverySpec.".
        assertEquals("destination.recipient.name", message.getPropertyAssociation());
        // A rejected shipment produces no label file with its id.
        assertNull(label(saved.getId()));
    }

    /** A copy of a rejected shipment starts without the rejected one's messages. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aCopyOfARejectedShipmentStartsWithoutItsMessages() throws Exception {
        DeliveryRequest rejected = savedWithoutRecipientName();
        assertFalse(rejected.getDeliverySpec().getMessages().isEmpty());

        // The customizer comes from the context by bean name; its job list model makes copies the
        // way the program does.
        ShippingCategoryGroupCustomizer customizer = (ShippingCategoryGroupCustomizer)
                BeanManager.getBean(BeanManager.BeanNames.shippingCategoryGroupCustomizer);
        ShippingDRModel copy = customizer.getShippingMainModel().getJobListModel()
                .createNewDrModelFromCopy(new ShippingDRModel(rejected));
        // The copy's message list is compared with an empty list, so any carried-over message
        // fails the test.
        assertEquals(List.of(), copy.getBean().getAllMessages());
    }

    /** The price comes from the rate table and the weight; rate shopping lists the request's service first. */
    @Test
    void shipmentIsPricedFromTheRateTable() throws Exception {
        ShippingDREditAdapter editor = newShipment();
        fillRecipient(editor, "Ann Lee", "Regina", "SK", "S4P 3Y2");
        editor.setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", new BigDecimal("2000"));
        editor.setValue("deliverySpec.productId", new ProductId("DOM.RP"));
        DeliveryRequest dr = editor.getBean().getBean();
        List<PriceQuote> quotes = BeanManager.getDeliveryRequestService().priceShopping(dr);
        // Rate shopping puts the request's own service first.
        assertEquals(new ProductId("DOM.RP"), quotes.get(0).getProductId());
        // Regular Parcel: 10.95 + 1.35 per kg, for the 2000 g the editor keeps
        assertEquals(0, new BigDecimal("13.65").compareTo(quotes.get(0).getPricingResult().getBaseAmount()));
        // More than one quote shows that other services were priced as well.
        assertTrue(quotes.size() > 1);
    }

    /** An international (USA) shipment gets a customs declaration and its own services, and is printed. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void usaShipmentWithCustomsIsPrinted() throws Exception {
        ShippingDREditAdapter editor = newShipment();
        // The country is changed first and the queue settled, so the customs summary exists before
        // goods are added.
        editor.setValue("deliverySpec.destination.recipient.country", CountryCode.USA);
        settle();
        assertNotNull(editor.getValue("deliverySpec.itemSpecification.customsSummary"));
        fillRecipient(editor, "John Doe", "Buffalo", "NY", "14202");
        editor.setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", new BigDecimal("1200"));
        editor.setValue("deliverySpec.productId", new ProductId("USA.XP"));
        // what the customs tab's New goods dialog hands back
        CustomsItem item = new CustomsItem();
        item.setDescription("Wool sweater");
        item.setCountryOfOrigin(CountryCode.CANADA);
        item.setProvinceOfOrigin("ON");
        // 500 per unit times quantity 2 gives 1000 of the 1200 set as the parcel weight.
        item.setUnitWeight(new BigDecimal("500"));
        item.setCustomsValue(new BigDecimal("40"));
        CustomsDetail detail = new CustomsDetail();
        detail.setQuantity(2);
        detail.setSpecification(item);
        // Added through a detail model, the same way the customs tab adds one.
        editor.addCustomDetail(new CustomsDetailModel(detail));
        DeliveryRequestId id = editor.getBean().getBean().getId();
        editor.doPrintDR(null);
        assertEquals(DeliveryRequestStatus.PRINTED, onServer(editor, id).getStatus());
        // The description is read from the server copy, showing the customs detail was stored with
        // the shipment.
        assertEquals("Wool sweater", onServer(editor, id).getDeliverySpec().getItemSpecification().getCustomsSummary()
                .getCustomsDetailList().get(0).getSpecification().getDescription());
        assertTrue(label(id).contains("US"));
    }

    /** The card validator checks the number's check digit and the expiry date. */
    @Test
    void creditCardIsCheckedByItsValidator() {
        CreditCardInfo card = new CreditCardInfo();
        card.setCode("VIS");
        card.setOwner("Jane Smith");
        // Differs from the card number accepted below only in the last digit, which breaks the
        // Luhn check digit; with an expiry already passed, two messages are expected.
        card.setNumber("4111 1111 1111 1112");
        card.setExpiryDate("01/20");
        List<Message> messages = BeanManager.getCreditCardValidatorService().validate(card, null);
        assertEquals(2, messages.size());
        // The spaces in the earlier number and none here are both taken by the validator.
        card.setNumber("4111 1111 1111 1111");
        card.setExpiryDate("12/99");
        assertTrue(BeanManager.getCreditCardValidatorService().validate(card, null).isEmpty());
    }
    /** The delivery-update e-mails go with the printed shipment; a copy keeps the recipient as a new one. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void notificationsArePrintedWithTheShipmentAndItIsCopied() throws Exception {
        ShippingDREditAdapter editor = newShipment();
        fillRecipient(editor, "Marc Roy", "Montreal", "QC", "H2X 1Y4");
        editor.setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", new BigDecimal("800"));
        editor.setValue("deliverySpec.productId", new ProductId("DOM.PC"));
        // Notification fields are set by path like any other editor property before printing.
        editor.setValue("deliverySpec.notification.clientNotifEmail.email", "marc@example.com");
        editor.setValue("deliverySpec.notification.clientNotifEmail.onDelivery", true);
        ShippingDRModel printedModel = editor.getBean();
        DeliveryRequestId id = printedModel.getBean().getId();
        editor.doPrintDR(null);
        DeliveryRequest printed = onServer(editor, id);
        assertEquals("marc@example.com", printed.getDeliverySpec().getNotification().getClientNotifEmail().getEmail());
        assertTrue(printed.getDeliverySpec().getNotification().getClientNotifEmail().isOnDelivery());

        ShippingCategoryGroupCustomizer customizer = (ShippingCategoryGroupCustomizer)
                BeanManager.getBean(BeanManager.BeanNames.shippingCategoryGroupCustomizer);
        ShippingDRModel copy = customizer.getShippingMainModel().getJobListModel()
                .createNewDrModelFromCopy(new ShippingDRModel(printed));
        // The copy starts as NEW with an id of its own, while the recipient is carried over.
        assertEquals(DeliveryRequestStatus.NEW, copy.getValue("status"));
        assertFalse(id.equals(copy.getBean().getId()));
        assertEquals("Marc Roy", copy.getValue("deliverySpec.destination.recipient.name"));
    }
    /** In the prepaid mode with barcode the SKU typed or scanned sets the shipment's service. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void prepaidModeTakesTheServiceFromTheSku() throws Exception {
        ShippingDREditAdapter editor = newShipment();
        // The view mode is derived from the item type and label type pair.
        editor.setValue("viewMode", ViewModeUtil.getViewMode(ItemType.CPC_PREPAID, CustomerLabelType.FULL_LABEL_292));
        // Setting the SKU makes the editor set the product id; PP-XP-DOM gives DOM.XP.
        editor.setValue("deliverySpec.sku", "PP-XP-DOM");
        assertEquals(new ProductId("DOM.XP"), editor.getValue("deliverySpec.productId"));
    }

    /** A pre-labelled parcel to another country keeps the label's province and postal code locked. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void preLabelledInternationalParcelLocksProvinceAndPostalCode() throws Exception {
        ShippingDREditAdapter editor = newShipment();
        editor.setValue("deliverySpec.destination.recipient.country", CountryCode.GB);
        // For a GB destination on the default view mode, province and postal code can be edited.
        assertEquals(Boolean.TRUE, editor.getValue("allowRegionAndPostal"));
        editor.setValue("viewMode", ViewModeUtil.getViewMode(ItemType.USER_SUPPLIED, CustomerLabelType.FULL_LABEL_292));
        // Switching to the user-supplied full-label mode turns that off for the same destination.
        assertEquals(Boolean.FALSE, editor.getValue("allowRegionAndPostal"));
    }
}
