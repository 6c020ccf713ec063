/*
 * Shows a dialog for renaming an existing job through a JobEditAdapter. setModel records the job's
 * current name, and buildContent fails unless a model was set first. It builds the same one-field
 * form and OK/Cancel bar as the create dialog and shows validation errors from the model. OK
 * commits the field and closes without updating when the name is unchanged; otherwise it calls
 * updateJob and closes only if that succeeds. Cancel and closing the window mark the edit as
 * cancelled.
 */
package cpdt.desktop.shipping.view.workarea.job;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.job.Job;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edit an existing job.
 */
@SuppressWarnings("serial")
public class EditJob extends BDTAbstractDialog implements Editor<JobEditAdapter> {

    /**
     * Loaded once from the shipping resources and used as the length limit of the name field.
     */
    private static final int MAX_JOB_NAME_LEN = ShippingResourceHelper.getInt("job.maxnamelength");

    private JTextField jobName;

    private JobEditAdapter jobModel;

    /**
     * Set to true by Cancel or a window close, and to false when OK finishes with an unchanged
     * name or a successful update.
     */
    private boolean cancelled = false;

    /**
     * The job's name at the moment setModel was called; OK compares against it to skip an update
     * when nothing changed.
     */
    private String initName;

    private ResettableValidationResultModel validationResultModel=null;

    private Action okAction = null;

    private Action cancelAction = null;

    public EditJob() {
        super(ViewUtils.getMainFrame());
    }

    /*
     * (non-Javadoc)
     * @see cpdt.desktop.util.Editor#hasBeenCancelled()
     */
    public boolean hasBeenCancelled() {
        return cancelled;
    }

    /*
     * (non-Javadoc)
     * @see cpdt.desktop.util.Editor#setModel
     */
    public void setModel(JobEditAdapter jobModel) {
        this.jobModel=jobModel;
        // Reads the name through the adapter's nested bean chain. A null model fails here, before
        // buildContent's own check.
        initName=jobModel.getBean().getBean().getName();
    }

    protected JComponent buildContent() {
        if(jobModel==null){
            // The form binds to jobModel, so building without a model is rejected with this
            // message.
            throw new NullPointerException("The model has to be set before opening the dialog");
        }
        setTitle(getString("job.edit.title"));
        JPanel content = new JPanel(new BorderLayout());
        content.add(buildMainPanel(), BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);
        // Each call registers another listener on the model's validation result model.
        initEventHandling();
        return content;
    }

    private JComponent buildMainPanel() {

        this.jobName= BDTComponentFactory.createTextField("name", jobModel, MAX_JOB_NAME_LEN);

        CellConstraints cc = new CellConstraints();
        // A single filling column whose default width is kept between 50 and 200 horizontal dialog
        // units, over the rows label, narrow gap and field.
        FormLayout layout = new FormLayout(new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(50), Sizes.dluX(200)), 1.0),
        }, new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.NARROW_LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
        });

        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());
        // Reuses the create dialog's label key for the name label.
        builder.addI15dLabel("job.create.label", cc.xy(1, 1));
        builder.add(jobName, cc.xy(1, 3));

        return builder.getPanel();
    }



    private JComponent buildButtonBar() {
        JPanel bar = ButtonBarFactory.buildOKCancelBar(this.createOKButton(true), this.createCancelButton());
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }

    public ResourceMap getResourceMap() {
        return ShippingResourceHelper.getResourceMap();
    }

    private void initEventHandling() {
        // Stored so ValidationResultHandler can read the result and then reset it.
        validationResultModel=jobModel.getValidationResultModel();
        validationResultModel.addPropertyChangeListener(
            "result",
            new ValidationResultHandler());
    }

    public Action getOKAction() {
        // Built on first request; later calls return the same action.
        if (okAction == null)
            okAction = new OkAction();
        return okAction;
    }

    private final class OkAction extends AbstractAction {

        private OkAction() {
            super(getString("job.edit.jobAction"));
        }

        public void actionPerformed(ActionEvent e) {
            // Commits the field's pending text, so the name read next is what the user typed.
            Bindings.commitImmediately();
            // Example: if initName is "Alpha" and the field still says "Alpha", the dialog closes
            // without calling updateJob. If the user typed "Beta", or the name is null, updateJob
            // runs.
            String lName=jobModel.getBean().getBean().getName();
            // An unchanged name needs no update
            if(lName!=null && initName.equals(lName)){
                cancelled=false;
                close();
            }else if(jobModel.updateJob()){
                cancelled=false;
                close();
            }else{
                // updateJob failed, so the dialog stays open; its errors reach the user through
                // the validation listener, and focus returns to the field.
                jobName.requestFocus();
            }
        }
    }

    public Action getCancelAction() {
        if (cancelAction == null)
            cancelAction = new CancelAction();
        return cancelAction;
    }

    private final class CancelAction extends AbstractAction {

        private CancelAction() {
            super(getString("dialog.options.Cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            cancelled=true;
            close();
        }
    }

    @Override
    protected void doCloseWindow() {
        // Closing the window counts as a cancel, and then the base class's cancel handling runs.
        cancelled=true;
        doCancel();
    }

    private class ValidationResultHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Shows the new result's message text as a localized error, then resets the model so a
            // later result starts empty.
            BeanManager.getMessageDialog().showLocalizedError(evt, validationResultModel.getResult().getMessagesText());
            validationResultModel.reset();
        }
    }

    public String getHelpIdentifier() {
        return "dialogs.editjob";
    }
}
