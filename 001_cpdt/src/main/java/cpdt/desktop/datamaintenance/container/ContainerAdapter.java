/*
 * Connects Container domain beans to the container maintenance screen. Each Container is wrapped
 * in a ContainerModel. populateList fills the table list from the container source. add, update
 * and delete pass the bean or id to the container service; a ClientCommonException is shown in an
 * error dialog and the method returns false. The adapter also provides the units combo box
 * selection, which shows a description while the bean stores a one-letter unit id. The two static
 * descriptions are read from resources when the class loads, and the editor's table format uses
 * them as well.
 */
package cpdt.desktop.datamaintenance.container;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.Container;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ContainerAdapter extends DataMaintenanceAdapter<ContainerModel> {

    private SelectionInList<String> unitsSelectionInList;
    /**
     * These are display texts only; the converter and the editor's table format map them to and
     * from the stored ids "M" and "I".
     */
    final static String METRIC_DESC = ResourceHelper.getString("datamaintenance.container.units.metric");
    final static String IMPERIAL_DESC = ResourceHelper.getString("datamaintenance.container.units.imperial");

    public ContainerAdapter() {
        super("container");
    }

    @Override
    public ContainerModel putInModel(Object bean) {
        // A null bean or a bean of another type fails here, before any ContainerModel is built
        // around it.
        if (bean == null) {
            throw new NullPointerException("The bean must be supplied");
        }
        if (!(bean instanceof Container)) {
            throw new IllegalArgumentException("Wrong type of bean");
        }

        return new ContainerModel((Container) bean);
    }

    @Override
    public boolean add(ActionEvent e) {
        try {
            // The Container wrapped by the model being edited goes to the service. A return of
            // true reports success; false means the error was already shown to the user.
            BeanManager.getContainerService().createContainer(getBean().getBean());
            return true;
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
            return false;
        }
    }

    @Override
    protected boolean delete(ActionEvent e) {
        try {
            // Delete takes its id from the selected table row, not from the bean being edited.
            BeanManager.getContainerService().deleteContainer(getSelectedModel().getBean().getId());
            return true;
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
            return false;
        }
    }

    @Override
    protected boolean update(ActionEvent e) {
        try {
            BeanManager.getContainerService().updateContainer(getBean().getBean());
            return true;
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
            return false;
        }
    }

    @Override
    protected void populateList() {
        // The loop works on a copy of the source's list. All models are built before the table
        // list is touched, so a failure while wrapping leaves the old rows in place.
        final List<Container> containers = new ArrayList<Container>(BeanManager.getContainerSource().getContainers());
        List<ContainerModel> models = new ArrayList<ContainerModel>();
        for (Container container : containers) {
            models.add(new ContainerModel(container));
        }

        // Clearing first means the table shows only the current containers, with no rows left over
        // from an earlier load.
        tableModelList.clear();
        tableModelList.addAll(models);
    }

    @Override
    protected ContainerModel getNullModel() {
        // The null model wraps the placeholder bean, which has id "-1" and unit "M".
        return putInModel(ContainerModel.getNullBean());
    }

    /**
     * Converts the unit of measure id to the description of the unit of measure.
     * Used to display the unit as text in combo boxes.
     */
    private static class UnitOfMeasureConverter extends AbstractConverter {

        public UnitOfMeasureConverter(ValueModel subject) {
            super(subject);
        }

        @Override
        public Object convertFromSubject(Object subjectValue) {
            // Only "M", in any case, shows the metric description. Any other id, including "I" or
            // null, shows imperial. For example "m" gives METRIC_DESC and null gives
            // IMPERIAL_DESC.
            final String id = (String) subjectValue;
            return "M".equalsIgnoreCase(id) ? METRIC_DESC
                                            : IMPERIAL_DESC;
        }

        @Override
        public void setValue(Object newValue) {
            final String desc = (String) newValue;
            // Only the metric description, in any case, stores "M". Every other value, including
            // null, stores "I".
            subject.setValue(METRIC_DESC.equalsIgnoreCase(desc) ? "M"
                                                                : "I");
        }
    }

    private List<String> getUnitsList() {
        // This order sets the combo entries: imperial first, then metric.
        return Arrays.asList(IMPERIAL_DESC, METRIC_DESC);
    }

    /**
     * SelectionInList used for the Units of measure combo box. The list is set to use a unit description
     * that is converted from the id contained in the unitOfMeasure of container.
     */
    public SelectionInList<String> getUnitsSelectionInList() {
        // The list is built once on first use, so the combo box and any later caller share one
        // selection bound to unitOfMeasure.
        if (unitsSelectionInList == null) {
            // An ArrayListModel is used so Swing can observe the items as a list model.
            final List<String> unitsList = new ArrayListModel(getUnitsList());
            //converts the id of a unit to the corresponding description, and back again
            final UnitOfMeasureConverter unitsValueModel =
                    new UnitOfMeasureConverter(getValueModel(ContainerModel.UNIT_OF_MEASURE));
            //set list up against the units property of container
            unitsSelectionInList = new SelectionInList<String>(unitsList, unitsValueModel);
            // The selection holder is the converter, so selecting the metric description writes
            // "M" into the bound unitOfMeasure when the list is first built.
            unitsSelectionInList.setSelection(METRIC_DESC);
        }
        return unitsSelectionInList;
    }
}
