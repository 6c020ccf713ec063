/*
 * Dialog that asks for a job name and creates the job through a MailingJobEditAdapter. setModel
 * must run before buildContent, which binds a length-limited text field to the adapter's name
 * property, lays out an OK/Cancel bar and subscribes to the adapter's validation result. OK
 * commits pending edits and calls createJob, and the dialog closes only if that succeeds. Cancel
 * and the window's close button both mark the dialog as cancelled, so callers read
 * hasBeenCancelled after it closes to learn the outcome.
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
import cpdt.desktop.mailing.pmodel.job.MailingJobEditAdapter;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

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
 * Show a minimal dialog for creating a Job. Currently the Job is only named.
 */
@SuppressWarnings("unused")
public class CreateJob extends BDTAbstractDialog implements Editor<MailingJobEditAdapter> {
	
	/**
	 * Read once, when the class loads, from the addressed resources; it caps how many characters
	 * the name field accepts.
	 */
	private static final int MAX_JOB_NAME_LEN = 
		AddressedResourceHelper.getInt("job.maxnamelength");
	
	
	private JTextField jobName;
	private MailingJobEditAdapter jobModel;
	/**
	 * Set to false only when createJob succeeds, and to true by Cancel or by closing the window.
	 */
	private boolean cancelled = false;
	private ResettableValidationResultModel validationResultModel;
	
	private Action okAction;
	private Action cancelAction;
	
	
    /**
     * Constructs the dialog
     */
	public CreateJob() {
		super(ViewUtils.getMainFrame());
		
	}
	
	/**
	 * After calling close() has this dialog actually OKed or has it been cancelled.
	 */
	public boolean hasBeenCancelled() {
		// Until the dialog has been closed this returns the initial false, so it is only
		// meaningful afterwards.
		return cancelled ;
	}
	
	/*
	 * @see Editor#setModel(java.lang.Object)
	 */
	@Override
	public void setModel(MailingJobEditAdapter jobModel) {
		// Only stored here; buildContent depends on it for the field binding and the validation
		// model.
		this.jobModel = jobModel;
	}

	@Override
	protected JComponent buildContent() {

		// Without a model the text field could not be bound, so building content fails early with
		// a clear message.
		if (jobModel == null) {
			throw new IllegalStateException(
					 "The model has to be set before opening the dialog");
		}

		setTitle(getString("job.mailing.create.title"));

		JPanel content = new JPanel(new BorderLayout() );
		content.add(buildMainPanel(), BorderLayout.CENTER);
		content.add(buildButtonBar(), BorderLayout.SOUTH);

		// Runs after the panels are built and needs jobModel to already be set.
		initEventHandling();

		return content;
	}
	
	private JComponent buildMainPanel(){
		// The field edits the adapter's "name" property directly, so OK reads the typed value from
		// the model rather than from the field.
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
	 
	private void initEventHandling() {
		// The result model belongs to the job model, so results produced during createJob reach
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
 
	    public ResourceMap getResourceMap(){
			return AddressedResourceHelper.getResourceMap();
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
			super(getString("job.mailing.create.jobAction"));
		}

	    public void actionPerformed(ActionEvent e) {
	    	
	    	
	    	//trigger immediate commit of pending values..
	    	//see JG ValidationResultModel best practices..
	    	Bindings.commitImmediately();
	    	
			// If createJob fails, the dialog stays open and focus returns to the name field so the
			// user can correct it.
			if(jobModel.createJob()) {

				cancelled=false;
				close();
			}
			else{
				jobName.requestFocus();
			}
 		}
	    
	}
	
	private final class CancelAction extends AbstractAction {
	    private CancelAction() {super(getString("dialog.options.Cancel"));
		}

	    public void actionPerformed(ActionEvent e) {
	    	cancelled=true;
			close();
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
		return "dialogs.createjob";
}

}
