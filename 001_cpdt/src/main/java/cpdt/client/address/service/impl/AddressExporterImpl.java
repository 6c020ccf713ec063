/*
 * Exports the entries of one group, or of the whole book when groupId is null, as a task. The task
 * fetches them through quickSearch with no filter and no sort, writes an XML declaration followed
 * by the mapper's XML of the whole list, and reports every entry as a success.
 * AddressImportServiceImpl reads such a file back through the same mapper.
 */
package cpdt.client.address.service.impl;

import cpdt.client.address.service.AddressClientService;
import cpdt.client.address.service.AddressExporter;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes address book entries to an XML file: the list of entries, each in the XML form the local
 * address book keeps it in (XStreamJavaXMLMapper).
 */
public class AddressExporterImpl implements AddressExporter {

    private final AddressClientService addressClientService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public AddressExporterImpl(AddressClientService addressClientService) {
        this.addressClientService = addressClientService;
    }

    @Override
    public Task<TaskResult> exportAddressBook(final File file, final AddressGroupId groupId) {
        return new Task<TaskResult>("AddressExport", false) {
            @Override
            protected TaskResult execute() throws Exception {
                // The result is copied into an ArrayList before serializing, so what gets written
                // is a plain list of entries.
                List<AddressClient> addresses = new ArrayList<AddressClient>(addressClientService.quickSearch(null, groupId, null));
                // UTF-8 matches the declaration written next and is the encoding the import tries
                // first.
                Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
                try {
                    out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                    out.write(mapper.toXML(addresses));
                    out.write("\n");
                } finally {
                    // Closing in finally releases the file even when writing fails. The exception
                    // still propagates, so no result is returned.
                    out.close();
                }
                setProgress(addresses.size(), addresses.size());
                TaskResult result = new TaskResult();
                result.setTotalCount(addresses.size());
                result.setSuccessCount(addresses.size());
                result.setStatus(TaskStatus.SUCCESSFUL.toString());
                return result;
            }
        };
    }
}
