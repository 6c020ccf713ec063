/*
 * Converts between a ValueModel holding a container id string and a Container from the given list,
 * treating the list's first element as the blank choice. A null, empty or unmatched id reads as
 * containers.get(0), and writing that first element or null stores an empty string, so the list
 * must be non-empty.
 */
package cpdt.desktop.fooshi.pmodel.converter;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.Container;
import cpdt.domain.common.ContainerId;

import java.util.List;

public class ContainerConverter extends AbstractConverter {

    private static final long serialVersionUID = -4219006577151146811L;
    private List<Container> containers;

    public ContainerConverter(ValueModel subject, List<Container> list) {
        super(subject);
        setList(list);       
    }
    
    public void setList(List<Container> list) {
        this.containers = list;
    }

    @Override
    public Object convertFromSubject(Object subjectValue) {

        String str = (String) subjectValue;
        if (str != null && str.length()!=0) {
            for (Container c : containers) {
                if (c.getId()!=null && c.getId().equals(new ContainerId(str)))
                    return c;
            }
        }
        // For example, "" or an id absent from the list both return the first container.
        return containers.get(0);
    }

    @Override
    public void setValue(Object newValue) {
        Container cont = (Container) newValue;
        if (cont!=null && !cont.getId().equals(containers.get(0).getId()))
            subject.setValue(cont.getId().toString());
        else
            subject.setValue("");
    }
}
