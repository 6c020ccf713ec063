package cpdt.client.address.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.address.AddressGroupId;
import java.io.File;

public interface AddressExporter {

    /** Writes the addresses of the group, or of the whole book when groupId is null, to the file. */
    Task<TaskResult> exportAddressBook(File file, AddressGroupId groupId);
}
