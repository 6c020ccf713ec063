/*
 * Builds the mailing preference tree. init pairs each editor model, keyed by a section name of the
 * preference bean, with its editor and records the pair in prefToEditor. The node methods then
 * hang those same models as leaves under folders. getMoboNodes and getMailedByNodes each return a
 * single root folder, splitting the sections between two trees, and getDefaultNodeKey points at
 * the billing info leaf. The editor model fields are set only in init, so the tree methods depend
 * on init having run first.
 */
package cpdt.desktop.mailing.preference;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.preference.editor.BillingInfoEditor;
import cpdt.desktop.mailing.preference.editor.DefaultOutputEditor;
import cpdt.desktop.mailing.preference.editor.RegisteredLettermailEditor;
import cpdt.desktop.mailing.preference.editor.ReqDelUpdatesEditor;
import cpdt.desktop.mailing.preference.editor.UADefaultsEditor;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.PreferenceEditorModel;
import cpdt.desktop.preference.PreferenceNodesAndEditors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MailingPreferenceNodesAndEditors extends PreferenceNodesAndEditors<MailingPreferenceAdapter>
{
	//Private Members
	
	//Editor Models
	private PreferenceEditorModel billingInfoModel;
	private PreferenceEditorModel manifestModel;
	private PreferenceEditorModel uaDefaults;
	private PreferenceEditorModel reqDelUpdatesModel;
	private PreferenceEditorModel registeredLetterMail;

	//Public Methods
	public MailingPreferenceNodesAndEditors(MailingPreferenceAdapter preferenceAdapter)
	{
		super(preferenceAdapter);
	}

	/**
	 * Each model's second argument names the bean section its editor works on, and the model
	 * object itself is the map key that links a tree leaf to its editor. Every editor except the
	 * delivery updates one gets a help identifier.
	 */
	@Override
	protected void init(MailingPreferenceAdapter preferenceAdapter, Map<Object, AbstractPreferenceEditor> prefToEditor)
	{
		billingInfoModel = new PreferenceEditorModel(preferenceAdapter, "billingInfo");
		BillingInfoEditor billingInfoEditor = new BillingInfoEditor(preferenceAdapter);
		billingInfoEditor.setHelpIdentifier("mailing.editors.billinginfopreference");
		prefToEditor.put(billingInfoModel, billingInfoEditor);

		manifestModel = new PreferenceEditorModel(preferenceAdapter, "manifest");
		DefaultOutputEditor defaultOutputEditor = new DefaultOutputEditor(preferenceAdapter);
		defaultOutputEditor.setHelpIdentifier("mailing.editors.sompreference");
		prefToEditor.put(manifestModel, defaultOutputEditor);

		uaDefaults = new PreferenceEditorModel(preferenceAdapter, "uaDefaults");
		UADefaultsEditor printOptionsEditor = new UADefaultsEditor(preferenceAdapter);
		printOptionsEditor.setHelpIdentifier("mailing.editors.uaprintpreference");
		prefToEditor.put(uaDefaults, printOptionsEditor);

		registeredLetterMail = new PreferenceEditorModel(preferenceAdapter, "registeredLettermail");
		RegisteredLettermailEditor registeredLetterMailEditor = new RegisteredLettermailEditor(preferenceAdapter);
		registeredLetterMailEditor.setHelpIdentifier("mailing.editors.registerLettermailpreference");
		prefToEditor.put(registeredLetterMail, registeredLetterMailEditor);

		reqDelUpdatesModel = new PreferenceEditorModel(preferenceAdapter, "requestDelUpdates");
		ReqDelUpdatesEditor reqDelUpdatesEditor = new ReqDelUpdatesEditor(preferenceAdapter);
		prefToEditor.put(reqDelUpdatesModel, reqDelUpdatesEditor);
	}

	/**
	 * Layout: a root holding the billing info and manifest leaves, followed by a registered mail
	 * folder with the lettermail defaults and delivery updates leaves. The uaDefaults model is not
	 * placed here; it appears only in getMailedByNodes.
	 */
	public List<AbstractTreeNode> getMoboNodes()
	{
		FolderNode rootNode = addFolder(null, "dr.objectname");

		addLeaf(rootNode, "preferences.billingInfo.treeNode", billingInfoModel);
		addLeaf(rootNode, "preferences.manifest.treeNode", manifestModel);
		FolderNode registeredMailNode = addFolder(rootNode, "preferences.registeredMail.treeNode");
		addLeaf(registeredMailNode, "preferences.registeredMailDefaults.treeNode", registeredLetterMail);
		addLeaf(registeredMailNode, "preferences.requestDeliveryUpdates.treeNode", reqDelUpdatesModel);
		
		List<AbstractTreeNode> nodes = new ArrayList<AbstractTreeNode>();
		nodes.add(rootNode);
		return nodes;
	}

	/**
	 * Holds just the uaDefaults leaf under its own root folder.
	 */
	public List<AbstractTreeNode> getMailedByNodes()
	{
		FolderNode rootNode = addFolder(null, "dr.objectname");
		addLeaf(rootNode, "preferences.uaDefaults.treeNode", uaDefaults);

		List<AbstractTreeNode> nodes = new ArrayList<AbstractTreeNode>();
		nodes.add(rootNode);
		return nodes;
	}
	
	/**
	 * The key must match the resource key that getMoboNodes uses for the billing info leaf.
	 */
	public String getDefaultNodeKey()
	{
		return getNodeKey("preferences.billingInfo.treeNode");
	}
	
	@Override
	protected ResourceMap getResourceMap()
	{
		return MailingResourceHelper.getResourceMap();
	}
}
