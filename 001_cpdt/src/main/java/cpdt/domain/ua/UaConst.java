/*
 * Gives unaddressed mail its product category, the one MailingConst defines for it; never
 * instantiated.
 */
package cpdt.domain.ua;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

/**
 * Constants of unaddressed mail.
 */
public final class UaConst {

    public static final ProductCategory CATEGORY = MailingConst.UA_CATEGORY;

    private UaConst() {
    }
}
