// Stand-in for the vendor's server: its configuration service (bean configService).
package cpdt.server.standin;

import cpdt.client.config.service.ConfigService;
import cpdt.client.config.service.NewsConfigService;

/**
 * The addresses and limits the server configures, read from the seed data for the client's
 * locale. Addresses that hold ${custId} or ${postalCode} are filled in by the caller.
 */
public class StandInConfigService implements ConfigService, NewsConfigService {

    private final ServerStore store;

    public StandInConfigService(ServerStore store) {
        this.store = store;
    }

    private String url(String name) {
        synchronized (store) {
            return store.getConfigUrl(name);
        }
    }

    private int number(String name) {
        synchronized (store) {
            return store.getConfigInt(name);
        }
    }

    @Override
    public String getNewsUrl() {
        return url("newsUrl");
    }

    @Override
    public String getContextSensitiveHelpUrl() {
        return url("contextSensitiveHelpUrl");
    }

    @Override
    public String getLiveChatUrl() {
        return url("liveChatUrl");
    }

    @Override
    public String getOnlineReportingUrl() {
        return url("onlineReportingUrl");
    }

    @Override
    public String getInfoUrl() {
        return url("infoUrl");
    }

    @Override
    public String getHouseholderUrl() {
        return url("householderUrl");
    }

    @Override
    public String getSomDeletionUrl() {
        return url("somDeletionUrl");
    }

    @Override
    public String getManifestCancellationUrl() {
        return url("manifestCancellationUrl");
    }

    @Override
    public String getOnlineProfileUrl() {
        return url("onlineProfileUrl");
    }

    @Override
    public String getOpinionLabUrl() {
        return url("opinionLabUrl");
    }

    @Override
    public String getParcelPickupUrl() {
        return url("parcelPickupUrl");
    }

    @Override
    public String getPickupAvailability() {
        return url("pickupAvailability");
    }

    @Override
    public String getServiceStdUrl() {
        return url("serviceStdUrl");
    }

    @Override
    public String getHsCodeLookupUrl() {
        return url("hsCodeLookupUrl");
    }

    @Override
    public String getCarbonNeutralUrl() {
        return url("carbonNeutralUrl");
    }

    @Override
    public int getMplanBulkUploadSize() {
        return number("mplanBulkUploadSize");
    }

    @Override
    public int getMplanBulkImportSize() {
        return number("mplanBulkImportSize");
    }

    @Override
    public int getOrderExportMaxDateRange() {
        return number("orderExportMaxDateRange");
    }
}
