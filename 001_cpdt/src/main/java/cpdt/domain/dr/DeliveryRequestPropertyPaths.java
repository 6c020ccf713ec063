package cpdt.domain.dr;

/**
 * Base of the classes that name delivery request properties by their bean paths.
 */
public class DeliveryRequestPropertyPaths {

    protected DeliveryRequestPropertyPaths() {
    }
}
