package cpdt.client.mailing.template.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.DrTemplate;
import cpdt.domain.mailing.DrTemplateId;
import java.io.File;
import java.util.List;

/**
 * Delivery request templates of mailings, kept locally and exchanged as XML files.
 */
public interface DrTemplateService {

    /** Stores the delivery request as a new template of that name. */
    DrTemplateId create(String name, DeliveryRequest dr);

    void delete(DrTemplateId id);

    /** Throws DataRetrievalFailureException when there is no such template. */
    DrTemplate getTemplate(DrTemplateId id);

    /** Throws DataRetrievalFailureException when there is no template of that name. */
    DrTemplate getTemplate(String name);

    List<DrTemplate> getTemplates();

    /** The templates whose name contains the text. */
    List<DrTemplate> getTemplates(String searchText);

    DeliveryRequest newDrInstance(DrTemplate template);

    void copyTargetAreaFromTemplate(DrTemplateId templateId, DeliveryRequestId drId);

    void exportTemplate(File file, DrTemplate template);

    DrTemplate readTemplateFile(File file);

    /** Stores the templates read by {@link #readTemplateFile(File)}; the name applies when there is one template. */
    Task<TaskResult> importTemplate(List<DrTemplate> templates, String name);
}
