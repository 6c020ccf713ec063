/*
 * Pairs a PrepType with a PreSort, built either from the objects themselves or by looking up codes
 * in BeanManager's description source. equals compares the two parts by code only.
 */
package cpdt.desktop.addressed.util;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.PreSortCode;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.product.PreSort;
import cpdt.domain.product.PrepType;

public class PreparationTypeExtended
{
	private PrepType prepType;
	private PreSort  preSort;
	
	public PreparationTypeExtended(PrepType prepType, PreSort preSort)
	{
		this.prepType = prepType;
		this.preSort = preSort;
	}
	
	public PreparationTypeExtended(PrepTypeCode prepTypeCode, PreSortCode preSortCode)
	{		
		// Whatever the description source returns is stored as is, including null.
		this.prepType = BeanManager.getDescriptionSource().getPrepType(prepTypeCode);
		this.preSort = BeanManager.getDescriptionSource().getPreSort(preSortCode);
	}
	
	public PrepType getPrepType()
	{
		return prepType;
	}
	public void setPrepType(PrepType prepType)
	{
		this.prepType = prepType;
	}
	public PreSort getPreSort()
	{
		return preSort;
	}
	public void setPreSort(PreSort preSort)
	{
		this.preSort = preSort;
	}
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// This is the usual 31-multiplier combination, and null fields add 0. For example, with
		// both fields null the result is 31*(31*1+0)+0 = 961.
		result = prime * result + ((preSort == null) ? 0 : preSort.hashCode());
		result = prime * result + ((prepType == null) ? 0 : prepType.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PreparationTypeExtended other = (PreparationTypeExtended) obj;
		// One null PreSort against one non-null PreSort means not equal. When both are null, the
		// check moves on to prepType.
		if (preSort == null && other.preSort != null)
			return false;
		if (preSort != null && other.preSort == null)
			return false;
		
		// Two PreSorts match when both codes are null or the codes are equal. Other PreSort fields
		// are ignored.
		if (preSort != null && other.preSort != null) 
		{
			if(preSort.getCode() == null && other.preSort.getCode() != null)			
				return false;
			if(preSort.getCode() != null && other.preSort.getCode() == null)			
				return false;
			if(preSort.getCode() != null && other.preSort.getCode() != null) 
				if(!preSort.getCode().equals(other.preSort.getCode()))
					return false;
		}
		
		if (prepType == null && other.prepType != null)
			return false;
		if (prepType != null && other.prepType == null)
			return false;
		
		// Prep types follow the same null and code rule as PreSorts.
		if (prepType != null && other.prepType != null) 
		{
			if(prepType.getCode() == null && other.prepType.getCode() != null)			
				return false;
			if(prepType.getCode() != null && other.prepType.getCode() == null)			
				return false;
			if(prepType.getCode() != null && other.prepType.getCode() != null) 
				if(!prepType.getCode().equals(other.prepType.getCode()))
					return false;
		}
		return true;
	}
}
