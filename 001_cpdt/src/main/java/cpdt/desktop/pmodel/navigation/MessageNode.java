/*
 * Navigation node for the messages model, with a fixed name and icon taken from resources.
 */
package cpdt.desktop.pmodel.navigation;

import cpdt.desktop.pmodel.MessagesModel;
import cpdt.desktop.util.ResourceHelper;

import javax.swing.Icon;

/**
 * Navigation tree element for news entries.
 */
public final class MessageNode extends AbstractTreeNode<MessagesModel> {

    /**
     * The node key is the same resource key that getName looks up, so the key stays the same
     * whatever the current locale's text is.
     */
    public MessageNode(NavigationNode parent, MessagesModel newsModel) {
        super(parent, newsModel, "tree.messages.name");
    }


	@Override
	public String getName() {
		return ResourceHelper.getString("tree.messages.name");
    }


	@Override
	public Icon getIcon(boolean sel) {
		return ResourceHelper.getIcon("tree.messages.icon");
    }

}
