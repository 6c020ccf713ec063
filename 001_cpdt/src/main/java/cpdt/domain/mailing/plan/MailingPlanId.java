package cpdt.domain.mailing.plan;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a {@code MailingPlan}; a value object wrapping the key string.
 */
public class MailingPlanId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public MailingPlanId(String id) {
        super(id);
    }
}
