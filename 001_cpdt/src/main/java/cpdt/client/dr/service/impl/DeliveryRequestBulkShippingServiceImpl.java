/*
 * Runs as one task that makes a shipment per address of the group, then optionally prints the
 * accepted ones, then reports counts. Each shipment comes from NewShipments, gets its recipient
 * from the address, takes the destination template through the bulk edit service's scopeOf and
 * apply, and is created on the server. It is then read back so its status shows what the server
 * decided. Only the accepted copies go on to printing. Failed creations and failed prints feed one
 * list of error lines, written to a file only when the list is not empty.
 */
package cpdt.client.dr.service.impl;

import cpdt.client.address.service.AddressClientService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.job.service.JobService;
import cpdt.client.shipping.service.DeliveryRequestBulkShippingService;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.client.state.ClientState;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.BulkOperationSaveOption;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestBulkEditTemplate;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.domain.product.ProductScope;
import cpdt.entityinitialization.dr.DeliveryRequestInitializerRegistry;

import java.io.File;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Ships to every address of an address group: one new shipment per address in the job (made as File
 * &gt; New makes one), sent to that address, with the values of the template of its destination
 * (Canada, the USA or elsewhere), saved to the server, which checks it; when the template asks for
 * printing, the accepted ones are then printed in the chosen order. A shipment the server does not
 * accept, or that cannot be printed, counts as failed and is listed in an error file under
 * &lt;est_data_root&gt;/.est/errors.
 */
public class DeliveryRequestBulkShippingServiceImpl implements DeliveryRequestBulkShippingService {

    private final DeliveryRequestService deliveryRequestService;
    private final AddressClientService addressClientService;
    private final JobService jobService;
    private final ShippingModeService shippingModeService;
    /**
     * Used only for apply, which copies the template's values; scopeOf is called statically on its
     * class.
     */
    private final DeliveryRequestBulkEditServiceImpl bulkEditService;
    /**
     * Built here from the client state, workgroup service and initializer registry, and shared by
     * every run of every task this service hands out.
     */
    private final NewShipments newShipments;

    public DeliveryRequestBulkShippingServiceImpl(DeliveryRequestService deliveryRequestService,
            AddressClientService addressClientService, JobService jobService, ShippingModeService shippingModeService,
            DeliveryRequestBulkEditServiceImpl bulkEditService, ClientState clientState, WorkgroupService workgroupService,
            DeliveryRequestInitializerRegistry initializerRegistry) {
        this.deliveryRequestService = deliveryRequestService;
        this.addressClientService = addressClientService;
        this.jobService = jobService;
        this.shippingModeService = shippingModeService;
        this.bulkEditService = bulkEditService;
        this.newShipments = new NewShipments(deliveryRequestService, clientState, workgroupService, initializerRegistry);
    }

    @Override
    public Task<TaskResult> bulkShipping(final AddressGroupId addressGroupId, final DeliveryRequestBulkEditTemplate template, final Job job) {
        return new Task<TaskResult>("BulkShipping", true) {
            @Override
            protected TaskResult execute() throws Exception {
                // A job with no id is created first, before any request is made in it.
                if (job.getId() == null) {
                    jobService.create(job);
                }
                // Fetched once before the loop; its size is the total the progress reports
                // against.
                List<AddressClient> addresses = new ArrayList<AddressClient>(addressClientService.quickSearch(null, addressGroupId, null));
                List<String> errors = new ArrayList<String>();
                List<DeliveryRequest> accepted = new ArrayList<DeliveryRequest>();
                int done = 0;
                boolean stopped = false;
                for (AddressClient address : addresses) {
                    // Checked before each address, so a shipment already started is finished; once
                    // stopped, the task ends UNSUCCESSFUL even if every shipment made so far was
                    // accepted.
                    if (isStopRequested()) {
                        stopped = true;
                        break;
                    }
                    // The template's category wins; only when it has none is the default shipping
                    // category used.
                    DeliveryRequest dr = newShipments.create(template.getCategory() != null ? template.getCategory()
                            : shippingModeService.getDefaultShippingCategory(), job);
                    // The recipient must be set before scopeOf, which reads the recipient's
                    // country: USA picks the USA template, a missing country or Canada the
                    // domestic one, any other the international one.
                    dr.getDeliverySpec().getDestination().setRecipient(recipient(address));
                    ProductScope scope = DeliveryRequestBulkEditServiceImpl.scopeOf(dr);
                    DeliveryRequest scopeTemplate = scope == ProductScope.DOM ? template.getDomesticTemplate()
                            : scope == ProductScope.USA ? template.getUsaTemplate() : template.getIntlTemplate();
                    // A missing template leaves the shipment as created, where the bulk edit task
                    // would throw.
                    if (scopeTemplate != null) {
                        bulkEditService.apply(scopeTemplate, dr);
                    }
                    deliveryRequestService.createRemoteDeliveryRequest(dr);
                    // Read back because the server's check decides the status; only an ACCEPTED
                    // copy is kept for printing.
                    DeliveryRequest saved = deliveryRequestService.getDeliveryRequest(dr.getId());
                    if (DeliveryRequestStatus.ACCEPTED.equals(saved.getStatus())) {
                        accepted.add(saved);
                    } else {
                        // One tab-separated line: id, recipient name, then the status followed by
                        // the messages.
                        errors.add(saved.getId() + "\t" + saved.getDeliverySpec().getDestination().getRecipient().getName()
                                + "\t" + saved.getStatus() + " " + messages(saved));
                    }
                    // Counts addresses handled, not successes.
                    setProgress(++done, addresses.size());
                }
                int printFailures = 0;
                // Without SAVE_AND_PRINT, the accepted shipments are only saved and all count as
                // successes.
                if (BulkOperationSaveOption.SAVE_AND_PRINT.equals(template.getSaveOption())) {
                    accepted.sort(new PrintOrderComparator(template.getPrintOrder()));
                    for (DeliveryRequest dr : accepted) {
                        try {
                            // The returned flag is ignored; a thrown refusal counts as a print
                            // failure and logs the exception message.
                            DeliveryRequestBulkOperationServiceImpl.print(deliveryRequestService, dr);
                        } catch (RuntimeException e) {
                            printFailures++;
                            errors.add(dr.getId() + "\t" + dr.getDeliverySpec().getDestination().getRecipient().getName() + "\t" + e.getMessage());
                        }
                    }
                }
                TaskResult result = new TaskResult();
                result.setTotalCount(done);
                // Example: 10 addresses, 8 accepted, 1 of them fails to print gives success 8 - 1
                // = 7 and fail 10 - 8 + 1 = 3, so success plus fail always equals done.
                result.setSuccessCount(accepted.size() - printFailures);
                result.setFailCount(done - accepted.size() + printFailures);
                result.setStatus((stopped || result.getFailCount() > 0 ? TaskStatus.UNSUCCESSFUL : TaskStatus.SUCCESSFUL).toString());
                if (!errors.isEmpty()) {
                    // The folder is the est_data_root system property, else the user's home; the
                    // current time in milliseconds makes each file name distinct.
                    File errorFile = new File(System.getProperty("est_data_root", System.getProperty("user.home")),
                            ".est/errors/bulkShipping-" + System.currentTimeMillis() + ".txt");
                    // If the folder cannot be made, opening the writer throws and the task fails
                    // instead of returning a result.
                    errorFile.getParentFile().mkdirs();
                    try (Writer out = Files.newBufferedWriter(errorFile.toPath(), StandardCharsets.UTF_8)) {
                        for (String line : errors) {
                            out.write(line);
                            out.write(System.lineSeparator());
                        }
                    }
                    result.setErrorFilePath(errorFile.getPath());
                }
                return result;
            }
        };
    }

    /**
     * Maps the address book entry onto a mailing address: contact name becomes the name, contact
     * number the phone number, country code the country.
     */
    private static MailingAddress recipient(AddressClient address) {
        MailingAddress recipient = new MailingAddress();
        recipient.setCustomerClientId(address.getCustomerClientId());
        recipient.setName(address.getContactName());
        recipient.setCompany(address.getCompanyName());
        recipient.setAddress1(address.getAddress1());
        recipient.setAddress2(address.getAddress2());
        recipient.setAdditionalInfo(address.getAdditionalInfo());
        recipient.setCity(address.getCity());
        recipient.setProvState(address.getProvState());
        recipient.setPostalZipCode(address.getPostalZipCode());
        recipient.setCountry(address.getCountryCode());
        recipient.setPhoneNumber(address.getContactNumber());
        return recipient;
    }

    /**
     * Joins the message id and property association of the request's and its delivery spec's
     * messages, each pair ending with "; "; a null list is skipped.
     */
    private static String messages(DeliveryRequest dr) {
        StringBuilder text = new StringBuilder();
        for (List<cpdt.domain.common.Message> list : java.util.Arrays.asList(dr.getMessages(), dr.getDeliverySpec().getMessages())) {
            if (list != null) {
                for (cpdt.domain.common.Message message : list) {
                    text.append(message.getMessageId()).append(' ').append(message.getPropertyAssociation()).append("; ");
                }
            }
        }
        return text.toString();
    }
}
