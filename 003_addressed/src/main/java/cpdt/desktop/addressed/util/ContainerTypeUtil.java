/*
 * Static helpers that read container type labels and code lists from the container type service
 * held by BeanManager. The lists use UA_CATEGORY. Each call looks the service up again and returns
 * a new ArrayList that callers may modify.
 */
package cpdt.desktop.addressed.util;

import cpdt.client.mailing.containertype.service.ContainerTypeService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.mailing.MailingConst;

import java.util.ArrayList;
import java.util.List;

public class ContainerTypeUtil
{
public static String getLabel(ContainerTypeCode code)
{
	// A null code returns null without looking up the service.
	if(code==null)
		return null;
	ContainerTypeService svc = (ContainerTypeService) BeanManager
			.getBean(BeanManager.BeanNames.containerTypeService);
	return svc.getDecription(code);
}

	public static List<ContainerTypeCode> getContainersList()
	{		
		return new ArrayList<ContainerTypeCode>(getContainerTypeService().getChildTypeCodes(MailingConst.UA_CATEGORY));
	}
		
	
	/**
	 * This returns the same parent type codes as getConsolidationContainersList. getContainersList
	 * returns the child codes instead.
	 */
	public static List<ContainerTypeCode> getBrickPilingContainersList()
	{

		return new ArrayList<ContainerTypeCode>(getContainerTypeService().getParentTypeCodes(MailingConst.UA_CATEGORY));
	
	}

	public static List<ContainerTypeCode> getConsolidationContainersList()
	{
		return new ArrayList<ContainerTypeCode>(getContainerTypeService().getParentTypeCodes(MailingConst.UA_CATEGORY));
	}
	
	private static ContainerTypeService getContainerTypeService()
	{
		return (ContainerTypeService) BeanManager.getBean(BeanManager.BeanNames.containerTypeService);
	}
	
	

}
