package cpdt.desktop.preference;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.dialogtreeview.node.LeafNode;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.domain.preference.PreferenceCategory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class makes the mappings between models and views. Ultimately, 
 * it makes the mapping between the tree model and the view and controller.
 */
public abstract class PreferenceNodesAndEditors<T extends PreferenceAdapter>
{
	// Mappings from model to view
	private Map<Object, AbstractPreferenceEditor> prefToEditor
							= new HashMap<Object, AbstractPreferenceEditor>();

	private PreferenceAdapter<?> preferenceAdapter;

    boolean initialized = false;

	public PreferenceNodesAndEditors(T preferenceAdapter)
	{
		this.preferenceAdapter = preferenceAdapter;
		// Runs from the constructor, before subclass constructors and field initializers. The map
		// and adapter are already assigned here because getNodeKey and init need them.
		init(preferenceAdapter, prefToEditor);
	}

	/**
	 * This method should be implemented to create all of the necessary nodes
	 * and to pair all of the nodes with editors
	 */
	public abstract List<AbstractTreeNode> getMoboNodes();

	public abstract List<AbstractTreeNode> getMailedByNodes();

	/**
	 * This gives the preference tree model the mapping from a bean model
	 * to its editor.
	 */
	public Map<Object, AbstractPreferenceEditor> getModelViewMap()
	{
		// This is the live map, so entries added here are seen by the tree model.
		return prefToEditor;
	}

	/**
	 * The key is built from the preference category and the node identifier,
	 * so that it is unique across categories.
	 */
	protected String getNodeKey(String nameKey)
	{
		return getNodeKey(this.preferenceAdapter.getPreferenceCategory(), nameKey);
	}
	
	public static String getNodeKey(PreferenceCategory category, String nameKey)
	{
		// A category whose toString is "A" with name key "labels" gives "A_labels". The same name
		// key under two categories gives two distinct keys.
		return category.toString() + '_' + nameKey;
	}

	/**
	 * Add a leaf node to the given parent and paired with the given model
	 * @param parent The parent FolderNode, may be null
	 * @param nameKey The resource key of the node name; also used for the node key
	 * @param model The work area model of the node
	 * @return  The new leaf node
	 */
	protected LeafNode addLeaf(FolderNode parent, String nameKey, WorkAreaAssignable model)

	{
		// The node name comes from the resources, the node key is derived from the name key.
		String nodeName = getResourceMap().getString(nameKey);
		String nodeKey = getNodeKey(nameKey);

		// With a null parent the node is returned unattached, for the caller to place as a root.
		LeafNode node = new LeafNode(parent, nodeName, nodeKey, model);

		if (parent != null)
		{
			parent.add(node);
		}

		return node;
	}


	/**
	 * Add a new stand-alone folder node (without binding) to the given
	 * parent folder node.
	 *
	 * It derives the node name and key from arguments. The node name is
	 * in the resources, the node key is derived from the name key.
	 */
	protected FolderNode addFolder(FolderNode parent, String nameKey)
	{

		String nodeName = getResourceMap().getString(nameKey);
		String nodeKey = getNodeKey(nameKey);

		FolderNode node = new FolderNode(parent, nodeName, nodeKey);

		if (parent != null)
		{
			parent.add(node);
		}
		return node;
	}

	/**
	 * Add a new stand alone folder node with the given label to the given
	 * parent folder node.
	 */
	protected FolderNode addFolder(FolderNode parent, String nodeKey, String label)
	{
		// Unlike the other addFolder, the label is used as given, not looked up in the resources.
		// The key is still prefixed with the category.
		FolderNode node = new FolderNode(parent, label, getNodeKey(nodeKey));
		if (parent != null)
		{
			parent.add(node);
		}

		return node;
	}

	/**
	 * This is where the subclass will populate any nodes and create the
	 * mappings from model to view by putting entries in the map parameter during
	 * this method.
	 */
	protected abstract void init(T preferenceAdapter, Map<Object, AbstractPreferenceEditor> modelViewMap);

	/**
	 * Supplies the node names that addLeaf and addFolder look up by name key.
	 */
	protected abstract ResourceMap getResourceMap();

	/**
	 * Return the node key that should be used to select the default node if
	 * nothing has been selected before.
	 */
	public abstract String getDefaultNodeKey();
}
