/*
 * Orders induction type codes by their human-readable descriptions. The base converting comparator
 * is given a conversion that looks each code up through the induction type service.
 */
package cpdt.desktop.mailing.comparators;

import cpdt.client.mailing.inductiontype.service.MailingInductionTypeService;
import cpdt.desktop.comparators.BaseConvertingComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.MailingInductionType;
import cpdt.domain.common.MailingInductionTypeCode;

public class MailingInductionTypeComparator extends BaseConvertingComparator<MailingInductionTypeCode, String> {

    private MailingInductionTypeService mitService;

    public MailingInductionTypeComparator() {
        // The service is fetched from the bean registry once per comparator instance and reused
        // for every conversion.
        this.mitService = (MailingInductionTypeService) BeanManager.getBean(BeanManager.BeanNames.mailingInductionTypeService);
    }

    @Override
    protected String convert(MailingInductionTypeCode obj) {
        MailingInductionType code = this.mitService.getMailingInductionType(obj);
        // A code the service cannot resolve converts to null instead of failing.
        return code == null ? null : code.getDescription();
    }
}
