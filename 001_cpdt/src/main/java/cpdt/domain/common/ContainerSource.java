/*
 * Looks up one container by id or lists all containers.
 */
package cpdt.domain.common;

import java.util.Collection;

public interface ContainerSource {

    Container getContainer(ContainerId id);

    Collection<Container> getContainers();
}
