/*
 * Builds Lettermail mailings and registered mail items through the editor and tracking adapters
 * and the services, after a sign-in shared by the class that opens the Mail group and its default
 * folder. The editor tests run on the event dispatch thread through onEdt and save or finalize a
 * mailing as the user would. The registered item tests first save a user print config for
 * Lettermail labels, so printing writes label files under the data root, where the service-level
 * test counts them. The item helper gives each registered item the same fixed destination, apart
 * from the recipient name, and the same weight.
 */
package cpdt.desktop.lm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cpdt.desktop.addressed.MailGroupFixture.onEdt;
import static cpdt.desktop.addressed.MailGroupFixture.openNewMailing;

import cpdt.client.addressed.tracking.service.RegisteredMailItemService;
import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.addressed.MailGroupFixture;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lm.pmodel.dr.DREditAdapter;
import cpdt.desktop.lm.pmodel.tracking.MandatoryPropertyMonitor;
import cpdt.desktop.lm.pmodel.tracking.RMItemEditAdapter;
import cpdt.desktop.lm.pmodel.tracking.RMItemModel;
import cpdt.domain.addressed.lettermail.RMItemStatus;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.Destination;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.PaperTypeId;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Action;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Lettermail mailings in the Mail group's folders: a mailing of two pieces is saved and finalized, registered
 * items print their tracking labels and become the mailing's pieces, unprinted ones are removed,
 * and an empty mandatory field is reported.
 */
class LettermailJobsTest {

    /**
     * One directory for the whole class; the label files land in a directory under it that a test
     * counts.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * Both are set once by the BeforeAll method: the customizer opens new mailings and the job
     * list model creates new mailings without an editor.
     */
    static AddressedCategoryGroupCustomizer customizer;
    static AddressedJobListModel jobs;

    @BeforeAll
    static void startContextAndOpenMailGroup() throws Throwable {
        customizer = MailGroupFixture.signInToMailGroup(estDataRoot);
        jobs = MailGroupFixture.defaultFolder(customizer);
    }

    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void mailingWithTwoPiecesIsSavedAndFinalized() throws Throwable {
        onEdt(LettermailJobsTest::saveAndFinalizeMailingWithTwoPieces);
    }

    private static void saveAndFinalizeMailingWithTwoPieces() {
        DREditAdapter editor = openNewMailing(customizer, MailingConst.LM_CATEGORY);
        // each list starts with its empty entry
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        // Account (the next entry, Meter, asks for the meter number in the preferences)
        editor.getBillingPaymentSelectionInList().setSelectionIndex(1);
        // The mailing type is set before the pieces are added and the mailing is saved.
        editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
        addPiece(editor, 0, 100, "30");
        addPiece(editor, 1, 50, "45");
        ActionEvent event = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save");
        editor.saveDR(event);
        // The validation result is passed as the failure message, so a rejected save shows why.
        assertEquals(DeliveryRequestStatus.ACCEPTED, editor.getBean().getValue("status"), editor.getValidationResult().toString());
        assertEquals(2, editor.getPieceList().size());

        // Finalizing a saved, accepted mailing moves it to PROCESSED.
        editor.finalizeDr(event);
        assertEquals(DeliveryRequestStatus.PROCESSED, editor.getBean().getValue("status"));
    }

    /**
     * Picks the service by its index in the offered list and sets the weight on the item's
     * physical characteristics before moving the piece into the mailing with addPiece.
     */
    private static void addPiece(DREditAdapter editor, int service, int pieces, String weight) {
        DSEditAdapter piece = editor.getPieceEditAdapter();
        piece.getProductSelectorSelectionInList().setSelection(piece.getProductSelectorSelectionInList().getList().get(service));
        piece.setValue("itemSpecificationList[0].quantity", pieces);
        piece.setValue("itemSpecificationList[0].physicalCharacteristics.weight", new BigDecimal(weight));
        editor.addPiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "addPiece"));
    }

    /** Lettermail labels go to the label printer stand-in, on thermal paper. */
    private static void useLabelPrinter() {
        // Saves a single config for LM_LABEL documents on thermal paper; the tests call it before
        // printing so labels go to this printer.
        UserPrinterConfig labels = new UserPrinterConfig();
        labels.setDocumentTypeId(DocumentTypeId.LM_LABEL);
        labels.setPrinter("Label Printer (stand-in)");
        labels.setPaperType(PaperTypeId.THERMO_PAPER_TYPE);
        BeanManager.getPrintConfigService().saveUserPrintConfig(Collections.singletonList(labels));
    }

    @Test
    void registeredItemsPrintTheirLabelsAndBecomeTheMailingsPieces() {
        useLabelPrinter();
        // The new mailing is created on the server before items are added to it.
        DeliveryRequest dr = jobs.createNewDrModel(MailingConst.LM_CATEGORY).getBean();
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        RegisteredMailItemService items = (RegisteredMailItemService) BeanManager.getBean(BeanManager.BeanNames.registeredMailItemService);

        for (String name : new String[] {"Ann Lee", "Bo Chen"}) {
            RegisteredMailItem printed = items.createItem(dr, item(dr, name));
            // Each created item gets an id that must match the pattern, and the id is shown if it
            // does not.
            assertTrue(printed.getItemId().matches("RN\\d{9}CA"), printed.getItemId());
            // Prints the label for the customer the mailing is sent on behalf of.
            items.printItem(printed, dr.getSettlementDetails().getMailedOnBehalfOfCustomer());
        }
        // The third item is created but never printed, so it yields no label file.
        RegisteredMailItem unprinted = items.createItem(dr, item(dr, "Cy Roy"));
        File[] labelFiles = estDataRoot.resolve("printer-standin").toFile().listFiles();
        // listFiles returns null when the directory does not exist, counted here as zero files;
        // two labels mean one per printed item.
        assertEquals(2, labelFiles == null ? 0 : labelFiles.length);

        // finalize's steps: the printed items become one system-generated piece, the unprinted one is deleted
        items.regenerateDSforDr(dr.getId());
        List<DeliverySpecification> pieces = BeanManager.getDeliveryRequestService().getDeliveryRequest(dr.getId()).getDeliverySpecList();
        assertEquals(1, pieces.size());
        assertEquals(DeliverySpecificationType.SYSTEMGENERATED, pieces.get(0).getType());
        assertEquals(Integer.valueOf(2), pieces.get(0).getItemSpecificationList().get(0).getQuantity());
        // Deleting the unprinted item leaves only the two printed ones on the mailing.
        items.deleteVoidItem(dr.getId(), unprinted.getRmItemId());
        List<RMItemStatus> statuses = new ArrayList<RMItemStatus>();
        for (RegisteredMailItem item : items.getItemsForDr(dr.getId())) {
            statuses.add(item.getPrintedStatus());
        }
        assertEquals(List.of(RMItemStatus.PRINTED, RMItemStatus.PRINTED), statuses);
    }

    /** Registered Mail Labels: an item's row says it is printed as soon as its label is printed. */
    @Test
    void aPrintedItemsRowIsPrinted() throws Throwable {
        // The printer config must be saved before the label is printed on the event dispatch
        // thread.
        useLabelPrinter();
        onEdt(() -> {
            RMItemEditAdapter<RMItemModel> labels = printItemOfNewMailing("Di Park");
            assertEquals(RMItemStatus.PRINTED, labels.getItemTrackingInfoList().get(0).getValue("printedStatus"));
        });
    }

    /** Registered Mail Labels: choosing a printed item's row offers to delete it. */
    @Test
    void aChosenPrintedItemCanBeDeleted() throws Throwable {
        useLabelPrinter();
        onEdt(() -> {
            RMItemEditAdapter<RMItemModel> labels = printItemOfNewMailing("Eve Hart");
            // Selecting the printed item's row comes before the delete action's state is checked.
            labels.getRMItemSelectionModel().setSelectionInterval(0, 0);
            Action delete = labels.getAction(RMItemEditAdapter.ACTION_DELETE_RMITEM);
            // as the main model tells its actions when the user has signed in
            ((PropertyChangeListener) delete).propertyChange(new PropertyChangeEvent(this, "authenticated", false, true));
            assertTrue(delete.isEnabled());
        });
    }

    /** Registered Mail Labels: marking the empty fields of the dialog's new item leaves it unedited. */
    @Test
    void theNewItemStaysUneditedWhenItsEmptyFieldsAreMarked() throws Throwable {
        onEdt(() -> {
            // A fresh items adapter on a new mailing with a new, empty item as its bean.
            RMItemEditAdapter<RMItemModel> labels = new RMItemEditAdapter<RMItemModel>(openNewMailing(customizer, MailingConst.LM_CATEGORY));
            labels.setBean(labels.createNewRMItemModel());
            // Marking the missing fields records itemWeight as missing but must not count as an
            // edit of the item.
            new MandatoryPropertyMonitor<>(labels).updateMandatoryProperties();
            assertTrue(labels.getBean().getMissingMandatoryProperties().contains("itemWeight"));
            assertFalse(labels.isChanged());
        });
    }

    /** Prints a label for one item to the given recipient in a new Lettermail mailing, as Print Labels does. */
    private RMItemEditAdapter<RMItemModel> printItemOfNewMailing(String recipient) {
        // The payer, the payment entry at index 1 and the full mailing type are chosen as in the
        // save test.
        DREditAdapter editor = openNewMailing(customizer, MailingConst.LM_CATEGORY);
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelectionIndex(1);
        editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
        ActionEvent event = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "printLabel");
        // as Print Labels saves the mailing and opens the dialog on a new item
        editor.saveDRWithoutValidations(event);
        RMItemEditAdapter<RMItemModel> labels = new RMItemEditAdapter<RMItemModel>(editor);
        labels.setBean(labels.createNewRMItemModel());
        // An item is built only to copy its destination and weight into the dialog's new item.
        RegisteredMailItem typed = item(editor.getBean().getBean(), recipient);
        labels.setValue("destination", typed.getDestination());
        labels.setValue("itemWeight", typed.getItemWeight());
        // Printing the new item is what makes its row show the printed status.
        labels.printRMItem(event);
        return labels;
    }

    @Test
    void emptyMandatoryFieldsOfAMailingAndARegisteredItemAreReported() {
        DeliveryRequest dr = jobs.createNewDrModel(MailingConst.LM_CATEGORY).getBean();
        // A new mailing misses at least its mailing type and its list of pieces.
        Set<String> missing = BeanManager.getDeliveryRequestService().validateMandatory(dr);
        assertTrue(missing.contains("inductionSpec.mailingInductionTypeCode"), missing.toString());
        assertTrue(missing.contains("deliverySpecList"), missing.toString());

        // A blank name counts as missing, as does the weight removed on the next line.
        RegisteredMailItem item = item(dr, " ");
        item.setItemWeight(null);
        Set<String> itemMissing = BeanManager.getRegisteredMailItemValidator().getMandatoryProperties(item);
        assertTrue(itemMissing.contains("destination.recipient.name"), itemMissing.toString());
        assertTrue(itemMissing.contains("itemWeight"), itemMissing.toString());
        // The first validation message for this item has the id "7304".
        assertEquals("7304", BeanManager.getRegisteredMailItemValidator().validate(item).get(0).getMessageId());
    }

    /**
     * Builds a NEW, unprinted item for the given mailing with a fixed destination in Canada, the
     * Lettermail product, standard size and a weight of 30.
     */
    private static RegisteredMailItem item(DeliveryRequest dr, String name) {
        MailingAddress to = new MailingAddress();
        to.setName(name);
        to.setAddress1("12 Main St");
        to.setCity("Ottawa");
        to.setProvState("ON");
        to.setPostalZipCode("K1A 0B1");
        to.setCountry(CountryCode.CANADA);
        return new RegisteredMailItem(dr.getId(), null, null, null, null, null,
                MailingConst.LETTERMAIL_PSID, SizeClassCode.STD, new BigDecimal("30"), new Destination(to),
                null, null, RMItemStatus.NEW, false, false);
    }
}
