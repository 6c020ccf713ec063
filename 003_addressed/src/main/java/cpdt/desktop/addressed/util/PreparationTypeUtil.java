/*
 * Builds the prep type options for a size class from every AA_CATEGORY product under a contract.
 * There is one ProductPrepType entry for each product and prep type pair, optionally preceded by a
 * null entry.
 */
package cpdt.desktop.addressed.util;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.common.SizeClass;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.Product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PreparationTypeUtil
{
	/**
	 * Gets list of PrepTypeCodes for UI use (optionally with an additional null preparation type
	 * at the start of the list)
	 */

	public static List<PrepTypeCode> getPreparationSelectionInList(	SizeClass sc,
																	ContractId contractId,
																	boolean includeNullPreparationType)
	{
		// A null size class, or a null code in the overload below, returns null rather than an
		// empty list.
		if (sc == null)
		{
			return null;
		}
		return getPreparationSelectionInList(sc.getCode(), contractId, includeNullPreparationType);
	}

	public static List<PrepTypeCode> getPreparationSelectionInList(	SizeClassCode code,
																	ContractId contractId,
																	boolean includeNullPreparationType)
	{
		if (code == null)
		{
			return null;
		}
		
		List<PrepTypeCode> preparationTypeList = new ArrayList<PrepTypeCode>();		 
		 
			Collection<Product> products = BeanManager.getProductService()
					.getProducts(MailingConst.AA_CATEGORY, contractId);
			// For example, two products with three prep type codes each give six entries, or seven
			// when the null entry is added.
			for (Product p : products) {
				for (PrepTypeCode prepType : BeanManager.getPrepTypeService()
						.getPrepTypeCodes(code, p.getId(), MailingConst.AA_CATEGORY, contractId)) {
					// ProductPrepType fits into a PrepTypeCode list, so each entry is a
					// PrepTypeCode that also carries its product id.
					preparationTypeList.add(new ProductPrepType(prepType, p.getId()));

				}
			}
			if (includeNullPreparationType)
		{
			// The null entry is inserted at index 0 so that it comes first, ahead of every product
			// entry.
			preparationTypeList.add(0, null);
		}
		return preparationTypeList;
	}
}
