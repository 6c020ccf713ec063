// Stand-in for the vendor's server: the preview of a manifest not yet transmitted (bean distPreviewClientService),
// written as a PDF file a browser can open.
package cpdt.server.standin;

import cpdt.client.dist.preview.service.DistPreviewClientService;
import cpdt.client.exception.ClientCommonException;
import cpdt.domain.common.CustomerId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Renders the manifest of a header the end-of-day session offers (StandInDistReconciler), marked as a
 * preview, to &lt;est_data_root&gt;/.est/server-standin/manifests/ and returns the file's address.
 */
public class StandInDistPreviewClientService implements DistPreviewClientService {

    private final StandInDistReconciler reconciler;
    private int lastPreview;

    public StandInDistPreviewClientService(StandInDistReconciler reconciler) {
        this.reconciler = reconciler;
    }

    @Override
    public synchronized URL getPreviewPdf(CustomerId customerId, InductionSetHeader header) {
        List<DeliveryRequest> items = reconciler.offeredItems(header);
        if (items.isEmpty()) {
            throw new ClientCommonException(ApplicationMessages.EMPTY_INDUCTION_SET);
        }
        File pdf = new File(System.getProperty("est_data_root", System.getProperty("user.home")),
                ".est/server-standin/manifests/preview-" + (++lastPreview) + ".pdf");
        pdf.getParentFile().mkdirs();
        try {
            Files.write(pdf.toPath(), StandInManifestPrinter.render(header, items, "MANIFEST (PREVIEW) - customer " + customerId));
            return pdf.toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
