/*
 * Builds the preference tree and editor map for the Mobo general preferences. init maps a single
 * customer-address editor model to a CustomerAddressEditor. getMailedByNodes places that model as
 * the only leaf under one root folder labelled with the active on-behalf-of customer. That leaf is
 * also the default node.
 */
package cpdt.desktop.preference.general;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.PreferenceEditorModel;
import cpdt.desktop.preference.PreferenceNodesAndEditors;
import cpdt.desktop.preference.general.editor.CustomerAddressEditor;
import cpdt.desktop.util.CustomerUtil;
import cpdt.desktop.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GeneralMoboPreferenceNodesAndEditors extends PreferenceNodesAndEditors<GeneralMoboPreferenceAdapter> {

    private PreferenceEditorModel customerAddressWrapper;

    public GeneralMoboPreferenceNodesAndEditors(GeneralMoboPreferenceAdapter preferenceAdapter) {
        super(preferenceAdapter);
    }

    @Override
    protected void init(GeneralMoboPreferenceAdapter preferenceAdapter, Map<Object, AbstractPreferenceEditor> prefToEditor) {
        // This field is set here and used by getMailedByNodes as the leaf's payload, so building
        // the tree depends on init having run first.
        customerAddressWrapper = new PreferenceEditorModel(preferenceAdapter, "customerAddress");
        prefToEditor.put(customerAddressWrapper, new CustomerAddressEditor(preferenceAdapter));
    }

    @Override
    public List<AbstractTreeNode> getMailedByNodes() {
        String customerName = CustomerUtil.getCustomerLabel(BeanManager.getCustomers().getActiveOnBehalfOfCustomerId());
        // The label joins the resource text and the customer label with a spaced dash; for
        // example, resource text General and customer label C give "General - C".
        String nodeName = getResourceMap().getString("preferences.generalMobo.treeNode") + " - " + customerName;
        FolderNode rootNode = addFolder(null, "preferences.generalMobo.treeNode", nodeName);
        addLeaf(rootNode, "preferences.customerAddress.title", customerAddressWrapper);
        List<AbstractTreeNode> nodes = new ArrayList<AbstractTreeNode>();
        nodes.add(rootNode);
        return nodes;
    }

    @Override
    public List<AbstractTreeNode> getMoboNodes() {
    	// This tree offers no Mobo nodes; the method returns null rather than an empty list.
    	return null;
    }

    @Override
    public String getDefaultNodeKey() {
        // The default node is the customer-address leaf, the only leaf this tree builds.
        return getNodeKey("preferences.customerAddress.title");
    }

    @Override
    protected ResourceMap getResourceMap() {
        return ResourceHelper.getResourceMap();
    }
}
