package cpdt.domain.common;

/**
 * How a mailing is inducted.
 */
public enum MailingInductionTypeCode {
    FULL_MAILING, PARTIAL_MAILING_DETAIL_KNOWN, PARTIAL_MAILING_DETAIL_UNKNOWN, DOWNSTREAM
}
