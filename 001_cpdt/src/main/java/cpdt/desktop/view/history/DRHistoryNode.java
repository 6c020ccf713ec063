/*
 * Tree navigation node for the history model, built with the title resource key, which returns the
 * localized title as its name and a fixed icon.
 */
package cpdt.desktop.view.history;

import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.util.ResourceHelper;

import javax.swing.Icon;

public final class DRHistoryNode extends AbstractTreeNode<AbstractDRHistoryModel> {
	
	
    
    
    
    public DRHistoryNode(NavigationNode<?> parent, AbstractDRHistoryModel drHistoryListModel) {
        super(parent, drHistoryListModel, "historyListPanel.title");
    }

    public String getName() {
        return ResourceHelper.getString("historyListPanel.title");
    }

    /**
     * The same icon is returned whether or not the node is selected.
     */
    public Icon getIcon(boolean sel) {
        return ResourceHelper.getIcon("historyListPanel.icon");
    }
}
