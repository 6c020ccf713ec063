package cpdt.client.appupdate;

import cpdt.domain.update.ClientAppUpdate;

/**
 * Asks the server whether a newer client version exists.
 */
public interface ClientAppUpdateService {

    ClientAppUpdate getNewVersionInformation();
}
