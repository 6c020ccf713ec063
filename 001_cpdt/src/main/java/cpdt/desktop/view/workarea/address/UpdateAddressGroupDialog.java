/*
 * Lets the user rename an existing address group through a text field bound to the adapter's
 * addressGroupDesc property. setModel stores the adapter and records the current name, and
 * buildContent needs the adapter to exist. As in creation, a listener on the adapter's validation
 * result model shows each result as a localized error and then resets it. On OK, pending edits are
 * committed and the new name is compared with the recorded one. An unchanged name closes the
 * dialog without calling updateAddressGroup, and a changed name closes it only when the update
 * succeeds.
 */
package cpdt.desktop.view.workarea.address;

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
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupWrapper;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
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
 * A Dialog to update a selected address group.
 * 
 */
public class UpdateAddressGroupDialog extends BDTAbstractDialog implements Editor<AddressGroupAdapter>{
	private JTextField txtAddressGroupName;
	private AddressGroupAdapter addressGroupModel;
	/**
	 * Stays false unless the cancel action or window close sets it true; OK sets it false whenever
	 * it closes the dialog.
	 */
	private boolean cancelled = false;
	private Action okAction = null;
	private Action cancelAction = null;
	private ResettableValidationResultModel validationResultModel = null;
	/**
	 * Name captured in setModel before any edit, compared with the committed name on OK to skip an
	 * update when nothing changed.
	 */
	private String initName;
	
    public UpdateAddressGroupDialog(){
        super(ViewUtils.getMainFrame());
    }
	public boolean hasBeenCancelled() {
		return this.cancelled;
	}

	public void setModel(AddressGroupAdapter addressGroupModel) {
		this.addressGroupModel = addressGroupModel;
		// The name is read through two getBean calls on the adapter, so passing a null adapter
		// already fails here rather than in buildContent.
		initName = addressGroupModel.getBean().getBean().getAddressGroupDesc();
	}
	@Override
	protected JComponent buildContent() {
        if( this.addressGroupModel == null )
        	throw new NullPointerException("The model has to be set before opening the dialog");
        setTitle(getString("addressGroup.update.UpdateAddressGroupTitle"));
        JPanel content = new JPanel( new BorderLayout());
        content.add( buildMainPanel(), BorderLayout.CENTER );
        content.add( buildButtonBar(), BorderLayout.SOUTH );
        // Registers the validation listener after the panels exist, so errors shown while the
        // dialog is open reach the message dialog.
        initEventHandling();
        return content;
	}
    private JComponent buildMainPanel(){
    	// Binding to addressGroupDesc means edits change the same property that OK later reads to
    	// detect a rename.
    	this.txtAddressGroupName = BDTComponentFactory.createTextField("addressGroupDesc", this.addressGroupModel,80);
    	
        CellConstraints cc = new CellConstraints();
        // A single filling column whose default width is bounded between 50 and 200 dlu, with the
        // label above the field and a narrow gap between them.
        FormLayout layout = new FormLayout(
                new ColumnSpec[] {
    					new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(
    							Sizes.DEFAULT,
    							Sizes.dluX(50),
    							Sizes.dluX(200)),1.0) },
                new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.NARROW_LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC });
        I15dPanelBuilder2 builder = new I15dPanelBuilder2( layout,getResourceMap());
        builder.addI15dLabel("addressGroup.update.UpdateAddressGroupLabel", cc.xy(1, 1));
        builder.add( this.txtAddressGroupName, cc.xy(1, 3));
        return builder.getPanel();
    }
	
    private JComponent buildButtonBar() {
        JPanel bar = ButtonBarFactory.buildOKCancelBar(
                createOKButton(true),
                createCancelButton());
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }
    
    private void initEventHandling(){
        this.validationResultModel = this.addressGroupModel.getValidationResultModel();
        // Only changes of the result property trigger the error display.
        this.validationResultModel 
                .addPropertyChangeListener(
                            "result", 
                            new ValidationResultHandler());
    }
    
	public Action getOKAction() {
		if (this.okAction == null)
            this.okAction = new OkAction();
        return this.okAction;
	}

	public Action getCancelAction() {
		if (this.cancelAction == null)
            this.cancelAction = new CancelAction();
        return this.cancelAction;
	}

    public ResourceMap getResourceMap() {
    	return ResourceHelper.getResourceMap();
    }
    @Override
    protected void doCloseWindow(){
        this.cancelled = true;
        doCancel();
    }
	private final class OkAction extends AbstractAction {

        private OkAction() {
            super(ResourceHelper.getString("dialog.options.Ok"));
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // Commit the values before saving
            Bindings.commitImmediately();
            // The name is read after the commit, so it includes text still being typed in the
            // field.
            String newName = (UpdateAddressGroupDialog.this.addressGroupModel.getBean().getBean().getAddressGroupDesc());
            // For example, renaming Clients to Clients closes at once; if either name is null, the
            // code falls through to updateAddressGroup.
            if(newName != null && UpdateAddressGroupDialog.this.initName != null &&
            		UpdateAddressGroupDialog.this.initName.equals(newName)){
            	 UpdateAddressGroupDialog.this.cancelled = false;
                 UpdateAddressGroupDialog.this.close();
            }else if (UpdateAddressGroupDialog.this.addressGroupModel.updateAddressGroup() ){
               	UpdateAddressGroupDialog.this.cancelled = false;
                UpdateAddressGroupDialog.this.close();
                
            } else {
                // A failed update keeps the dialog open and returns focus to the name for
                // correction.
                UpdateAddressGroupDialog.this.txtAddressGroupName.requestFocus();
            }
        }
    }
	
    private final class CancelAction extends AbstractAction {
        private CancelAction() {
            super( getString("dialog.options.Cancel"));
        }

        public void actionPerformed(ActionEvent actionEvent) {
            UpdateAddressGroupDialog.this.cancelled = true;
            UpdateAddressGroupDialog.this.close();
        }
    }	
    private class ValidationResultHandler implements PropertyChangeListener{
        public void propertyChange(PropertyChangeEvent evt) {
            // Shows the messages of the current result as a localized error, then resets the model
            // so the reported result is cleared.
            BeanManager.getMessageDialog().showLocalizedError( evt,UpdateAddressGroupDialog.this.validationResultModel.getResult().getMessagesText());
            UpdateAddressGroupDialog.this.validationResultModel.reset();
        }
    }
    public String getHelpIdentifier(){
        return "dialogs.updateaddressgroup";
    }
}
