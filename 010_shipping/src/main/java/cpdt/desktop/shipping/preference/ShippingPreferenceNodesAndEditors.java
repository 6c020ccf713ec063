/*
 * Builds the shipping preferences dialog from thirteen PreferenceEditorModel instances, each tied
 * to the one ShippingPreferenceAdapter passed in. init pairs each model with its editor in the
 * supplied map, and getMoboNodes arranges those same models as leaves under one root folder with
 * three group folders. The model fields are written only in init and read in getMoboNodes, so init
 * must have run before the tree is built or the leaves carry null models. Whether the return-label
 * and manifest pages appear depends on the customer service's SMB check at the moment the tree is
 * built.
 */
package cpdt.desktop.shipping.preference;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.fooshi.preference.editor.AddlInfoEditor;
import cpdt.desktop.fooshi.preference.editor.BillingInfoEditor;
import cpdt.desktop.fooshi.preference.editor.ManifestEditor;
import cpdt.desktop.fooshi.preference.editor.OnStartUpEditor;
import cpdt.desktop.fooshi.preference.editor.ParcelInfoEditor;
import cpdt.desktop.fooshi.preference.editor.ValidationsEditor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.PreferenceEditorModel;
import cpdt.desktop.preference.PreferenceNodesAndEditors;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.editor.CustomsValuesEditor;
import cpdt.desktop.shipping.preference.editor.OnCreateShipmentEditor;
import cpdt.desktop.shipping.preference.editor.OnProcessPrintEditor;
import cpdt.desktop.shipping.preference.editor.ReqDelUpdatesEditor;
import cpdt.desktop.shipping.preference.editor.ReturnLabelEditor;
import cpdt.desktop.shipping.preference.editor.ServicesAndOptionsEditor;
import cpdt.desktop.shipping.preference.editor.ShippingLabelEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ShippingPreferenceNodesAndEditors extends PreferenceNodesAndEditors<ShippingPreferenceAdapter> {

    /**
     * One model per preference page; the same object is the map key in init and a leaf's model in
     * getMoboNodes, which links each leaf to its editor.
     */
    private PreferenceEditorModel parcelInfoModel;
    private PreferenceEditorModel servicesOptionsModel;
    private PreferenceEditorModel addlInfoModel;
    private PreferenceEditorModel reqDelUpdatesModel;
    private PreferenceEditorModel customsValuesModel;
    private PreferenceEditorModel billingInfoModel;
    private PreferenceEditorModel shippingLabelModel;
    private PreferenceEditorModel returnLabelModel;
    private PreferenceEditorModel manifestModel;
    private PreferenceEditorModel onStartUpModel;
    private PreferenceEditorModel onCreateShipModel;
    private PreferenceEditorModel onProcessPrintModel;
    private PreferenceEditorModel validationsModel;

    public ShippingPreferenceNodesAndEditors(ShippingPreferenceAdapter preferenceAdapter) {
        super(preferenceAdapter);
    }

    @Override
    protected void init(ShippingPreferenceAdapter preferenceAdapter, Map<Object, AbstractPreferenceEditor> prefToEditor) {
        // The second argument is the model's key string; every model and editor created here
        // receives the same adapter instance.
        parcelInfoModel = new PreferenceEditorModel(preferenceAdapter, "parcelInfo");
        // The put after the help identifier goes through a raw Map, which skips the compile-time
        // check of the editor against the map's AbstractPreferenceEditor value type; the same raw
        // put is used for each editor from the fooshi preference package.
        ParcelInfoEditor pie = new ParcelInfoEditor(preferenceAdapter);
        // Only some editors get a help identifier here; the services, delivery-updates, customs,
        // shipping-label, return-label and create-shipment editors get none from this method.
        pie.setHelpIdentifier("shipping.editors.parcelinformationeditor");
        ((Map) prefToEditor).put(parcelInfoModel, pie);

        servicesOptionsModel = new PreferenceEditorModel(preferenceAdapter, "servicesAndOptions");
        prefToEditor.put(servicesOptionsModel, new ServicesAndOptionsEditor(preferenceAdapter));

        addlInfoModel = new PreferenceEditorModel(preferenceAdapter, "additionalInfo");
        AddlInfoEditor aie = new AddlInfoEditor(preferenceAdapter);
        aie.setHelpIdentifier("shipping.editors.additionalinformationeditor");
        ((Map) prefToEditor).put(addlInfoModel, aie);

        reqDelUpdatesModel = new PreferenceEditorModel(preferenceAdapter, "requestDelUpdates");
        prefToEditor.put(reqDelUpdatesModel, new ReqDelUpdatesEditor(preferenceAdapter));

        customsValuesModel = new PreferenceEditorModel(preferenceAdapter, "customsValues");
        prefToEditor.put(customsValuesModel, new CustomsValuesEditor(preferenceAdapter));

        billingInfoModel = new PreferenceEditorModel(preferenceAdapter, "billingInfo");
        BillingInfoEditor bie = new BillingInfoEditor(preferenceAdapter);
        bie.setHelpIdentifier("shipping.editors.billinginformationeditor");
        ((Map) prefToEditor).put(billingInfoModel, bie);

        shippingLabelModel = new PreferenceEditorModel(preferenceAdapter, "shippingLabel");
        prefToEditor.put(shippingLabelModel, new ShippingLabelEditor(preferenceAdapter));

        returnLabelModel = new PreferenceEditorModel(preferenceAdapter, "returnLabel");
        prefToEditor.put(returnLabelModel, new ReturnLabelEditor(preferenceAdapter));

        manifestModel = new PreferenceEditorModel(preferenceAdapter, "manifest");
        ManifestEditor me = new ManifestEditor(preferenceAdapter);
        me.setHelpIdentifier("shipping.editors.manifesteditor");
        ((Map) prefToEditor).put(manifestModel, me);

        onStartUpModel = new PreferenceEditorModel(preferenceAdapter, "onStartUp");
        OnStartUpEditor osue = new OnStartUpEditor(preferenceAdapter);
        osue.setHelpIdentifier("shipping.editors.onstartupeditor");
        ((Map) prefToEditor).put(onStartUpModel, osue);

        onCreateShipModel = new PreferenceEditorModel(preferenceAdapter, "onCreateShipment");
        prefToEditor.put(onCreateShipModel, new OnCreateShipmentEditor(preferenceAdapter));

        onProcessPrintModel = new PreferenceEditorModel(preferenceAdapter, "onProcessPrint");
        OnProcessPrintEditor oppe = new OnProcessPrintEditor(preferenceAdapter);
        oppe.setHelpIdentifier("shipping.editors.onprocessprinteditor");
        // This put is typed directly, unlike the raw-Map puts used for the fooshi editors.
        prefToEditor.put(onProcessPrintModel, oppe);

        validationsModel = new PreferenceEditorModel(preferenceAdapter, "validations");
        ValidationsEditor ve = new ValidationsEditor(preferenceAdapter);
        ve.setHelpIdentifier("shipping.editors.validationeditor");
        ((Map) prefToEditor).put(validationsModel, ve);
    }

    public List<AbstractTreeNode> getMoboNodes() {
        // Read once per call, so the tree reflects the customer's SMB status at the time it is
        // built.
        final boolean smbCustomer = BeanManager.getCustomerService().isSMBCustomer();
        
        // The root folder gets a null parent; the three group folders below are its children, and
        // the returned list holds only this root.
        final FolderNode rootNode = addFolder(null, "categoryGroup.description");
        final FolderNode newShipDefaultsNode = addFolder(rootNode, "preferences.newShipmentDefaults.treeNode");
        final FolderNode defaultsForOutputNode = addFolder(rootNode, "preferences.defaultsForOutput.treeNode");
        final FolderNode defaultsForSysActionsNode = addFolder(rootNode, "preferences.defaultsForSystemActions.treeNode");
        
        //newShipDefaultsNode
        addLeaf(newShipDefaultsNode, "preferences.parcelInfo.treeNode", parcelInfoModel);
        addLeaf(newShipDefaultsNode, "preferences.servicesAndOptions.treeNode", servicesOptionsModel);
        addLeaf(newShipDefaultsNode, "preferences.additionalInfo.treeNode", addlInfoModel);
        addLeaf(newShipDefaultsNode, "preferences.requestDeliveryUpdates.treeNode", reqDelUpdatesModel);
        addLeaf(newShipDefaultsNode, "preferences.customsValues.treeNode", customsValuesModel);
        addLeaf(newShipDefaultsNode, "preferences.billingInfo.treeNode", billingInfoModel);
        
        //defaultsForOutputNode
        addLeaf(defaultsForOutputNode, "preferences.shippingLabel.treeNode", shippingLabelModel);
        // SMB customers get only the shipping-label page under output defaults; the return-label
        // and manifest models and editors are still created in init, just not reachable from this
        // tree.
        if( !smbCustomer ){
            addLeaf(defaultsForOutputNode,     "preferences.returnLabel.treeNode",   returnLabelModel);
            addLeaf(defaultsForOutputNode,     "preferences.manifest.treeNode",      manifestModel);
        }
        
        //defaultsForSysActionsNode
        addLeaf(defaultsForSysActionsNode,     "preferences.onStartUp.treeNode",        onStartUpModel);
        addLeaf(defaultsForSysActionsNode,     "preferences.onCreateShipment.treeNode", onCreateShipModel);
        addLeaf(defaultsForSysActionsNode,     "preferences.onProcessPrint.treeNode",   onProcessPrintModel);
        addLeaf(defaultsForSysActionsNode,     "preferences.validations.treeNode",      validationsModel); 

        // The whole tree hangs off rootNode, so a one-element list is enough; the raw List cast
        // adds it without a generic check.
        final List<AbstractTreeNode> nodes = new ArrayList<AbstractTreeNode>();
        ((List) nodes).add(rootNode);
        return nodes;
    }

    public List<AbstractTreeNode> getMailedByNodes() {
        // There is no mailed-by tree: this returns null, not an empty list, so callers must handle
        // null.
        return null;
    }

    public String getDefaultNodeKey() {
        // Parcel info is the default page, and its leaf is added for every customer, unlike the
        // SMB-dependent leaves, so this key always has a node in the tree.
        return getNodeKey("preferences.parcelInfo.treeNode");
    }

    protected ResourceMap getResourceMap() {
        // Returns the map held by ShippingResourceHelper rather than building one here.
        return ShippingResourceHelper.getResourceMap();
    }
}
