/*
 * Dialog for editing customer preferences, with a navigation tree beside an editor view in a split
 * pane; both views are built from the model given to setModel. Saving first asks the currently
 * assigned node model whether it may be left, then saves and reloads while the dialog stays open.
 * Closing or cancelling asks about unsaved changes and either saves and closes, stays open, or
 * resets the model and closes. hasBeenCancelled records the outcome and is set back to true on
 * each open. Window sizes and the divider location are restored before showing and stored on
 * close.
 */
package cpdt.desktop.preference;

import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uifextras.util.UIFactory;

import cpdt.desktop.dialogtreeview.view.NavigationView;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.rule.util.ApplicationMessages;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class PreferencesDialog extends BDTAbstractDialog
		implements Editor<CustomerPreferencesModel>, StorableSizes
{

	private static final Dimension MIN_PANE_SIZE = new Dimension(100, 100);

	private NavigationView navigationView;
	private EditorView editorView;
	private JSplitPane mainSplitPane;
	private CustomerPreferencesModel customerPreferencesModel;
	private JPanel content;
	/**
	 * Stays true unless a save passes validation, so callers can tell whether anything was saved.
	 */
	private boolean hasBeenCancelled = true;

	public PreferencesDialog()
	{
		super(ViewUtils.getMainFrame());
	}

	@Override
	public boolean hasBeenCancelled()
	{
		return hasBeenCancelled;
	}

	public void setModel(CustomerPreferencesModel model)
	{
		customerPreferencesModel = model;
		// Must be called before the content is built, because the title and both views read this
		// model.
		setTitle(ResourceHelper.getString("preferences.dialog.title")
				+ ' ' + customerPreferencesModel.getTitleSuffix());
	}

	@Override
	public void open()
	{
		hasBeenCancelled = true;
		super.open();
	}

    protected JComponent buildContent()
    {
		// The panel is built only once; later builds reuse it and only re-initialise the views
		// created with it.
		if (content == null)
		{
			content = new JPanel(new BorderLayout());
            content.add(buildMainPanel(), BorderLayout.CENTER);
			content.add(buildButtonBarWithOKCancel(), BorderLayout.SOUTH);

		}
		editorView.init();
		navigationView.init();

		return content;
    }

    /**
     * Builds the navigation and editor views and the panel holding their split pane.
     */
    private final JComponent buildMainPanel()
    {
        navigationView = new NavigationView(customerPreferencesModel);
        editorView = new EditorView(customerPreferencesModel);
        JPanel mainPage = new JPanel(new BorderLayout());
        mainPage.add(buildMainSplitPane(), BorderLayout.CENTER);
        return mainPage;
    }

    /**
     * Build and answer the sidebar navigation and editor split pane.
     * 
     * @return the navigation and editor split pane
     */
    private JComponent buildMainSplitPane()
    {
            JComponent editorPanel = editorView.getPanel();
            editorPanel.setMinimumSize(MIN_PANE_SIZE);
            mainSplitPane = UIFactory.createStrippedSplitPane(
                JSplitPane.HORIZONTAL_SPLIT,
                navigationView.getPanel(),
                editorPanel,
                0.25);
            mainSplitPane.setDividerSize(2);
            mainSplitPane.setBorder(ApplicationView.MAIN_SPLIT_PANE_BORDER);
            return mainSplitPane;
    }

    protected void doCloseWindow()
    {
    	// Closing the window goes through the same unsaved-changes handling as the Close button.
    	doCancel();
    }

    public ResourceMap getResourceMap()
    {
   		return ResourceHelper.getResourceMap();
    }

    /**
     * Overridden to set different button texts.
     */
    @Override
    protected String getString(String key)
    {
    	// The OK and Cancel buttons are labelled Save and Close; the key comparison ignores case.
    	if ("button.ok.text".equalsIgnoreCase(key))
    	{
    		return ResourceHelper.getString("preferences.button.save");
    	}
    	else if ("button.cancel.text".equalsIgnoreCase(key))
    	{
    		return ResourceHelper.getString("preferences.button.close");
    	}
    	return super.getString(key);
    }

	public void doAccept()
    {
		// When an assigned node model refuses to be left, nothing is saved and hasBeenCancelled
		// keeps its value; this method never closes the dialog.
		WorkAreaAssignable waa = customerPreferencesModel.getEditorModel().getAssignedModel();
    	if (waa == null || waa.canUnassignFromWorkArea()) {
    		hasBeenCancelled = false;
    		customerPreferencesModel.save();
    		customerPreferencesModel.reloadPreferencesWithoutTreeChange();
		}
	}

	@Override
	public void doCancel()
	{
		if(customerPreferencesModel.isChanged())
		{
			// The returned index follows the option order in showUnsavedChangesDialog; any answer
			// other than 0 or 2, such as 1, falls through to discarding.
			int response = showUnsavedChangesDialog();
			// 0: save changes, 1: discard changes, 2: cancel
			if (response == 2)
				return;
			if (response == 0)
			{
				// hasBeenCancelled is forced to true so that, if it is still true after doAccept,
				// validation failed; the old value is then restored and the dialog stays open for
				// correction.
				boolean wasCancelled = hasBeenCancelled;
				hasBeenCancelled = true;
				doAccept();
				if (hasBeenCancelled)
				{
					hasBeenCancelled = wasCancelled;
					return;
				}
				// Only a successful save reaches this point, which closes the dialog as accepted.
				super.doAccept();
				return;
			}
		}
		hasBeenCancelled = true;
		// On discard the model is reset and the assigned node model is told it is leaving, which
		// clears its validation messages and dirty flag.
		customerPreferencesModel.reset();
		WorkAreaAssignable waa = customerPreferencesModel.getEditorModel().getAssignedModel();
		if(waa != null)
		{
			waa.onWorkAreaUnassign();
		}
		super.doCancel();
	}

    protected void setResizable()
    {
    	super.setResizable(true);
    }

    // Sizes Management ////////////////////////////////////////////////////////

    @Override
    public void setVisible(boolean isVisible)
    {
        if (isVisible)
        {
            // Stored sizes are applied before the window appears; close stores them again,
            // including the divider location.
            ViewUtils.restoreSizes(this);
        }
        super.setVisible(isVisible);
    }

    @Override
    public void close()
    {
        ViewUtils.storeSizes(this);
        super.close();
    }

    /**
     * Valid only after buildContent has created the split pane.
     */
    public int getDividerLocation()
    {
        return mainSplitPane.getDividerLocation();
    }

	public String getScreenId()
	{
		return "PREFERENCES";
	}

    public void setDividerLocation(int location)
    {
        mainSplitPane.setDividerLocation(location);
    }

	@Override
	public String getHelpIdentifier()
	{
		return "dialogs.preferences";
	}

	public int showUnsavedChangesDialog()
	{
		String[] dialogOptions = {ResourceHelper.getString("dialog.options.SaveChanges"),
									 ResourceHelper.getString("dialog.options.DiscardChanges"),
									 ResourceHelper.getString("dialog.options.CancelAction")};


		MessageDialog msgDlg = BeanManager.getMessageDialog();
		return msgDlg.showLocalizedOptionDialog(null,
														MessageDialog.DialogType.Question,
														dialogOptions,
														ResourceHelper.getString("dialog.titles.Confirm"),
														ApplicationMessages.SHP_RECON_EXCLUSIONS_PANEL_UNSAVEDCHANGES);
	}


}
