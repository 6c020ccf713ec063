/*
 * Editor adapter for printer configuration. It wraps a PrinterConfig in a PrinterConfigModel and
 * mirrors its UserPrinterConfig entries as rows in a sorted event list with a selection model. The
 * rows are rebuilt from the bean when a bean is set, on reset, after a save and after a default
 * printer is applied. A flag keeps the rebuild from being reported as an edit, while any other
 * list change marks the adapter changed. Two listeners on every row keep paper types consistent
 * among rows that share a printer. Save validates the entries, sends a clone of them to the print
 * config service, then activates and resets the editor.
 */
package cpdt.desktop.deviceconfig.device.printer;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.uif.application.Action;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.dialogtreeview.AbstractAdapter;
import cpdt.desktop.dialogtreeview.bean.BeanSet;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.domain.print.PaperTypeId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public final class PrinterConfigAdapter extends AbstractAdapter<PrinterConfigModel> {

    public static final String ACTION_SAVE = "config.action.saveAction";

    public static final String ACTION_CANCEL = "config.action.cancelAction";

    public static final String ACTION_APPLY_DEFAULT = "config.printer.defaultPrinter.applyAction";

    public static final String PROPERTYNAME_PREFERENCE = "configModel";


    private SortedList<UserPrinterConfigModel> userPrinterConfigModelEventList;

    private DefaultEventSelectionModel<UserPrinterConfigModel> listSelectionModel;

    /**
     * This is true only while resetUserPrinterConfigModelEventList runs, so the clear and adds it
     * performs do not trigger forceChanged.
     */
    private boolean isResetingUserPrinterConfigModelEventList;

    /**
     * Both listener instances are shared by every row. Each one finds the edited row through the
     * selection model's minimum selected index, not through the event source.
     */
    PrinterChangeListener printerChangeListener = new PrinterChangeListener();

    PaperChangeListener paperChangeListener = new PaperChangeListener();

    /**
     * When the selected row gets a new printer, it takes its paper type from the first other row
     * already using that printer. Example: the selected row has document type A and switches to
     * printer P, and row 3 uses P with paper X. If A's paper options contain X, the selected row
     * gets X; otherwise it gets plain paper. If no other row uses P, nothing changes.
     */
    public class PrinterChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            int selectionIndex = listSelectionModel.getMinSelectionIndex();
            // A negative index means no row is selected, so there is no row to adjust.
            if (selectionIndex < 0) {
                return;
            }
            String selectedPrinter = (String) evt.getNewValue();
            DocumentTypeId selectedDocumentTypeId = (DocumentTypeId) userPrinterConfigModelEventList.get(selectionIndex).getValue("documentTypeId");
            for (int i = 0; i < userPrinterConfigModelEventList.size(); i++) {
                if (selectionIndex == i) {
                    continue;
                }
                String printer = (String) userPrinterConfigModelEventList.get(i).getValue("printer");
                if (printer != null && selectedPrinter != null && printer.equals(selectedPrinter)) {
                    PaperTypeId paperTypeId = (PaperTypeId) userPrinterConfigModelEventList.get(i).getValue("paperType");
                    DocumentTypePaperOptions documentTypePaperOptions = PrinterConfigHelper.getDocumentTypePaperOptionsMap().get(selectedDocumentTypeId);
                    if (documentTypePaperOptions.getPaperTypes().contains(paperTypeId)) {
                        userPrinterConfigModelEventList.get(selectionIndex).setValue("paperType", paperTypeId);
                    } else {
                        userPrinterConfigModelEventList.get(selectionIndex).setValue("paperType", PaperTypeId.PLAIN_PAPER_TYPE);
                    }
                    // Only the first matching row is used.
                    return;
                }
            }
        }
    }

    /**
     * After the selected row's paper type changes, this shows message M7029 if another row on the
     * same printer has a different non-null paper type. It only informs the user and leaves the
     * new value in place. Example: rows 0 and 2 both use P with paper X; setting row 0 to Y shows
     * the message once.
     */
    public class PaperChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            int selectionIndex = listSelectionModel.getMinSelectionIndex();
            if (selectionIndex < 0) {
                return;
            }
            PaperTypeId selectedPaperTypeId = (PaperTypeId) evt.getNewValue();
            String selectedPrinter = (String) userPrinterConfigModelEventList.get(selectionIndex).getValue("printer");
            for (int i = 0; i < userPrinterConfigModelEventList.size(); i++) {
                if (selectionIndex == i) {
                    continue;
                }
                String printer = (String) userPrinterConfigModelEventList.get(i).getValue("printer");
                if (printer != null && selectedPrinter != null && printer.equals(selectedPrinter)) {
                    PaperTypeId paperTypeId = (PaperTypeId) userPrinterConfigModelEventList.get(i).getValue("paperType");
                    if (selectedPaperTypeId != null && paperTypeId != null && !selectedPaperTypeId.equals(paperTypeId)) {
                        BeanManager.getMessageDialog().showLocalizedInfo(null, ApplicationMessages.M7029);
                        return;
                    }
                }
            }
        }

    }

    public PrinterConfigAdapter() {
        // Passes the same key as PrinterConfig.PRINTER to the base adapter.
        super("printer");
    }

    protected void afterSetBean(PrinterConfigModel newBean) {
        // Rebuilds the rows so the list shows the entries of the newly set bean.
        resetUserPrinterConfigModelEventList();
    }

    public void reset() {
        super.reset();
        // The rows are rebuilt after the base reset, so they are read from whatever bean the base
        // reset leaves in place.
        resetUserPrinterConfigModelEventList();
    }

    public void loadToEditor(BeanSet configs) {
        super.loadToEditor(configs);
    }

    public PrinterConfigModel putInModel(Object bean) {
        // Only PrinterConfig is accepted. Null throws NullPointerException, and any other type
        // throws IllegalArgumentException.
        if (bean == null) {
            throw new NullPointerException("The config must be supplied");
        }
        if (!(bean instanceof PrinterConfig)) {
            throw new IllegalArgumentException("Wrong type of config object");
        }
        return new PrinterConfigModel((PrinterConfig) bean);
    }

    public boolean save(ActionEvent e) {
        // Validation shows its own error, and the bean is left unsaved.
        if (!validateUserPrinterConfigs()) {
            return false;
        }
        try {
            // A clone of the entries is sent, so the service receives copies rather than the
            // objects the rows edit.
            BeanManager.getPrintConfigService().saveUserPrintConfig(getBean().getBean().clone().getUserPrinterConfigs());
            resetUserPrinterConfigModelEventList();
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
            // Returning here skips makeEditorBeanActive and reset, so the user's edits stay in the
            // editor after the error.
            return false;
        }
        makeEditorBeanActive();
        reset();
        return true;
    }

    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = ACTION_SAVE)
    public void saveAction(ActionEvent e) {
        // The boolean result is discarded; failures are reported through save's own dialogs.
        this.save(e);
    }

    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = ACTION_CANCEL)
    public void cancelAction(ActionEvent e) {
        this.reset();
    }

    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = ACTION_APPLY_DEFAULT)
    public void applyDefaultAction(ActionEvent e) {
        // The event source must carry the printer name as a String. Every entry gets that printer
        // and plain paper, whatever its document type.
        String printer = (String) e.getSource();
        List<UserPrinterConfig> userPrinterConfigList = getBean().getBean().getUserPrinterConfigs();
        for (UserPrinterConfig userPrinterConfig : userPrinterConfigList) {
            userPrinterConfig.setPrinter(printer);
            userPrinterConfig.setPaperType(PaperTypeId.PLAIN_PAPER_TYPE);
        }
        resetUserPrinterConfigModelEventList();
        // Needed because the rebuild's list events are suppressed by the reset flag, so they never
        // mark the adapter changed themselves.
        forceChanged();

    }

    private class UserPrinterConfigListListener implements ListEventListener<UserPrinterConfigModel> {
        public void listChanged(ListEvent<UserPrinterConfigModel> e) {
            // List changes made outside a rebuild, such as row edits, mark the adapter changed.
            if (!isResetingUserPrinterConfigModelEventList) {
                forceChanged();
            }
        }
    }

    public SortedList<UserPrinterConfigModel> getUserPrinterConfigModelEventList() {
        if (userPrinterConfigModelEventList == null) {
            // Created lazily, once, with its change listener attached a single time. A null
            // comparator makes the Glazed Lists SortedList keep insertion order.
            userPrinterConfigModelEventList = new SortedList<UserPrinterConfigModel>(new BasicEventList<UserPrinterConfigModel>(), null);
            userPrinterConfigModelEventList.addListEventListener(new UserPrinterConfigListListener());
        }
        return userPrinterConfigModelEventList;
    }

    public DefaultEventSelectionModel<UserPrinterConfigModel> getListSelectionModel() {
        if (listSelectionModel == null) {
            // The row listeners read this field directly, so it must be created through this
            // getter before any row property changes.
            listSelectionModel = new DefaultEventSelectionModel<UserPrinterConfigModel>(getUserPrinterConfigModelEventList());
        }
        return listSelectionModel;
    }

    private void resetUserPrinterConfigModelEventList() {
        // The flag is set before clear, so the removal events are also ignored.
        isResetingUserPrinterConfigModelEventList = true;
        getUserPrinterConfigModelEventList().clear();
        List<UserPrinterConfig> userPrinterConfigList = getBean().getBean().getUserPrinterConfigs();
        for (UserPrinterConfig userPrinterConfig : userPrinterConfigList) {
            UserPrinterConfigModel userPrinterConfigModel = new UserPrinterConfigModel(userPrinterConfig);
            // Each rebuilt row is registered with the shared printer and paper listeners; the old
            // rows are dropped by the clear above.
            userPrinterConfigModel.addPropertyChangeListener("printer", printerChangeListener);
            userPrinterConfigModel.addPropertyChangeListener("paperType", paperChangeListener);
            getUserPrinterConfigModelEventList().add(userPrinterConfigModel);
        }
        isResetingUserPrinterConfigModelEventList = false;
    }

    /**
     * Every entry needs a paper type, a document type and a printer that is not blank after
     * trimming, so a printer of "  " fails. The first failing entry shows one error and returns
     * false.
     */
    private boolean validateUserPrinterConfigs() {
        List<UserPrinterConfig> userPrinterConfigs = getBean().getBean().getUserPrinterConfigs();
        for (UserPrinterConfig userPrinterConfig : userPrinterConfigs) {
            if (userPrinterConfig.getPaperType() == null
                    || userPrinterConfig.getDocumentTypeId() == null
                    || userPrinterConfig.getPrinter() == null
                    || userPrinterConfig.getPrinter().trim().length() == 0) {
                BeanManager.getMessageDialog().showLocalizedError(null, ResourceHelper.getString("config.printer.validate.error1"));
                return false;
            }
        }
        return true;
    }
}
