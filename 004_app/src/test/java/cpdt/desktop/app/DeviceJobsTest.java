/*
 * Starts the program on a temporary data root and signs in as demo once, then exercises device
 * configuration through BeanManager services and helpers. The dialog test loads the configuration
 * model on the event thread and reads the keys of the tree's top-level nodes. The printer test
 * starts from an empty saved list, then fills in one printer and paper per document type and saves
 * it. The scale tests save and read back a scale configuration, then read a weight whose grams are
 * set in a system property. All tests share the data root, so printer settings saved by one remain
 * in place for the others.
 */
package cpdt.desktop.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.scale.BaudRate;
import cpdt.client.scale.DataBits;
import cpdt.client.scale.Manufacturer;
import cpdt.client.scale.Parity;
import cpdt.client.scale.Port;
import cpdt.client.scale.ScaleConfig;
import cpdt.client.scale.StopBits;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.deviceconfig.pmodel.ConfigCustomerModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.rule.util.ApplicationMessages;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The device jobs: the device dialog's model, printers per document type and the printer check
 * of the login, the scale settings and the scale test, with demo signed in.
 */
class DeviceJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void signIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
    }

    @Test
    void deviceDialogListsPrinterNodeAndScaleNodeWhenTheFeatureIsOn() throws Exception {
        ConfigCustomerModel model = BeanManager.getConfigCustomerModel();
        // as MainModel.openDevice does it, on the event dispatch thread
        SwingUtilities.invokeAndWait(model::loadConfigFromService);
        List<Object> keys = new ArrayList<Object>();
        TreeNode root = (TreeNode) model.getNavigationTreeModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            // Each top-level node is cast to AbstractTreeNode so its key can be read.
            keys.add(((cpdt.desktop.pmodel.navigation.AbstractTreeNode<?>) root.getChildAt(i)).getNodeKey());
        }
        assertTrue(keys.contains("config.printer.tree.node.name"));
        // The scale node is expected exactly when the scale feature is allowed, so the test holds
        // whichever way the feature is set.
        assertEquals(BeanManager.getFeatureAuthorizationService().isAllowed("scale"),
                keys.contains("config.scale.tree.node.name"));
    }

    @Test
    void printerCheckFailsUntilEveryDocumentTypeHasAPrinterAndPaper() {
        // Starting from a saved empty list makes the check fail whatever an earlier test saved.
        BeanManager.getPrintConfigService().saveUserPrintConfig(Collections.<UserPrinterConfig>emptyList());
        assertFalse(PrinterConfigHelper.isUserPrintConfigsValide());

        // Even with nothing saved, the helper is expected to return one entry per document type,
        // each without a printer, as the loop below asserts.
        List<UserPrinterConfig> configs = PrinterConfigHelper.getUserPrintConfigs();
        List<DocumentTypePaperOptions> options = BeanManager.getPrintConfigService().getDocumentTypePaperOptions();
        assertEquals(options.size(), configs.size());
        assertFalse(PrinterConfigHelper.getDocumentType(DocumentTypeId.LM_LABEL).getDescription().isEmpty());
        String printer = PrinterConfigHelper.getPrinList().get(0);
        // Entries and options are paired by index, so the loop assumes both lists follow the same
        // document type order. Each entry gets the first listed printer and the first paper type
        // of its options.
        for (int i = 0; i < configs.size(); i++) {
            assertNull(configs.get(i).getPrinter());
            configs.get(i).setPrinter(printer);
            configs.get(i).setPaperType(options.get(i).getPaperTypes().get(0));
        }
        BeanManager.getPrintConfigService().saveUserPrintConfig(configs);
        assertTrue(PrinterConfigHelper.isUserPrintConfigsValide());
        // Reading back through the service confirms the saved list kept the printer on its first
        // entry.
        assertEquals(printer, BeanManager.getPrintConfigService().getUserPrintConfig().get(0).getPrinter());
    }

    @Test
    void scaleSettingsAreKept() {
        // Saved and read back through the service; only manufacturer, port and baud rate are
        // compared.
        BeanManager.getScaleConfigService().saveScaleConfig(mettlerOnCom2());
        ScaleConfig stored = BeanManager.getScaleConfigService().getScaleConfig();
        assertEquals(Manufacturer.METTLER, stored.getManufacturer());
        assertEquals(Port.COM2, stored.getPort());
        assertEquals(BaudRate.BAUDRATE_9600, stored.getBaudRate());
    }

    @Test
    void scaleTestReadsTheWeightInGramsOrFailsWithM1401() {
        // The expected weight of 1250 is set through this property, and the finally block clears
        // it so no later test sees it.
        System.setProperty("scale.standin.grams", "1250");
        try {
            assertEquals(new BigDecimal("1250"), BeanManager.getScaleAccessService().getWeight(mettlerOnCom2()));
            ClientCommonException e = assertThrows(ClientCommonException.class,
                    () -> BeanManager.getScaleAccessService().getWeight(new ScaleConfig()));
            assertEquals(ApplicationMessages.M1401, e.getMessageIdentifier());
        } finally {
            System.clearProperty("scale.standin.grams");
        }
    }

    /**
     * Builds a fresh config on every call, so changes made in one test do not reach another.
     */
    private static ScaleConfig mettlerOnCom2() {
        ScaleConfig config = new ScaleConfig();
        config.setManufacturer(Manufacturer.METTLER);
        config.setPort(Port.COM2);
        config.setBaudRate(BaudRate.BAUDRATE_9600);
        config.setDataBits(DataBits.DATABITS_7);
        config.setParity(Parity.EVEN);
        config.setStopBits(StopBits.STOPBITS_1);
        return config;
    }
}
