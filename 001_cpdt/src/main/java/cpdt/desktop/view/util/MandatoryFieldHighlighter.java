package cpdt.desktop.view.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class MandatoryFieldHighlighter implements PropertyChangeListener
{
	/**
	 * Light yellow background that marks a mandatory field that is still missing.
	 */
	public static final ColorUIResource MANDATORY_BACKGROUND = new ColorUIResource(255, 255, 192);
	/**
	 * Read once at class load from the look and feel active then. As UIResources, these may be
	 * replaced when a component's UI is updated.
	 */
	public static final ColorUIResource NORMAL_TEXT_BACKGROUND = new ColorUIResource(UIManager.getColor("TextField.background"));
	public static final ColorUIResource NORMAL_COMBO_BACKGROUND = new ColorUIResource(UIManager.getColor("ComboBox.background"));

	private Container rootContainer;
	
	/**
	 * Creates the MandatoryFieldHighlighter for the supplied Container, which
	 * limits the application of styling to fields owned by that Container
	 * rather than having a global effect. 
	 * @param rootContainer
	 */
	public MandatoryFieldHighlighter(Container rootContainer)
	{
		this.rootContainer = rootContainer;
	}
	
	/*
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Unchecked cast: the event's new value must be a Set of component names, or null.
		Set<String> missingMandatoryComponentNames = (Set<String>) evt.getNewValue();
		updateView(missingMandatoryComponentNames);
	}
	
	/**
	 * A simple method to force update of GUI, without involving a PropertyChangeEvent (which is
	 * carried out by the method propertyChange, called automatically).
	 * @param missingMandatoryComponentNames
	 */
	public void updateView(Set<String> missingMandatoryComponentNames)
	{
		if (missingMandatoryComponentNames == null) {
			// A null set is treated as no missing fields
			visitComponentTree(rootContainer, new HashSet<String>());
		} else {
			visitComponentTree(rootContainer, missingMandatoryComponentNames);
		}
	}
	
	private void visitComponentTree(Container container, Set<String> missingMandatoryComponentNames)
	{
		int componentCount = container.getComponentCount();
		for (int i = 0; i < componentCount; i++)
		{
			Component child = container.getComponent(i);
			// Disabled components are skipped along with their whole subtree, so they keep their
			// current background.
			if (child.isEnabled())
			{
				// Text fields and combo boxes are treated as leaves, and their children are not
				// visited.
				if ((child instanceof JTextField) || (child instanceof JComboBox))
				{
					String childName = child.getName();
					// Matching is by Component.getName, so a mandatory field must have its name
					// set. An unnamed field matches only if the set holds null.
					boolean missing = missingMandatoryComponentNames.contains(childName);
					if (child instanceof JTextField) {
						Color bgColor = missing ? MANDATORY_BACKGROUND : NORMAL_TEXT_BACKGROUND;
						child.setBackground(bgColor);
					} else {
						JComboBox combo = (JComboBox) child;
						Color bgColor = missing ? MANDATORY_BACKGROUND : NORMAL_COMBO_BACKGROUND;
						combo.setBackground(bgColor);
						if (combo.isEditable()) {
							// An editable combo box draws its editor field separately, so that
							// field gets the same color.
							combo.getEditor().getEditorComponent().setBackground(bgColor);
						}						
					}
				}
				else if (child instanceof Container)
				{
					visitComponentTree((Container) child, missingMandatoryComponentNames);
				}
			}
		}
	}
}
