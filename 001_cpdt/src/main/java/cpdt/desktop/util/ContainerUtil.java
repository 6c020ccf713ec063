/*
 * Resolves container ids to descriptions and builds the id list for container pickers, sorted by
 * description regardless of case, both through the bean-managed container source.
 */
package cpdt.desktop.util;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.Container;
import cpdt.domain.common.ContainerId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContainerUtil {

	/**
	 * Being null, this marker is matched by reference, so a null id gets the blank description
	 * without touching the source.
	 */
	public static final ContainerId NULL_CONTAINER = null;
	public static final String NULL_CONTAINER_DESCRIPTION = "";

	private static Comparator<Container> CONTAINER_COMPARATOR = new Comparator<Container>() {
		@Override
		public int compare(Container o1, Container o2) {
			return o1.getDescription().compareToIgnoreCase(o2.getDescription());
		}
	};

	public static String getContainerLabel(ContainerId containerId) {
		if (containerId == NULL_CONTAINER) {
			return NULL_CONTAINER_DESCRIPTION;
		}
		Container container = BeanManager.getContainerSource().getContainer(containerId);
		if (container != null) {
			return container.getDescription();
		} else {
			return NULL_CONTAINER_DESCRIPTION;
		}
	}

	/**
	 * @param includeNullContract
	 *            Inclusion of null (blank) container
	 * @return List of active container ids
	 */
	public static List<ContainerId> getSortedActiveMoboContainers(boolean includeNullContract) {
		ArrayList<ContainerId> containerIds = new ArrayList<ContainerId>();

		// Sorting a fresh list leaves the source's own collection in its order.
		List<Container> containers = new ArrayList<Container>(BeanManager.getContainerSource().getContainers());
		Collections.sort(containers, CONTAINER_COMPARATOR);

		for (Container container : containers) {
			containerIds.add(container.getId());
		}

		if (includeNullContract) {
			// Put at index 0 so the blank choice heads the list; e.g. descriptions "b" and "A"
			// give [null, A's id, b's id].
			containerIds.add(0, NULL_CONTAINER);
		}

		return containerIds;

	}

}
