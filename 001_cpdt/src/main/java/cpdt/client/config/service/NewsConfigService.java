package cpdt.client.config.service;

/**
 * The address of the news shown on the login screen (bean configService).
 */
public interface NewsConfigService {

    String getNewsUrl();
}
