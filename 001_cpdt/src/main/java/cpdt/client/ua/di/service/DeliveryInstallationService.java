package cpdt.client.ua.di.service;

import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.di.DeliveryInstallation;

public interface DeliveryInstallationService {

    /** The delivery installation the delivery group is for. */
    DeliveryInstallation get(DeliveryGroup deliveryGroup);
}
