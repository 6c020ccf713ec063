package cpdt.desktop.mailing.util;

import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.mailing.DrTemplate;
import cpdt.domain.mailing.DrTemplateId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *Utility operations for DR templates.
 */
public class TemplateUtil {

    /**
     * Compares names ignoring case; a template with a null name throws NullPointerException.
     */
    private static Comparator<DrTemplate> TEMPLATE_COMPARATOR = new Comparator<DrTemplate>() {

        public int compare(DrTemplate o1, DrTemplate o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }

    };
    /**
     * Gets all templates.
     * 
     * @return list of all templates stored in the server.
     */
    private static List<DrTemplate> getUnsortedTemplates() {
        return ((DrTemplateService) BeanManager
                .getBean(BeanManager.BeanNames.drTemplateService)).getTemplates();
    }

    /**
     * Gets templates sorted by name. 
     * 
     * @param includeEmptyItem if true inserts null item in the beginning of the list. 
     * @return list of all templates stored in the server sorted by name.
     */
    public static List<DrTemplate> getDrTemplates(boolean includeEmptyItem) {
       List<DrTemplate> templatesList = getUnsortedTemplates();
       // Sorts the list returned by the service in place, so that list must be modifiable.
       Collections.sort(templatesList, TEMPLATE_COMPARATOR);
       if (includeEmptyItem) {
           // The null entry is inserted after sorting, so the comparator never sees it.
           templatesList.add(0, null);
       }
       return templatesList;
    }
    
    /**
     * Gets list of template ids sorted by template name.
     * 
     * @param includeEmptyItem if true inserts null item in the beginning of the list. 
     * @return list of the ids of all templates stored in the server sorted by name.
     */
    public static List<DrTemplateId> getDrTemplateIds(boolean includeEmptyItem) {
        List<DrTemplateId> templatesIdList = new ArrayList<DrTemplateId>();
        // Passing false keeps the null entry out of this loop, which would otherwise fail on
        // template.getId(); the null is added to the id list below instead.
        for (DrTemplate template : getDrTemplates(false)) {
            templatesIdList.add(template.getId());
        }
        if (includeEmptyItem) {
            templatesIdList.add(0, null);
        }
        return templatesIdList;
    }

    public static String getTemplateName(DrTemplateId templateId) {
        if (templateId == null) {
            return null;
        }
        DrTemplate template = ((DrTemplateService) BeanManager
                .getBean(BeanManager.BeanNames.drTemplateService))
                .getTemplate(templateId);
        if (template != null) {
            return template.getName();
        }
        // A null id returns null, but an id the service cannot find is an error.
        throw new IllegalArgumentException("The template could not be found");
    }

}
