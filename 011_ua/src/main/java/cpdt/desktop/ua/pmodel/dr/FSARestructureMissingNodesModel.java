/*
 * Wraps an FSARestructureMissingGeoNodes as a bean model and adds no behavior of its own.
 */
package cpdt.desktop.ua.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.ua.restructure.FSARestructureMissingGeoNodes;

public class FSARestructureMissingNodesModel extends WrappedBeanModel<FSARestructureMissingGeoNodes>
{

	public FSARestructureMissingNodesModel(FSARestructureMissingGeoNodes bean)
	{
		super(bean);
	}

}
