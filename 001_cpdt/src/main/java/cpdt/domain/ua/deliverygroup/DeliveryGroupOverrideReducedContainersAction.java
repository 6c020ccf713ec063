package cpdt.domain.ua.deliverygroup;

/**
 * What happens to the printed containers of a delivery group whose piece count is lowered.
 */
public enum DeliveryGroupOverrideReducedContainersAction {

    NoAction,
    TossAndRecreate
}
