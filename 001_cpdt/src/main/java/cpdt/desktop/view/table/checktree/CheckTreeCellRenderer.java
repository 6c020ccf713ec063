package cpdt.desktop.view.table.checktree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Draws a tree node with a check box in front of its label. The box is ticked for checked nodes
 * (or nodes below a checked one) and shown pressed for nodes with some checked descendants.
 * While the renderer is disabled, or for a {@link PrintCheckBoxEnabler} node that disables it,
 * the box is drawn disabled.
 */
public class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer {

    private static final long serialVersionUID = -7280146938307232127L;

    private final CheckTreeSelectionModel selectionModel;

    private final TreeCellRenderer delegate = new DefaultTreeCellRenderer();

    private final JCheckBox checkBox = new JCheckBox();

    public CheckTreeCellRenderer(CheckTreeSelectionModel selectionModel) {
        super(new BorderLayout());
        this.selectionModel = selectionModel;
        setOpaque(false);
        checkBox.setOpaque(false);
    }

    /**
     * The width of the check box, which is the clickable part of a node.
     */
    int getCheckBoxWidth() {
        return checkBox.getPreferredSize().width;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        Component label = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        TreePath path = tree.getPathForRow(row);
        boolean checked = path != null && selectionModel.isPathChecked(path, true);
        boolean partial = path != null && selectionModel.isPartiallyChecked(path);
        checkBox.setSelected(checked);
        checkBox.getModel().setArmed(partial);
        checkBox.getModel().setPressed(partial);
        checkBox.setEnabled(isEnabled() && isCheckBoxEnabled(value));

        removeAll();
        add(checkBox, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
        return this;
    }

    static boolean isCheckBoxEnabled(Object node) {
        return !(node instanceof PrintCheckBoxEnabler) || ((PrintCheckBoxEnabler) node).isCheckBoxEnabled();
    }
}
