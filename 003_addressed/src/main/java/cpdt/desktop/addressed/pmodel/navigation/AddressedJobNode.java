/*
 * Tree navigation node for one job. The default job shows a fixed localized name and icon, and
 * every other job shows its own name and the standard job icon. The Job is reached by unwrapping
 * the adapter, then its JobModel, then its bean.
 */
package cpdt.desktop.addressed.pmodel.navigation;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.domain.job.Job;

import javax.swing.Icon;

/**
 * Visual implementation of <code>Node</code> for Job within JobList
 */
public final class AddressedJobNode extends AbstractTreeNode<JobEditAdapter<MailingDRModel>>
{
	/**
	 * Creates job node
	 * 
	 * @param jobModel job model
	 */
	@SuppressWarnings("boxing")
	public AddressedJobNode(NavigationNode<?> parent, JobEditAdapter<MailingDRModel> jobModel)
	{
		// The raw cast adapts the wildcard parent type, and null is passed as the third
		// constructor argument.
		super((NavigationNode) parent, jobModel, null);
		if (getJob().isDefaultJob())
		{
			// The node key is the resource key for the default job and the job's own name
			// otherwise. getName resolves that same resource key to text separately.
			setNodeKey("tree.mailing.job.defaultname");
		}
		else
		{
			setNodeKey(getJob().getName());
		}
	}

	/**
	 * @see NavigationNode#getName()
	 */
	@Override
	public String getName()
	{
		if (getJob().isDefaultJob())
		{
			return MailingResourceHelper.getString("tree.mailing.job.defaultname");
		}
		else
		{
			return getJob().getName();
		}
	}

	public Job getJob()
	{
		// Two unwrapping steps are needed because the adapter's bean is a JobModel whose own bean
		// is the Job. A different bean type throws ClassCastException.
		return ((JobModel) ((JobEditAdapter) getModel()).getBean()).getBean();
	}

	/**
	 * @see NavigationNode#getIcon(boolean)
	 */
	@Override
	public Icon getIcon(boolean sel)
	{
		if (getJob().isDefaultJob())
		{
			return MailingResourceHelper.getIcon("tree.mailing.job.defaulticon");
		}
		else
		{
			return MailingResourceHelper.getIcon("tree.mailing.job.icon");
		}
	}

}
