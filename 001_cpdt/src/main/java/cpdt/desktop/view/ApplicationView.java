package cpdt.desktop.view;

import com.jgoodies.uif.component.UIFSplitPane;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.global.DisplayType;
import cpdt.desktop.view.statusbar.StatusBarView;
import cpdt.desktop.view.statusbar.StatusMessageView;
import cpdt.desktop.view.statusbar.StatusOnlineOfflineView;
import cpdt.desktop.view.util.BDTAbstractView;
import cpdt.desktop.view.workarea.AbstractDialogView;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.desktop.view.workarea.MessagesView;
import cpdt.desktop.view.workarea.View;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * Main window content: tool bar on top, a split pane with the navigator on the left and the
 * current work area on the right, and the status bar at the bottom. Work area switches arrive
 * through the work area model's "assignedModel" property.
 */
public class ApplicationView extends BDTAbstractView {

	@Override
	public String getHelpIdentifier() {
        return "views.applicationview";
    }

	public static final int SPLIT_PANE_DIVIDER_SIZE = 2;
	private static final int MAIN_PANEL_EDGE_GAP = 2;
	// Visual components ******************************************************

	private ToolBarView toolBarView;
	private StatusBarView statusBarView;
	private UIFSplitPane mainSplitPane;

	private JPanel mainPage = null;

	/**
	 * The main navigator in the left part of the <code>ApplicationView</code>
	 */
	private NavigationView navigatorView = null;

	private PresentationChooser presentationChooser = null;

	/**
	 * Top and left gaps are MAIN_PANEL_EDGE_GAP (2 pixels). Bottom and right are half the divider
	 * size: 2 / 2 = 1 pixel.
	 */
	public static final Border MAIN_SPLIT_PANE_BORDER = BorderFactory.createEmptyBorder(
			MAIN_PANEL_EDGE_GAP, MAIN_PANEL_EDGE_GAP, SPLIT_PANE_DIVIDER_SIZE / 2, SPLIT_PANE_DIVIDER_SIZE / 2);

	/**
	 * The last work area view.
	 */
	private AbstractWorkAreaView currentWorkAreaView;

	public static final String TOOL_BAR_VIEW = "MainToolBarView";
	public static final String STATUS_BAR_VIEW = "MainStatusBarView";
	public static final String NAVIGATOR_VIEW = "NavigatorView";

	// Split pane preferences keys and defaults
	private static final String PREF_DIVIDER_LOCATION_KEY = "dividerLocation";
	private static final int DEFAULT_DIVIDER_LOCATION = 150;

	public ApplicationView() {

	}

	// Building ***************************************************************

	protected JComponent buildPanel() {

		// Must run first, because the panels added below come from the views it creates.
		initComponents();
		initEventHandling();

		mainPage = new JPanel(new BorderLayout());
		mainPage.add(toolBarView.getPanel(), BorderLayout.NORTH);
		mainPage.add(buildMainSplitPane(), BorderLayout.CENTER);
		mainPage.add(statusBarView.getPanel(), BorderLayout.SOUTH);

		return mainPage;

	}

	private void initComponents() {

		toolBarView = new ToolBarView();
		statusBarView = new StatusBarView();

		navigatorView = new NavigationView();

		// Registers navigatorView, toolBarView and statusBarView, so it must follow their
		// construction.
		initPresentationChooser();
		statusBarView.setCommonStatusBar(getLeftCommonStatusBar(), getRightCommonStatusBar());

	}

	private void initPresentationChooser() {
		presentationChooser = BeanManager.getPresentationChooser();

		// Register Messages View
		presentationChooser.register(BeanManager.getMessagesModel(), new MessagesView());

		presentationChooser.register(ApplicationView.NAVIGATOR_VIEW, navigatorView);
		presentationChooser.register(ApplicationView.TOOL_BAR_VIEW, toolBarView);
		presentationChooser.register(ApplicationView.STATUS_BAR_VIEW, statusBarView);
	}

	private JComponent getLeftCommonStatusBar() {
		final StatusMessageView messageView = new StatusMessageView(BeanManager
				.getCommonStatusBarModel());
		return messageView.getPanel();
	}

	private JComponent getRightCommonStatusBar() {
		final StatusOnlineOfflineView onlineView = new StatusOnlineOfflineView(BeanManager
				.getCommonStatusBarModel());
		return onlineView.getPanel();
	}

	private void initEventHandling() {
		BeanManager.getWorkAreaModel().addPropertyChangeListener("assignedModel",
				new WorkAreaChangeListener());
	}

	/**
	 * Builds and answers the main horizontal split pane of this <code>ApplicationView</code>,
	 * which holds the navigator and the work area.
	 *
	 * @return the main horizontal split pane of this <code>ApplicationView</code>
	 */
	private JComponent buildMainSplitPane() {

		mainSplitPane = new UIFSplitPane();

		mainSplitPane.setDividerSize(SPLIT_PANE_DIVIDER_SIZE);
		final JComponent tree = navigatorView.getPanel();
		mainSplitPane.setLeftComponent(tree);

		// The no-argument JSplitPane constructor fills both sides with placeholder buttons.
		// setLeftComponent replaced the left one; this removes the right one, so the work area
		// stays empty until a model is assigned.
		mainSplitPane.remove(mainSplitPane.getRightComponent());

		mainSplitPane.setBorder(MAIN_SPLIT_PANE_BORDER);
		return mainSplitPane;
	}

	// Listens for work area changes.
	private class WorkAreaChangeListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// A null lookup result replaces the work area with an empty panel. Views whose display
			// type is neither WorkArea nor Dialog are ignored.
			final View newView = presentationChooser.lookup(evt.getNewValue());

			if ((newView == null) || (DisplayType.WorkArea.equals(newView.getDisplayType()))) {
				/* Either the user has switched model or the view is a work area view */
				setWorkArea(newView);
			}

			/* The view is actually a 'Dialog'(s). Open the corresponding dialog. */
			else if (DisplayType.Dialog.equals(newView.getDisplayType())) {
				openDialog(newView);
			}
		}

		private void setWorkArea(View workAreaView) {
			JComponent panel = null;
			// Every WorkArea view is assumed to be an AbstractWorkAreaView.
			final AbstractWorkAreaView view = (AbstractWorkAreaView) workAreaView;
			// Replacing the right component can move the divider, so the location is saved here
			// and put back after the swap.
			final int split = mainSplitPane.getDividerLocation();
			if (view == null) {
				panel = new JPanel();
				setToolbar(null);
				setStatusBar(null);
			}
			else {
				panel = view.getPanel();
				setToolbar(view.getMainToolBar());
				setStatusBar(view.getStatusBar());
			}
			// The old view is told it is unassigned before its panel goes. The new view is told
			// only after its panel is shown and focused.
			if (currentWorkAreaView != null) {
				currentWorkAreaView.onWorkAreaUnassign();
			}

			mainSplitPane.setRightComponent(panel);
			mainSplitPane.setDividerLocation(split);

			mainPage.revalidate();
			mainPage.repaint();

			panel.requestFocusInWindow();

			if (view != null) {
				view.onWorkAreaAssign();
			}

			// Stays null after an empty panel, so the next switch skips the unassign call.
			currentWorkAreaView = view;
		}

		/**
		 * Opens the dialog corresponding to the input view.
		 *
		 * @param dialogView the <code>AbstractDialogView</code> from which the <code>Dialog</code>
		 *        would be created.
		 */
		private void openDialog(View dialogView) {
			final AbstractDialogView dialog = (AbstractDialogView) dialogView;
			// A dialog view never becomes currentWorkAreaView; the work area is left as it was.
			final ViewDialog viewDialog = new ViewDialog(dialog);
			viewDialog.setVisible(true);
		}

		private void setToolbar(JToolBar toolbar) {
			toolBarView.setWorkAreaToolBar(toolbar);
		}

		private void setStatusBar(JComponent statusbar) {
			statusBarView.setWorkAreaStatusBar(statusbar);
		}
	}

	/**
	 * Restores the main split pane divider location from the specified user preferences.
	 *
	 * @param userPrefs the preferences user node where user interface data is restored from
	 * @see #storeIn(Preferences)
	 */
	public void restoreFrom(Preferences userPrefs) {

		// mainPage must already have its real width. At width 0 every stored value fails the
		// half-width test and 150 is used. With a 1000-pixel page, a stored 600 is at least 500
		// and is replaced by 150; a stored 0 counts as unset.
		int mainDividerLocation = userPrefs.getInt(PREF_DIVIDER_LOCATION_KEY,
				DEFAULT_DIVIDER_LOCATION);

		// Restrict to reasonable values
		if ((mainDividerLocation == 0) || (mainDividerLocation >= (mainPage.getWidth() / 2))) {
			mainDividerLocation = DEFAULT_DIVIDER_LOCATION;
		}

		mainSplitPane.setDividerLocation(mainDividerLocation);
	}

	/**
	 * Stores the main split pane divider location into the specified user preferences.
	 *
	 * @param userPrefs the preferences user node where user interface data is stored
	 * @see #restoreFrom(Preferences)
	 */
	public void storeIn(Preferences userPrefs) {
		// Stored unchecked, in pixels; restoreFrom applies the bounds.
		final int mainDividerLocation = mainSplitPane.getDividerLocation();
		userPrefs.putInt(PREF_DIVIDER_LOCATION_KEY, mainDividerLocation);
	}
}
