// Stand-in for the vendor's server: the mailing plans a customer uploads, and the mailings made from them.
// Plans are read from the files they are uploaded from (MailingPlanFile) and kept in memory.
package cpdt.server.standin.mailing.plan;

import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.client.customer.service.CustomerService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.job.service.JobService;
import cpdt.client.mailing.drimport.ImportMailingTaskResult;
import cpdt.client.product.service.ProductService;
import cpdt.client.state.ClientState;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.plan.MailingPlanId;
import cpdt.domain.mailing.plan.MailingPlanValidationResult;
import cpdt.domain.mailing.preview.MailingPlanSummary;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.entityinitialization.dr.DeliveryRequestInitializerRegistry;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The uploaded mailing plans. A file is eligible when it is a readable file that starts with a mailing-plan
 * line; uploading reads each file and keeps it as a plan when it has no errors and names a customer the user
 * mails for, otherwise lists it with its errors in the error file {@code <file>.errors.txt}. A plan stays
 * unassigned until a mailing is made from it or its pieces are imported into one.
 */
public class StandInMailingPlanService implements MailingPlanService {

    /** The largest file a plan may be uploaded from. */
    static final long MAX_FILE_SIZE = 5L * 1024 * 1024;

    static class Plan {
        MailingPlanSummary summary;
        ProductCategory category;
        List<DeliverySpecification> pieces;
        boolean withinLimits;
        Date depositDate;
        DeliveryRequestId assignedTo;
    }

    private final ProductService productService;
    private final CustomerService customerService;
    private final DeliveryRequestService deliveryRequestService;
    private final ClientState clientState;
    private final JobService jobService;
    private final DeliveryRequestInitializerRegistry initializers;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();
    private final Map<MailingPlanId, Plan> plans = new LinkedHashMap<MailingPlanId, Plan>();

    public StandInMailingPlanService(ProductService productService, CustomerService customerService,
            DeliveryRequestService deliveryRequestService, ClientState clientState, JobService jobService,
            DeliveryRequestInitializerRegistry initializers) {
        this.productService = productService;
        this.customerService = customerService;
        this.deliveryRequestService = deliveryRequestService;
        this.clientState = clientState;
        this.jobService = jobService;
        this.initializers = initializers;
    }

    @Override
    public boolean checkFileEligibility(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0 && file.length() <= MAX_FILE_SIZE
                && MailingPlanFile.hasHeader(file);
    }

    @Override
    public Task<TaskResult> uploadFile(final List<File> files) {
        return new Task<TaskResult>("UploadMailingPlan", true) {
            @Override
            protected TaskResult execute() throws Exception {
                int success = 0;
                List<String> errorFiles = new ArrayList<String>();
                for (File file : files) {
                    if (isStopRequested()) {
                        break;
                    }
                    MailingPlanFile read = MailingPlanFile.read(file, productService);
                    if (read.errors.isEmpty() && !mailsFor(read.customer)) {
                        read.errors.add("The customer " + read.customer + " is not one you mail for.");
                    }
                    if (read.errors.isEmpty()) {
                        keep(read);
                        success++;
                    } else {
                        errorFiles.add(writeErrors(read).getPath());
                    }
                    setProgress(success + errorFiles.size(), files.size());
                }
                TaskResult result = new TaskResult();
                result.setTotalCount(files.size());
                result.setSuccessCount(success);
                result.setFailCount(errorFiles.size());
                result.setStatus((errorFiles.isEmpty() ? TaskStatus.SUCCESSFUL : TaskStatus.UNSUCCESSFUL).toString());
                if (errorFiles.size() == 1) {
                    result.setErrorFilePath(errorFiles.get(0));
                }
                return result;
            }
        };
    }

    @Override
    public Collection<MailingPlanSummary> getUnassignedMailingPlans(ProductCategory category) {
        return getUnassignedMailingPlans(category, null);
    }

    @Override
    public synchronized Collection<MailingPlanSummary> getUnassignedMailingPlans(ProductCategory category,
            String filter) {
        String text = filter == null ? "" : filter.trim().toLowerCase();
        List<MailingPlanSummary> found = new ArrayList<MailingPlanSummary>();
        for (Plan plan : plans.values()) {
            if (plan.assignedTo == null && (category == null || category.equals(plan.category))
                    && mailsFor(plan.summary.getCustomer())
                    && (text.length() == 0 || contains(plan.summary.getName(), text)
                            || contains(plan.summary.getMailingIdRef(), text)
                            || contains(plan.summary.getCustomerReference(), text))) {
                found.add(mapper.createClone(plan.summary));
            }
        }
        return found;
    }

    @Override
    public synchronized void deleteMailingPlan(MailingPlanId id) {
        plans.remove(id);
    }

    /**
     * Valid: every piece of the plans keeps to its product's weight limits; the mailing date is valid when no
     * plan's deposit date is in the past.
     */
    @Override
    public synchronized MailingPlanValidationResult checkMailingPlansForWarnings(List<MailingPlanId> ids) {
        MailingPlanValidationResult result = new MailingPlanValidationResult();
        boolean valid = true;
        boolean dateValid = true;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        for (MailingPlanId id : ids) {
            Plan plan = find(id);
            valid &= plan.withinLimits;
            dateValid &= plan.depositDate == null || !plan.depositDate.before(today.getTime());
        }
        result.setValid(valid);
        result.setDMCValidForMailingDate(dateValid);
        return result;
    }

    /**
     * A mailing of the plans' product category with their pieces, created in the job and assigned to them: billed as
     * the job's preferences bill a new mailing, with the first plan's customer reference and each plan's deposit date
     * on its pieces.
     */
    @Override
    public synchronized DeliveryRequest createDrFromMailingPlan(List<MailingPlanId> ids, JobId jobId) {
        if (ids.isEmpty()) {
            throw new IllegalArgumentException("No mailing plan chosen");
        }
        ProductCategory category = find(ids.get(0)).category;
        DeliveryRequest dr = deliveryRequestService.newDeliveryRequest(category);
        dr.setJobId(jobId);
        dr.setDeliverySpecList(new ArrayList<DeliverySpecification>());
        SettlementDetails settlement = new SettlementDetails();
        settlement.setMailedOnBehalfOfCustomer(find(ids.get(0)).summary.getCustomer());
        dr.setSettlementDetails(settlement);
        initializers.getInitializer(category).applyPreferences(dr, jobService.getPreference(jobId));
        dr.setDeliveryRequestReference(new DeliveryRequestReference());
        dr.getDeliveryRequestReference().setCustomerRef(find(ids.get(0)).summary.getCustomerReference());
        for (MailingPlanId id : ids) {
            Plan plan = find(id);
            if (!category.equals(plan.category)) {
                throw new IllegalArgumentException("The mailing plans are of different product categories");
            }
            for (DeliverySpecification piece : mapper.createClone(plan.pieces)) {
                piece.getDepositSpecification().setDate(plan.depositDate);
                dr.getDeliverySpecList().add(piece);
            }
        }
        deliveryRequestService.createRemoteDeliveryRequest(dr);
        for (MailingPlanId id : ids) {
            find(id).assignedTo = dr.getId();
        }
        return deliveryRequestService.getWhenReady(dr.getId());
    }

    /** Adds the plans' pieces to the mailing; the plans are then assigned to it. */
    @Override
    public Task<ImportMailingTaskResult> importMailingPlan(final DeliveryRequest dr, final List<MailingPlanId> ids) {
        return new Task<ImportMailingTaskResult>("ImportMailingPlan", false) {
            @Override
            protected ImportMailingTaskResult execute() throws Exception {
                DeliveryRequest updated = mapper.createClone(dr);
                if (updated.getDeliverySpecList() == null) {
                    updated.setDeliverySpecList(new ArrayList<DeliverySpecification>());
                }
                int total = 0;
                int success = 0;
                synchronized (StandInMailingPlanService.this) {
                    for (MailingPlanId id : ids) {
                        Plan plan = find(id);
                        total += plan.pieces.size();
                        if (plan.category.equals(updated.getCategory()) && plan.assignedTo == null) {
                            updated.getDeliverySpecList().addAll(mapper.createClone(plan.pieces));
                            success += plan.pieces.size();
                            plan.assignedTo = updated.getId();
                        }
                    }
                }
                ImportMailingTaskResult result = new ImportMailingTaskResult();
                result.setTotalCount(total);
                result.setSuccessCount(success);
                result.setFailCount(total - success);
                result.setStatus((total == success ? TaskStatus.SUCCESSFUL : TaskStatus.UNSUCCESSFUL).toString());
                result.setDeliveryRequest(updated);
                return result;
            }
        };
    }

    /** The postal code targeting plan of the mailing: one per mailing and mailing id, replaced when made again. */
    @Override
    public synchronized void createPctMailingPlanForDr(DeliveryRequest dr, String mailingId, int quantity) {
        for (Map.Entry<MailingPlanId, Plan> entry : new ArrayList<Map.Entry<MailingPlanId, Plan>>(plans.entrySet())) {
            Plan plan = entry.getValue();
            if (dr.getId().equals(plan.assignedTo) && MailingConst.ADDR_ADMAIL_PCT_PSID.equals(plan.summary.getProductId())
                    && equal(mailingId, plan.summary.getMailingIdRef())) {
                plans.remove(entry.getKey());
            }
        }
        Plan plan = new Plan();
        plan.summary = new MailingPlanSummary();
        plan.summary.setId(new MailingPlanId(UUID.randomUUID().toString()));
        plan.summary.setMailingIdRef(mailingId);
        plan.summary.setName("PCT " + (mailingId == null ? "" : mailingId));
        plan.summary.setUploadDate(new Date());
        plan.summary.setProductId(MailingConst.ADDR_ADMAIL_PCT_PSID);
        plan.summary.setCustomer(dr.getSettlementDetails() == null ? null
                : dr.getSettlementDetails().getMailedOnBehalfOfCustomer());
        plan.category = MailingConst.AA_CATEGORY;
        plan.pieces = new ArrayList<DeliverySpecification>();
        plan.pieces.add(MailingPlanFile.piece(MailingConst.ADDR_ADMAIL_PCT_PSID, null, (PrepTypeCode) null, mailingId,
                quantity, BigDecimal.ZERO, DeliverySpecificationType.PCT));
        plan.withinLimits = true;
        plan.assignedTo = dr.getId();
        plans.put(plan.summary.getId(), plan);
    }

    /** Keeps a plan read without errors; its name is the file's name without the extension. */
    synchronized MailingPlanId keep(MailingPlanFile read) {
        Plan plan = new Plan();
        plan.summary = new MailingPlanSummary();
        plan.summary.setId(new MailingPlanId(UUID.randomUUID().toString()));
        String name = read.file.getName();
        plan.summary.setName(name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        plan.summary.setMailingIdRef(read.mailingId);
        plan.summary.setCustomerReference(read.customerReference);
        plan.summary.setUploadDate(new Date());
        plan.summary.setProductId(read.productId);
        plan.summary.setCustomer(read.customer);
        plan.category = read.category;
        plan.pieces = read.pieces;
        plan.withinLimits = read.withinLimits();
        plan.depositDate = read.depositDate;
        plans.put(plan.summary.getId(), plan);
        return plan.summary.getId();
    }

    /** Writes the file's errors beside it and returns the error file. */
    static File writeErrors(MailingPlanFile read) throws IOException {
        File errorFile = new File(read.file.getPath() + ".errors.txt");
        try (Writer out = Files.newBufferedWriter(errorFile.toPath(), StandardCharsets.UTF_8)) {
            out.write(read.file.getPath());
            out.write(System.lineSeparator());
            for (String error : read.errors) {
                out.write(error);
                out.write(System.lineSeparator());
            }
        }
        return errorFile;
    }

    /** Whether the signed-in user mails for the customer: their own customer or one of their MOBO customers. */
    private boolean mailsFor(CustomerId customer) {
        if (customer == null) {
            return false;
        }
        Set<CustomerId> own = new HashSet<CustomerId>(customerService.getMoboCustomerIds());
        own.add(clientState.getActiveCustomer());
        own.add(clientState.getMoboCustomer());
        return own.contains(customer);
    }

    private Plan find(MailingPlanId id) {
        Plan plan = plans.get(id);
        if (plan == null) {
            throw new IllegalArgumentException("No mailing plan " + id);
        }
        return plan;
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase().contains(text);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
