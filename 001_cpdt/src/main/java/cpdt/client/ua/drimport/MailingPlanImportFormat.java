package cpdt.client.ua.drimport;

/**
 * The file layouts an unaddressed-mail piece import recognises.
 */
public enum MailingPlanImportFormat {
    UA_FORMAT1, UA_FORMAT2, UA_FORMAT3, UA_FORMAT4
}
