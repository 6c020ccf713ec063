/*
 * Adds Shipping entries to the main menus, using actions obtained from the shared
 * ShippingMainModel. It keeps the local-mode toggle action's label and tooltip in line with the
 * operating mode. The model must be set before customizeFileMenu runs. That method hands the
 * toggle action to a handler, which was registered for desktop notifications at construction and
 * refreshes the action whenever a local-mode change notification arrives.
 */
package cpdt.desktop.shipping.categorycustomizer;

import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.MenuBuilder;

import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.desktop.categorycustomizer.MenuCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;

import javax.swing.Action;
import javax.swing.JMenu;

public class ShippingMenuCustomizer implements MenuCustomizer {

    // ***** DOMAIN OBJECTS ***** 

    private ShippingMainModel shippingMainModel;

   
    private ToggleLocalModeHandler toggleLocalModeHandler = new ToggleLocalModeHandler();

    
    // ***** CONSTRUCTORS ***** 

    /**
     * Constructor
     */
    public ShippingMenuCustomizer() {
    	// Registering here means notifications can arrive before the menu is built; the handler
    	// ignores them until it has an action.
    	BeanManager.getNotificationManager().addListener(toggleLocalModeHandler); 
    }
    

    public ShippingMainModel getShippingMainModel() {
    	return shippingMainModel;
    }

    /**
     * Must be set before customizeFileMenu runs, because that method uses the model for nearly
     * every entry.
     */
    public void setShippingMainModel(ShippingMainModel shippingMainModel) {
    	this.shippingMainModel = shippingMainModel;
    }

    private ResourceMap getResourceMap() {
        return ShippingResourceHelper.getResourceMap();    
    }

    
    // ***** PUBLIC METHODS *****
    
	public JMenu[] createExtraMenus() {
		// Contributes no extra menus; callers receive null, not an empty array.
		return null;
	}

	public void customizeFileMenu(MenuBuilder fileMenuBuilder) {
		
		// Builds a New submenu, with its title and mnemonic taken from the resource map, that
		// holds the new-DR and create-job actions.
		MenuBuilder newMenuBuilder = new MenuBuilder(getResourceMap().getString("menu.file.new.name", new Object[0]), getResourceMap().getCharacter("menu.file.new.mnemonic")); 
        newMenuBuilder.add(shippingMainModel.getJobListModel().getAction("newDR"));
        newMenuBuilder.add(shippingMainModel.getJobListModel().getAction("createJob"));

        // Address creation entries appear only when the address book is writable; this is checked
        // once, when this method runs.
        if (BeanManager.getAddressBookSelector().isAddressBookWritable()) {
        	newMenuBuilder.addSeparator();
        	AddressGroupListModel aglm = BeanManager.getAddressGroupListModel();
        	newMenuBuilder.add(aglm.getAction("newAddress"));
        	newMenuBuilder.add(aglm.getAction("newAddressGroup"));
        }
        
		MenuBuilder importMenuBuilder = new MenuBuilder(getResourceMap().getString("menu.file.importwizard.name", new Object[0]), getResourceMap().getCharacter("menu.file.importwizard.mnemonic")); 
	    importMenuBuilder.add(shippingMainModel.getJobListModel().getAction("importShipmentWizard"));
	    importMenuBuilder.add(shippingMainModel.getJobListModel().getAction("importAddressWizard"));

	    
	    // Resulting File menu order: New submenu, Save, separator, Import submenu, Reconcile,
	    // separator, Print, Delete, then the local-mode toggle.
	    fileMenuBuilder.add(newMenuBuilder.getMenu()); 
	    fileMenuBuilder.add(shippingMainModel.getJobListModel().getAction("saveDR"));
        
	    fileMenuBuilder.addSeparator();
	    fileMenuBuilder.add(importMenuBuilder.getMenu()); 
	    fileMenuBuilder.add(shippingMainModel.getAction("reconcileAction")); 
	    
	    fileMenuBuilder.addSeparator();
	    fileMenuBuilder.add(shippingMainModel.getJobListModel().getAction("printDR"));
	    fileMenuBuilder.add(shippingMainModel.getJobListModel().getAction("deleteDR"));
	    
	    Action toggleLocalModeAction = shippingMainModel.getAction("toggleLocalModeAction"); 
	    // The handler keeps this action so later mode-change notifications can relabel it;
	    // updateAction runs at once so the first label matches the current mode.
	    toggleLocalModeHandler.setToggleLocalModeAction(toggleLocalModeAction); 
	    toggleLocalModeHandler.updateAction(); 
	    fileMenuBuilder.add(toggleLocalModeAction); 
	}

	public void customizeHelpMenu(MenuBuilder helpMenuBuilder) {
        helpMenuBuilder.add(shippingMainModel.getAction("publicAvailability"));
	}

	public void customizeConfigurationMenu(MenuBuilder configurationMenuBuilder) {
		configurationMenuBuilder.add(shippingMainModel.getAction("addressBookAction")); 
	}

	public void customizeToolsMenu(MenuBuilder toolsMenuBuilder) {
	}

	public void customizeViewMenu(MenuBuilder viewMenuBuilder) {
	}

	public void customizeWindowMenu(MenuBuilder windowMenuBuilder) {
	}

	public void activate(CustomerModel moboCustomer) {
	}

	public void deactivate() {
	}

	public void reset() {
	}

	/**
	 * Never vetoes deactivation.
	 */
	public boolean canDeactivate() {
		return true;
	}
	
	/**
	 * Listens for desktop notifications and rewrites the toggle action's name and short
	 * description from the current operating mode.
	 */
	private static class ToggleLocalModeHandler implements DesktopNotificationListener {
		
	    private final OperatingModeService operatingModeService; 
	    
	    private Action toggleLocalModeAction; 
	    
	    public ToggleLocalModeHandler() {
	    	operatingModeService = BeanManager.getOperatingModeService(); 
	    }
	    
	    public void setToggleLocalModeAction(Action toggleLocalModeAction) {
	    	this.toggleLocalModeAction = toggleLocalModeAction; 
	    }
	    
	    public void updateAction() {
	    	// Nothing to update until customizeFileMenu has supplied the action.
	    	if (toggleLocalModeAction == null) {
	    		return; 
	    	}
	    	
	    	OperatingMode operatingMode = operatingModeService.getOperatingMode(); 
	    	String tooltip;
	    	String text; 
	    	// LOCAL mode shows the localModeOff texts and REMOTE mode shows the localModeOn texts;
	    	// any other mode throws IllegalStateException.
	    	switch (operatingMode) {
				case LOCAL: 
					tooltip = ShippingResourceHelper.getString("localModeOffAction.tooltip");
					text = ShippingResourceHelper.getString("localModeOffAction.label"); 
					break; 
					
				case REMOTE: 
					tooltip = ShippingResourceHelper.getString("localModeOnAction.tooltip");
					text = ShippingResourceHelper.getString("localModeOnAction.label"); 
					break; 
					
				default: 
					throw new IllegalStateException("Unknow operating mode: " + operatingMode); 
	    	}
	    	
	    	toggleLocalModeAction.putValue(Action.NAME, text); 
	    	toggleLocalModeAction.putValue(Action.SHORT_DESCRIPTION, tooltip); 
	    }

		public void handleDesktopNotification(DesktopNotification notification) {
			// Only SYSTEM-category notifications whose identifier is LOCAL_MODE_CHANGE trigger a
			// refresh; all others are ignored.
			if (notification.getCategory() == NotificationCategory.SYSTEM && 
					notification.getMessageIdentifier() == ClientNotificationType.LOCAL_MODE_CHANGE) {
				updateAction();
			}
		}
		
	}
}
