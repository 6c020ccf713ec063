/*
 * Shows a modal dialog listing the geo nodes that a restructure reports as missing, sorted for
 * display, with a button that saves them to a file and a cancel action. setModel must be called
 * before the dialog builds its content. buildContent then creates the list and the save button
 * from that model, and picks the description text by whether the imported piece has problems.
 * Cancelling, either through the cancel action or by closing the window, sets a flag that callers
 * read through hasBeenCancelled.
 */
package cpdt.desktop.ua.view.workarea.dr;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.comparators.NodeDescriptionComparator;
import cpdt.desktop.ua.pmodel.dr.FSARestructureMissingNodesAdapter;
import cpdt.desktop.ua.pmodel.dr.FSARestructureMissingNodesModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.ua.restructure.FSARestructureMissingGeoNodes;
import cpdt.domain.ua.restructure.NodeDescription;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FSARestructureMissingNodesDialog extends BDTAbstractDialog implements Editor<FSARestructureMissingNodesAdapter> {

    /**
     * Must be set through setModel before buildContent runs, or buildContent throws
     * NullPointerException.
     */
    private FSARestructureMissingNodesAdapter model;
    private JList lstMissingNodes;
    private JButton btnSaveToFile;
    private Action cancelAction;

    /**
     * Both CancelAction and doCloseWindow set this to true, and nothing here resets it, so it
     * stays true for this instance.
     */
    private boolean cancelled = false;

    public FSARestructureMissingNodesDialog() {
        super(ViewUtils.getMainFrame(), UAResourceHelper.getString("FSARestructureErrors.title"), true);
    }

    public void setModel(FSARestructureMissingNodesAdapter model) {
        this.model = model;
    }

    protected JComponent buildContent() {
        if (model == null) {
            throw new NullPointerException("The model has to be set before opening the dialog");
        }
        // Must run before buildButtonBar, because that method places btnSaveToFile, which is only
        // created here.
        initComponents();


        //build panel

        String description;
        // The import flag only changes the description text; the list and buttons are the same in
        // both cases.
        if (model.isImportedPieceHasProblems()) {
            description = getString("FSARestructureErrors.description.import");
        } else {
            description = getString("FSARestructureErrors.description.noimport");
        }

        JPanel content = new JPanel(new BorderLayout());

        content.add(new JLabel(description), BorderLayout.NORTH);

        JScrollPane scrollPane = new JScrollPane(lstMissingNodes);
        content.add(scrollPane, BorderLayout.CENTER);

        content.add(buildButtonBar(), BorderLayout.SOUTH);
        return content;
    }

    private JComponent buildButtonBar() {
        JPanel bar = ButtonBarFactory.buildRightAlignedBar(btnSaveToFile, createCancelButton());
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }

    private void initComponents() {
        // The model's bean wraps another bean, and that inner bean holds the missing-nodes
        // collection.
        lstMissingNodes = new JList(new NodesListModel(
                model.getBean().getBean()));
        // The save button takes the model's "saveRestructureErrors" action, so the adapter does
        // the actual saving.
        btnSaveToFile = BDTComponentFactory.createActionButton("saveRestructureErrors", model);
    }

    public boolean hasBeenCancelled() {
        return cancelled;
    }

    public ResourceMap getResourceMap() {
        return UAResourceHelper.getResourceMap();
    }

    public String getHelpIdentifier() {
         return "unaddressedAdmail.dialogs.deliveryInstallationOverride";
    }

    protected void setResizable() {
        setResizable(true);
    }

    protected void doCloseWindow() {
        // Closing the window counts as a cancel, so callers cannot tell it apart from pressing
        // Cancel.
        cancelled = true;
        doCancel();
    }

    @SuppressWarnings("serial")
    private class NodesListModel extends AbstractListModel {

        private List<NodeDescription> nodes;

        public NodesListModel(FSARestructureMissingGeoNodes nodesList) {
            // Sorting this new list leaves the order of the domain object's collection untouched.
            nodes = new ArrayList<NodeDescription>(nodesList.getMissingNodes());
            Collections.sort(nodes, new NodeDescriptionComparator());
        }

        public int getSize() {
            return nodes.size();
        }

        public Object getElementAt(int index) {
            return nodes.get(index);
        }
    }

    public Action getCancelAction() {
        // Created lazily on first request, and the same instance is returned on every later call.
        if (cancelAction == null) {
            cancelAction = new CancelAction();
        }
        return cancelAction;
    }

    private final class CancelAction extends AbstractAction {

        private CancelAction() {
            super(getString("dialog.options.Cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            // The flag is set before close() so that code reading hasBeenCancelled after the modal
            // dialog returns sees it.
            cancelled = true;
            close();
        }
    }
}
