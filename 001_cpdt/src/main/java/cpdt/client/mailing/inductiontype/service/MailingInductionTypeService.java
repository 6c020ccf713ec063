/*
 * Looks up mailing induction types: a single type by its code, the codes allowed for a product
 * category, and the types without any category filter.
 */
package cpdt.client.mailing.inductiontype.service;

import cpdt.domain.common.MailingInductionType;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.ProductCategory;
import java.util.Collection;

public interface MailingInductionTypeService {

    MailingInductionType getMailingInductionType(MailingInductionTypeCode code);

    Collection<MailingInductionTypeCode> getMailingInductionTypeCodes(ProductCategory category);

    Collection<MailingInductionType> getMailingInductionTypes();
}
