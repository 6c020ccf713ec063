/*
 * Navigation node for the background task list, with a fixed name and icon taken from resources.
 */
package cpdt.desktop.pmodel.navigation;

import cpdt.desktop.pmodel.backgroundtasks.TaskListModel;
import cpdt.desktop.util.ResourceHelper;

import javax.swing.Icon;

/**
 * Provides a Tree Node for {@link TaskListModel}
 */
public class BackgroundTasksNode extends AbstractTreeNode<TaskListModel> {

    /**
     * Passes a null node key to super, unlike MessageNode, which passes its resource key.
     */
    public BackgroundTasksNode(NavigationNode<?> parent,TaskListModel model) {
        super(parent, model, null);
    }

    @Override
    public String getName() {
        return ResourceHelper.getString("tree.backgroundTasks.name");
    }

    @Override
    public Icon getIcon(boolean selected) {
        return ResourceHelper.getIcon("tree.backgroundTasks.icon");
    }

}
