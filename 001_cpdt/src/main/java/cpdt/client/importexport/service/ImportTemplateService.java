/*
 * Declares how import formats are made and kept: a blank format per entity type, and the saved
 * custom formats of a type, listed, created and updated.
 */
package cpdt.client.importexport.service;

import cpdt.domain.imp.ImportTemplate;
import java.util.List;

import cpdt.domain.imp.ImportTemplate.ImportEntityType;

public interface ImportTemplateService {

    ImportTemplate newImportTemplate(ImportEntityType entityType);

    List<ImportTemplate> getTemplatesCustomOnly(ImportEntityType entityType);

    void createTemplate(ImportTemplate template);

    void updateTemplate(ImportTemplate template);
}
