package cpdt.client.shipping.service.impl;

import cpdt.client.customer.service.CustomerService;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.client.state.ClientState;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.CustomerId;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;

/**
 * The category of a new shipment: one-step shipping (OSS) when the payer is an SMB customer,
 * else the contract shipping category. The payer is the preferred paid-by customer of the
 * shipping preferences of the customer in use; without one, the active customer.
 */
public class ShippingModeServiceImpl implements ShippingModeService {

    private final WorkgroupService workgroupService;
    private final CustomerService customerService;
    private final ClientState clientState;

    public ShippingModeServiceImpl(WorkgroupService workgroupService, CustomerService customerService,
            ClientState clientState) {
        this.workgroupService = workgroupService;
        this.customerService = customerService;
        this.clientState = clientState;
    }

    @Override
    public ProductCategory getDefaultShippingCategory() {
        CustomerId payer = null;
        PreferenceSet prefs = workgroupService.getPreference(clientState.getMoboCustomer());
        if (prefs != null) {
            ShippingPreference shippingPrefs = prefs.getPreference(ShippingConst.PREFERENCE_CATEGORY);
            if (shippingPrefs != null && shippingPrefs.getBillingInfo() != null) {
                payer = shippingPrefs.getBillingInfo().getPaidByCustomerNumber();
            }
        }
        boolean smb = payer == null ? customerService.isSMBCustomer() : customerService.isSMBCustomer(payer);
        return smb ? ShippingConst.ONE_STEP_SHIPPING_CATEGORY : ShippingConst.CATEGORY;
    }
}
