package cpdt.client.config.service;

/**
 * Addresses of the web pages the client opens and limits set by the server (bean configService).
 */
public interface ConfigService {

    String getContextSensitiveHelpUrl();

    String getLiveChatUrl();

    String getOnlineReportingUrl();

    String getInfoUrl();

    String getHouseholderUrl();

    String getSomDeletionUrl();

    String getManifestCancellationUrl();

    String getOnlineProfileUrl();

    String getOpinionLabUrl();

    String getParcelPickupUrl();

    /**
     * The address that a postal code is appended to.
     */
    String getPickupAvailability();

    String getServiceStdUrl();

    String getHsCodeLookupUrl();

    String getCarbonNeutralUrl();

    int getMplanBulkUploadSize();

    int getMplanBulkImportSize();

    /**
     * The longest date range, in days, of one order history export.
     */
    int getOrderExportMaxDateRange();
}
