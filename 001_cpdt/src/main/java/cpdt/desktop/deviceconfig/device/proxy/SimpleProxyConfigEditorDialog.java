/*
 * Shows the base proxy form in a standalone dialog with OK and cancel buttons, working on the
 * adapter of the proxy customizer taken from the ConfigCustomerModel given through setModel.
 * setModel must run before the content is built, since buildContent reads the customizer from it.
 * OK saves through the adapter and closes the dialog only when the save succeeds; cancel and
 * closing the window both reset the adapter. hasBeenCancelled tells the caller which way the
 * dialog was left.
 */
package cpdt.desktop.deviceconfig.device.proxy;

import com.jgoodies.looks.LookUtils;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.deviceconfig.pmodel.ConfigCustomerModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class SimpleProxyConfigEditorDialog extends BDTAbstractDialog
        implements Editor<ConfigCustomerModel> {

    /**
     * Narrower width on low-resolution screens, same height either way.
     */
    private static final Dimension PREFERRED_SIZE = LookUtils.IS_LOW_RESOLUTION ? new Dimension(
            555, 420) : new Dimension(705, 420);

    private ConfigCustomerModel configModel;
    private JPanel content;
    /**
     * Starts true and is set true again on each open, so the dialog reports cancelled unless it
     * was left through an accepted save.
     */
    private boolean hasBeenCancelled = true;

    public SimpleProxyConfigEditorDialog() {
        super(ViewUtils.getMainFrame());
        setPreferredSize(PREFERRED_SIZE);
        setTitle(ResourceHelper.getString("config.proxy.title"));
    }

    protected JComponent buildContent() {
        // Built once and reused, so the editor and its bindings are created only on the first
        // call.
        if (content == null) {
            content = new JPanel(new BorderLayout());
            BaseProxyConfigEditor proxyConfigEditor = new BaseProxyConfigEditor(
                    configModel.getProxyConfigCustomizer().getAdapter());
            content.add(proxyConfigEditor.buildPanel(), BorderLayout.CENTER);
            content.add(buildButtonBarWithOKCancel(), BorderLayout.SOUTH);
        }
        return content;
    }

    @Override
    public boolean hasBeenCancelled() {
        return hasBeenCancelled;
    }

    @Override
    public void open() {
        hasBeenCancelled = true;
        super.open();
    }

    /**
     * Closing the window is handled as cancel, so unsaved edits are reset.
     */
    protected void doCloseWindow() {
        doCancel();
    }

    public ResourceMap getResourceMap() {
        return ResourceHelper.getResourceMap();
    }

    /**
     * Replaces the standard OK button text with the save label.
     */
    @Override
    protected String getString(String key) {
        // Match ignores case, so the OK key in any casing gets the save label.
        if ("button.ok.text".equalsIgnoreCase(key)) {
            return ResourceHelper.getString("preferences.button.save");
        } else {
            return super.getString(key);
        }
    }

    @Override
    public void doAccept() {
        // The flag is cleared before saving; if save returns false the dialog stays open, and a
        // later cancel sets it back to true.
        hasBeenCancelled = false;
        if (configModel.getProxyConfigCustomizer().getAdapter().save(null)) {
            super.doAccept();
        }
    }

    @Override
    public void doCancel() {
        hasBeenCancelled = true;
        // Reset discards the adapter's edits and clears its validation messages before the dialog
        // closes.
        configModel.getProxyConfigCustomizer().getAdapter().reset();
        super.doCancel();
    }

    protected void setResizable() {
        super.setResizable(true);
    }

    @Override
    public void setModel(ConfigCustomerModel model) {
        this.configModel = model;
    }

    @Override
    public String getHelpIdentifier() {
        return "dialogs.simpleproxyconfig";
    }

}
