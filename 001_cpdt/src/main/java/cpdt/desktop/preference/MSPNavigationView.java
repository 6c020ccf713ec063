/*
 * Builds a navigation panel that stacks a global frame above a mailer frame, and refreshes two
 * trees from the shared preferences model without losing the current selection. The view keeps its
 * own reference to the model it hands to the superclass so that init can reach the navigation
 * selection model.
 */
package cpdt.desktop.preference;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.TreeUtils;

import cpdt.desktop.dialogtreeview.view.NavigationView;
import cpdt.desktop.util.ResourceHelper;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The navigation view with entries for MoboServicePlatform's preferences
 *
 *
 */
public class MSPNavigationView extends NavigationView {

	private JTree globalTree;
	private JTree mailerTree;
	CustomerPreferencesModel customerPreferenceModel;

	/**
	 * Creates a new <code>MSPNavigationView</code>.
	 *
	 * @param customerPreferenceModel	The config tree as a <code>CustomerPreferencesModel</code>.
	 */
	public MSPNavigationView(CustomerPreferencesModel customerPreferenceModel) {
		super(customerPreferenceModel);
		this.customerPreferenceModel = customerPreferenceModel;
	}

	public void init() {
		// The path is saved before the reloads because reloading a DefaultTreeModel signals a
		// structure change, which can drop the JTree selection; it is restored afterwards.
		TreePath path = customerPreferenceModel.getNavigationTreeSelectionModel().getSelectionPath();
		((DefaultTreeModel)globalTree.getModel()).reload();
		((DefaultTreeModel)mailerTree.getModel()).reload();
		customerPreferenceModel.getNavigationTreeSelectionModel().setSelectionPath(path);
		// A reload also collapses expanded nodes, so each tree is opened again one level deep.
		TreeUtils.expand(globalTree, 1);
		TreeUtils.expand(mailerTree, 1);
	}

	@Override
	protected JComponent buildPanel() {
		initComponents();
		initEventHandling();

		JPanel globalPanel = new SimpleInternalFrame(ResourceHelper.getString("preferences.dialog.nav.global.title"));
		globalPanel.add(this.buildGlobalContent(), BorderLayout.CENTER);

		JPanel mailerPanel = new SimpleInternalFrame(ResourceHelper.getString("preferences.dialog.nav.mailer.title"));
		mailerPanel.add(this.buildMailerContent(), BorderLayout.CENTER);

		// One column and three rows: row 1 holds the global frame, row 2 is a fixed 7dlu gap, and
		// row 3 holds the mailer frame.
		FormLayout layout = new FormLayout("pref", "pref, 7dlu, pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
		CellConstraints cc = new CellConstraints();
		builder.add(globalPanel, cc.xy(1, 1));
		builder.add(mailerPanel, cc.xy(1, 3));

		return builder.getPanel();
	}

	private JComponent buildGlobalContent() {
		return new JPanel();
	}

	private JComponent buildMailerContent() {
		return new JPanel();
	}

}
