package cpdt.desktop.ua;

import cpdt.client.print.UserPrinterConfig;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.GeoSpecification;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.TargetArea;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.print.DocumentTypePaperOptions;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * The steps the unaddressed-mail tests share: signing in as demo with a printer for every document, a new order in
 * the UA editor's model as File > New makes it, a piece covering one area added as the coverage dialog adds it, and
 * finding the dialogs and buttons the program shows.
 */
final class UnaddressedFixture {

    private UnaddressedFixture() {
    }

    /**
     * Starts the program on its own data folder, signs in as demo working for its own customer in the Mail group,
     * registers the tool bar view as the application view does (the editors' tool bars read its text setting) and
     * gives every document a printer and paper, as the Devices dialog asks for at sign-in.
     */
    static void signIn(Path estDataRoot) {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        BeanManager.getClientState().setMoboCustomer(customer);
        BeanManager.getClientState().setCategoryGroupCode(MailingConst.MAILING_CATEGORY_GROUP);
        BeanManager.getCategoryGroupRegistry().loadCustomer(
                new CustomerModel(BeanManager.getCustomerService().getCustomer(customer)));
        ToolBarView toolBar = new ToolBarView();
        toolBar.setIconTextVisible(true);
        BeanManager.getPresentationChooser().register(ApplicationView.TOOL_BAR_VIEW, toolBar);
        List<UserPrinterConfig> configs = PrinterConfigHelper.getUserPrintConfigs();
        List<DocumentTypePaperOptions> options = BeanManager.getPrintConfigService().getDocumentTypePaperOptions();
        for (int i = 0; i < configs.size(); i++) {
            configs.get(i).setPrinter(PrinterConfigHelper.getPrinList().get(0));
            configs.get(i).setPaperType(options.get(i).getPaperTypes().get(0));
        }
        BeanManager.getPrintConfigService().saveUserPrintConfig(configs);
    }

    /** A new order of the default folder in the UA editor's model, standard size for the whole order. */
    static DREditAdapter newOrder() {
        AddressedCategoryGroupCustomizer customizer = (AddressedCategoryGroupCustomizer)
                BeanManager.getBean(BeanManager.BeanNames.addrMailCategoryGroupCustomizer);
        AddressedJobListModel jobs = customizer.getMailingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        JobEditAdapter job = jobs.getActiveJob();
        MailingDRModel drModel = jobs.createNewDrModel(MailingConst.UA_CATEGORY);
        DREditAdapter editor = (DREditAdapter) BeanManager.getModelAndViewFactory().createModel(MailingConst.UA_CATEGORY, job);
        editor.setBean(drModel);
        editor.setValue("sizeClassCodeForEntireDR", new SizeClassCode("STD"));
        return editor;
    }

    /**
     * Adds a piece of 20 g, direct to the delivery installations, delivered from a week today (the whole day, as a
     * typed date), to every dwelling and delivery mode of the coverage node (e.g. "ON|OTTAWA STN B|OTTAWA|K1P").
     */
    static void addPiece(DREditAdapter editor, String title, String node) {
        DSModel piece = editor.getPieceEditAdapter().getBean();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 7);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        piece.setValue("productId", new ProductId("UA"));
        piece.setValue("reference.description", title);
        piece.setValue("itemSpecification.physicalCharacteristics.weight", new BigDecimal("20"));
        piece.setValue("depositSpecification.date", date.getTime());
        piece.setValue("depositSpecification.depositDateType", DepositDateType.DELIVERY_START_DATE);
        piece.setValue("depositSpecification.directToDI", Boolean.TRUE);
        TargetArea area = (TargetArea) piece.getValue("destination.targetArea");
        GeoFilter filter = area.getGeoFilter();
        filter.setDwellingTypes(new ArrayList<DwellingTypeCode>(Arrays.asList(DwellingTypeCode.values())));
        filter.setDeliveryModes(new ArrayList<DeliveryModeCode>(Arrays.asList(DeliveryModeCode.values())));
        area.setGeoSpec(new GeoSpecification(new ArrayList<GeoNodeId>(List.of(new GeoNodeId(node)))));
        editor.refreshDcCounts(piece);
        piece.setValue("itemSpecification.quantity", piece.getValue("destination.targetArea.totalCount"));
        editor.addPiece(null);
    }

    /**
     * Adds a piece of the given weight (g) deposited at the outlet a week from now, to the houses and apartments of
     * the coverage nodes, by every delivery mode.
     */
    static void addPieceAtOutlet(DREditAdapter editor, String title, String weight, String outlet, String... nodeIds) {
        DSModel piece = editor.getPieceEditAdapter().getBean();
        piece.setValue("productId", new ProductId("UA"));
        piece.setValue("reference.description", title);
        piece.setValue("itemSpecification.physicalCharacteristics.weight", new BigDecimal(weight));
        piece.setValue("depositSpecification.date", daysFromNow(7));
        piece.setValue("depositSpecification.depositDateType", DepositDateType.DELIVERY_DEPOSIT_DATE);
        piece.setValue("depositSpecification.directToDI", Boolean.FALSE);
        piece.setValue("depositSpecification.outletId", new OutletId(outlet));
        List<GeoNodeId> keys = new ArrayList<GeoNodeId>();
        for (String id : nodeIds) {
            keys.add(new GeoNodeId(id));
        }
        TargetArea area = (TargetArea) piece.getValue("destination.targetArea");
        GeoFilter filter = area.getGeoFilter();
        filter.setDwellingTypes(new ArrayList<DwellingTypeCode>(Arrays.asList(DwellingTypeCode.HOUSES, DwellingTypeCode.APARTMENTS)));
        filter.setDeliveryModes(new ArrayList<DeliveryModeCode>(Arrays.asList(DeliveryModeCode.values())));
        area.setGeoSpec(new GeoSpecification(keys));
        piece.setValue("destination.targetArea.totalCount", null);
        editor.refreshDcCounts(piece);
        piece.setValue("itemSpecification.quantity", piece.getValue("destination.targetArea.totalCount"));
        editor.addPiece(null);
    }

    static Date daysFromNow(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return date.getTime();
    }

    /**
     * Finalize (or un-finalize) as its button does, on the event thread: the editor's own updates queued there run
     * before or after it, never while it checks the order for changes.
     */
    static void finalizeDr(DREditAdapter editor) throws Exception {
        EventQueue.invokeAndWait(() -> editor.finalizeDr(null));
    }

    /** The order's editor window as File > New or Open builds it, on the event thread. */
    static JComponent view(DREditAdapter editor) throws Exception {
        AtomicReference<JComponent> panel = new AtomicReference<JComponent>();
        EventQueue.invokeAndWait(() -> panel.set(
                ((DRView) BeanManager.getModelAndViewFactory().createView(MailingConst.UA_CATEGORY, editor)).getPanel()));
        return panel.get();
    }

    static DeliveryRequestId id(DREditAdapter editor) {
        return editor.getBean().getBean().getId();
    }

    static DeliveryGroupService groups() {
        return (DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
    }

    /** The value once it is there (not null, not false), waiting up to 20 s; else fails naming the windows showing. */
    static <T> T waitFor(Callable<T> found) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T value = found.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        StringBuilder shown = new StringBuilder("not shown in time; showing:");
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                JOptionPane pane = find(window, JOptionPane.class);
                shown.append(' ').append(window.getClass().getSimpleName()).append(pane == null ? "" : " " + pane.getMessage());
            }
        }
        throw new AssertionError(shown.toString());
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return (T) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first showing window that is, or holds, a component of the type. */
    static <T> T showing(Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && find(window, type) != null) {
                    return find(window, type);
                }
            }
            return null;
        });
    }

    static AbstractButton button(String text) throws Exception {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                AbstractButton button = window.isShowing() ? button(window, text) : null;
                if (button != null && button.isEnabled()) {
                    return button;
                }
            }
            return null;
        });
    }

    static AbstractButton button(Component component, String text) {
        if (component instanceof AbstractButton && ((AbstractButton) component).getText() != null
                && text.equals(((AbstractButton) component).getText().replace("&", ""))) {
            return (AbstractButton) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                AbstractButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
