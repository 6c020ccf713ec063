/*
 * Builds the editors and tree nodes for the general preferences from one adapter. init creates
 * five PreferenceEditorModels, each naming a property path of the adapter's model, and maps each
 * one to its editor. getMailedByNodes hangs those same model objects as leaves under a single
 * folder, so it relies on the fields init has set. No Mobo tree is supplied, and the site address
 * leaf is the default node.
 */
package cpdt.desktop.preference.general;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.PreferenceEditorModel;
import cpdt.desktop.preference.PreferenceNodesAndEditors;
import cpdt.desktop.preference.general.editor.BillingInfoEditor;
import cpdt.desktop.preference.general.editor.MessagesEditor;
import cpdt.desktop.preference.general.editor.MeterInformationEditor;
import cpdt.desktop.preference.general.editor.ServiceTypesEditor;
import cpdt.desktop.preference.general.editor.SiteAddressEditor;
import cpdt.desktop.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the tree nodes and editors for the General Preferences.
 */
public final class GeneralPreferenceNodesAndEditors extends
                                                   PreferenceNodesAndEditors<GeneralPreferenceAdapter>
{
    private PreferenceEditorModel siteAddressWrapper;
    private PreferenceEditorModel meterInfoWrapper;
    private PreferenceEditorModel serviceTypesWrapper;
    private PreferenceEditorModel messagesWrapper;
    private PreferenceEditorModel billingInfoWrapper;


    public GeneralPreferenceNodesAndEditors(final GeneralPreferenceAdapter preferenceAdapter)
    {
        super(preferenceAdapter);
    }


    /*
     * (non-Javadoc)
     *
     * @see cpdt.desktop.preference.PreferenceNodesAndEditors#init(cpdt.desktop.preference.PreferenceAdapter,
     * java.util.Map)
     */
    @Override
    protected void init(final GeneralPreferenceAdapter preferenceAdapter,
                        final Map<Object, AbstractPreferenceEditor> prefToEditor)
    {
        // The wrapper object is the map key, so the same instance must be the one handed to
        // addLeaf for the leaf to reach its editor.
        siteAddressWrapper =
            new PreferenceEditorModel(preferenceAdapter, "siteAddress");
        prefToEditor.put(siteAddressWrapper, new SiteAddressEditor(preferenceAdapter));

        meterInfoWrapper =
            new PreferenceEditorModel(preferenceAdapter, "meterInfo");
        prefToEditor.put(meterInfoWrapper, new MeterInformationEditor(preferenceAdapter));

        serviceTypesWrapper =
            new PreferenceEditorModel(preferenceAdapter, "serviceTypes");
        prefToEditor.put(serviceTypesWrapper, new ServiceTypesEditor(preferenceAdapter));
        
        messagesWrapper =
            new PreferenceEditorModel(preferenceAdapter, "messages");
        prefToEditor.put(messagesWrapper, new MessagesEditor(preferenceAdapter));
        
        billingInfoWrapper =
        		new PreferenceEditorModel(preferenceAdapter, "billingInfo");
        prefToEditor.put(billingInfoWrapper, new BillingInfoEditor(preferenceAdapter));
    }


    /*
     * (non-Javadoc)
     *
     * @see cpdt.desktop.preference.PreferenceNodesAndEditors#getMailedByNodes()
     */
    @Override
    public List<AbstractTreeNode> getMailedByNodes()
    {
        // A null parent makes this folder a root node.
        final FolderNode rootNode =
            this.addFolder(null, "preferences.general.treeNode");

        // The leaves appear in this order: site address, meter information, service types,
        // messages and billing information.
        this.addLeaf(rootNode, "preferences.siteAddress.title", siteAddressWrapper);
        this.addLeaf(rootNode, "preferences.meterInfo.title", meterInfoWrapper);
        this.addLeaf(rootNode, "preferences.serviceTypes.title", serviceTypesWrapper);
        this.addLeaf(rootNode, "preferences.messages.title", messagesWrapper);
        this.addLeaf(rootNode, "preferences.billingInfo.title", billingInfoWrapper);
        
        // The result always holds exactly one root folder.
        List<AbstractTreeNode> nodes = new ArrayList<AbstractTreeNode>();
        nodes.add(rootNode);
        return nodes;
    }


    /*
     * (non-Javadoc)
     *
     * @see cpdt.desktop.preference.PreferenceNodesAndEditors#getMoboNodes()
     */
    @Override
    public List<AbstractTreeNode> getMoboNodes()
    {
        // Returns null rather than an empty list, so callers must check for null before using the
        // result.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cpdt.desktop.dialogtreeview.pmodel.AbstractEditorsAndNodes#getDefaultNodeKey()
     */
    @Override
    public String getDefaultNodeKey()
    {
        // The key is looked up by the same resource key used for the site address leaf, so the two
        // must stay the same.
        return getNodeKey("preferences.siteAddress.title");
    }

    /**
     * Get the resource map.
     */
    @Override
    protected ResourceMap getResourceMap()
    {
        return ResourceHelper.getResourceMap();
    }
}
