/*
 * Navigation tree node for one shipping job, wrapping a JobEditAdapter. The node key, display name
 * and icon each depend on whether the wrapped Job is the default job: the default job gets
 * resource-based values, and any other job uses its own name and the general job icon.
 */
package cpdt.desktop.shipping.pmodel.navigation;

import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.domain.job.Job;

import javax.swing.Icon;

/**
 * Tree node for a shipping job.
 */

public final class JobNode extends AbstractTreeNode<JobEditAdapter>
{
    public JobNode(NavigationNode<?> parent, JobEditAdapter jobModel) 
    {
        // The key is passed as null and set below, because getJob needs the model that the super
        // constructor stores.
        super(parent, jobModel, null);
        // The default job uses a resource key as its node key; any other job uses its own name.
        if (getJob().isDefaultJob())
            setNodeKey("tree.shipping.job.defaultname");
        else
            setNodeKey(getJob().getName());
    }

    public String getName() 
    {
        if (getJob().isDefaultJob()) 
        {
            return ShippingResourceHelper.getString("tree.shipping.job.defaultname");
        } 
        else
            return getJob().getName();
    }
    
    public Job getJob()
    {
    	// Unwraps twice: the adapter's bean, and then that bean's own bean, which is the Job.
    	return getModel().getBean().getBean();
    }

    public Icon getIcon(boolean sel) 
    {
        // The sel flag is ignored; only the default-job check chooses the icon.
        if (getJob().isDefaultJob()) // is default job
            return ShippingResourceHelper.getIcon("tree.shipping.job.defaulticon"); 
        else 
            return ShippingResourceHelper.getIcon("tree.shipping.job.icon");
    }   
}
