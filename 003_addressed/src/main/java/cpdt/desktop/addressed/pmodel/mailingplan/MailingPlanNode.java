/*
 * Navigation tree node that wraps an MPSListModel. Its label and icon come from the mailing
 * resources.
 */
package cpdt.desktop.addressed.pmodel.mailingplan;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;

import javax.swing.Icon;

public class MailingPlanNode extends AbstractTreeNode<MPSListModel> {


    public MailingPlanNode(NavigationNode<?> parent, MPSListModel model) {
        super((NavigationNode<?>) parent, model, null);
    }

    public String getName() {
        return MailingResourceHelper.getString("tree.mailingPlans.name");
    }

    /**
     * Returns the same resource icon whether or not the node is selected.
     */
    public Icon getIcon(boolean selected) {
        return MailingResourceHelper.getIcon("tree.mailingPlans.icon");
    }
}
