/*
 * Dialog that renames an existing job through a JobEditAdapter. setModel stores the adapter and
 * records the job's current name, and it must run before buildContent binds a length-limited field
 * to the adapter's name property and subscribes to its validation result. On OK, pending edits are
 * committed and the bound name is compared with the recorded one. An unchanged name closes without
 * an update, while any other name goes to updateJob, which decides whether the dialog closes or
 * keeps focus on the field. hasBeenCancelled reports the outcome once the dialog has closed.
 */
package cpdt.desktop.addressed.view.workarea.job;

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

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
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
 * Show a minimal dialog for editing a Job. Currently the Job is only named.
 */
public class EditJob extends BDTAbstractDialog implements Editor<JobEditAdapter> {

	/**
	 * Read once, when the class loads, from the addressed resources; it caps how many characters
	 * the name field accepts.
	 */
	private static final int MAX_JOB_NAME_LEN =
		AddressedResourceHelper.getInt("job.maxnamelength");


	private JTextField jobName;
	private JobEditAdapter jobModel;
	/**
	 * Set to false on a successful OK, including an unchanged name, and to true by Cancel or by
	 * closing the window.
	 */
	private boolean cancelled = false;
	/**
	 * Name captured in setModel before any editing, used by OK to skip the update when nothing
	 * changed.
	 */
	private String initName;
	private ResettableValidationResultModel validationResultModel;

	private Action okAction;
	private Action cancelAction;


    /**
     * Constructs the dialog
     */
	public EditJob(){
		super(ViewUtils.getMainFrame());

	}

	/**
	 * After calling close() has this dialog actually OKed or has it been cancelled.
	 */
	public boolean hasBeenCancelled() {
		// Returns the initial false until the dialog has been closed, so read it afterwards.
		return cancelled ;
	}

	/*
	 * @see Editor#setModel(java.lang.Object)
	 */
	public void setModel(JobEditAdapter jobModel) {
		this.jobModel = jobModel;
		// The adapter's bean is cast to JobModel, and its wrapped Job supplies the name before any
		// edit is committed.
		this.initName = ((JobModel)jobModel.getBean()).getBean().getName();
	}

	@Override
	protected JComponent buildContent() {

		// Without a model the field could not be bound, so building content fails early with a
		// clear message.
		if (jobModel == null) {
			throw new IllegalStateException(
					 "The model has to be set before opening the dialog");
		}

		// The title is edit-specific, while the field label below uses the
		// "job.mailing.create.label" key.
		setTitle(getString("job.mailing.edit.title"));

		JPanel content = new JPanel(new BorderLayout() );
		content.add(buildMainPanel(), BorderLayout.CENTER);
		content.add(buildButtonBar(), BorderLayout.SOUTH);

		initEventHandling();

		return content;
	}

	private JComponent buildMainPanel(){
		jobName = BDTComponentFactory
			 .createTextField("name", jobModel, MAX_JOB_NAME_LEN);

		 CellConstraints cc = new CellConstraints();

		 // One column whose default width is kept between 50 and 200 dialog units and which takes
		 // all extra width; rows are label, narrow gap, field.
		 FormLayout layout =	new FormLayout(

				 new ColumnSpec[]{
					 //Some labels like and be wider than the preferred size of a control (50)
					 new ColumnSpec(ColumnSpec.FILL,
					 	Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(50),
							Sizes.dluX(200)),
					 				   1.0)

				 },

				 new RowSpec[]{
					 FormFactory.DEFAULT_ROWSPEC,
					 FormFactory.NARROW_LINE_GAP_ROWSPEC,
					 FormFactory.DEFAULT_ROWSPEC,
				 }
		 );

		 I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());

		 builder.addI15dLabel("job.mailing.create.label", cc.xy(1, 1));
		 builder.add(jobName, cc.xy(1, 3));

		 return builder.getPanel();
	}

	 private JComponent buildButtonBar() {
        JPanel bar = ButtonBarFactory.buildOKCancelBar(
        		createOKButton(true),
        		createCancelButton()

		);

        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);

        return bar;
    }

	 public ResourceMap getResourceMap(){
			return AddressedResourceHelper.getResourceMap();
	 }

	private void initEventHandling() {
		// The result model belongs to the job model, so results produced during updateJob reach
		// the handler registered below.
		validationResultModel =	jobModel.getValidationResultModel();
		validationResultModel.addPropertyChangeListener(
				"result",
				new ValidationResultHandler());
	}

	/**
	 * Returns the OK action, creating it on first use.
	 */
	public Action getOKAction() {
		// Lazily creates the action once so every caller shares the same instance.
		if(okAction==null){
			okAction = new OkAction();
		}
		return okAction;
	}

		/**
		 * Returns the cancel action.
		 */
	    public Action getCancelAction() {
	    	if(cancelAction==null){
	    		cancelAction = new CancelAction();
	    	}
	        return cancelAction;
	    }


	    @Override
	    protected void doCloseWindow(){
	    	/*
	    	 * Conceptually closing the window aka hitting the 'X'
	    	 * on the window is equivalent to pressing 'Cancel'.
	    	 */
	    	this.cancelled=true;
	    	// Routing through doCancel keeps the window-close path consistent with the flag just
	    	// set.
	    	this.doCancel();
	    }


	private final class OkAction extends AbstractAction {

		private OkAction() {
			super(getString("job.mailing.edit.jobAction"));
		}

	    public void actionPerformed(ActionEvent e) {


	    	//trigger immediate commit of pending values..
	    	//see JG ValidationResultModel best practices..
	    	Bindings.commitImmediately();

	    	//if the jobName actually changed, we have to try to update
	    	String newName = ((JobModel)jobModel.getBean()).getBean().getName();

			// For example, with initName "Alpha", leaving "Alpha" closes at once, while "Beta"
			// goes to updateJob; a null new name also goes to updateJob.
			if (newName != null && initName.equals(newName)) {
				cancelled = false;
				EditJob.this.close();
			} else {
				// If the update fails, the dialog stays open and focus returns to the name field
				// for correction.
				if(jobModel.updateJob()) {

					cancelled = false;
					EditJob.this.close();
				} else {
					jobName.requestFocus();
				}
			}
 		}

	}

	private final class CancelAction extends AbstractAction {
	    private CancelAction() {super(getString("dialog.options.Cancel"));
		}

	    public void actionPerformed(ActionEvent e) {
	    	cancelled = true;
			EditJob.this.close();
	    }

	}


private class ValidationResultHandler implements PropertyChangeListener {
    	/**
    	 * {@inheritDoc}
    	 */
    	public void propertyChange(PropertyChangeEvent evt) {

    		BeanManager.getMessageDialog().showLocalizedError(
    			evt,
    			validationResultModel.getResult().getMessagesText()
    		);
    		// Clearing the result after showing it means a later failure with the same messages
    		// changes the property again and fires a new event.
    		validationResultModel.reset();
    	}

	}


public String getHelpIdentifier() {
		// Key that links this dialog to its help topic.
		return "dialogs.editjob";
}

}
