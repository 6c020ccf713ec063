/*
 * Builds one checkbox per category group that the adapter allows. A checkbox is checked when its
 * group is in the user's serviceTypes list and disabled when the adapter marks the group
 * unselectable. Clicking a checkbox sends the group and its new state to the adapter. layout
 * rebuilds the whole panel, first from buildPreferencePanel and again whenever the adapter fires
 * afterBean with a non-null value, and each rebuild also resets which checkbox receives focus.
 */
package cpdt.desktop.preference.general.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.common.CategoryGroupCode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Service types preference editor.
 * 
 * 
 */
public class ServiceTypesEditor extends AbstractPreferenceEditor<GeneralPreferenceAdapter> {

    /**
     * Created once and reused; layout clears and refills it on every rebuild.
     */
    private JPanel panel;
    private JTextComponent textPane;
    /**
     * The first checkbox whose group is selectable, recomputed by each layout; it is null when no
     * group qualifies.
     */
    private JCheckBox firstEditableCheckBox = null;
    private PropertyChangeListener relayoutListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Null new values are ignored, so the existing checkboxes stay in place.
            if (evt.getNewValue() != null) {
                layout();
            }
        }
    };

    /**
     * Constructs the service types preference editor.
     * 
     * @param preferenceAdapter
     *            adapter holding the edited preferences.
     */
    public ServiceTypesEditor(GeneralPreferenceAdapter preferenceAdapter) {
        super(ResourceHelper.getString("preferences.serviceTypes.title"), preferenceAdapter);
    }

    @Override
    protected JComponent buildPreferencePanel() {
        // The order matters: initComponents creates panel and textPane, which layout uses, and the
        // listener is registered before the first layout.
        initComponents();
        initEventHandling();
        layout();
        return panel;
    }

    private void initComponents() {
        String message = ResourceHelper.getString("preferences.serviceTypes.message");
        textPane = BDTComponentFactory.createHtmlTextDisplayComponent(message);
        panel = new JPanel();
    }

    private void initEventHandling() {
        getAdapter().addPropertyChangeListener("afterBean", relayoutListener);
    }

    /**
     * Lay out the panel
     */
    private void layout() {
        // Removing the old components first stops a rebuild from stacking a new set of checkboxes
        // on top of the previous set.
        panel.removeAll();
        List<CategoryGroupModel> categoryGroups = getAdapter().getAllowedCategoryGroups();

        String rowSpecs = getRowSpecs(categoryGroups);
        CellConstraints cc = new CellConstraints();
        FormLayout mainLayout = new FormLayout("4dlu,fill:default:grow", rowSpecs);
        // The builder receives the existing panel, so the new layout is installed on the same
        // component that buildPreferencePanel returned.
        I15dPanelBuilder2 mainBuilder = new I15dPanelBuilder2(mainLayout, ResourceHelper.getResourceMap(), panel);
        mainBuilder.setDefaultDialogBorder();
        mainBuilder.add(textPane, cc.xyw(1, 1, 2));

        boolean isFirstEditableCheckBoxSelected = false;
        firstEditableCheckBox = null;

        // Row 1 holds the message and row 2 its gap, so the checkboxes occupy rows 3, 5, 7 and so
        // on, matching getRowSpecs.
        int yCoord = 3;
        for (CategoryGroupModel catGroupModel : categoryGroups) {
            JCheckBox checkbox = new JCheckBox(catGroupModel.getDescription());
            checkbox.setSelected(userHasPreference(catGroupModel));
            checkbox.setEnabled(!getAdapter().isCategoryUnselectable(catGroupModel));
            // JCheckBox fires action events only on user clicks, so the setSelected call above
            // does not write back to the adapter.
            checkbox.addActionListener(new AddRemoveCategoryGroupListener(catGroupModel));

            mainBuilder.add(checkbox, cc.xy(2, yCoord));

            // Each checkbox carries the shared serviceTypes.serviceTypes key plus its own key
            // built from the group's bean, so validation messages for the whole list or for one
            // group can be tied to it.
            String checkboxName = "serviceTypes.serviceTypes" + "."
                    + catGroupModel.getBean().toString();
            String[] validationKeys = { "serviceTypes.serviceTypes",
                    checkboxName };
            ValidationComponentUtils.setMessageKeys(checkbox, validationKeys);
            checkbox.setName(checkboxName);

            yCoord += 2;

            // Disabled checkboxes are skipped, so focus goes to the first checkbox the user can
            // change.
            if (!isFirstEditableCheckBoxSelected && !getAdapter().isCategoryUnselectable(catGroupModel)) {
                isFirstEditableCheckBoxSelected = true;
                firstEditableCheckBox = checkbox;
            }
        }
        panel.revalidate();
        panel.repaint();
    }

    /**
     * Example: three groups give "p,4dlu,p,2dlu,p,2dlu,p,2dlu,", and cutting the last ",2dlu,"
     * leaves "p,4dlu,p,2dlu,p,2dlu,p". With no groups nothing matches, and "p,4dlu," is returned
     * unchanged.
     */
    private String getRowSpecs(List<CategoryGroupModel> categoryGroups) {
        // Create a stringbuilder to hold the rowspecs
        StringBuilder builder = new StringBuilder("p,4dlu,");
        // Iterate through all categories and create a row for each
        for (int i = 0; i < categoryGroups.size(); i++) {
            // Add rows for each category
            builder.append("p,2dlu,");
        }
        // Find where the trailing 2dlu gap starts
        int lastIndexToRemove = builder.lastIndexOf(",2dlu,");
        // The gap was found
        if (lastIndexToRemove > -1) {
            // delete the last 2dlu on the list
            builder.delete(lastIndexToRemove, builder.length());
        }
        // return the string representation of the builder
        return builder.toString();
    }

    /**
     * Reads the adapter's current serviceTypes list on every call and matches the group's bean
     * with the list's contains.
     */
    private boolean userHasPreference(CategoryGroupModel model) {
        List<CategoryGroupCode> userCategories = (List<CategoryGroupCode>) getAdapter().getValue(
                "serviceTypes.serviceTypes");
        return userCategories.contains(model.getBean());
    }

    private class AddRemoveCategoryGroupListener implements ActionListener {

        private CategoryGroupModel categoryModel;

        public AddRemoveCategoryGroupListener(CategoryGroupModel categoryModel) {
            this.categoryModel = categoryModel;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            boolean selected = ((JCheckBox) e.getSource()).isSelected();
            // Passes the group's bean together with the checkbox's state as it stands after the
            // click.
            getAdapter().addRemovePreferredCategoryGroup(categoryModel.getBean(), selected);
        }
    }

    @Override
    public String getHelpIdentifier() {
        return "editors.servicetypeseditor";
    }

    @Override
    public void SetFocusOnFirstInputComponent() {
        // Falls back to the message pane when layout found no editable checkbox, for example when
        // every group is unselectable or there are no groups.
        if (null != firstEditableCheckBox) {
            firstEditableCheckBox.grabFocus();
        }
        else {
            textPane.grabFocus();
        }

    }
}
