package cpdt.desktop.preference;

import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.ComponentTreeUtils;
import com.jgoodies.uifextras.util.UIFactory;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.desktop.categorycustomizer.PreferenceCustomizer;
import cpdt.desktop.dialogtreeview.view.AbstractEditor;
import cpdt.desktop.dialogtreeview.view.PresentationChooser;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.WorkAreaModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractView;
import cpdt.desktop.view.util.IconFeedbackPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A view, which shows preference editor notebooks.
 * One for each type of customer, for which we have prefernce adapters
 *
 *
 */
public final class EditorView extends BDTAbstractView {
    /**
     * Its "assignedModel" property decides which editor is shown.
     */
    private final WorkAreaModel editorModel;

    /**
     * Switches the visible editor view.
     */
    private final PresentationChooser presentationChooser;
    /**
     * Holds every registered editor so that updateUI can refresh all of them, including those not
     * currently shown.
     */
    private final List<View> editors;
    private JScrollPane scrollPane;
    private CustomerPreferencesModel customerPreferencesModel;

    @Override
    public String getHelpIdentifier() {
        return "views.preferenceeditorview";
    }

    /**
     * The view used when no editor is registered for the selected model.
     */
    private View defaultView = new DefaultView();
    /**
     * A field rather than a local, because the deferred focus call reads it when it runs. If the
     * selection changes first, the newer view is the one focused.
     */
    private View selectedView;

    /**
     * Constructs a new <code>EditorView</code> for the
     * given <code>CustomerPreferencesModel</code>.
     *
     * @param customerPreferencesModel the model of the enclosing editor.
     */
    public EditorView(CustomerPreferencesModel customerPreferencesModel) {
        this.customerPreferencesModel = customerPreferencesModel;
        this.editorModel = customerPreferencesModel.getEditorModel();
        this.presentationChooser = new PresentationChooser();
        this.editors = new LinkedList<View>();
    }

    /**
     * Called from buildPanel, so every build adds one more listener to the editor model.
     */
    private void initEventHandling() {
        //		 Listening to changes of the selected object.
        editorModel.addPropertyChangeListener("assignedModel", new EditedObjectChangeHandler());
    }

    // Building ******************************************************************

    /**
     * Builds a panel that will appear in a framed window frame.
     */
    @Override
    protected JComponent buildPanel() {
        initEventHandling();
        SimpleInternalFrame panel = new RefreshedSimpleInternalFrame("Editor");
        panel.setContent(buildContent());
        panel.setMinimumSize(ResourceHelper.getDimension("preferences.editorView.minSize"));
        panel.setPreferredSize(ResourceHelper.getDimension("preferences.editorView.prefSize"));
        return panel;
    }

    /**
     * Builds and answers the content pane.
     *
     * @return the built content pane
     */
    private JComponent buildContent() {
        // Empty placeholder until the first selection replaces the viewport view.
        return scrollPane = UIFactory.createStrippedScrollPane(new JPanel(null));
    }

    /**
     * A panel used in editor views that updates the UI of all subviews.
     */
    private final class RefreshedSimpleInternalFrame extends SimpleInternalFrame {

        private RefreshedSimpleInternalFrame(String title) {
            super(title);
        }

        @Override
        public void updateUI() {
            super.updateUI();

            if (editors == null) {
                return;
            }
            // Hidden editors are refreshed too, so they match the current look and feel once
            // shown.
            for (View editor : editors) {
                ComponentTreeUtils.updateComponentTreeUI(editor.getPanel());
            }
        }
    }

    private void addEditors(Map<Object, View> map) {
        for (Map.Entry<Object, View> entry : map.entrySet()) {
            // Entries with a null key are neither registered nor refreshed by updateUI.
            if (entry.getKey() != null) {
                presentationChooser.register(entry.getKey(), entry.getValue());
                editors.add(entry.getValue());
            }
        }
    }

    public void init() {
        // Register the editors of all customizers
        presentationChooser.clear();
        // Both are cleared so init can be repeated without registering editors twice.
        editors.clear();
        for (PreferenceCustomizer customizer : customerPreferencesModel.getCustomizers()) {
            addEditors(customizer.getModelViewMap());
        }
    }

    /**
     * Switches the displayed editor view if the selection has changed.
     * Changes the view frame's icon and title accordingly.
     */
    private final class EditedObjectChangeHandler implements PropertyChangeListener {

        public void propertyChange(final PropertyChangeEvent evt) {
            // May be null when the selection is cleared.
            final PreferenceEditorModel prefEditorModel = (PreferenceEditorModel) evt.getNewValue();
            selectedView = presentationChooser.lookup(prefEditorModel);
            if (selectedView == null) {
                selectedView = defaultView;
            }

            SimpleInternalFrame panel = (SimpleInternalFrame) getPanel();
            panel.setFrameIcon(selectedView.getIcon());
            panel.setTitle(selectedView.getTitle());
            JComponent prefNodeView = selectedView.getPanel();
            JComponent viewportView;

            // With no model there is no validation result, so the view is shown without the
            // feedback overlay.
            if (prefEditorModel == null) {
                viewportView = prefNodeView;
            }
            else {
                ValidationResultModel valResult = prefEditorModel.getValidationResultModel();
                // A new feedback panel wraps the view on every selection change.
                IconFeedbackPanel feedbackPanel = new IconFeedbackPanel(valResult, prefNodeView);
                viewportView = feedbackPanel;
            }
            scrollPane.setViewportView(viewportView);
            // Immediate focus request. The call queued below runs after the events already
            // pending, once the new viewport content is in place.
            prefNodeView.requestFocusInWindow();

            // DefaultView is an AbstractEditor too; its focus method does nothing.
            if (selectedView instanceof AbstractEditor) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        View view = selectedView;
                        if (view instanceof AbstractEditor) {
                            ((AbstractEditor) view).SetFocusOnFirstInputComponent();
                        }
                    }
                });
            }
        }

    }

    /**
     * A default view. Returned when no view could be found
     * in the presentation chooser.
     */
    private class DefaultView extends AbstractEditor {

        private DefaultView() {
            super("");
        }

        @Override
        protected JComponent buildPanel() {
            return new JPanel();
        }

        @Override
        public String getHelpIdentifier() {
            return "editors.preferenceseditorview";
        }

        @Override
        public void SetFocusOnFirstInputComponent() {
        }
    }

}
