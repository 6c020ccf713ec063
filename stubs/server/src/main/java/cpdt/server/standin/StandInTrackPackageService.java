// Stand-in for the vendor's server: its package tracking page (bean trackPackageService), written as a file a browser can open.
package cpdt.server.standin;

import cpdt.client.shipping.service.TrackPackageService;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The tracking events of each tracking number, from the requests the stand-in keeps: the shipper's
 * information received when the label was printed, the item manifested at end of day (with its
 * manifest number) or the shipment cancelled when voided. The page goes to
 * &lt;est_data_root&gt;/.est/server-standin/tracking/ and its file address is returned.
 */
public class StandInTrackPackageService implements TrackPackageService {

    private final StandInDeliveryRequestService deliveryRequests;
    private int lastPage;

    public StandInTrackPackageService(StandInDeliveryRequestService deliveryRequests) {
        this.deliveryRequests = deliveryRequests;
    }

    @Override
    public synchronized String getUrlForIds(List<String> ids) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>Tracking</title></head><body>\n");
        List<DeliveryRequest> kept = deliveryRequests.getRequests();
        for (String id : ids) {
            html.append("<h2>").append(StringEscapeUtils.escapeHtml(id)).append("</h2>\n<table border=\"1\">\n");
            html.append("<tr><th>Date</th><th>Event</th></tr>\n");
            List<String[]> events = events(id, kept);
            if (events.isEmpty()) {
                html.append("<tr><td></td><td>No information is available for this item.</td></tr>\n");
            }
            for (String[] event : events) {
                html.append("<tr><td>").append(StringEscapeUtils.escapeHtml(event[0])).append("</td><td>")
                        .append(StringEscapeUtils.escapeHtml(event[1])).append("</td></tr>\n");
            }
            html.append("</table>\n");
        }
        html.append("</body></html>\n");
        File page = new File(System.getProperty("est_data_root", System.getProperty("user.home")),
                ".est/server-standin/tracking/track-" + (++lastPage) + ".html");
        page.getParentFile().mkdirs();
        try {
            Files.write(page.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return page.toURI().toString();
    }

    /** Date and text of the events of the item with that tracking number, oldest first. */
    static List<String[]> events(String trackingNumber, List<DeliveryRequest> kept) {
        List<String[]> events = new ArrayList<String[]>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (DeliveryRequest dr : kept) {
            if (dr.getDeliverySpec().getReference() == null || !trackingNumber.equals(dr.getDeliverySpec().getReference().getItemId())) {
                continue;
            }
            Date mailed = dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getMailingDate();
            events.add(new String[] {mailed == null ? "" : format.format(mailed), "Electronic information submitted by shipper"});
            if (dr.getReconcileDetails() != null && dr.getReconcileDetails().getPoNumber() != null) {
                Date reconciled = dr.getReconcileDetails().getReconcileDate();
                events.add(new String[] {reconciled == null ? "" : format.format(reconciled),
                        "Item manifested by shipper, manifest " + dr.getReconcileDetails().getPoNumber()});
            }
            if (DeliveryRequestStatus.VOIDED.equals(dr.getStatus())) {
                events.add(new String[] {"", "Shipment cancelled by shipper"});
            }
        }
        return events;
    }
}
