/*
 * Maintains the list of cost centres through the cost centre service. Ids from the UI are checked
 * against a forbidden-character pattern before add and update. After each change the table is
 * reloaded from CostCenterUtil's sorted active list. A nested converter maps the model's
 * CostCentreId to text for the edit field and back. File import is delegated to a task from the
 * cost centre import service.
 */
package cpdt.desktop.datamaintenance.costcentre;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.client.costcentre.service.CostCentreImportService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.CostCenterUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.CostCentreId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An adapter for the costcentre editor.
 */
public final class CostCentreAdapter extends DataMaintenanceAdapter<CostCentreModel> {

    /** The costcentre value model converter. */
    private CostCentreConverter costCentreConverter;

    /**
     * Matches any id containing at least one of &, @, `, ~, backslash, |, !, %, * , < or >; a
     * match blocks add and update.
     */
    private static final Pattern COST_CENTER_PATTERN = Pattern.compile("^.*[&|@|`|~|\\\\||!|%|\\*|<|>].*$", Pattern.CASE_INSENSITIVE);

    /**
     * Constructor.
     */
    public CostCentreAdapter() {
        super(CostCentreModel.COST_CENTRE);
    }

    @Override
    public CostCentreModel putInModel(Object bean) {
        if (bean == null) {
            throw new NullPointerException("The bean must be supplied");
        }
        if (!(bean instanceof CostCentre)) {
            throw new IllegalArgumentException("Wrong type of bean");
        }
        return new CostCentreModel((CostCentre) bean);
    }

    @Override
    public boolean add(ActionEvent e) {
        try {
            // The id typed in the edit field is tested. An id such as "A&B" matches and raises the
            // M1624 message instead of calling the service.
            Matcher m=COST_CENTER_PATTERN.matcher(getBean().getBean().getId().toString());
            if(m.matches())
            {
                throw new ClientCommonException(ApplicationMessages.M1624);
            }
            BeanManager.getCostCentreService().create(getBean().getBean().getId());
            // On success the whole table is reloaded from the service rather than inserting a
            // single row.
            populateList();
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
        }
        // Returns false on every path, including success; the table refresh happens here through
        // populateList.
        return false;
    }

    @Override
    protected boolean delete(ActionEvent e) {
        try {
            // Deletes the row chosen in the table, not the id in the edit field.
            BeanManager.getCostCentreService().delete(getSelectedModel().getBean().getId());
            populateList();
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
        }
        return false;
    }

    @Override
    protected boolean update(ActionEvent e) {
        try {
            Matcher m=COST_CENTER_PATTERN.matcher(getBean().getBean().getId().toString());
            if(m.matches())
            {
                throw new ClientCommonException(ApplicationMessages.M1624);
            }
            // An update is done as delete then create. The old id comes from the selected row, the
            // new id from the edit field.
            BeanManager.getCostCentreService().delete(getSelectedModel().getBean().getId());
            try {
                BeanManager.getCostCentreService().create(getBean().getBean().getId());
            } catch (RuntimeException createEx) {
                BeanManager.getCostCentreService().create(getSelectedModel().getBean().getId());
                throw createEx;
            }
            populateList();
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
        }
        return false;
    }

    @Override
    protected void populateList() {
        // The sorted active list from CostCenterUtil is used, so the table follows that order and
        // not insertion order.
        List<CostCentreId> costCentreIds = CostCenterUtil.getSortedActiveMoboCostCenters(false);
        List<CostCentreModel> costCentreModels = new ArrayList<CostCentreModel>();
        for (CostCentreId id : costCentreIds) {
            costCentreModels.add(new CostCentreModel(new CostCentre(id)));
        }
        tableModelList.clear();
        tableModelList.addAll(costCentreModels);
    }

    @Override
    public CostCentreModel getNullModel() {
        return putInModel(CostCentreModel.getNullBean());
    }

    public CostCentreConverter getCostCentreConverter() {
        if (costCentreConverter == null) {
            // Created lazily on first call and reused; it wraps the value model of the "id"
            // property.
            costCentreConverter = new CostCentreConverter(getValueModel(CostCentreModel.ID));
            // The empty-id bean's id is the null item: it is shown as an empty string and stored
            // when the field is cleared.
            costCentreConverter.setNullItem(CostCentreModel.getNullBean().getId());

        }
        return costCentreConverter;
    }

    /**
     * Value model converter for costcentre selection box.
     */
    static class CostCentreConverter extends AbstractConverter {

        /** An empty CostCentre. */
        private CostCentreId nullId;

        /**
         * Constructor.
         *
         * @param subject the value holder for the costcentre
         */
        public CostCentreConverter(ValueModel subject) {
            super(subject);
        }

        /**
         * Set a null item containing an empty costcentre reference.
         *
         * @param nullId costcentre reference
         */
        public void setNullItem(CostCentreId nullId) {
            this.nullId = nullId;
        }

        @Override
        public Object convertFromSubject(Object subjectValue) {
            // Null or the null item is shown as "", and any other id as its toString text.
            CostCentreId id = (CostCentreId) subjectValue;
            if (id != null && !id.equals(nullId)) {
                return id.toString();
            }
            return "";
        }

        @Override
        public void setValue(Object newValue) {
            String id = (String) newValue;
            // Null or "" stores the null item; any other text, for example "CC01", becomes new
            // CostCentreId("CC01").
            if (id == null || id.length() == 0) {
                subject.setValue(nullId);
            } else {
                subject.setValue(new CostCentreId(id));
            }
        }
    }
    @Override
    protected String getFileChooserTitle() {
        // The import dialog title is the generic import title formatted with the cost centre
        // screen title.
        return ResourceHelper.getResourceMap().getString("datamaintenance.import.dialog.title", ResourceHelper.getString("datamaintenance.costCentre.title"));
    }
    private CostCentreImportService getCostCentreImportService() {
        return BeanManager.getCostCentreImportService();
    }
    @Override
    protected Task<TaskResult> importData(File file) {
         return getCostCentreImportService().createImportTask(file);
    }
}
