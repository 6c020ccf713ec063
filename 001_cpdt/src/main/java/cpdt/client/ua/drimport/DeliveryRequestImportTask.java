package cpdt.client.ua.drimport;

import cpdt.client.task.Task;
import cpdt.domain.dr.GeoFilter;

/**
 * Imports the pieces of a file into an unaddressed-mail delivery request; the file's format is
 * recognised when the task is created, and a geographic filter may limit what is imported.
 */
public abstract class DeliveryRequestImportTask extends Task<DeliveryRequestImportResult> {

    private final MailingPlanImportFormat formatType;
    private GeoFilter filter;

    protected DeliveryRequestImportTask(String name, MailingPlanImportFormat formatType) {
        super(name, false);
        this.formatType = formatType;
    }

    public MailingPlanImportFormat getFormatType() {
        return formatType;
    }

    public GeoFilter getFilter() {
        return filter;
    }

    public void setFilter(GeoFilter filter) {
        this.filter = filter;
    }
}
