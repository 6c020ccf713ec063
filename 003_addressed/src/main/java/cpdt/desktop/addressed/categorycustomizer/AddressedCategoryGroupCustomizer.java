/*
 * Sets up the addressed-mail category group. initialize creates one AddressedMainModel and hands
 * it to the menu, navigation tree, work area and toolbar customizers, so all of them act on the
 * same model. It then registers an exit listener that checks for unsaved work. The class also
 * names the category group, supplies the help resource map and turns mailing product categories
 * into localized descriptions.
 */
package cpdt.desktop.addressed.categorycustomizer;

import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedHelpResourceHelper;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

public class AddressedCategoryGroupCustomizer extends CategoryGroupCustomizer {

    /**
     * Stays null until initialize runs, and getMailingMainModel returns whatever is held here.
     */
    private AddressedMainModel mailingMainModel;
    
    public CategoryGroupModel getCategoryGroup() {
        // A new CategoryGroupModel is built on every call, each one backed by the addressed
        // resource map.
        return new CategoryGroupModel(MailingConst.MAILING_CATEGORY_GROUP, AddressedResourceHelper.getResourceMap());
    }

    public AddressedMainModel getMailingMainModel() {
        return mailingMainModel;
    }
    
    @Override
    public void initialize() {
        // Each cast below assumes the inherited getter returns the addressed subclass; any other
        // type throws ClassCastException.
        mailingMainModel = new AddressedMainModel();
        
        ((AddressedMenuCustomizer)getMenuCustomizer()).setMailingMainModel(mailingMainModel);
        
        ((AddressedNavigationTreeCustomizer)getNavigationTreeCustomizer()).setMailingMainModel(mailingMainModel);
        
        ((AddressedWorkAreaCustomizer)getWorkAreaCustomizer()).setMailingMainModel(mailingMainModel);
        
        ((AddressedToolBarCustomizer)getToolBarCustomizer()).setAddressedMainModel(mailingMainModel);
        
        // The same listener instance is registered with the application and passed to the work
        // area customizer. This lets the work area customizer reach the listener that the
        // application consults on exit.
        AddressedEditExitListener editExitListener = new AddressedEditExitListener();
        ApplicationContext.getInstance().getApplication().addExitListener(editExitListener);
        ((AddressedWorkAreaCustomizer)getWorkAreaCustomizer()).setExitListener(editExitListener);
        
        // The group is marked initialized only after every customizer holds the model and the
        // listener is registered.
        setInitialized(true);
    }

    
    /**
     * Provides the localized descriptions for the mailing product categories.
     * Throws an IllegalArgumentException for any unknown product category.
     */
    public String getProductCategoryDescription(ProductCategory productCategory) {
        // The checks run in order and compare through the constant's equals. For example,
        // UA_CATEGORY fails four checks and then reads "productCategory.UA.description".
        if (MailingConst.AA_CATEGORY.equals(productCategory)) {
            return AddressedResourceHelper.getString("productCategory.AA.description");
        }
        if (MailingConst.LM_CATEGORY.equals(productCategory)) {
            return AddressedResourceHelper.getString("productCategory.LM.description");
        }
        if (MailingConst.PUB_CATEGORY.equals(productCategory)) {
            return AddressedResourceHelper.getString("productCategory.PUBS.description");
        }
        if (MailingConst.IILM_CATEGORY.equals(productCategory)) {
            return AddressedResourceHelper.getString("productCategory.IILP.description");
        }
        if (MailingConst.UA_CATEGORY.equals(productCategory)) {
            return AddressedResourceHelper.getString("productCategory.UA.description");
        }
        // Any category that matches none of the five constants ends here, including null under the
        // Object.equals contract.
        throw new IllegalArgumentException("Unknown product category: " + productCategory);
    }

    @Override
    public ResourceMap getHelpResourceMap() {
        return AddressedHelpResourceHelper.getResourceMap();
    }
    
}
