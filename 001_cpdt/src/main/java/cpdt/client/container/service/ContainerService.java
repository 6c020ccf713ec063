/*
 * Creates, updates and deletes containers, deleting by id alone.
 */
package cpdt.client.container.service;

import cpdt.domain.common.Container;
import cpdt.domain.common.ContainerId;

public interface ContainerService {

    void createContainer(Container container);

    void updateContainer(Container container);

    void deleteContainer(ContainerId id);
}
