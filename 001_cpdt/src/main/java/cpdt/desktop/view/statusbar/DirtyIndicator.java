/*
 * Shows a "modified" icon and text whenever any of the given bean adapters reports changes, and a
 * blank label otherwise. buildPanel creates the label before it registers the listeners, because
 * every "changed" event recomputes the state across all adapters and writes to that label.
 */
package cpdt.desktop.view.statusbar;

import com.jgoodies.binding.beans.BeanAdapter;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class DirtyIndicator extends BDTAbstractView {

	private JLabel dirtyLabel;
	private BeanAdapter[] beanAdapters;

	@Override
	public String getHelpIdentifier() {
		return "views.dirtyIndicator";
	}

	private PropertyChangeListener listener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			processStateChange();
		}
	};

	public DirtyIndicator(BeanAdapter... beanAdapters) {
		this.beanAdapters = beanAdapters;
	}

	protected JComponent buildPanel() {
		initComponents();
		initEventHandling();
		return dirtyLabel;
	}

	private void initEventHandling() {
		for (BeanAdapter beanAdapter : beanAdapters) {
			beanAdapter.addPropertyChangeListener("changed", listener);
		}
	}

	private void processStateChange() {
		boolean dirty = false;
		for (BeanAdapter beanAdapter : beanAdapters) {
			// Takes the logical OR over all adapters, and once one is changed the rest are not
			// queried. With no adapters the indicator always stays clean.
			dirty = dirty || beanAdapter.isChanged();
		}
		if (dirty) {
			dirtyLabel.setIcon(ResourceHelper.getIcon("system.modified.icon"));
			dirtyLabel.setText(ResourceHelper.getString("system.modified"));
		} else {
			dirtyLabel.setIcon(null);
			// A single space rather than empty text keeps the label's height, so the status bar
			// does not collapse.
			dirtyLabel.setText(" ");
		}
	}

	private void initComponents() {
		dirtyLabel = new JLabel(" ");
	}

}
