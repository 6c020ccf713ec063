/*
 * Shows, in one framed and scrollable area, the view registered for whichever model the work area
 * currently holds. init collects each available customizer's model-to-view map into a
 * PresentationChooser. When the work area's assignedModel property changes, the matching view, or
 * an empty default, goes into the scroll pane and the frame takes its icon and title. The property
 * listener is added when the panel is built, and lookups only find views after init has run.
 * Look-and-feel changes are pushed to every registered editor, not just the one on screen.
 */
package cpdt.desktop.dialogtreeview.view;

import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.ComponentTreeUtils;
import com.jgoodies.uifextras.util.UIFactory;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.pmodel.BaseNavigationModel;
import cpdt.desktop.pmodel.WorkAreaModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class EditorView extends BDTAbstractView {
    private final WorkAreaModel              editorModel;
    private final PresentationChooser        presentationChooser;
    private final List<View>                 editors;
    private JScrollPane                      scrollPane;
    private final BaseNavigationModel        customerModel;

    @Override
    public String getHelpIdentifier() {
        return "views.dialogtreeeditorview";
    }

    // Default Presentation for no selected Object
    private class DefaultView extends AbstractEditor {
        private DefaultView() {
            super("");
        }

        protected JComponent buildPanel() {
            return new JPanel();
        }

        @Override
        public String getHelpIdentifier() {
            return "editors.dialogtreeeditorview";
        }

        @Override
        public void SetFocusOnFirstInputComponent() {

        }
    }

    /**
     * Fallback when no view is registered for the assigned model, including the null model left
     * after the selection is cleared.
     */
    private final View    defaultView = new DefaultView();
    private View          selectedView;

    public EditorView(final BaseNavigationModel customerModel) {
        this.customerModel = customerModel;
        this.editorModel = customerModel.getEditorModel();
        presentationChooser = new PresentationChooser();
        editors = new LinkedList<View>();
    }

    private void initEventHandling() {
        editorModel.addPropertyChangeListener("assignedModel", new EditedObjectChangeHandler());
    }

    protected JComponent buildPanel() {
        initEventHandling();

        final SimpleInternalFrame panel = new RefreshedSimpleInternalFrame("Editor");
        panel.setContent(buildContent());
        panel.setMinimumSize(ResourceHelper.getDimension("dialogtreeview.editorView.minSize"));
        panel.setPreferredSize(ResourceHelper.getDimension("dialogtreeview.editorView.prefSize"));

        return panel;
    }

    private JComponent buildContent() {
        // This empty placeholder is replaced through setViewportView once a model is assigned.
        scrollPane = UIFactory.createStrippedScrollPane(new JPanel(null));
        return scrollPane;
    }

    private final class RefreshedSimpleInternalFrame extends SimpleInternalFrame {
        private RefreshedSimpleInternalFrame(String title) {
            super(title);
        }

        @Override
        public void updateUI() {
            super.updateUI();

            // Called from the superclass constructor before editors is set
            if (editors == null) {
                return;
            }

            // Editors not currently in the viewport sit outside the frame's component tree, so
            // they would otherwise miss the look-and-feel update.
            for (View editor : editors) {
                ComponentTreeUtils.updateComponentTreeUI(editor.getPanel());
            }
        }
    }

    private void addEditors(final Map<Object, View> map) {
        for (final Map.Entry<Object, View> entry : map.entrySet()) {
            // Null keys are never registered, so a null assigned model always falls back to the
            // default view.
            if (entry.getKey() != null) {
                this.presentationChooser.register(entry.getKey(), entry.getValue());
                this.editors.add(entry.getValue());
            }
        }
    }

    public void init() {
        // Both registries are cleared first, so calling init again rebuilds them without stale
        // entries from earlier customizers.
        presentationChooser.clear();
        editors.clear();
        for (AbstractCustomizer customizer : this.customerModel.getCustomizers()) {
            if (!customizer.isAvailable()) {
                continue;
            }
            addEditors(customizer.getModelViewMap());
        }
    }

    private final class EditedObjectChangeHandler implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            selectedView = presentationChooser.lookup(evt.getNewValue());

            if (selectedView == null) {
                selectedView = defaultView;
            }

            // The cast relies on getPanel returning the frame created in buildPanel.
            SimpleInternalFrame panel = (SimpleInternalFrame) getPanel();
            panel.setFrameIcon(selectedView.getIcon());
            panel.setTitle(selectedView.getTitle());

            scrollPane.setViewportView(selectedView.getPanel());
            if (selectedView instanceof AbstractEditor) {
                // Focus is requested later on the event thread, after the new panel has been
                // placed in the viewport.
                SwingUtilities.invokeLater(new Runnable() {
                    // Focus on first input component.
                    @Override
                    public void run() {
                        ((AbstractEditor) selectedView).SetFocusOnFirstInputComponent();
                    }
                });
            }
        }
    }
}
