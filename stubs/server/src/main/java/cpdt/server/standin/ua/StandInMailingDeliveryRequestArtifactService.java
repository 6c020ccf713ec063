// Stand-in for the vendor's server: the distribution report of an unaddressed mailing, rendered from its delivery
// groups and printed on the default printer.
package cpdt.server.standin.ua;

import cpdt.client.mailing.dr.service.MailingDeliveryRequestArtifactService;
import cpdt.client.print.service.PrintConfigurationService;
import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.di.DeliveryInstallation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The summary lists the pieces and containers per deposit location and date; the detailed report adds a line per
 * delivery installation under each.
 */
public class StandInMailingDeliveryRequestArtifactService implements MailingDeliveryRequestArtifactService {

    private final DeliveryGroupService deliveryGroupService;
    private final DeliveryInstallationService deliveryInstallationService;
    private final UaLabelRenderer renderer;

    public StandInMailingDeliveryRequestArtifactService(DeliveryGroupService deliveryGroupService,
            DeliveryInstallationService deliveryInstallationService, PrintConfigurationService printConfigService) {
        this.deliveryGroupService = deliveryGroupService;
        this.deliveryInstallationService = deliveryInstallationService;
        this.renderer = new UaLabelRenderer(printConfigService);
    }

    @Override
    public void renderDistributionReport(DeliveryRequestId drId, boolean detailed) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, List<DeliveryGroup>> byDeposit = new LinkedHashMap<String, List<DeliveryGroup>>();
        for (DeliveryGroup group : deliveryGroupService.find(drId)) {
            String key = (group.isDirectToDi() ? "Direct to DI" : "Outlet " + group.getDepositOutlet()) + ", "
                    + (group.getDepositDate() == null ? "-" : format.format(group.getDepositDate()));
            if (!byDeposit.containsKey(key)) {
                byDeposit.put(key, new ArrayList<DeliveryGroup>());
            }
            byDeposit.get(key).add(group);
        }
        List<String> lines = new ArrayList<String>();
        lines.add("Distribution plan (" + (detailed ? "detailed" : "summary") + ") - order " + drId);
        lines.add("");
        int totalPieces = 0;
        int totalContainers = 0;
        for (Map.Entry<String, List<DeliveryGroup>> entry : byDeposit.entrySet()) {
            int pieces = 0;
            int containers = 0;
            List<String> details = new ArrayList<String>();
            for (DeliveryGroup group : entry.getValue()) {
                pieces += group.getTotalPieces();
                containers += group.getContainerCount();
                DeliveryInstallation di = deliveryInstallationService.get(group);
                details.add("    " + di.getName() + " " + di.getProvince() + " " + di.getPostalCode() + "  pieces "
                        + group.getTotalPieces() + "  containers " + group.getContainerCount() + "  mono skids "
                        + group.getMonoSkidCount());
            }
            lines.add(entry.getKey() + ": " + entry.getValue().size() + " delivery installations, " + pieces + " pieces, "
                    + containers + " containers");
            if (detailed) {
                lines.addAll(details);
            }
            totalPieces += pieces;
            totalContainers += containers;
        }
        lines.add("");
        lines.add("Total: " + totalPieces + " pieces, " + totalContainers + " containers");
        renderer.printReport("Distribution plan " + drId, lines);
    }
}
