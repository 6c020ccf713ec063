/*
 * Shows whether the application is online, as a label bound to the status model's "online"
 * property. buildPanel creates the label, subscribes to the property, applies its current value
 * and registers for locale changes. A locale change applies the same value again, so the label
 * text is read again in the new language.
 */
package cpdt.desktop.view.statusbar;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.CommonStatusBarModel;
import cpdt.desktop.util.LocaleChangeListener;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class StatusOnlineOfflineView extends BDTAbstractView implements LocaleChangeListener {

    private JLabel onlineOffline;

    private CommonStatusBarModel statusModel;

    @Override
    public String getHelpIdentifier() {
        return "views.statusonlineofflineview";
    }

    public StatusOnlineOfflineView(CommonStatusBarModel statusModel) {
        this.statusModel = statusModel;
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        this.processStateChange((Boolean) statusModel.getValue("online"));
    }

    protected JComponent buildPanel() {
        initComponents();
        initEventHandling();
        processStateChange((Boolean) statusModel.getValue("online"));
        BeanManager.getLocaleManager().addListener(this);
        return onlineOffline;
    }

    private void initEventHandling() {
        statusModel.addPropertyChangeListener("online", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                processStateChange((Boolean) evt.getNewValue());
            }
        });
    }

    private void processStateChange(Boolean online) {
        // A null value leaves the label as it was. Checking for null first also avoids unboxing
        // null in the test below.
        if (null == online) {
            return;
        }
        if (online) {
            onlineOffline.setIcon(null);
            onlineOffline.setText(ResourceHelper.getString("system.online"));
        } else {
            // Offline is flagged with the warning icon, while online shows text only.
            onlineOffline.setIcon(ResourceHelper.getIcon("severity.warning.smallIcon"));
            onlineOffline.setText(ResourceHelper.getString("system.offline"));
        }
    }

    private void initComponents() {
        onlineOffline = new JLabel();
    }

}
