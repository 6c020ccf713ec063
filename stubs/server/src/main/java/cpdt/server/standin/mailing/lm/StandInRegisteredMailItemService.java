// Stand-in for the vendor's server: registered lettermail items of a mailing, their tracking numbers, their
// labels (printed on the printer this computer's user chose for lettermail labels) and the pieces of the
// mailing made of them; the items are also kept in <est_data_root>/.est/server-standin/registered-items.xml
// (StandInFiles) for later runs.
package cpdt.server.standin.mailing.lm;

import cpdt.client.addressed.tracking.service.RegisteredMailItemService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.print.service.PrintConfigurationService;
import cpdt.domain.addressed.lettermail.RMItemStatus;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.addressed.lettermail.RegisteredMailItemId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.server.standin.StandInFiles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the registered items of each mailing. A created item is NEW and gets its tracking number (an
 * S10 number: RN, eight digits, a check digit, CA); printing it prints its label and makes it PRINTED. Creating,
 * updating and printing answer in the item given, so the editor's item is the one its row shows.
 * Deleting a NEW or PREPRINTED item removes it, a printed one is VOIDED. Regenerating a mailing's pieces
 * replaces its system-generated pieces with one piece per product, size, weight and coverage of its
 * printed items.
 */
public class StandInRegisteredMailItemService implements RegisteredMailItemService {

    private static final int[] S10_WEIGHTS = {8, 6, 4, 2, 3, 5, 9, 7};

    private final Map<DeliveryRequestId, Map<RegisteredMailItemId, RegisteredMailItem>> items =
            new LinkedHashMap<DeliveryRequestId, Map<RegisteredMailItemId, RegisteredMailItem>>();
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();
    private final DeliveryRequestService deliveryRequestService;
    private final StandInLettermailLabelPrinter labelPrinter;

    /** The serial part of the last tracking number given. */
    private long lastSerial;

    @SuppressWarnings("unchecked")
    public StandInRegisteredMailItemService(DeliveryRequestService deliveryRequestService,
            PrintConfigurationService printConfigService) {
        this.deliveryRequestService = deliveryRequestService;
        this.labelPrinter = new StandInLettermailLabelPrinter(printConfigService);
        List<Object> saved = StandInFiles.read("registered-items");
        if (saved != null) {
            items.putAll((Map<DeliveryRequestId, Map<RegisteredMailItemId, RegisteredMailItem>>) saved.get(0));
            lastSerial = (Long) saved.get(1);
        }
    }

    /** Writes the items for later runs; every method that changes an item calls it. */
    private void save() {
        StandInFiles.write("registered-items", items, lastSerial);
    }

    @Override
    public synchronized Collection<RegisteredMailItem> getItemsForDr(DeliveryRequestId drId) {
        List<RegisteredMailItem> copies = new ArrayList<RegisteredMailItem>();
        for (RegisteredMailItem item : itemsOf(drId).values()) {
            copies.add(mapper.createClone(item));
        }
        return copies;
    }

    /** The defaults are the client's (its folder preferences); the server adds none. */
    @Override
    public void setPreferenceValues(RegisteredMailItem item) {
        throw new IllegalStateException("The registered lettermail defaults are the client's preferences");
    }

    @Override
    public synchronized RegisteredMailItem createItem(DeliveryRequest dr, RegisteredMailItem item) {
        if (deliveryRequestService.getDeliveryRequest(dr.getId()) == null) {
            throw new IllegalStateException("Mailing " + dr.getId() + " is not on the server");
        }
        item.setDeliveryRequestId(dr.getId());
        item.setRmItemId(new RegisteredMailItemId(UUID.randomUUID().toString()));
        item.setItemId(nextTrackingNumber());
        item.setPrintedStatus(RMItemStatus.NEW);
        itemsOf(dr.getId()).put(item.getRmItemId(), mapper.createClone(item));
        save();
        return item;
    }

    @Override
    public synchronized RegisteredMailItem updateItem(DeliveryRequest dr, RegisteredMailItem item) {
        RegisteredMailItem old = find(dr.getId(), item.getRmItemId());
        if (RMItemStatus.VOIDED.equals(old.getPrintedStatus())) {
            throw new IllegalStateException("Item " + old.getItemId() + " is voided");
        }
        item.setDeliveryRequestId(dr.getId());
        item.setItemId(old.getItemId());
        item.setPrintedStatus(old.getPrintedStatus());
        itemsOf(dr.getId()).put(item.getRmItemId(), mapper.createClone(item));
        save();
        return item;
    }

    @Override
    public synchronized void printItem(RegisteredMailItem item, CustomerId paidByCustomer) {
        RegisteredMailItem kept = find(item.getDeliveryRequestId(), item.getRmItemId());
        if (RMItemStatus.VOIDED.equals(kept.getPrintedStatus())) {
            throw new IllegalStateException("Item " + kept.getItemId() + " is voided");
        }
        labelPrinter.print(kept, paidByCustomer);
        kept.setPrintedStatus(RMItemStatus.PRINTED);
        item.setPrintedStatus(RMItemStatus.PRINTED);
        save();
    }

    @Override
    public synchronized void deleteVoidItem(DeliveryRequestId drId, RegisteredMailItemId itemId) {
        RegisteredMailItem kept = find(drId, itemId);
        if (RMItemStatus.NEW.equals(kept.getPrintedStatus()) || RMItemStatus.PREPRINTED.equals(kept.getPrintedStatus())) {
            itemsOf(drId).remove(itemId);
        } else {
            kept.setPrintedStatus(RMItemStatus.VOIDED);
        }
        save();
    }

    @Override
    public synchronized void regenerateDSforDr(DeliveryRequestId drId) {
        DeliveryRequest dr = deliveryRequestService.getDeliveryRequest(drId);
        if (dr == null) {
            return;
        }
        List<DeliverySpecification> pieces = new ArrayList<DeliverySpecification>();
        DeliverySpecification entered = null;
        if (dr.getDeliverySpecList() != null) {
            for (DeliverySpecification ds : dr.getDeliverySpecList()) {
                if (!DeliverySpecificationType.SYSTEMGENERATED.equals(ds.getType())) {
                    pieces.add(ds);
                    if (entered == null) {
                        entered = ds;
                    }
                }
            }
        }
        Map<String, DeliverySpecification> generated = new LinkedHashMap<String, DeliverySpecification>();
        for (RegisteredMailItem item : itemsOf(drId).values()) {
            if (!RMItemStatus.PRINTED.equals(item.getPrintedStatus())
                    && !RMItemStatus.PREPRINTED.equals(item.getPrintedStatus())) {
                continue;
            }
            String key = item.getProductId() + "|" + item.getSizeClass() + "|" + item.getItemWeight() + "|"
                    + (item.isCoverageInd() ? item.getCoverageAmount() : null);
            DeliverySpecification piece = generated.get(key);
            if (piece == null) {
                piece = newPiece(item, entered);
                generated.put(key, piece);
            }
            ItemSpecification count = piece.getItemSpecificationList().get(0);
            count.setQuantity(count.getQuantity() + 1);
        }
        pieces.addAll(generated.values());
        dr.setDeliverySpecList(pieces);
        deliveryRequestService.updateDeliveryRequest(dr);
    }

    private DeliverySpecification newPiece(RegisteredMailItem item, DeliverySpecification entered) {
        DeliverySpecification piece = new DeliverySpecification();
        piece.setType(DeliverySpecificationType.SYSTEMGENERATED);
        piece.setProductId(item.getProductId());
        piece.setSizeClassCode(item.getSizeClass());
        Set<Option> options = new HashSet<Option>();
        options.add(new Option(MailingConst.OPT_REGISTERED));
        if (item.isCoverageInd()) {
            options.add(new Option(MailingConst.OPT_COVERAGE, item.getCoverageAmount()));
        }
        piece.setOptions(options);
        if (entered != null && entered.getDepositSpecification() != null) {
            piece.setDepositSpecification(mapper.createClone(entered.getDepositSpecification()));
        }
        ItemSpecification count = new ItemSpecification();
        count.setQuantity(0);
        count.setPhysicalCharacteristics(new PhysicalCharacteristics(item.getItemWeight(), null, null, null));
        List<ItemSpecification> rows = new ArrayList<ItemSpecification>();
        rows.add(count);
        piece.setItemSpecificationList(rows);
        return piece;
    }

    private Map<RegisteredMailItemId, RegisteredMailItem> itemsOf(DeliveryRequestId drId) {
        Map<RegisteredMailItemId, RegisteredMailItem> ofDr = items.get(drId);
        if (ofDr == null) {
            ofDr = new LinkedHashMap<RegisteredMailItemId, RegisteredMailItem>();
            items.put(drId, ofDr);
        }
        return ofDr;
    }

    private RegisteredMailItem find(DeliveryRequestId drId, RegisteredMailItemId itemId) {
        RegisteredMailItem kept = itemId == null ? null : itemsOf(drId).get(itemId);
        if (kept == null) {
            throw new IllegalArgumentException("No registered item " + itemId + " in mailing " + drId);
        }
        return kept;
    }

    /** RN, the serial in eight digits, its S10 check digit, CA. */
    private String nextTrackingNumber() {
        String serial = String.format("%08d", ++lastSerial);
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            sum += (serial.charAt(i) - '0') * S10_WEIGHTS[i];
        }
        int check = 11 - sum % 11;
        if (check == 10) {
            check = 0;
        } else if (check == 11) {
            check = 5;
        }
        return "RN" + serial + check + "CA";
    }
}
