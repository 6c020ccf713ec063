package cpdt.desktop.mailing.util;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.ua.dg.impl.PrintConfiguration;
import cpdt.client.ua.dg.impl.PrintMode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingHelpResourceIDs;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.ConfigFileUtil;
import cpdt.desktop.util.PrintFileUtil;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.ua.print.PrintSetId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

/**
 * Renders labels for the chosen delivery groups: picks output files, creates a print set, renders
 * the NPS report, mono skids and containers, then closes the set.
 */
public class PrintUtil {
    private static final ResourceMap RESOURCE_MAP;
    static {
        ResourceMap parentMap = MailingResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap,
                MailingHelpResourceIDs.class);
    }

    private static String getString(String key) {
        return RESOURCE_MAP.getString(key);
    }

    /**
     * Renders labels for selected deposits or groups.
     * 
     * @param evt
     *            Button event triggering this operation
     * @param selections
     *            Lists of selected deposits or DGs
     * @param reprint
     *            Reprint flag
     * @param drId
     *            Delivery request identifier
     * @param preferences
     *            Mailing preferences
     */
    public static void doPrint(ActionEvent evt, Selections selections,
            boolean reprint, DeliveryRequestId drId,
            MailingPreference preferences) {
        try {
            // Only the delivery group ids drive rendering; the deposit ids in the selections are
            // not read here.
            List<DeliveryGroupId> dgIds = selections.getDgIds();
            // If no delivery groups to render - terminate
            if (dgIds == null || dgIds.isEmpty()) {
                return;
            }

            PrintMode printMode = determinePrintMode(preferences);
            // Check to see if renderer should generate monoskids even if client
            // didnt request it
            boolean monoSkidRenderRequired = true;

            // Check to see if nps skids needs to be generated.
            boolean reprintingIndividualDGsFromNPS = isNPS(drId) && reprint
                    && selections.isPartialDepositsSelected();
            // When partial NPS deposits are reprinted, the NPS report is skipped. The same flag is
            // passed to createPrintSet and renderContainers. isNPS fetches the request again on
            // each call.
            boolean npsReportRequired = PrintUtil.isNPS(drId)
                    && !reprintingIndividualDGsFromNPS;

            // These files stay null in print-only mode, and the render configurations then receive
            // null.
            File containersFile = null, monoSkidsFile = null, npsFile = null;

            // Select output file
            if (PrintFileUtil.isPDFRenderRequired(printMode)
                    || PrintFileUtil.isXMLRenderRequired(printMode)) {

                // One XML flag applies to all three file choosers.
                boolean xml = printMode == PrintMode.XMLOnly;
                // Choose output file for containers
                containersFile = PrintFileUtil.choosePrintOutputFile(
                        MailingResourceHelper
                                .getString("printToFile.containerTitle"), xml);
                // User cancelled - terminate
                if (containersFile == null) {
                    return;
                }
                // Each file is created empty as soon as it is chosen. If a later prompt is
                // cancelled, files chosen earlier are left empty and no print set is created.
                PrintFileUtil.createEmptyFile(containersFile);

                // No need to call monoSkid render if already suppressed by the
                // client
                monoSkidRenderRequired = npsReportRequired
                        || PrintFileUtil.getDeliveryGroupService()
                                .isMonoSkidRenderRequired(dgIds);

                // When the NPS report is needed, mono skids are always rendered; otherwise the
                // service decides. In print-only mode the flag stays true and the service is never
                // asked.
                if (monoSkidRenderRequired) {
                    // Choose output file for MonoSkids
                    monoSkidsFile = PrintFileUtil.choosePrintOutputFile(
                            MailingResourceHelper
                                    .getString("printToFile.monoskidTitle"),
                            xml);
                    // User cancelled - terminate
                    if (monoSkidsFile == null) {
                        return;
                    }
                    PrintFileUtil.createEmptyFile(monoSkidsFile);
                }

                // Choose output file for the NPS report.
                if (npsReportRequired) {

                    npsFile = PrintFileUtil.choosePrintOutputFile(
                            MailingResourceHelper
                                    .getString("printToFile.npsTitle"), xml);
                    // Returning here happens before the print set exists, so cancelling leaves no
                    // set open.
                    if (npsFile == null) {
                        return;
                    }

                    PrintFileUtil.createEmptyFile(npsFile);
                }

            }

            // Create the print set after the output files are selected
            PrintSetId printSetId = PrintFileUtil.getDeliveryGroupService()
                    .createPrintSet(drId, dgIds, reprintingIndividualDGsFromNPS);

            // render nps skids if we are to do so
            if (npsReportRequired) {
                PrintConfiguration npsPrintConfig = new PrintConfiguration(
                        printMode, npsFile, null);

                PrintFileUtil.getDeliveryGroupService().renderNpsReport(
                        printSetId, npsPrintConfig);
            }

            // render mono skids if client or renderer require it
            if (monoSkidRenderRequired) {
                PrintConfiguration monoSkidPrintConfig = new PrintConfiguration(
                        printMode, monoSkidsFile, null);
                PrintFileUtil.getDeliveryGroupService().renderMonoSkids(
                        printSetId, monoSkidPrintConfig);
            }

            // Display dialog in case we need to send the file to the Ua client
            // software for it to print
            if (PrintFileUtil.isPrintRenderRequired(printMode)
                    && preferences.getUaDefaults().isRequestPaperChange()) {

                // Shown only when sending to a printer with paper change requested, and always
                // before container labels are rendered.
                String message = BeanManager.getNumberedMessages()
                        .getLocalizedString(ApplicationMessages.M2548);

                String[] options = new String[] { getString("dialog.options.Ok") };
                String title = getString("dialog.titles.Confirm");

                // Display Print message dialog
                BeanManager.getMessageDialog().showLocalizedOptionDialog(evt,
                        MessageDialog.DialogType.Warning, options, title,
                        message);

            }

            // render container labels
            PrintConfiguration containerPrintConfig = new PrintConfiguration(
                    printMode, containersFile, PrintFileUtil
                            .getContainerLabelArtifactType(printMode));
            // Containers are rendered last, after the NPS report, the mono skids and the paper
            // change prompt.
            PrintFileUtil.getDeliveryGroupService().renderContainers(
                    printSetId, containerPrintConfig,
                    reprintingIndividualDGsFromNPS);

            // done: close the print set
            PrintFileUtil.getDeliveryGroupService().close(printSetId);

        } catch (ClientCommonException e) {
            // Only ClientCommonException is shown to the user; other exceptions reach the caller.
            BeanManager.getMessageDialog().showError(evt, e);
        }

    }

    private static PrintMode determinePrintMode(MailingPreference preferences) {
        PrintMode printMode = null;
        // The config flag takes priority over the user's PDF preference.
        if (ConfigFileUtil.getBoolean("UALabelsToXML")) {
            printMode = PrintMode.XMLOnly;
        } else {
            if (!preferences.getUaDefaults().isRenderToPDF()) {
                printMode = PrintMode.PrintOnly;
            } else {
                printMode = PrintMode.PDFOnly;
            }
        }
        return printMode;
    }

    public static boolean isNPS(DeliveryRequestId drId) {
        // check the DR
        DeliveryRequest deliveryRequest = PrintFileUtil.getDeliveryRequestService().getDeliveryRequest(
                drId);
        // Reads the delivery request from the service on every call.
        return deliveryRequest.getInductionSpec().isOrganizedByNps();
    }
}
