/*
 * Supplies a nodes-and-editors helper that registers no editors and returns null for its default
 * node key, resource map and both node lists.
 */
package cpdt.desktop.categorycustomizer;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.PreferenceNodesAndEditors;

import java.util.List;
import java.util.Map;

/**
 * Helper for setting up the nodes and editor components for managing a null
 * customer's preferences.
 */
public class NullPreferenceNodesAndEditors extends PreferenceNodesAndEditors<NullPreferenceAdapter>
{
	public NullPreferenceNodesAndEditors(NullPreferenceAdapter nullPreferenceAdapter) {
		super(nullPreferenceAdapter);
	}

	@Override
	public String getDefaultNodeKey() {
		return null;
	}

	/**
	 * Leaves prefToEditor untouched, so no preference editors are registered.
	 */
	@Override
	protected void init(NullPreferenceAdapter preferenceAdapter, Map<Object, AbstractPreferenceEditor> prefToEditor) {
		// do nothing
	}

	@Override
	protected ResourceMap getResourceMap() {
		return null;
	}

	/**
	 * Returns null rather than an empty list, so the customizer's getMoboNodes and
	 * getMailedByNodes also hand null to their callers.
	 */
	@Override
	public List<AbstractTreeNode> getMoboNodes() {
		return null;
	}

	@Override
	public List<AbstractTreeNode> getMailedByNodes() {
		return null;
	}
	
}
