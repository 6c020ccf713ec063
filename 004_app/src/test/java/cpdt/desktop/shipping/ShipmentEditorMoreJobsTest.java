/*
 * Runs more of the shipment editor's jobs against one context started once for the class. Most
 * tests build a complete Halifax DOM.XP shipment with filledShipment and run editor actions with a
 * null event. Some run inside confirmFirstOption. They then check the server copy or the label PDF
 * split into pages. Preferences changed through the workgroup service stay in the shared context.
 * Only the billing test puts back the payer it changed, and the scale test clears its system
 * property.
 */
package cpdt.desktop.shipping;

import static cpdt.desktop.app.TestApplication.confirmFirstOption;
import static cpdt.desktop.shipping.ShippingFixture.newShipment;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.scale.BaudRate;
import cpdt.client.scale.DataBits;
import cpdt.client.scale.Manufacturer;
import cpdt.client.scale.Parity;
import cpdt.client.scale.Port;
import cpdt.client.scale.ScaleConfig;
import cpdt.client.scale.StopBits;
import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.desktop.pmodel.retailoutlet.RetailOutletAdapter;
import cpdt.desktop.pmodel.retailoutlet.RetailOutletModel;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.RetailOutlet;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;

import java.awt.EventQueue;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * More of the shipment editor's jobs, as the Spring context joins them: the weight read from the
 * scale, the return label printed with the shipment, reprint and void, Previous /
 * Next and Close.
 */
class ShipmentEditorMoreJobsTest {

    @TempDir
    static Path estDataRoot;

    /**
     * Runs once for the class; each test relies on the context and sign-in made here.
     */
    @BeforeAll
    static void startContextAndSignIn() {
        ShippingFixture.start(estDataRoot);
    }

    /**
     * Fills every field a domestic print needs: a fixed Halifax address, 900 g and DOM.XP. Nothing
     * is saved; callers change the name and, in one test, the city.
     */
    private static ShippingDREditAdapter filledShipment(String name) throws Exception {
        ShippingDREditAdapter editor = newShipment();
        editor.setValue("deliverySpec.destination.recipient.name", name);
        editor.setValue("deliverySpec.destination.recipient.address1", "5 Water Street");
        editor.setValue("deliverySpec.destination.recipient.city", "Halifax");
        editor.setValue("deliverySpec.destination.recipient.provState", "NS");
        editor.setValue("deliverySpec.destination.recipient.postalZipCode", "B3H 1A1");
        editor.setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", new BigDecimal("900"));
        editor.setValue("deliverySpec.productId", new ProductId("DOM.XP"));
        return editor;
    }

    private static DeliveryRequestId idOf(ShippingDREditAdapter editor) {
        return editor.getBean().getBean().getId();
    }

    /** The printed label PDF of the request, one text per page. */
    private static List<String> labelPages(DeliveryRequestId id) throws Exception {
        // Finds the first PDF whose whole text contains the id, then re-extracts it one page at a
        // time. Returns null when no file matches.
        File[] printed = estDataRoot.resolve("printer-standin").toFile().listFiles();
        assertNotNull(printed);
        for (File file : printed) {
            try (PDDocument pdf = PDDocument.load(file)) {
                PDFTextStripper stripper = new PDFTextStripper();
                if (stripper.getText(pdf).contains(id.toString())) {
                    List<String> pages = new java.util.ArrayList<String>();
                    // PDFBox page numbers start at 1, so the loop runs from 1 to the page count
                    // inclusive.
                    for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
                        // Setting start and end to the same page limits the next getText call to
                        // that page; the same stripper is reused for each.
                        stripper.setStartPage(page);
                        stripper.setEndPage(page);
                        pages.add(stripper.getText(pdf));
                    }
                    return pages;
                }
            }
        }
        return null;
    }


    /** Read scale puts the stand-in scale's weight (grams) into the shipment, with the Devices > Scale settings. */
    @Test
    void readScalePutsTheScalesWeightIn() throws Exception {
        // The scale settings are saved before the editor is created, as set on the Devices > Scale
        // screen.
        ScaleConfig config = new ScaleConfig();
        config.setManufacturer(Manufacturer.METTLER);
        config.setPort(Port.COM1);
        config.setBaudRate(BaudRate.BAUDRATE_9600);
        config.setDataBits(DataBits.DATABITS_7);
        config.setParity(Parity.EVEN);
        config.setStopBits(StopBits.STOPBITS_1);
        BeanManager.getScaleConfigService().saveScaleConfig(config);
        // The test sets 1875 g here and clears the property in finally, so other tests in the JVM
        // do not see it.
        System.setProperty("scale.standin.grams", "1875");
        try {
            ShippingDREditAdapter editor = newShipment();
            editor.refreshWeight(null);
            // BigDecimal.equals compares scale too, so the weight must come back as exactly 1875,
            // not 1875.0.
            assertEquals(new BigDecimal("1875"),
                    editor.getValue("deliverySpec.itemSpecification.physicalCharacteristics.weight"));
        } finally {
            System.clearProperty("scale.standin.grams");
        }
    }

    /** With a return service in the preferences, a requested return label is printed after the shipping label. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void returnLabelIsPrintedWithTheShipment() throws Exception {
        // The return service is stored before the editor is made, so the new shipment picks it up;
        // the change stays for the rest of the class.
        CustomerId customer = BeanManager.getClientState().getMoboCustomer();
        PreferenceSet prefs = BeanManager.getWorkgroupService().getPreference(customer);
        ShippingPreference shipping = prefs.getPreference(ShippingConst.PREFERENCE_CATEGORY);
        shipping.getReturnLabel().setReturnService(new ProductId("DOM.RP"));
        shipping.getReturnLabel().setAddressIdentifier(AddressIdentifier.UseFromAddress);
        BeanManager.getWorkgroupService().updatePreference(customer, prefs);

        ShippingDREditAdapter editor = filledShipment("Rita Return");
        // Requesting a return label makes the editor fill returnSpec from the preference: its
        // service and a recipient.
        editor.setValue("handlingPreferences.returnLabelRequested", true);
        assertEquals(new ProductId("DOM.RP"), editor.getValue("returnSpec.productId"));
        assertNotNull(editor.getValue("returnSpec.destination.recipient"));
        DeliveryRequestId id = idOf(editor);
        editor.doPrintDR(null);
        List<String> pages = labelPages(id);
        // Page 1 is the shipping label and page 2 the return label.
        assertEquals(2, pages.size());
        assertTrue(pages.get(1).contains("RETURN LABEL"));
        assertTrue(pages.get(1).contains("Service: DOM.RP"));
        // The return label names the sender, here the shipment's recipient.
        assertTrue(pages.get(1).contains("Rita Return"));
    }

    /** A printed shipment is reprinted from the editor, then voided from it. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void printedShipmentIsReprintedAndVoidedFromTheEditor() throws Exception {
        ShippingDREditAdapter editor = filledShipment("Paul Reprint");
        DeliveryRequestId id = idOf(editor);
        editor.doPrintDR(null);
        assertEquals(DeliveryRequestStatus.PRINTED, BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getStatus());

        // A fresh editor is given a model built from the server copy, reopening the printed
        // shipment.
        ShippingDREditAdapter reopened = newShipment();
        reopened.setBean(new ShippingDRModel(BeanManager.getDeliveryRequestService().getDeliveryRequest(id)));
        // Files are counted before the reprint, so the next assertion shows exactly one new label
        // file.
        int before = ShippingFixture.printedFiles(estDataRoot);
        confirmFirstOption(() -> reopened.printOrReprintDRAction(null));
        assertEquals(before + 1, ShippingFixture.printedFiles(estDataRoot));
        // The first print plus the reprint gives a label count of 2.
        assertEquals(Integer.valueOf(2), BeanManager.getDeliveryRequestService().getDeliveryRequest(id)
                .getDeliverySpec().getLabelCount());

        ShippingDREditAdapter again = newShipment();
        // Read again from the server, since the reprint changed the stored copy.
        again.setBean(new ShippingDRModel(BeanManager.getDeliveryRequestService().getDeliveryRequest(id)));
        confirmFirstOption(() -> again.deleteOrVoidDRAction(null));
        assertEquals(DeliveryRequestStatus.VOIDED, BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getStatus());
    }

    /**
     * Billed to an SMB payer (Preferences > Billing) a new shipment is one-step; it is paid
     * by the mailed-by customer's stored card, by its third-party account or by a card typed in, and printed.
     */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void oneStepShipmentIsPaidByCardOrThirdPartyAccount() throws Exception {
        // The current payer is kept so the finally block can put it back after the test sets its
        // own.
        CustomerId customer = BeanManager.getClientState().getMoboCustomer();
        PreferenceSet prefs = BeanManager.getWorkgroupService().getPreference(customer);
        ShippingPreference shipping = prefs.getPreference(ShippingConst.PREFERENCE_CATEGORY);
        CustomerId payer = shipping.getBillingInfo().getPaidByCustomerNumber();
        shipping.getBillingInfo().setPaidByCustomerNumber(new CustomerId("0001234569"));
        BeanManager.getWorkgroupService().updatePreference(customer, prefs);
        try {
            // Each method gets a new shipment, so one payment choice cannot carry into the next.
            for (PaymentMethodId method : new PaymentMethodId[] {PaymentMethodId.CREDITCARD, PaymentMethodId.THIRDPARTYACCT}) {
                ShippingDREditAdapter editor = filledShipment("Olga Onestep");
                // The shipment is one-step because a paid-by customer is now set in the billing
                // preferences.
                assertTrue(editor.isOneStepShipment());
                assertTrue(editor.getBillingPaymentSelectionInList().getList().contains(method));
                editor.getBillingPaymentSelectionInList().setSelection(method);
                // Choosing a method must preselect something: a stored card for CREDITCARD, an
                // account for THIRDPARTYACCT.
                assertNotNull(PaymentMethodId.CREDITCARD.equals(method)
                        ? editor.getCreditCardSelection().getSelection() : editor.getThirdPartyAccountSelection().getSelection());
                if (PaymentMethodId.CREDITCARD.equals(method)) {
                    // the stored card's security code, which the payer's card details ask for
                    editor.setValue("cvv", "123");
                }
                DeliveryRequestId id = idOf(editor);
                confirmFirstOption(() -> editor.doPrintDR(null));
                assertEquals(DeliveryRequestStatus.PRINTED,
                        BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getStatus());
            }
            // a card typed into the card dialog is listed under its masked number and paid with
            CreditCardInfo typed = new CreditCardInfo();
            typed.setCode("VIS");
            typed.setNumber("4111111111111111");
            typed.setOwner("Olga Onestep");
            typed.setExpiryDate("12/99");
            ShippingDREditAdapter editor = filledShipment("Olga Onestep");
            editor.getBillingPaymentSelectionInList().setSelection(PaymentMethodId.CREDITCARD);
            // The typed card is wrapped as a list item, added to the editor's card choices and
            // then selected.
            ReconcileEditAdapter.UserInfoCreditCardItem item = new ReconcileEditAdapter.UserInfoCreditCardItem(typed);
            editor.addCreditCardInfo(item);
            editor.getCreditCardSelection().setSelection(item);
            // The 16-digit number shows as 12 asterisks followed by its last four digits, 1111.
            assertEquals("************1111", editor.getCreditCardSelection().getSelection().getAlias());
            editor.setValue("cvv", "123");
            DeliveryRequestId id = idOf(editor);
            confirmFirstOption(() -> editor.doPrintDR(null));
            assertEquals(DeliveryRequestStatus.PRINTED, BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getStatus());
        } finally {
            // Restores the payer and stores the preference again, so later tests see the earlier
            // billing setup.
            shipping.getBillingInfo().setPaidByCustomerNumber(payer);
            BeanManager.getWorkgroupService().updatePreference(customer, prefs);
        }
    }

    /**
     * An outlet found by the outlet search is kept as a favourite, and chosen in the editor as
     * the post office the shipment is delivered to; its label names that post office.
     */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void shipmentIsDeliveredToTheOutletChosenInTheSearch() throws Exception {
        // A blank outlet model backs the search, as a new search dialog would start.
        RetailOutletAdapter search = new RetailOutletAdapter(
                new RetailOutletModel(new RetailOutlet(null, new MailingAddress(), false, false)));
        // the dialog's province and city lists, as its panel binds them
        search.getRegionSelectionInList();
        search.getCitySelectionInList();
        // Searching by outlet id alone is expected to return the wanted outlet as the first row.
        search.setValue(RetailOutletModel.OUTLET_ID, "201002");
        // Search, row selection and select run together on the event thread; invokeAndWait makes
        // the test wait until they finish.
        EventQueue.invokeAndWait(() -> {
            search.search(null);
            search.getSearchSelectionModel().setSelectionInterval(0, 0);
            search.select(null);
        });
        OutletId outlet = search.getSelectedOutletId();
        assertEquals(OutletId.getInstance("201002"), outlet);
        // The favourite list is checked by outlet code after adding.
        BeanManager.getFavoriteOutletService().addFavoriteOutlet(outlet);
        assertTrue(BeanManager.getFavoriteOutletService().getFavoriteOutlets().stream()
                .anyMatch(o -> outlet.equals(o.getCode())));

        ShippingDREditAdapter editor = filledShipment("Dora Depot");
        // Both the outlet id and its address are set; the label text checked below includes the
        // address.
        editor.setValue("deliverySpec.destination.deliverToPostOfficeId", outlet);
        editor.setValue("deliverySpec.destination.deliverToPostOfficeAddress", search.getSelectedOutletAddr());
        DeliveryRequestId id = idOf(editor);
        editor.doPrintDR(null);
        assertEquals(outlet, BeanManager.getDeliveryRequestService().getDeliveryRequest(id)
                .getDeliverySpec().getDestination().getDeliverToPostOfficeId());
        // The outlet appears on the first page, the shipping label.
        String label = labelPages(id).get(0);
        assertTrue(label.contains("DELIVER TO POST OFFICE 201002"));
        assertTrue(label.contains("780 Bank St"));
    }

    /** Previous and Next move the editor between the folder's saved shipments; Close returns to the list. */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void previousAndNextMoveBetweenShipmentsAndCloseReturnsToTheList() throws Exception {
        // The first shipment is saved, not printed, so it stays in the folder for Previous and
        // Next.
        ShippingDREditAdapter editor = filledShipment("Nora Halifax");
        assertTrue(editor.saveDR(null));
        DeliveryRequestId first = idOf(editor);
        editor = filledShipment("Sam Regina");
        // The second shipment differs from the first in city, province and postal code, so the
        // shown editor can be told apart.
        editor.setValue("deliverySpec.destination.recipient.city", "Regina");
        editor.setValue("deliverySpec.destination.recipient.provState", "SK");
        editor.setValue("deliverySpec.destination.recipient.postalZipCode", "S4P 3Y2");
        assertTrue(editor.saveDR(null));
        DeliveryRequestId second = idOf(editor);

        JobEditAdapter job = ShippingFixture.defaultFolder().getActiveJob();
        // Moving back from the second shipment shows the first one.
        job.previousDR(null);
        assertEquals(first, idOf((ShippingDREditAdapter) job.getActiveEditAdapter()));
        job.nextDR(null);
        ShippingDREditAdapter shown = (ShippingDREditAdapter) job.getActiveEditAdapter();
        assertEquals(second, idOf(shown));
        assertEquals("Regina", shown.getValue("deliverySpec.destination.recipient.city"));

        // closeDR returns true when the editor closes, after which the job shows its shipment
        // list.
        assertTrue(shown.closeDR(null));
        assertTrue(job.isDRListActiveModel());
    }
}
