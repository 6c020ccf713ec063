/*
 * Presentation model behind the exclusions editing dialog: it wraps a ReconcileExclusionModel in a
 * change-observing BeanAdapter and exposes the Add, Clear All and Done actions through an
 * ActionRegistry. Typed item numbers are validated against the selected jobs by the parent
 * SPReconcileEditAdapter's reconciler and then stored in that adapter's excluded item list. After
 * each change it rebuilds the display text and asks the adapter to refresh its grid. Closing is
 * signalled by setting the closedByDone or closedByClearAll property for observers to react to.
 */
package cpdt.desktop.shipping.pmodel.dr;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.uif.application.Action;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.domain.common.JobId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * <p>Pmodel for the Edit Exclusions Dialog</p>
 * 
 */
public class ReconcileExclusionsEditModel
extends BeanAdapter<ReconcileExclusionModel> 
implements ActionProvider {

    public static final String ACTION_CLEAR_ALL = "clearExclusion";
    public static final String ACTION_ADD = "addExclusion";
    public static final String ACTION_DONE = "doneExclusion";
    
    private MessageDialog messageDialog;
    private ActionRegistry actionRegistry;
    private SPReconcileEditAdapter reconEditModel;
    
    public ReconcileExclusionsEditModel(SPReconcileEditAdapter reconEditModel) {
        // Passing true makes the adapter observe the bean, so value models pick up the property
        // changes the bean fires.
        super(new ReconcileExclusionModel(), true);
        this.reconEditModel = reconEditModel;
        actionRegistry = new ActionRegistry(this, ShippingResourceHelper.getResourceMap());
        messageDialog = BeanManager.getMessageDialog();
        
        // Keeps Add enabled only while the item field holds non-empty text; null or an empty
        // string disables it.
        getValueModel(ReconcileExclusionModel.PROP_EXCLUDED_ITEM).addValueChangeListener( new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String value = (String) evt.getNewValue();
				if (value != null && value.length() > 0) {
					enableAction(ACTION_ADD);
				}
				else disableAction(ACTION_ADD);
			}
		});
    }
 
	@Action(name=ACTION_ADD)
    public void addExclusion(ActionEvent e) {
		String excludedItem = (String) getValueModel(ReconcileExclusionModel.PROP_EXCLUDED_ITEM).getValue();
    	addExclusion(excludedItem, e);
    }
	
	/**
	 * Returns true only when the item passes validation, is not already excluded and is added.
	 * Null or empty input, a validation error or a duplicate all return false, and in the
	 * duplicate case the field keeps its text.
	 */
	private boolean addExclusion(String excludedItem, ActionEvent evt) {
		
		if (excludedItem != null && excludedItem.length() > 0) {
			//business rule to ensure item number is valid for the selected jobs
			try {
				List<JobId> jobsList = reconEditModel.getSelectedJobs();
				// A ClientCommonException from validation is shown to the user and stops the add
				// before the list is touched.
				reconEditModel.getReconciler().validateItemId(jobsList, excludedItem);
			}
			catch (ClientCommonException cce) {
				messageDialog.showError(evt, cce);
				return false;
			}
			
			// The contains check runs first, so an item already in the list is never added a
			// second time.
			boolean added = !reconEditModel.getExcludedItemIds().contains(excludedItem) &&
							reconEditModel.getExcludedItemIds().add(excludedItem);
			if (!added) return false;
			
			enableAction(ACTION_CLEAR_ALL);
			disableAction(ACTION_ADD);
			// Clearing the field also triggers the constructor's listener, which disables Add
			// again.
			getValueModel(ReconcileExclusionModel.PROP_EXCLUDED_ITEM).setValue(null);
			updateDisplay();
			reconEditModel.forceRefreshGridData();
			return true;
		}
		return false;
	}
    
	private void updateDisplay(){
    	StringBuilder builder = new StringBuilder();
    	for (String excludedItem : reconEditModel.getExcludedItemIds()) {
    		
    		if (excludedItem != null && excludedItem.length() > 0) {
    			builder.append(excludedItem + ", ");
    		}
    	}
    	// Drops the trailing separator: items A and B build "A, B, " and become "A, B". With no
    	// non-empty items the display is the empty string.
    	if (builder.length() > 0) builder.delete(builder.length() - 2, builder.length());
    	getValueModel(ReconcileExclusionModel.PROP_ALL_EXCLUDED_DISPLAY).setValue(builder.toString()); 
	}
	
	@Action(name=ACTION_CLEAR_ALL)
	public void clearExclusions(ActionEvent e){
		
		// if there are no exclusions, ignore
		if (reconEditModel.getExcludedItemIds() == null || reconEditModel.getExcludedItemIds().isEmpty()) return;
		
		//otherwise, prompt user first with confirm clear dialog
		String[] options = new String[] {
				ShippingResourceHelper.getString("dialog.options.Yes"), 
				ShippingResourceHelper.getString("dialog.options.No")};
		int response = messageDialog.showLocalizedOptionDialog(
				e, MessageDialog.DialogType.Question, options, 
				ShippingResourceHelper.getString("dialog.titles.Confirm"), 
				ApplicationMessages.SHP_RECON_EXCLUSIONS_PANEL_CLEAR);

		// Option 0 is Yes. Option 1 (No), and any other value besides 2, falls out of the switch
		// with nothing changed.
		switch (response) {
			case 0: //YES clear all: clear recon model of items
				// The adapter's clearExclusions calls back into clearExclusionsDisplay when its
				// dialog exists, which empties the display and disables Clear All.
				reconEditModel.clearExclusions();
				getValueModel(ReconcileExclusionModel.PROP_CLOSED_BY_CLEAR).setValue(true);
				break;
				
			case 2: //do nothing
				return;
		}
	}
	/**
	 * Set all exclusions display to null and disable clear all
	 */
	public void clearExclusionsDisplay() {
		getValueModel(ReconcileExclusionModel.PROP_ALL_EXCLUDED_DISPLAY).setValue(null);
		disableAction(ACTION_CLEAR_ALL);
	}
	
    @Action(name=ACTION_DONE)
    public void doneExclusion(ActionEvent e) {
    	String currentItem = (String) getValueModel(ReconcileExclusionModel.PROP_EXCLUDED_ITEM).getValue();
    	
    	if (currentItem != null && currentItem.length() > 0) {	//prompt user
		
			String[] options = new String[] {
					ShippingResourceHelper.getString("dialog.options.SaveChanges"), 
					ShippingResourceHelper.getString("dialog.options.DiscardChanges")};
			
			int response = messageDialog.showLocalizedOptionDialog(e, 
					MessageDialog.DialogType.Question, options, 
					ShippingResourceHelper.getString("dialog.titles.Confirm"), 
	    			ApplicationMessages.SHP_RECON_EXCLUSIONS_PANEL_UNSAVEDCHANGES);

			// Option 0 saves the pending item first and keeps the dialog open if that add fails. A
			// response of 2 also keeps it open. Option 1 (Discard) falls through, and the typed
			// text is dropped.
			switch (response) {
				case 0: //save changes
					if (!addExclusion(currentItem,e)) return;
					break;
					
				case 2: //leave without closing
					return;
			}
    	}
    	
    	// The pending text is discarded whichever path led here, and then the close flag is raised
    	// for observers.
    	getValueModel(ReconcileExclusionModel.PROP_EXCLUDED_ITEM).setValue(null);
    	getValueModel(ReconcileExclusionModel.PROP_CLOSED_BY_DONE).setValue(true);
    	
    	disableAction(ACTION_ADD);
    	Object display = getValueModel(ReconcileExclusionModel.PROP_ALL_EXCLUDED_DISPLAY).getValue();
    	// Clear All stays enabled only while some exclusions are still displayed.
    	if (display == null || "".equals(display)) {
    		disableAction(ACTION_CLEAR_ALL);
    	}
    }
	
	/**
	 * These delegate to the registry built in the constructor, looking actions up by the ACTION_
	 * names.
	 */
	public void disableAction(String actionName) {
	    actionRegistry.disableAction(actionName);
	}
	
	public void enableAction(String actionName) {
		actionRegistry.enableAction(actionName);
	}
	
	public javax.swing.Action getAction(String actionName) {
	    return actionRegistry.getAction(actionName);
	}

	/**
	 * Replaces the dialog service obtained from BeanManager in the constructor.
	 */
	public void setMessageDialog(MessageDialog messageDialog) {
		this.messageDialog = messageDialog;
	}
}
