/*
 * Orders contract IDs by their ID string, ignoring case, with nulls placed first.
 */
package cpdt.desktop.comparators;

import cpdt.domain.common.ContractId;

/**
 * Comparator for contract IDs. 
 */
public class ContractIdComparator extends BaseConvertingComparator<ContractId, String>
{
	@Override
	protected String convert(ContractId obj) {
		return obj.getContractId();
	}
}
