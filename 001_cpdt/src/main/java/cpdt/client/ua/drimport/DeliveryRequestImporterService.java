package cpdt.client.ua.drimport;

import cpdt.domain.dr.DeliveryRequest;
import java.io.File;

public interface DeliveryRequestImporterService {

    /**
     * A task importing the file into the delivery specification at dsIndex of the delivery request; throws a ClientCommonException when the
     * file is in no known format.
     */
    DeliveryRequestImportTask createImportTask(File file, DeliveryRequest deliveryRequest, Integer dsIndex,
            Character delimiter);
}
