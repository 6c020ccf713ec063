/*
 * Extends the base proxy form with a right-aligned save and cancel bar underneath, and is the view
 * registered for the proxy tree node.
 */
package cpdt.desktop.deviceconfig.device.proxy;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;

import cpdt.desktop.view.util.BDTComponentFactory;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class ProxyConfigEditor extends BaseProxyConfigEditor {

    public ProxyConfigEditor(ProxyConfigAdapter proxyAdapter) {
        super(proxyAdapter);
    }

    @Override
    protected JComponent buildPanel() {
        // The base form fills the centre and the bar sits on the south edge, so it stays at the
        // bottom when the panel grows.
        JPanel content = new JPanel(new BorderLayout());
        content.add(super.buildPanel(), BorderLayout.CENTER);

        // Both buttons bind by action name to the adapter's saveAction and cancelAction.
        JButton saveButton = BDTComponentFactory.createActionButton(
                ProxyConfigAdapter.ACTION_SAVE, getProxyAdapter());
        JButton cancelButton = BDTComponentFactory.createActionButton(
                ProxyConfigAdapter.ACTION_CANCEL, getProxyAdapter());

        JPanel buttonBar = ButtonBarFactory.buildRightAlignedBar(saveButton,
                cancelButton);
        buttonBar.setBorder(Borders.DLU7_BORDER);

        content.add(buttonBar, BorderLayout.SOUTH);

        return content;
    }
}
