package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestBulkEditService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestBulkEditTemplate;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.Notification;
import cpdt.domain.job.Job;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.product.ProductScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;

/**
 * Bulk edit of delivery requests not yet printed: each request takes the values set in the
 * template of its destination (Canada, the USA or elsewhere), its recipient stays its own, and it
 * is saved again the way the editor saves it (a draft here, any other on the server, which checks
 * it again); when the template asks for printing, it is then printed as the bulk print does.
 */
public class DeliveryRequestBulkEditServiceImpl implements DeliveryRequestBulkEditService {

    /** The statuses in which a request can still be edited. */
    static final Set<DeliveryRequestStatus> EDITABLE = DeliveryRequestStatus.DELETABLE_STATUS;

    /**
     * The values a template hands on, where it holds one: the service and its options, the parcel,
     * the sender, references, notification, customs, billing and the return label.
     */
    static final List<String> TEMPLATE_PATHS = Arrays.asList("deliverySpec.productId", "deliverySpec.sku",
            "deliverySpec.nonDelivInstructions", "deliverySpec.sender", "deliverySpec.notification",
            "deliverySpec.reference.costCentre", "deliverySpec.reference.customerRef2",
            "deliverySpec.reference.description",
            "deliverySpec.itemSpecification.physicalCharacteristics.weight",
            "deliverySpec.itemSpecification.physicalCharacteristics.length",
            "deliverySpec.itemSpecification.physicalCharacteristics.width",
            "deliverySpec.itemSpecification.physicalCharacteristics.height",
            "deliverySpec.itemSpecification.customsSummary", "settlementDetails.contractId",
            "settlementDetails.paidByCustomer", "settlementDetails.payment",
            "handlingPreferences.returnLabelRequested", "returnSpec");

    private final JobDeliveryRequestReader reader;
    private final DeliveryRequestService deliveryRequestService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public DeliveryRequestBulkEditServiceImpl(DataSource dataSource, DeliveryRequestService deliveryRequestService) {
        this.reader = new JobDeliveryRequestReader(dataSource);
        this.deliveryRequestService = deliveryRequestService;
    }

    @Override
    public Set<ProductScope> checkCountryScope(Job job) {
        return scopes(reader.read(job.getId(), EDITABLE));
    }

    @Override
    public Set<ProductScope> checkCountryScope(List<DeliveryRequest> drs) {
        return scopes(editable(drs));
    }

    @Override
    public int getEditableDeliveryRequestCount(Job job) {
        return reader.read(job.getId(), EDITABLE).size();
    }

    @Override
    public int getEditableDeliveryRequestCount(List<DeliveryRequest> drs) {
        return editable(drs).size();
    }

    @Override
    public Task<TaskResult> bulkEdit(final Job job, final DeliveryRequestBulkEditTemplate template) {
        return new BulkEditTask(template) {
            @Override
            protected List<DeliveryRequest> findDeliveryRequests() {
                return reader.read(job.getId(), EDITABLE);
            }
        };
    }

    /** Edits the current copies of the given requests that are still editable. */
    @Override
    public Task<TaskResult> bulkEdit(final List<DeliveryRequest> drs, final DeliveryRequestBulkEditTemplate template) {
        return new BulkEditTask(template) {
            @Override
            protected List<DeliveryRequest> findDeliveryRequests() {
                List<DeliveryRequest> current = new ArrayList<DeliveryRequest>();
                for (DeliveryRequest dr : drs) {
                    DeliveryRequest kept = deliveryRequestService.getDeliveryRequest(dr.getId());
                    if (kept != null) {
                        current.add(kept);
                    }
                }
                return editable(current);
            }
        };
    }

    /** Where the request goes: Canada (also when no country is set yet), the USA, or elsewhere. */
    static ProductScope scopeOf(DeliveryRequest dr) {
        MailingAddress recipient = dr.getDeliverySpec() == null || dr.getDeliverySpec().getDestination() == null ? null
                : dr.getDeliverySpec().getDestination().getRecipient();
        CountryCode country = recipient == null ? null : recipient.getCountry();
        if (country == null || CountryCode.CANADA.equals(country)) {
            return ProductScope.DOM;
        }
        return CountryCode.USA.equals(country) ? ProductScope.USA : ProductScope.INT;
    }

    private static Set<ProductScope> scopes(Collection<DeliveryRequest> drs) {
        Set<ProductScope> scopes = EnumSet.noneOf(ProductScope.class);
        for (DeliveryRequest dr : drs) {
            scopes.add(scopeOf(dr));
        }
        return scopes;
    }

    private static List<DeliveryRequest> editable(Collection<DeliveryRequest> drs) {
        List<DeliveryRequest> editable = new ArrayList<DeliveryRequest>();
        for (DeliveryRequest dr : drs) {
            if (EDITABLE.contains(dr.getStatus())) {
                editable.add(dr);
            }
        }
        return editable;
    }

    /** Copies the values the template holds onto the request; the options go with the service. */
    void apply(DeliveryRequest template, DeliveryRequest dr) {
        BeanWrapperImpl from = new BeanWrapperImpl(template);
        BeanWrapperImpl to = new BeanWrapperImpl(dr);
        to.setAutoGrowNestedPaths(true);
        for (String path : TEMPLATE_PATHS) {
            Object value = read(from, path);
            if (isSet(value)) {
                to.setPropertyValue(path, mapper.createClone(value));
                if ("deliverySpec.productId".equals(path)) {
                    Object options = read(from, "deliverySpec.options");
                    to.setPropertyValue("deliverySpec.options", options == null ? null : mapper.createClone(options));
                }
            }
        }
    }

    private static Object read(BeanWrapperImpl wrapper, String path) {
        try {
            return wrapper.getPropertyValue(path);
        } catch (BeansException e) {
            // a part of the path is null
            return null;
        }
    }

    /** Whether the template holds a value there: no blank text, empty list, unticked box or empty address. */
    private static boolean isSet(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof String) {
            return !((String) value).trim().isEmpty();
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof MailingAddress) {
            return !((MailingAddress) value).isEmpty();
        }
        if (value instanceof Notification) {
            Notification notification = (Notification) value;
            return isSet(notification.getEmail()) || notification.getClientNotifEmail() != null
                    || notification.getClientNotifEmail2() != null || notification.getMailedByNotifEmail() != null
                    || notification.getMoboNotifEmail() != null;
        }
        if (value instanceof CustomsSummary) {
            return isSet(((CustomsSummary) value).getCustomsDetailList());
        }
        return true;
    }

    /** Edits each request with the template of its destination, then prints it when asked to. */
    private abstract class BulkEditTask extends BulkDeliveryRequestTask {

        private final DeliveryRequestBulkEditTemplate template;

        BulkEditTask(DeliveryRequestBulkEditTemplate template) {
            super("bulkEdit");
            this.template = template;
        }

        @Override
        protected boolean process(DeliveryRequest dr) {
            ProductScope scope = scopeOf(dr);
            DeliveryRequest scopeTemplate = scope == ProductScope.DOM ? template.getDomesticTemplate()
                    : scope == ProductScope.USA ? template.getUsaTemplate() : template.getIntlTemplate();
            if (scopeTemplate == null) {
                throw new IllegalArgumentException("No template for the destination " + scope);
            }
            apply(scopeTemplate, dr);
            if (template.getCategory() != null) {
                dr.setCategory(template.getCategory());
            }
            if (DeliveryRequestStatus.DRAFT.equals(dr.getStatus())) {
                deliveryRequestService.updateDraftDeliveryRequest(dr);
            } else {
                deliveryRequestService.updateDeliveryRequest(dr);
            }
            if (template.getPrintOrder() != null) {
                DeliveryRequest edited = deliveryRequestService.getDeliveryRequest(dr.getId());
                try {
                    DeliveryRequestBulkOperationServiceImpl.print(deliveryRequestService, edited);
                } catch (RuntimeException e) {
                    // edited but not printed: listed in the error file
                    recordFailure(edited, e);
                }
            }
            return true;
        }
    }
}
