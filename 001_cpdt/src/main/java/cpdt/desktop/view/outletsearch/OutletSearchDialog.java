/*
 * Shows a modal dialog, owned by the application's main frame, whose only content is a panel
 * holding a Close button that closes the dialog. Callers read hasBeenCancelled afterwards, and
 * help lookups use a fixed identifier.
 */
package cpdt.desktop.view.outletsearch;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OutletSearchDialog extends BDTAbstractDialog {
    /**
     * Starts as true, so a caller that checks hasBeenCancelled after the dialog closes gets true.
     */
    private boolean isCancelled = true;

    public OutletSearchDialog() {
        super(ViewUtils.getMainFrame(), "Search for outlets placeholder");

        this.setModal(true);
    }

    public ResourceMap getResourceMap() {
        return ResourceHelper.getResourceMap();
    }

    protected JComponent buildContent() {
        JPanel panel = new JPanel();
        JButton btnClose = new JButton("Close");

        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        panel.add(btnClose);
        return panel;
    }

    public boolean hasBeenCancelled() {
        return isCancelled;
    }

    @Override
	public String getHelpIdentifier() {
        return "dialogs.outletsearch";
    }
}
