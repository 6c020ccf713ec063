package cpdt.client.shipping.service;

import java.util.List;

public interface TrackPackageService {

    /** The tracking page address for the item ids. */
    String getUrlForIds(List<String> ids);
}
