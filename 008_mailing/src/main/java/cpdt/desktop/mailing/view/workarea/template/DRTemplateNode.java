/*
 * Navigation tree node for the template list that carries the template main model; its shown name
 * and icon both come from the mailing resources under the "drTemplateList" keys.
 */
package cpdt.desktop.mailing.view.workarea.template;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.template.DRTemplateMainModel;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;

import javax.swing.Icon;

/**
 * Navigation node for DR Templates view.
 */
public final class DRTemplateNode extends AbstractTreeNode<DRTemplateMainModel> {
	public DRTemplateNode(final NavigationNode<?> parent, final DRTemplateMainModel drTemplateModel) {
		// The parent is passed on with a raw cast to fit the superclass constructor.
		super((NavigationNode) parent, drTemplateModel, "drTemplateList.title");
	}

	public String getName() {
		return MailingResourceHelper.getString("drTemplateList.title");
	}

	/* (non-Javadoc)
	 * @see cpdt.desktop.pmodel.navigation.AbstractTreeNode#getIcon(boolean)
	 */
	public Icon getIcon(boolean sel) {
		// The same icon is returned whether or not the node is selected.
		return MailingResourceHelper.getIcon("drTemplateList.icon");
	}
}
