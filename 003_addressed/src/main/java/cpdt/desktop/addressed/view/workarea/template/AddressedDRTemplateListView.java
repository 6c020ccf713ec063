/*
 * Reuses the shared DR template list view for addressed mailings, changing only where its
 * resources come from and which help identifier it reports; the list model goes to the superclass
 * unchanged.
 */
package cpdt.desktop.addressed.view.workarea.template;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.mailing.pmodel.template.DRTemplateListModel;
import cpdt.desktop.mailing.view.workarea.template.DRTemplateListView;

/**
 * DR template list view for addressed mailings.
 * 
 */
public class AddressedDRTemplateListView extends DRTemplateListView
{
    public AddressedDRTemplateListView( DRTemplateListModel templateListModel )
    {
        super( templateListModel );
    }

    @Override
    public ResourceMap getResourceMap()
    {
        // Resource lookups for this view go through the addressed module's helper instead of the
        // inherited map.
        return AddressedResourceHelper.getResourceMap();
    }

    @Override
    public String getHelpIdentifier()
    {
        return "addressed.views.drtemplatelistview";
    }

}
