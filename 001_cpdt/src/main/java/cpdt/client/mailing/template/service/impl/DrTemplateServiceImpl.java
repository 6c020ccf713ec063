/*
 * Templates are stored as rows of a local table: an id, the customer, the name, and the whole
 * template serialized to XML. Every query is filtered by the current on-behalf-of customer, so
 * customers never see each other's templates. Reads turn the XML column back into a template
 * through one shared mapper. File export and import use that same XML. Imports run as a stoppable
 * task that stores templates through create and writes the rejected ones to an error file.
 */
package cpdt.client.mailing.template.service.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.client.state.ClientState;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Destination;
import cpdt.domain.mailing.DrTemplate;
import cpdt.domain.mailing.DrTemplateId;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * The mailing templates of the on-behalf-of customer (read from the client state), kept in the table
 * DR_TEMPLATE of the local database with the template as XML; a template file is the same XML.
 */
public class DrTemplateServiceImpl implements DrTemplateService {

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private final DeliveryRequestService deliveryRequestService;
    /**
     * One mapper serves both directions: rows and files are written with toXML and read with
     * fromXML.
     */
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    /**
     * The cast fails with ClassCastException if a row's XML does not hold a DrTemplate.
     */
    private final RowMapper<DrTemplate> templateMapper = (rs, rowNum) -> (DrTemplate) mapper.fromXML(
            rs.getString("TEMPLATE_XML"));

    public DrTemplateServiceImpl(DataSource dataSource, ClientState clientState,
            DeliveryRequestService deliveryRequestService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
        this.deliveryRequestService = deliveryRequestService;
    }

    @Override
    public DrTemplateId create(String name, DeliveryRequest dr) {
        DrTemplate template = new DrTemplate();
        // The id is a random UUID string, so it does not depend on the name, and names are not
        // checked for uniqueness here.
        template.setId(new DrTemplateId(UUID.randomUUID().toString()));
        template.setName(name);
        template.setDeliveryRequest(dr);
        // The name goes into its own column as well as into the XML, so name lookups and searches
        // never parse the XML.
        jdbcTemplate.update("INSERT INTO DR_TEMPLATE (TEMPLATE_ID, CUSTOMER_ID, NAME, TEMPLATE_XML) VALUES (?, ?, ?, ?)",
                template.getId().toString(), customerId(), name, mapper.toXML(template));
        return template.getId();
    }

    @Override
    public void delete(DrTemplateId id) {
        // A matching row is deleted only if it belongs to the current customer; an unknown id
        // deletes nothing and raises no error.
        jdbcTemplate.update("DELETE FROM DR_TEMPLATE WHERE CUSTOMER_ID = ? AND TEMPLATE_ID = ?", customerId(),
                id.toString());
    }

    @Override
    public DrTemplate getTemplate(DrTemplateId id) {
        return single(jdbcTemplate.query("SELECT TEMPLATE_XML FROM DR_TEMPLATE WHERE CUSTOMER_ID = ? AND TEMPLATE_ID = ?",
                templateMapper, customerId(), id.toString()), id.toString());
    }

    @Override
    public DrTemplate getTemplate(String name) {
        // create does not enforce unique names, so several rows can match; single then returns the
        // first one the query yields.
        return single(jdbcTemplate.query("SELECT TEMPLATE_XML FROM DR_TEMPLATE WHERE CUSTOMER_ID = ? AND NAME = ?",
                templateMapper, customerId(), name), name);
    }

    @Override
    public List<DrTemplate> getTemplates() {
        return jdbcTemplate.query("SELECT TEMPLATE_XML FROM DR_TEMPLATE WHERE CUSTOMER_ID = ?", templateMapper,
                customerId());
    }

    @Override
    public List<DrTemplate> getTemplates(String searchText) {
        // The search text is trimmed and lower-cased to match LOWER(NAME). Backslashes are doubled
        // first, so the backslashes added before % and _ are not doubled again. For example, "
        // A_1% " becomes "%a\_1\%%". A null search text throws NullPointerException.
        String pattern = "%" + searchText.trim().toLowerCase().replace("\\", "\\\\").replace("%", "\\%")
                .replace("_", "\\_") + "%";
        return jdbcTemplate.query("SELECT TEMPLATE_XML FROM DR_TEMPLATE WHERE CUSTOMER_ID = ? AND LOWER(NAME) LIKE ?",
                templateMapper, customerId(), pattern);
    }

    /** A new mailing like the template's: a new id, status NEW, its pieces without ids (the server numbers them). */
    @Override
    public DeliveryRequest newDrInstance(DrTemplate template) {
        DeliveryRequest dr = deliveryRequestService.newDeliveryRequestFromTemplate(template.getDeliveryRequest());
        // The job id is cleared along with the piece ids, so the new mailing carries no job of the
        // template's.
        dr.setJobId(null);
        if (dr.getDeliverySpecList() != null) {
            for (DeliverySpecification piece : dr.getDeliverySpecList()) {
                piece.setId(null);
            }
        }
        return dr;
    }

    /** Gives each piece of the stored mailing the target area of the template's piece at the same place. */
    @Override
    public void copyTargetAreaFromTemplate(DrTemplateId templateId, DeliveryRequestId drId) {
        // getTemplate throws DataRetrievalFailureException for an unknown id before the mailing is
        // read.
        List<DeliverySpecification> templatePieces = getTemplate(templateId).getDeliveryRequest().getDeliverySpecList();
        DeliveryRequest dr = deliveryRequestService.getWhenReady(drId);
        // If either side has no pieces, the method returns without saving anything.
        if (templatePieces == null || dr.getDeliverySpecList() == null) {
            return;
        }
        // Pieces are paired by position up to the shorter list. With 3 template pieces and 5
        // mailing pieces, only the first 3 are changed.
        for (int i = 0; i < templatePieces.size() && i < dr.getDeliverySpecList().size(); i++) {
            Destination from = templatePieces.get(i).getDestination();
            DeliverySpecification piece = dr.getDeliverySpecList().get(i);
            // A piece whose template counterpart has no destination keeps its own destination
            // unchanged.
            if (from != null) {
                if (piece.getDestination() == null) {
                    piece.setDestination(new Destination());
                }
                piece.getDestination().setTargetArea(mapper.createClone(from.getTargetArea()));
            }
        }
        // All changed pieces are saved with a single update of the whole mailing.
        deliveryRequestService.updateDeliveryRequest(dr);
    }

    @Override
    public void exportTemplate(File file, DrTemplate template) {
        try {
            // Files.write creates the file or truncates an existing one.
            Files.write(file.toPath(), mapper.toXML(template).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The IOException is wrapped in Spring's unchecked DataRetrievalFailureException, so
            // callers need no checked-exception handling.
            throw new DataRetrievalFailureException("The template could not be written to " + file, e);
        }
    }

    /** The template the file holds, or null when the file is not a template's XML. */
    @Override
    public DrTemplate readTemplateFile(File file) {
        try {
            // The whole file is read into memory as UTF-8 before it is parsed.
            Object read = mapper.fromXML(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // XML that decodes to some other object, or to a template without a delivery request,
            // is treated as not a template.
            if (read instanceof DrTemplate && ((DrTemplate) read).getDeliveryRequest() != null) {
                return (DrTemplate) read;
            }
        } catch (IOException | RuntimeException e) {
            // not readable as a template
        }
        return null;
    }

    /**
     * Stores the templates read from files, each under its own name, or under the name given when there is
     * only one. A template whose name is empty or already taken is not stored; those are listed in an error
     * file under {@code <est_data_root>/.est/errors}.
     */
    @Override
    public Task<TaskResult> importTemplate(List<DrTemplate> templates, final String name) {
        // The list is copied when the task is built, so later changes to the caller's list do not
        // reach the task.
        final List<DrTemplate> toImport = new ArrayList<DrTemplate>(templates);
        return new Task<TaskResult>("ImportDrTemplate", true) {
            @Override
            protected TaskResult execute() throws Exception {
                List<String> failures = new ArrayList<String>();
                int success = 0;
                for (DrTemplate template : toImport) {
                    // A stop request is checked before each template. Templates that were never
                    // processed count as neither success nor failure.
                    if (isStopRequested()) {
                        break;
                    }
                    // The given name applies only when there is exactly one template and the name
                    // is not blank; otherwise each template's own name is used.
                    String templateName = toImport.size() == 1 && name != null && name.trim().length() > 0
                            ? name.trim() : template.getName();
                    if (templateName == null || templateName.trim().length() == 0) {
                        failures.add("(no name)\tThe template has no name.");
                    } else if (!jdbcTemplate.queryForList("SELECT TEMPLATE_ID FROM DR_TEMPLATE WHERE CUSTOMER_ID = ? AND NAME = ?",
                            String.class, customerId(), templateName).isEmpty()) {
                        failures.add(templateName + "\tA template of that name exists already.");
                    } else {
                        // The delivery request is stored under a new id; the id read from the file
                        // is not reused.
                        create(templateName, template.getDeliveryRequest());
                        success++;
                    }
                    setProgress(success + failures.size(), toImport.size());
                }
                TaskResult result = new TaskResult();
                result.setTotalCount(toImport.size());
                result.setSuccessCount(success);
                result.setFailCount(failures.size());
                // Only an interrupted run is unsuccessful; rejected templates alone leave it
                // successful. With 3 templates and 1 duplicate name, the counts are 2 and 1 and
                // the status is SUCCESSFUL. Stopping after 2 of 5 gives UNSUCCESSFUL.
                result.setStatus((success + failures.size() < toImport.size() ? TaskStatus.UNSUCCESSFUL
                        : TaskStatus.SUCCESSFUL).toString());
                if (!failures.isEmpty()) {
                    result.setErrorFilePath(writeErrorFile(failures).getPath());
                }
                return result;
            }
        };
    }

    private File writeErrorFile(List<String> failures) throws IOException {
        // The base folder is the est_data_root system property, or the user's home directory when
        // that property is not set.
        File dir = new File(new File(System.getProperty("est_data_root", System.getProperty("user.home")), ".est"),
                "errors");
        // The result of mkdirs is not checked; if the folder is missing, opening the writer throws
        // IOException out of execute.
        dir.mkdirs();
        File errorFile = new File(dir, "template-import-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date())
                + ".txt");
        // Each line is the name and the reason separated by a tab, written as UTF-8 with the
        // platform line separator.
        try (Writer out = Files.newBufferedWriter(errorFile.toPath(), StandardCharsets.UTF_8)) {
            for (String line : failures) {
                out.write(line);
                out.write(System.lineSeparator());
            }
        }
        return errorFile;
    }

    /**
     * An empty result throws with the id or name in the message; when several rows match, the
     * first one is returned.
     */
    private static DrTemplate single(List<DrTemplate> found, String key) {
        if (found.isEmpty()) {
            throw new DataRetrievalFailureException("No template " + key);
        }
        return found.get(0);
    }

    /**
     * The customer is read from the client state on every call, so a change of on-behalf-of
     * customer takes effect on the next query.
     */
    private String customerId() {
        return clientState.getMoboCustomer().toString();
    }
}
