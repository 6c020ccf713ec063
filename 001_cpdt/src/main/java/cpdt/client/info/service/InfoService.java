package cpdt.client.info.service;

import java.util.Map;

/**
 * Build and installation details of the client and the server, for the About dialog (bean infoService).
 */
public interface InfoService {

    Map<String, String> getInfo();
}
