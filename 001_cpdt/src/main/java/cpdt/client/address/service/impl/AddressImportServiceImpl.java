/*
 * Reads an address file either as the exporter's XML list or as delimited text with a header row,
 * and turns each row into an AddressClient through Spring's BeanWrapper. Every entry is saved
 * through AddressClientService, which validates it. checkRecognizedImportFormat only inspects the
 * file. startImport returns a task that runs importAddresses, which creates the scope group if it
 * is unsaved and converts every row up front. It then saves the entries one by one with progress
 * and stop checks, and finally writes the rejected ones, after the file's first line, to the
 * import path plus ".errors.txt". Files are read as UTF-8, falling back to windows-1252.
 */
package cpdt.client.address.service.impl;

import cpdt.client.address.service.AddressClientService;
import cpdt.client.address.service.AddressGroupService;
import cpdt.client.address.service.AddressImportService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.ImportSpec;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.address.AddressGroupSource;
import cpdt.domain.common.CountryCode;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Imports addresses into the local address book from a file: either the XML the address export
 * writes (AddressExporterImpl: a list of entries) or delimited text whose first row names the
 * column of each entry property (companyName, contactName, address1, city, provState,
 * postalZipCode, countryCode, ...) and optionally the column "addressGroup" that names the group an
 * entry goes to when the import has no destination group. Rows that cannot be imported are written
 * to an error file beside the imported one.
 */
public class AddressImportServiceImpl implements AddressImportService {

    /** The column naming an entry's group. */
    private static final String GROUP_COLUMN = "addressGroup";

    private final AddressClientService addressClientService;
    private final AddressGroupService addressGroupService;
    /**
     * This source is used only to look groups up by name for the addressGroup column.
     */
    private final AddressGroupSource addressGroupSource;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public AddressImportServiceImpl(AddressClientService addressClientService, AddressGroupService addressGroupService,
            AddressGroupSource addressGroupSource) {
        this.addressClientService = addressClientService;
        this.addressGroupService = addressGroupService;
        this.addressGroupSource = addressGroupSource;
    }

    @Override
    public ImportSpec<AddressClient, AddressGroup> createImportSpec(File file, Character delimiter) {
        return new ImportSpec<AddressClient, AddressGroup>(file, delimiter);
    }

    /** The file must be the export's XML or delimited text whose first row names known columns. */
    @Override
    public void checkRecognizedImportFormat(ImportSpec<AddressClient, AddressGroup> spec) {
        // For XML, the file is read twice: once as lines to inspect the first non-blank character,
        // then whole by readXml, which throws unless the content is a list of entries.
        List<String> lines = readLines(spec.getImportFile());
        if (isXml(lines)) {
            readXml(spec.getImportFile());
            return;
        }
        // A file with no lines has no header. A blank first line yields one nameless column and
        // fails in the loop below.
        if (lines.isEmpty()) {
            throw notRecognized(spec.getImportFile());
        }
        // Every header cell must name a writable text property or the group column. A single
        // unknown cell, such as a misspelt "Citty", rejects the whole file.
        for (String column : columns(lines.get(0), spec.getDelimiter())) {
            if (column == null) {
                throw notRecognized(spec.getImportFile());
            }
        }
    }

    /** The import as a task for the task runner to start; it can be stopped between entries. */
    @Override
    public Task<TaskResult> startImport(ImportSpec<AddressClient, AddressGroup> spec) {
        return new ImportTask(spec);
    }

    private class ImportTask extends Task<TaskResult> {

        private final ImportSpec<AddressClient, AddressGroup> spec;

        ImportTask(ImportSpec<AddressClient, AddressGroup> spec) {
            super("AddressImport", true);
            this.spec = spec;
        }

        @Override
        protected TaskResult execute() throws Exception {
            return importAddresses(spec, this);
        }

        /**
         * These two methods give importAddresses, which sits in the outer class, access to the
         * task's stop flag and progress.
         */
        boolean stopRequested() {
            return isStopRequested();
        }

        void progress(int current, int max) {
            setProgress(current, max);
        }
    }

    private TaskResult importAddresses(ImportSpec<AddressClient, AddressGroup> spec, ImportTask task) throws IOException {
        // A scope group with no id, or with id "0", counts as unsaved and is created first.
        // AddressGroupServiceImpl sets the new id on this same object, and the saves below then
        // use it.
        AddressGroup scope = spec.getScope();
        if (scope != null && (scope.getId() == null || "0".equals(scope.getId().toString()))) {
            addressGroupService.createAddressGroup(scope);
        }
        List<String> lines = readLines(spec.getImportFile());
        List<AddressClient> addresses = new ArrayList<AddressClient>();
        List<String> groupNames = new ArrayList<String>();
        List<String> rejected = new ArrayList<String>();
        // the row each entry was read from; none for the entries of the export's XML
        List<String> rows = new ArrayList<String>();
        // total counts every entry read from XML, or every non-blank data row including rejected
        // ones. Successes plus failures plus entries left unsaved by a stop add up to it.
        int total;
        if (isXml(lines)) {
            addresses.addAll(readXml(spec.getImportFile()));
            // The three lists stay parallel by index. Entries from XML have neither a group name
            // nor a source row, so both lists are filled with nulls.
            groupNames.addAll(Collections.<String>nCopies(addresses.size(), null));
            rows.addAll(Collections.<String>nCopies(addresses.size(), null));
            total = addresses.size();
        } else {
            // The header is always the first line; data rows start at the second.
            String[] columns = columns(lines.get(0), spec.getDelimiter());
            total = 0;
            for (String line : lines.subList(1, lines.size())) {
                // Blank rows are neither counted nor rejected.
                if (StringUtils.isBlank(line)) {
                    continue;
                }
                total++;
                List<String> values = split(line, spec.getDelimiter());
                AddressClient address = toAddress(columns, values);
                // A row with more values than header cells is rejected, for example three cells
                // under a two-column header. So is a row naming neither company nor contact. Fewer
                // values are allowed and leave the remaining properties unset.
                if (values.size() > columns.length || address == null) {
                    rejected.add(line);
                } else {
                    addresses.add(address);
                    // The raw, untrimmed cell is kept here; groupNamed trims it.
                    groupNames.add(value(columns, values, GROUP_COLUMN));
                    rows.add(line);
                }
            }
        }
        int success = 0;
        List<AddressClient> rejectedEntries = new ArrayList<AddressClient>();
        boolean stopped = false;
        for (int i = 0; i < addresses.size(); i++) {
            // The stop flag is checked before each save, so entries saved before a stop stay in
            // the book.
            if (task.stopRequested()) {
                stopped = true;
                break;
            }
            AddressClient address = addresses.get(i);
            // an exported entry keeps the id it had in its own book; here it is a new entry
            address.setId(null);
            // A scope group overrides any addressGroup column. Without a scope, the row's named
            // group is used, found or created, and otherwise only the default group.
            AddressGroup group = scope != null ? scope : groupNamed(groupNames.get(i));
            List<AddressGroupId> groupIds = new ArrayList<AddressGroupId>();
            if (group != null) {
                groupIds.add(group.getId());
            }
            // an entry the book rejects (its messages) fails like a malformed row
            if (addressClientService.saveAddressClient(address, groupIds).getMessages().isEmpty()) {
                // saveAddressClient returns an entry with messages only when validation fails, so
                // an empty list means the entry was stored.
                success++;
            } else if (rows.get(i) != null) {
                // A text row goes to the error file exactly as it was read.
                rejected.add(rows.get(i));
            } else {
                // XML entries have no source row, so they are collected here and written as one
                // XML list at the end.
                rejectedEntries.add(address);
            }
            // Progress counts processed entries, whether saved or rejected, out of the entries
            // that were parsed.
            task.progress(i + 1, addresses.size());
        }
        TaskResult result = new TaskResult();
        result.setTotalCount(total);
        result.setSuccessCount(success);
        result.setFailCount(rejected.size() + rejectedEntries.size());
        if (!rejectedEntries.isEmpty()) {
            // after the export's XML declaration line: the rejected entries as a list of their own
            rejected.add(mapper.toXML(rejectedEntries));
        }
        // A stop gives UNSUCCESSFUL even though the entries saved so far remain. Rejected rows
        // alone still give SUCCESSFUL.
        result.setStatus((stopped ? TaskStatus.UNSUCCESSFUL : TaskStatus.SUCCESSFUL).toString());
        if (!rejected.isEmpty()) {
            // For example, importing addresses.csv writes addresses.csv.errors.txt in the same
            // directory. Files.newBufferedWriter truncates any earlier file of that name.
            File errorFile = new File(spec.getImportFile().getPath() + ".errors.txt");
            Writer out = Files.newBufferedWriter(errorFile.toPath(), StandardCharsets.UTF_8);
            try {
                // The import file's first line comes first, so a text error file keeps its header
                // and can be corrected and imported again.
                out.write(lines.get(0));
                out.write(System.lineSeparator());
                for (String line : rejected) {
                    out.write(line);
                    out.write(System.lineSeparator());
                }
            } finally {
                out.close();
            }
            result.setErrorFilePath(errorFile.getPath());
        }
        return result;
    }

    /** The group of the book with this name (ignoring case), created when there is none; null for no name. */
    private AddressGroup groupNamed(String name) {
        // The trimmed name is compared with each description ignoring case, so " friends " finds
        // "Friends". Later rows re-read the groups, so a name creates its group only once.
        if (StringUtils.isBlank(name)) {
            return null;
        }
        // The groups are read again for every row that names a group.
        for (AddressGroup group : addressGroupSource.getAddressGroups()) {
            if (name.trim().equalsIgnoreCase(group.getAddressGroupDesc())) {
                return group;
            }
        }
        AddressGroup group = new AddressGroup(null);
        group.setAddressGroupDesc(name.trim());
        addressGroupService.createAddressGroup(group);
        return group;
    }

    /** The entry a row describes, or null when it names neither a company nor a contact. */
    private AddressClient toAddress(String[] columns, List<String> values) {
        // Starting from newAddressClient means a row without a countryCode value keeps that
        // default country.
        AddressClient address = addressClientService.newAddressClient();
        BeanWrapper wrapper = new BeanWrapperImpl(address);
        // Cells beyond the header's length are ignored here; importAddresses rejects such rows
        // anyway.
        for (int i = 0; i < columns.length && i < values.size(); i++) {
            String value = StringUtils.trimToNull(values.get(i));
            // Empty cells are skipped, and the group column is not an entry property.
            if (value == null || GROUP_COLUMN.equals(columns[i])) {
                continue;
            }
            if ("countryCode".equals(columns[i])) {
                // The code is upper-cased, so "ca" and "CA" give the same CountryCode.
                address.setCountryCode(new CountryCode(value.toUpperCase(Locale.ROOT)));
            } else {
                // columns holds only the names of writable String or CountryCode properties, and
                // BeanWrapper sets the named property from the text.
                wrapper.setPropertyValue(columns[i], value);
            }
        }
        if (StringUtils.isBlank(address.getCompanyName()) && StringUtils.isBlank(address.getContactName())) {
            return null;
        }
        return address;
    }

    /**
     * Returns the raw cell under the first header cell equal to column. It returns null when the
     * header lacks that column or the row is shorter than the header.
     */
    private static String value(String[] columns, List<String> values, String column) {
        for (int i = 0; i < columns.length && i < values.size(); i++) {
            if (column.equals(columns[i])) {
                return values.get(i);
            }
        }
        return null;
    }

    /**
     * The entry property each column of the header row holds (matched ignoring case), null for a
     * column that names none.
     */
    private String[] columns(String header, Character delimiter) {
        List<String> names = split(header, delimiter);
        String[] columns = new String[names.size()];
        BeanWrapper wrapper = new BeanWrapperImpl(AddressClient.class);
        for (int i = 0; i < columns.length; i++) {
            String name = names.get(i).trim();
            // The group column is recognized ignoring case and stored in its fixed spelling, so
            // the later equals checks match it.
            if (GROUP_COLUMN.equalsIgnoreCase(name)) {
                columns[i] = GROUP_COLUMN;
                continue;
            }
            // Only String or CountryCode properties that have a setter qualify. A header cell
            // naming anything else stays null.
            for (java.beans.PropertyDescriptor property : wrapper.getPropertyDescriptors()) {
                boolean text = property.getPropertyType() == String.class || property.getPropertyType() == CountryCode.class;
                if (text && property.getWriteMethod() != null && property.getName().equalsIgnoreCase(name)) {
                    columns[i] = property.getName();
                }
            }
        }
        return columns;
    }

    /** The values of a delimited row; a value in double quotes may hold the delimiter, "" is a quote. */
    private static List<String> split(String line, Character delimiter) {
        // With no delimiter given, a comma separates the values.
        char separator = delimiter == null ? ',' : delimiter.charValue();
        List<String> values = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                // Inside quotes, a doubled quote is one literal quote: "a""b" reads as a"b. A
                // delimiter inside quotes is kept as text, so "Smith, J",Ottawa gives two values.
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    value.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == separator) {
                values.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        // The last value is always added, so an empty line gives one empty value and "a," gives
        // two values.
        values.add(value.toString());
        return values;
    }

    /**
     * A file counts as XML when its first non-blank line starts with "<"; a file with no lines, or
     * only blank ones, does not.
     */
    private static boolean isXml(List<String> lines) {
        for (String line : lines) {
            if (!line.trim().isEmpty()) {
                return line.trim().startsWith("<");
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private List<AddressClient> readXml(File file) {
        try {
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Object read = mapper.fromXML(xml);
            // Only a list whose every element is an AddressClient is accepted, and an empty list
            // passes. Any other object, a parse error or a read failure becomes the not-recognized
            // error.
            if (read instanceof List) {
                for (Object entry : (List<Object>) read) {
                    if (!(entry instanceof AddressClient)) {
                        throw notRecognized(file);
                    }
                }
                return (List<AddressClient>) read;
            }
        } catch (IOException | RuntimeException e) {
            // The not-recognized error thrown by the element check above is rethrown as it is
            // rather than being built a second time.
            if (e instanceof ClientCommonException) {
                throw (ClientCommonException) e;
            }
            throw notRecognized(file);
        }
        throw notRecognized(file);
    }

    private static List<String> readLines(File file) {
        try {
            List<String> lines;
            try {
                // readAllLines throws MalformedInputException on bytes that are not valid UTF-8,
                // which triggers the fallback. That fallback's split drops trailing empty lines.
                lines = new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
            } catch (MalformedInputException e) {
                // not UTF-8: a file saved by a spreadsheet in the Windows code page
                lines = new ArrayList<String>(Arrays.asList(new String(Files.readAllBytes(file.toPath()),
                        Charset.forName("windows-1252")).split("\r\n|\r|\n")));
            }
            // A leading byte order mark is dropped so that the first header cell still matches its
            // property name.
            if (!lines.isEmpty() && lines.get(0).startsWith("\uFEFF")) {
                lines.set(0, lines.get(0).substring(1));
            }
            return lines;
        } catch (IOException e) {
            // An unreadable file is reported as not recognized rather than as an I/O failure.
            throw notRecognized(file);
        }
    }

    /**
     * The message takes the file's name, without its directory, as its only argument.
     */
    private static ClientCommonException notRecognized(File file) {
        return new ClientCommonException(ApplicationMessages.M7337, new Object[] {file.getName()});
    }
}
