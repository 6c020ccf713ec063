package cpdt.client.importexport.service.impl;

import cpdt.client.importexport.service.ImportTemplateService;
import cpdt.client.state.ClientState;
import cpdt.domain.imp.ImportAttribute;
import cpdt.domain.imp.ImportTemplate;
import cpdt.domain.imp.ImportTemplate.ImportEntityType;
import cpdt.domain.imp.MappedImportAttribute;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Import formats: a new one lists every attribute of the entity type, none mapped yet, for a
 * comma-delimited file with double quotes and no header line to skip; the customer's saved (custom)
 * formats are kept by name in the table IMPORT_TEMPLATE of the local database. Attribute keys are
 * resource keys ({@value #DELIVERY_REQUEST_PREFIX}&lt;name&gt;).
 */
public class ImportTemplateServiceImpl implements ImportTemplateService {

    public static final String DELIVERY_REQUEST_PREFIX = "import.deliveryrequest.";

    /** The attributes of a shipment an import can fill, in the order offered, and which must be mapped. */
    private static final String[][] DELIVERY_REQUEST_ATTRIBUTES = {
        {"importOrderId", "false"}, {"clientId", "false"}, {"contactName", "true"}, {"companyName", "false"},
        {"additionalAddressInfo", "false"}, {"address1", "true"}, {"address2", "false"}, {"city", "true"},
        {"provState", "false"}, {"postalZipCode", "false"}, {"countryCode", "false"}, {"clientVoiceNumber", "false"},
        {"emailAddress", "false"}, {"weight", "true"}, {"length", "false"}, {"width", "false"}, {"height", "false"},
        {"service", "false"}};

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public ImportTemplateServiceImpl(DataSource dataSource, ClientState clientState) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
    }

    @Override
    public ImportTemplate newImportTemplate(ImportEntityType entityType) {
        if (entityType != ImportEntityType.DeliveryRequest) {
            throw new IllegalArgumentException("No import attributes for " + entityType);
        }
        ImportTemplate template = new ImportTemplate();
        template.setDelimiter(',');
        template.setQuoteChar('"');
        template.setCommentChar('#');
        template.setSkipLines(0);
        List<MappedImportAttribute> mappings = new ArrayList<MappedImportAttribute>();
        for (String[] attribute : DELIVERY_REQUEST_ATTRIBUTES) {
            ImportAttribute importAttribute = new ImportAttribute();
            importAttribute.setKey(DELIVERY_REQUEST_PREFIX + attribute[0]);
            importAttribute.setMandatory(Boolean.parseBoolean(attribute[1]));
            MappedImportAttribute mapped = new MappedImportAttribute();
            mapped.setImportAttribute(importAttribute);
            mapped.setIndex(-1);
            mappings.add(mapped);
        }
        template.setOrderedFieldMappings(mappings);
        return template;
    }

    /** The on-behalf-of customer's saved formats of the entity type, by name. */
    @Override
    public List<ImportTemplate> getTemplatesCustomOnly(ImportEntityType entityType) {
        List<ImportTemplate> templates = new ArrayList<ImportTemplate>();
        for (String xml : jdbcTemplate.queryForList("SELECT TEMPLATE_XML FROM IMPORT_TEMPLATE WHERE CUSTOMER_ID = ?"
                + " AND ENTITY_TYPE = ? ORDER BY NAME", String.class, customer(), entityType.name())) {
            templates.add((ImportTemplate) mapper.fromXML(xml));
        }
        return templates;
    }

    /** Saves a new format; its name must not be taken. */
    @Override
    public void createTemplate(ImportTemplate template) {
        if (template.getName() == null || template.getName().trim().isEmpty()) {
            throw new IllegalArgumentException("A saved import format needs a name");
        }
        Integer taken = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IMPORT_TEMPLATE WHERE CUSTOMER_ID = ? AND ENTITY_TYPE = ? AND NAME = ?",
                Integer.class, customer(), entityType(template).name(), template.getName());
        if (taken != null && taken > 0) {
            throw new IllegalArgumentException("An import format named " + template.getName() + " exists already");
        }
        jdbcTemplate.update("INSERT INTO IMPORT_TEMPLATE (CUSTOMER_ID, ENTITY_TYPE, NAME, TEMPLATE_XML) VALUES (?, ?, ?, ?)",
                customer(), entityType(template).name(), template.getName(), mapper.toXML(template));
    }

    /** Saves a format again under its name. */
    @Override
    public void updateTemplate(ImportTemplate template) {
        int updated = jdbcTemplate.update("UPDATE IMPORT_TEMPLATE SET TEMPLATE_XML = ? WHERE CUSTOMER_ID = ? AND ENTITY_TYPE = ? AND NAME = ?",
                mapper.toXML(template), customer(), entityType(template).name(), template.getName());
        if (updated == 0) {
            throw new IllegalArgumentException("No saved import format named " + template.getName());
        }
    }

    /** The entity type whose attributes the format maps. */
    private static ImportEntityType entityType(ImportTemplate template) {
        for (MappedImportAttribute mapped : template.getOrderedFieldMappings()) {
            if (!mapped.getImportAttribute().getKey().startsWith(DELIVERY_REQUEST_PREFIX)) {
                throw new IllegalArgumentException("Not a shipment attribute: " + mapped.getImportAttribute().getKey());
            }
        }
        return ImportEntityType.DeliveryRequest;
    }

    private String customer() {
        return String.valueOf(clientState.getMoboCustomer());
    }
}
