package cpdt.desktop.util;

import cpdt.client.product.service.CategoryGroupService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.customer.Customer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tools for the payer
 *
 */

public class PayerUtil
{
    /**
     * Empty-id marker meaning "no payment method". It is always placed first when requested.
     */
    public static final PaymentMethodId NULL_PAYMENT_ID = new PaymentMethodId("");

    /**
     * Case-sensitive string order, so "B10" sorts before "B2".
     */
    private static Comparator<PaymentMethodId> PAYMENT_METHOD_COMPARATOR = new Comparator<PaymentMethodId>() {
        public int compare(PaymentMethodId o1, PaymentMethodId o2) {
            return o1.toString().compareTo(o2.toString());
        }
    };
    
    /**
     * Get the payer IDs of the active customer, in order for the UI
     * 
     */

    public static List<CustomerId> getSortedActiveMoboPayers(boolean includeNullPayer)
    {
        Customer customer = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getBean();
        // Copied so that sorting and inserting do not touch the customer's own collection.
        ArrayList<CustomerId> payers = new ArrayList<CustomerId>(customer.getPayerCustomerIds());

        CustomerUtil.sortCustomerIds(payers);
        // The marker is inserted after sorting so it stays first.
        if (includeNullPayer) {
            payers.add(0, CustomerUtil.NULL_CUSTOMER_ID);
        }
        return payers;
    }

    /**
     * Returns a list of PaymentMethodIds for a given payer and a specific product category.
     * 
     * @param category
     *            - The category of product to filter the PaymentMethodIds with.
     * @param customerId
     *            - The account of the payer to retrieve PaymentMethodIds.
     * @param includeNullContract
     *            - If true, adds the NULL_PAYMENT_ID to the payment method list.
     * @return List<PaymentMethodId> - A list of PaymentMethodIds.
     */

    public static List<PaymentMethodId> getSortedActiveMoboPaymentMethods(ProductCategory category, CustomerId customerId,
            boolean includeNullContract)
    {
        ArrayList<PaymentMethodId> paymentMethodIds = new ArrayList<PaymentMethodId>();

        // A null customerId gives an empty list, or just the marker.
        if (null != customerId) {
            Customer customer = BeanManager.getCustomerService().getCustomer(customerId);
            paymentMethodIds = new ArrayList<PaymentMethodId>(customer.getPaymentMethodsByCategory(category));
            Collections.sort(paymentMethodIds, PAYMENT_METHOD_COMPARATOR);
        }

        if (includeNullContract) {
            paymentMethodIds.add(0, NULL_PAYMENT_ID);
        }
        return paymentMethodIds;
    }
    
    /**
     * Returns a list of PaymentMethodIds for a given category group.
     * 
     * @param categoryGroup
     *            - The category group to retrieve PaymentMethodIds.
     * @param includeNullContract
     *            - If true, adds the NULL_PAYMENT_ID to the payment method list.
     * @return List<PaymentMethodId> - A list of PaymentMethodIds.
     */
    public static List<PaymentMethodId> getSortedActiveMoboPaymentMethods(CategoryGroupCode categoryGroup, boolean includeNullContract)
    {
        Customer customer = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getBean();

        List<PaymentMethodId> catGroupPaymentMethodIds = new ArrayList<PaymentMethodId>();
        CategoryGroupService catGroupSvc = BeanManager.getCategoryGroupService();

        List<ProductCategory> productCategories = catGroupSvc.getProductCategories(categoryGroup);
        // Merges methods from all categories in the group. contains() drops duplicates by equals.
        for (ProductCategory productCategory : productCategories) {
            Collection<PaymentMethodId> productCatPaymentMethods = customer.getPaymentMethodsByCategory(productCategory);
            for (PaymentMethodId paymentMethod : productCatPaymentMethods) {
                if (!catGroupPaymentMethodIds.contains(paymentMethod)) {
                    catGroupPaymentMethodIds.add(paymentMethod);
                }
            }
        }

        // Sorting after the merge makes the order independent of category order.
        Collections.sort(catGroupPaymentMethodIds, PAYMENT_METHOD_COMPARATOR);
        if (includeNullContract) {
            catGroupPaymentMethodIds.add(0, NULL_PAYMENT_ID);
        }
        return catGroupPaymentMethodIds;
    }

}
