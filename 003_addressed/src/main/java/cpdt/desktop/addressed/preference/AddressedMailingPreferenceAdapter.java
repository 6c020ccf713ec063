/*
 * Adds two lazily built selection lists to the mailing preferences: product selectors and sender
 * addresses. Each list is bound to a preference value model, so the chosen item is stored in that
 * preference. Both lists are built on the first getter call and reused afterwards, so their
 * options are not reloaded later.
 */
package cpdt.desktop.addressed.preference;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.preference.MailingPreferenceAdapter;
import cpdt.desktop.util.AddressIdentifierUtil;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.product.ProductScope;

import java.util.List;

public final class AddressedMailingPreferenceAdapter extends MailingPreferenceAdapter
{
	private SelectionInList<ProductSelector> productSelectionInList;
	private SelectionInList<AddressIdentifier> fromAddressSelectionInList;

	public AddressedMailingPreferenceAdapter()
	{
	}

	public SelectionInList<ProductSelector> getRegisteredLmProductSelectionInList()
	{
		if (productSelectionInList == null)
		{
			ProductSelectorService pss = (ProductSelectorService) BeanManager
				.getBean(BeanManager.BeanNames.registeredLmProductSelectorService);

			// Options are filtered by LM_CATEGORY, FULL_MAILING and ProductScope.DOM, with null
			// passed for the third argument.
			final List<ProductSelector> prodSelList = pss.getProductSelectors(	MailingConst.LM_CATEGORY,
																				MailingInductionTypeCode.FULL_MAILING,
																				null,
																				ProductScope.DOM);

			// Selecting an entry writes it to the "registeredLmProduct" value model, and a change
			// to that model changes the selection.
			productSelectionInList = new SelectionInList<ProductSelector>(prodSelList, getValueModel("registeredLmProduct"));
		}

		return productSelectionInList;
	}

	public SelectionInList<AddressIdentifier> getRegisteredLmSenderAddressSelectionInList()
	{
		if (fromAddressSelectionInList == null)
		{
			// The dotted key "registeredLettermail.fromAddress" names the preference that the
			// selected sender address is bound to.
			ValueModel model = getValueModel("registeredLettermail.fromAddress");

			fromAddressSelectionInList = new SelectionInList<AddressIdentifier>(AddressIdentifierUtil.getSenderSiteAddressRegisteredLettermailIdList(),
					model);
		}
		return fromAddressSelectionInList;
	}
}
