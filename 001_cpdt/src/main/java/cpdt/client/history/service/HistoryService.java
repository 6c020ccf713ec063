package cpdt.client.history.service;

/**
 * The history of processed delivery requests.
 */
public interface HistoryService {
}
