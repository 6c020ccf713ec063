package cpdt.client.task.impl;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.h2.tools.Csv;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports the records of a data-maintenance file, one record at a time, and counts how many were
 * added. A .txt or .csv file holds one record a line, its fields separated by commas in the order of
 * the given field names; an .xml file holds one element a record under its root element, each field
 * a child element named after the field.
 */
public abstract class RecordImportTask extends Task<TaskResult> {

    private final File file;
    private final String[] fieldNames;

    protected RecordImportTask(String name, File file, String... fieldNames) {
        super(name, true);
        this.file = file;
        this.fieldNames = fieldNames;
    }

    /**
     * Adds one record; false when it is refused.
     *
     * @param fields the record's values in the order of the field names, null where missing
     */
    protected abstract boolean importRecord(String[] fields);

    @Override
    protected TaskResult execute() throws Exception {
        List<String[]> records = file.getName().toLowerCase(Locale.ROOT).endsWith(".xml") ? readXml() : readLines();
        TaskResult result = new TaskResult();
        result.setTotalCount(records.size());
        for (int i = 0; i < records.size() && !isStopRequested(); i++) {
            boolean added;
            try {
                added = importRecord(records.get(i));
            } catch (RuntimeException e) {
                added = false;
            }
            if (added) {
                result.setSuccessCount(result.getSuccessCount() + 1);
            } else {
                result.setFailCount(result.getFailCount() + 1);
            }
            setProgress(i + 1, records.size());
        }
        result.setStatus((isStopRequested() ? TaskStatus.UNSUCCESSFUL : TaskStatus.SUCCESSFUL).name());
        return result;
    }

    private List<String[]> readLines() throws Exception {
        List<String[]> records = new ArrayList<String[]>();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            ResultSet rows = new Csv().read(reader, fieldNames.clone());
            while (rows.next()) {
                String[] fields = new String[fieldNames.length];
                boolean blank = true;
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = trimToNull(rows.getString(i + 1));
                    blank &= fields[i] == null;
                }
                if (!blank) {
                    records.add(fields);
                }
            }
        }
        return records;
    }

    private List<String[]> readXml() throws Exception {
        List<String[]> records = new ArrayList<String[]>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The file's external entities and DTD are not loaded, so a record holds only the file's own text.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        NodeList elements = factory.newDocumentBuilder().parse(file)
                .getDocumentElement().getChildNodes();
        for (int i = 0; i < elements.getLength(); i++) {
            if (elements.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Element record = (Element) elements.item(i);
                String[] fields = new String[fieldNames.length];
                for (int f = 0; f < fieldNames.length; f++) {
                    NodeList values = record.getElementsByTagName(fieldNames[f]);
                    fields[f] = values.getLength() == 0 ? null : trimToNull(values.item(0).getTextContent());
                }
                if (fieldNames.length == 1 && fields[0] == null) {
                    fields[0] = trimToNull(record.getTextContent());
                }
                records.add(fields);
            }
        }
        return records;
    }

    private static String trimToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
