/*
 * Shows device configuration as a split pane, with a navigation tree on one side and an editor on
 * the other, both driven by the model passed to setModel. That call must come before the content
 * is built. Every way of closing goes through doCancel. Both apply and cancel first ask the
 * editor's assigned model whether it may leave the work area, so unsaved changes can stop the
 * dialog from closing. Sizes and the divider location are restored when the dialog is shown and
 * stored when it closes.
 */
package cpdt.desktop.deviceconfig.view;

import com.jgoodies.looks.LookUtils;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.uifextras.util.UIFactory;

import cpdt.desktop.deviceconfig.pmodel.ConfigCustomerModel;
import cpdt.desktop.dialogtreeview.pmodel.BaseNavigationModel;
import cpdt.desktop.dialogtreeview.view.EditorView;
import cpdt.desktop.dialogtreeview.view.NavigationView;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class ConfigDialog extends BDTAbstractDialog implements Editor<ConfigCustomerModel>, StorableSizes {
    /**
     * Low-resolution screens get 800 by 500; all others get 940 by 620.
     */
    private static final Dimension PREFERRED_SIZE = LookUtils.IS_LOW_RESOLUTION ? new Dimension(800, 500) : new Dimension(940, 620);
    private NavigationView navigationView;
    private EditorView editorView;
    private JSplitPane mainSplitPane;
    private BaseNavigationModel navigationModel;
    private JPanel content;

    /**
     * Stays true unless doApply succeeds, and open resets it to true for each showing.
     */
    private boolean hasBeenCancelled = true;

    public ConfigDialog() {
        super(ViewUtils.getMainFrame());
        this.setPreferredSize(PREFERRED_SIZE);
    }

    @Override
    public boolean hasBeenCancelled() {
        return hasBeenCancelled;
    }

    @Override
    public void open() {
        this.hasBeenCancelled = true;
        super.open();
    }

    protected JComponent buildContent() {
        // The panel is built once and reused, but both views are initialised again on every call.
        if (content == null) {
            content = new JPanel(new BorderLayout());
            content.add(this.buildMainPanel(), BorderLayout.CENTER);
            content.add(this.buildButtonBarWithClose(), BorderLayout.SOUTH);
        }

        editorView.init();
        navigationView.init();

        return content;
    }

    private JComponent buildMainPanel() {
        // navigationModel must already be set by setModel, because both views are built from it.
        navigationView = new NavigationView(navigationModel);
        editorView = new EditorView(navigationModel);

        JPanel mainPage = new JPanel(new BorderLayout());
        mainPage.add(this.buildMainSplitPane(), BorderLayout.CENTER);
        return mainPage;
    }

    private JComponent buildMainSplitPane() {
        mainSplitPane = UIFactory.createStrippedSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigationView.getPanel(), editorView.getPanel(), 0.25);
        mainSplitPane.setDividerSize(2);
        mainSplitPane.setBorder(ApplicationView.MAIN_SPLIT_PANE_BORDER);
        return mainSplitPane;
    }


    protected void doCloseWindow() {
        // Closing the window goes through doCancel, so the unsaved-changes check still runs.
        doCancel();
    }

    public ResourceMap getResourceMap() {
        return ResourceHelper.getResourceMap();
    }

    @Override
    protected String getString(String key) {

        // The base dialog's OK and Close labels are replaced by the save and close action labels;
        // keys are matched without regard to case.
        if("button.ok.text".equalsIgnoreCase(key))
            return ResourceHelper.getString("config.action.saveAction.label");
        else if ("button.close.text".equalsIgnoreCase(key))
            return ResourceHelper.getString("config.action.closeAction.label");
        else
            return super.getString(key);
    }


    public void doClose() {
        doCancel();
    }


    @Override
    public void doApply() {

        WorkAreaAssignable waa = this.navigationModel.getEditorModel().getAssignedModel();

        // The flag is cleared only when the assigned model agrees to leave, so a cancelled or
        // failed save keeps the dialog open and still counted as cancelled.
        if (waa.canUnassignFromWorkArea()) {
            hasBeenCancelled = false;
            super.doApply();
        }
    }

    @Override
    public void doCancel() {

        // When there is no editor model or no assigned model, the dialog closes without asking.
        if(navigationModel.getEditorModel() != null && navigationModel.getEditorModel().getAssignedModel() != null){
            // A refusal, such as choosing Cancel in the unsaved-changes prompt, stops the close.
            if(!navigationModel.getEditorModel().getAssignedModel().canUnassignFromWorkArea() ){
                return;
            }

        }

        super.doCancel();
        hasBeenCancelled = true;
    }



    protected void setResizable() {
        super.setResizable(true);
    }




    @Override
    protected UIFButton createOKButton(boolean isDefault) {

        return null;
    }

    public void setModel(ConfigCustomerModel model) {
        navigationModel = model;
        this.setTitle(ResourceHelper.getString("config.dialog.title"));
    }


// Storable sizes
    @Override
    public void setVisible(boolean visible) {
        // Stored sizes are applied before the dialog is shown, so it appears at its saved size.
        if (visible) {
            ViewUtils.restoreSizes(this);
        }
        super.setVisible(visible);
    }

    @Override
    public void close() {
        // Sizes are saved before the base close runs.
        ViewUtils.storeSizes(this);
        super.close();
    }
    public int getDividerLocation() {
        // mainSplitPane exists only after buildContent has run, so both divider accessors need the
        // content to be built first.
        return mainSplitPane.getDividerLocation();
    }

    public String getScreenId() {
        return "DEVICE_CONFIG";
    }

    public void setDividerLocation(int location) {
        mainSplitPane.setDividerLocation(location);
    }

// Help
    public String getHelpIdentifier() {
        return "dialogs.config";
    }

}
