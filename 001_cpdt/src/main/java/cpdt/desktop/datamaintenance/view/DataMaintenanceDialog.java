/*
 * Presents a DataMaintenanceModel in a resizable dialog, with a close button bar under the split
 * of navigation and editor views. setModel must come before the content is built, because the
 * views are created from the model and the title uses its suffix. hasBeenCancelled reports how the
 * dialog ended: open resets it to true, and only an accepted apply sets it to false. Cancelling
 * and closing the window both pass through the model's canClose, which may keep the dialog open to
 * settle unsaved changes. Sizes are restored when the dialog is shown and stored when it is
 * closed.
 */
package cpdt.desktop.datamaintenance.view;

import com.jgoodies.looks.LookUtils;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uifextras.util.UIFactory;

import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceModel;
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

/**
 * Dialog for maintaining data, with a navigation tree on the left and the
 * editor of the selected node on the right.
 * 
 * @see DataMaintenanceModel
 */
public final class DataMaintenanceDialog extends BDTAbstractDialog implements StorableSizes, Editor<DataMaintenanceModel> {
    
    private static final ResourceMap RESOURCE_MAP = ResourceHelper.getResourceMap();
    
    /**
     * Smaller default size when the look reports a low-resolution screen.
     */
    private static final Dimension PREFERRED_SIZE = LookUtils.IS_LOW_RESOLUTION ?
            new Dimension(800, 600) : new Dimension(940, 620);

    private NavigationView navigationView;
    private EditorView editorView;
    private JSplitPane mainSplitPane;
    
    private DataMaintenanceModel dataMaintenanceModel;

    private JPanel content;
    /**
     * Starts true, so any ending other than an accepted apply counts as cancelled.
     */
    private boolean hasBeenCancelled = true;
    
    public DataMaintenanceDialog() {
        super(ViewUtils.getMainFrame());
        setPreferredSize(PREFERRED_SIZE);
    }
    
    @Override
    public boolean hasBeenCancelled() {
        return hasBeenCancelled;
    }
    
    @Override
    public void setModel(DataMaintenanceModel model) {
        this.dataMaintenanceModel = model;
        setTitle(ResourceHelper.getString("datamaintenance.dialog.title") + ' ' + dataMaintenanceModel.getTitleSuffix());
    }
    
    @Override
    public void open() {
        hasBeenCancelled = true;
        super.open();
    }

    /**
     * Builds and answers the content pane of this dialog. The content pane is
     * the main area which hosts the navigation and editor views. In addition, a
     * button bar is added and shown below it.
     * 
     * @return the built content pane hosting the user interfaces
     */
    protected JComponent buildContent() {
        // The panel is built only once and then reused, but both views are initialised again on
        // every call.
        if (content == null) {
            content = new JPanel(new BorderLayout());
            content.add(buildMainPanel(), BorderLayout.CENTER);       
            content.add(buildButtonBarWithClose(), BorderLayout.SOUTH);
        } 

        editorView.init();
        navigationView.init();
        return content;
    }
    
    private JComponent buildMainPanel() {
        navigationView = new NavigationView(dataMaintenanceModel);
        editorView = new EditorView(dataMaintenanceModel);

        JPanel mainPage = new JPanel(new BorderLayout());
        mainPage.add(buildMainSplitPane(), BorderLayout.CENTER);
        return mainPage;
    }
    
    private JComponent buildMainSplitPane() {
        // Navigation goes on the left and the editor on the right. A two-pixel divider and the
        // main application's split-pane border follow.
        mainSplitPane = UIFactory.createStrippedSplitPane(
                JSplitPane.HORIZONTAL_SPLIT,
                navigationView.getPanel(),
                editorView.getPanel(),
                0.25
                );
        mainSplitPane.setDividerSize(2);
        mainSplitPane.setBorder(ApplicationView.MAIN_SPLIT_PANE_BORDER);

        return mainSplitPane;
    }

    /**
     * Closing the window is handled like cancelling.
     */
    protected void doCloseWindow() {
        doCancel();
    }

    public ResourceMap getResourceMap() {
        return RESOURCE_MAP;
    }
    
    @Override
    public void doApply() {
        // Apply proceeds only when the model assigned to the editor can leave the work area.
        // Otherwise the dialog stays open and hasBeenCancelled keeps its value.
        WorkAreaAssignable waa = dataMaintenanceModel.getEditorModel().getAssignedModel();
        if (waa.canUnassignFromWorkArea()) {
            hasBeenCancelled = false;
            super.doApply();
        }
    }
    
    @Override
    public void doCancel() {
        // canClose may save or reset customizers on the way. It returns false after a cancelled
        // prompt or a failed save, which keeps the dialog open.
        if (!dataMaintenanceModel.canClose()) {
            return;
        }
        hasBeenCancelled = true;
        super.doCancel();
    }

    protected void setResizable() {
        super.setResizable(true);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ViewUtils.restoreSizes(this);
        }
        super.setVisible(visible);
    }

    @Override
    public void close() {
        ViewUtils.storeSizes(this);
        super.close();
    }
    
    /**
     * Together with setDividerLocation and getScreenId, this lets the stored-size support save and
     * restore the split position for this screen.
     */
    @Override
    public int getDividerLocation() {
        return mainSplitPane.getDividerLocation();
    }

    @Override
    public String getScreenId() {
        return "DATA_MAINTENANCE";
    }

    @Override
    public void setDividerLocation(int location) {
        mainSplitPane.setDividerLocation(location);
    }

    @Override
    public String getHelpIdentifier() {
        return "dialogs.datamaintanance";
    }
}
