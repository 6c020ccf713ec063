/*
 * Keeps a single-selection table of bean models next to an editor bean and runs add, update,
 * delete, cancel, import and search through a small state machine held in currentState. Picking a
 * row puts a duplicate of that row's model into the editor. Property changes on the editor bean
 * then move the state from default to add, or from delete to update, and each state turns actions
 * on or off when it is created. Add and update first validate the wrapped domain bean, then call a
 * subclass hook and copy a successful result into the table list. Import picks a file, checks its
 * extension and runs a subclass-supplied task in the background, reloading the list when it ends.
 * Subclasses must supply populateList and getNullModel, and may override the hooks that return
 * true or do nothing by default.
 */
package cpdt.desktop.datamaintenance.pmodel;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.uif.application.Action;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.datamaintenance.view.DataMaintenanceFileChooser;
import cpdt.desktop.dialogtreeview.AbstractAdapter;
import cpdt.desktop.dialogtreeview.bean.BeanSet;
import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.Container;
import cpdt.domain.common.Message;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.RegionCode;
import cpdt.domain.geography.Region;
import cpdt.domain.validation.DataMaintenanceValidator;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.ComparisonUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataMaintenanceAdapter<T extends AbstractBeanModel> extends AbstractAdapter<T>
{
	public static final Region NULL_REGION = new Region(new RegionCode(""), "");
	public static final String ACTION_ADD = "datamaintenance.action.add";
	public static final String ACTION_UPDATE = "datamaintenance.action.update";
	public static final String ACTION_CANCEL = "datamaintenance.action.cancel";
	public static final String ACTION_DELETE = "datamaintenance.action.delete";
	public static final String ACTION_IMPORT = "datamaintenance.action.import";
	public static final String ACTION_SEARCH = "datamaintenance.action.search";
	protected Logger logger = LoggerFactory.getLogger(DataMaintenanceAdapter.class);
	/**
	 * Rows shown in the table; the editor never edits these instances directly, only duplicates of
	 * them.
	 */
	protected SortedList<T> tableModelList;
	protected DefaultEventSelectionModel<T> listSelectionModel;
	/**
	 * Replaced on every transition; each state's constructor runs initializeState, so assigning a
	 * new state also applies its action enablement.
	 */
	protected ActionState currentState;
	protected ChangeListener changeListener;
	/**
	 * Outcome of the last add or update attempt, which save returns.
	 */
	protected boolean transactionResult;
	private ProductCategory activeProductCategory;
	private  ResettableValidationResultModel validationResult = new ResettableValidationResultModel();
	private MandatoryPropertyMonitor<T> mandatoryPropertyMonitor;
	/**
	 * Row to restore when the user tries to leave a row with unsaved edits; -1 means no row.
	 */
	private int lastSelectionIndex;
	/**
	 * True while setSelectedEntry changes the selection, so selectAction ignores the events that
	 * change fires.
	 */
	private boolean programaticallySettingSelectionIndex = false;

	public DataMaintenanceAdapter(String type)
	{
		super(type);
		// init runs inside the constructor, so subclass overrides of getListSelectionListener and
		// getNullModel run before subclass field initializers and must not rely on them.
		init();
	}

	protected void init()
	{
		// A null comparator means the SortedList does no sorting and keeps the order of its source
		// list.
		tableModelList = new SortedList((EventList) new BasicEventList(), null);
		listSelectionModel = new DefaultEventSelectionModel<T>(tableModelList);
		// Single selection, which getSelectedModel relies on when it reads only element 0.
		listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listSelectionModel.addListSelectionListener(getListSelectionListener());
		initializeMandatoryPropertyMonitor();	
		// changeListener must exist before DefaultState is built, because
		// DefaultState.initializeState removes and re-adds it.
		changeListener = new ChangeListener();
		currentState = new DefaultState();
	}
	
	private void initializeMandatoryPropertyMonitor()
	{
		mandatoryPropertyMonitor = new MandatoryPropertyMonitor<T>(this);
		mandatoryPropertyMonitor.addPropertyChangeListener();
	}

	public ProductCategory getActiveProductCategory()
	{
		return activeProductCategory;
	}
	
	@Override
	protected void afterSetBean(T newBean)
	{
		super.afterSetBean(newBean);
		// Each new editor bean can need a different set of mandatory properties, so the monitor
		// refreshes them after every setBean.
		mandatoryPropertyMonitor.updateMandatoryProperties();
	}

	public void loadToEditor(final BeanSet beans)
	{
		lastSelectionIndex = -1;
		
		// The active category is read from the bean set under a fixed key before the list is
		// filled, so populateList in subclasses can already use it.
		activeProductCategory = (ProductCategory) beans.getBean("ACTIVE_PRODUCT_CATEGORY");
		// populate list and set up selection bindings
		populateList();
		super.loadToEditor(beans);

		// Removing the listener before adding it keeps repeated loads from registering it twice.
		removeBeanPropertyChangeListener(changeListener);
		addBeanPropertyChangeListener(changeListener);
	}

	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@Action(name = DataMaintenanceAdapter.ACTION_ADD)
	public void addAction(final ActionEvent e) 
	{
		logger.debug("{} Add action ", this.getClass().getName());
		
        // Validation failure shows every message in an error dialog and leaves the state
        // unchanged, so the user can correct the input and try again.
        ValidationResult result = validate().getResult();
        if (result.hasMessages()) 
        {
			String title = ResourceHelper.getString("dialog.validation.title");
			String baseMessage = ResourceHelper.getString("dialog.validation.message");
			final String displayValue = BeanManager.getMessageDialog().getValidationResultAsString(baseMessage, result);
			BeanManager.getMessageDialog().showLocalizedError(e, title, displayValue);
			transactionResult = false;
            return;
        }		
		transactionResult = add(e);
		if (transactionResult) 
		{
		    // The editor bean itself goes into the list; the following state transition back to
		    // DefaultState gives the editor a fresh null model, so that row is not edited further.
		    tableModelList.add(getBean());
		}
		// Runs whether or not the add hook succeeded, so in AddState the editor returns to
		// DefaultState in both cases.
		currentState.addAction(e);
	}

	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@Action(name = DataMaintenanceAdapter.ACTION_CANCEL)
	public void cancelAction(final ActionEvent e) 
	{
		logger.debug("{} Cancel action ", this.getClass().getName());
		
		// Clearing the selection fires a selection event, but selectAction only calls the select
		// hook when nothing is selected.
		listSelectionModel.clearSelection();
		currentState.cancelAction(e);
	}

	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@Action(name = DataMaintenanceAdapter.ACTION_DELETE)
	public void deleteAction(final ActionEvent e)
	{
		logger.debug("{} Delete action ", this.getClass().getName());
		
		if (!isItemSelected()) return;
		
		// Delete is option index 0, which equals JOptionPane.OK_OPTION; choosing Cancel (index 1)
		// or closing the dialog takes the cancel path.
		int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(e, MessageDialog.DialogType.Question, 
				new String[] {ResourceHelper.getString("dialog.options.Delete"), ResourceHelper.getString("dialog.options.Cancel")}, 
				ResourceHelper.getString("datamaintenance.confirmDelete.title"), 
				ApplicationMessages.M7062);
		
		if (result != JOptionPane.OK_OPTION) 
		{
			currentState.cancelAction(null);
			return;
		}
		if (delete(e))
		{
			// Removes the table row, not the editor's duplicate, because only the row instance is
			// in the list.
			tableModelList.remove(getSelectedModel());
		}
		currentState.deleteAction(e);
	}

	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@Action(name = DataMaintenanceAdapter.ACTION_UPDATE)
	public void updateAction(final ActionEvent e) 
	{
		logger.debug("{} Update action ", this.getClass().getName());

		if (!isItemSelected()) return;
		
        // Unlike addAction, a failed validation here shows no dialog; the messages go only into
        // the shared validation result model.
        if (!validate().getResult().isEmpty()) {
            transactionResult = false;
            return;
        }
		transactionResult = update(e);
		if (transactionResult) 
		{
			// Replaces the original row with the edited duplicate held by the editor.
			tableModelList.remove(getSelectedModel());
			tableModelList.add(getBean());
		}
		currentState.updateAction(e);
	}

	private boolean fileExists(final File file, final ActionEvent e)
	{
		// A missing file shows an error and reopens the chooser through importAction so the user
		// can choose again; returning false stops the outer import.
		if (!file.exists())
		{
			logger.debug("{} File not found ", this.getClass().getName());
			BeanManager.getMessageDialog().showLocalizedError(e, ApplicationMessages.M7078);
			importAction(e);
			return false;
		}
		return true;
	}

	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@Action(name = DataMaintenanceAdapter.ACTION_IMPORT)
	public void importAction(final ActionEvent e) 
	{
		logger.debug("{} Import action ", this.getClass().getName());

		int returnVal;
		final DataMaintenanceFileChooser fileChooser = (DataMaintenanceFileChooser) BeanManager.getBean(BeanManager.BeanNames.dataMaintenanceFileChooser);
		// When no title is supplied, the chooser keeps whatever title it already had.
		if (getFileChooserTitle() != null)
		{
			fileChooser.setDialogTitle(getFileChooserTitle());
		}
		returnVal = fileChooser.showOpenDialog(ViewUtils.getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			final File selectedFile = fileChooser.getSelectedFile();
			// Control returns here once the reopened chooser from fileExists has finished.
			if (!fileExists(selectedFile, e)) return;
			
			try
			{
				// An unsupported extension throws ClientCommonException, which the catch below
				// turns into an error dialog instead of starting the task.
				checkImportFileType(selectedFile);
				this.startImport(selectedFile);
			}
			catch (final ClientCommonException ex) {
				BeanManager.getMessageDialog().showError(e, ex);
			}
		} 
		else
		{
			// Closing or cancelling the chooser shows an information dialog instead of doing
			// nothing.
			BeanManager.getMessageDialog().showLocalizedOptionDialog(e, 
					MessageDialog.DialogType.Info, 
					new String[] {ResourceHelper.getString("dialog.options.Ok")},
					ResourceHelper.getString("dialog.titles.Info"),
					ApplicationMessages.M7077);
		}
	}

	/**
	 * Accepts only files whose last extension, in any case, is xml, txt or csv: "goods.CSV" gives
	 * dotPos 5 and "csv", which passes; "data" has no dot and "archive.xml.bak" gives "bak", so
	 * both throw.
	 */
	private void checkImportFileType(final File importFile)
	{
		final String fileName = importFile.getName();
		final int dotPos = fileName.lastIndexOf('.');
		boolean valid = false;
		if (dotPos != -1)
		{
			final String extension = fileName.substring(dotPos + 1).toLowerCase();
			valid = "xml".equals(extension) || "txt".equals(extension) || "csv".equals(extension);
		}
		if (!valid)
		{
			throw new ClientCommonException(ApplicationMessages.M7083);
		}
	}
	
	/**
	 * Wraps the task from importData in a TaskConfiguration that shows the file's absolute path,
	 * and hands both to the shared TaskRunner.
	 */
	public void startImport(final File file)
	{
		final Task<TaskResult> importTask = importData(file);
		final TaskConfiguration<TaskResult> taskConfig = new TaskConfiguration<TaskResult>();
		taskConfig.setName("import");
		final String description = ResourceHelper.getString("taskprogressdialog.importFromFile.description", file.getAbsolutePath());
		taskConfig.setDescription(description);
		final TaskRunner runner = BeanManager.getTaskRunner();
		final TaskDescriptor<TaskResult> taskDesc = runner.prepareTask(importTask, 
				new DisplayMessageTaskCompletionActivity<TaskResult>() {
					@Override
					public void doOtherStuffOnCompletion(final TaskDescriptor<TaskResult> taskDescriptor, final TaskResult result) {
						// Reloads the table after the task ends, because imported rows only reach
						// the list through populateList.
						populateList(); //fire refresh list
					}
					
					@Override
					public String createCompleteMessage(final TaskDescriptor<TaskResult> taskDescriptor, final TaskResult result) {
						
						// The completion message takes an empty first argument followed by the
						// total, success and fail counts from the task result.
						return ResourceHelper.getResourceMap().getString("datamaintenance.import.resultText",
								"", 
								Integer.valueOf(result.getTotalCount()),  //total 
								Integer.valueOf(result.getSuccessCount()), //success
								Integer.valueOf(result.getFailCount()));  //fail
						
					}
			}, taskConfig);
		runner.run(taskDesc);
	}

	/**
	 * Hook; null keeps the chooser's current title.
	 */
	protected String getFileChooserTitle()
	{
		return null;
	}
	
	/**
	 * Hook supplying the background import task; subclasses that allow import override it.
	 */
	protected Task<TaskResult> importData(final File file)
	{
		return null;
	}

	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@Action(name = DataMaintenanceAdapter.ACTION_SEARCH)
	public void searchAction(final ActionEvent e)
	{
		logger.debug("{} Search action ", this.getClass().getName());
		search(e);
	}

	/**
	 * Hook run by searchAction; the default does nothing.
	 */
	protected void search(final ActionEvent e)
	{
	}

	protected void selectAction(final ListSelectionEvent evt)
	{
		// Events fired by setSelectedEntry are dropped here, so restoring the previous row never
		// re-enters this check.
		if (evt.getValueIsAdjusting() || programaticallySettingSelectionIndex)
		{
			return;
		}
		
		if (isItemSelected()) 
		{
			if (getBean() != null) 
			{
				// Pending edits in bound fields are committed first, so isChanged also sees text
				// the user typed but has not yet committed.
				Bindings.commitImmediately();
				final boolean changed = isChanged();
				if (changed) 
				{
					BeanManager.getMessageDialog().showLocalizedOptionDialog(null,
							MessageDialog.DialogType.Warning,
							new String[] {ResourceHelper.getString("dialog.options.Ok")}, 
							ResourceHelper.getString("dialog.titles.Warning"), 
							ApplicationMessages.M7193);
					// Puts the selection back on the previous row and keeps the editor bean, so
					// unsaved edits are not lost; with no previous row (-1) the selection is
					// cleared.
					setSelectedEntry(lastSelectionIndex);
					return;
				}
			}

			final DefaultEventSelectionModel esm = (DefaultEventSelectionModel) evt.getSource();
			lastSelectionIndex = esm.getLeadSelectionIndex();
			
			logger.debug("{} Select action: item selected {}", this.getClass().getName(), getSelectedModel());
			
			// The listener is detached while the bean is swapped, so the swap's property events
			// cannot count as user input and move the state to add or update.
			removeBeanPropertyChangeListener(changeListener);
			// A duplicate is edited so the table row stays unchanged until update succeeds.
			setBean((T) getSelectedModel().duplicate());
			logger.debug("{} new bean {}", this.getClass().getName(), getBean());
			
			addBeanPropertyChangeListener(changeListener);
			currentState.selectAction(evt);
		}
		// The select hook runs for every event that passes the first check, including ones where
		// the selection became empty.
		select(evt);
	}
	
	protected void setSelectedEntry(final int index)
	{
		programaticallySettingSelectionIndex = true;
		
		// try/finally makes sure the guard flag is cleared even if changing the selection throws,
		// so later selections are not silently ignored.
		try
		{
			if (index >= 0)
			{
				getListSelectionModel().setSelectionInterval(index, index);
			}
			else
			{
				getListSelectionModel().clearSelection();
			}
		}
		finally
		{
			programaticallySettingSelectionIndex = false;
		}
	}

	protected void select(final ListSelectionEvent evt) 
	{
	}

	protected boolean delete(final ActionEvent e) 
	{
		return true;
	}

	protected boolean update(final ActionEvent e) 
	{
		return true;
	}

	protected boolean add(final ActionEvent e) 
	{
		return true;
	}

	protected ListSelectionListener getListSelectionListener() 
	{
		return new TableSelectionListener();
	}

	public boolean isItemSelected() 
	{
		return !getListSelectionModel().isSelectionEmpty();
	}

	protected abstract T getNullModel();

	/**
	 * With single selection the list of selected rows holds at most one element; with none
	 * selected a subclass-defined null model is returned instead of null.
	 */
	public T getSelectedModel() 
	{
		if (isItemSelected()) 
		{
			return listSelectionModel.getSelected().get(0);
		}
		return getNullModel();
	}

	public void inputAction(final PropertyChangeEvent evt) 
	{
		// Changes fired while the adapter is setting the bean are not user input, so they do not
		// change the state.
		if (!isSettingBean()) 
		{
			logger.debug("{} Input Action detected ", this.getClass().getName());
			currentState.inputAction(evt);
		}
	}

	protected abstract void populateList();

	public SortedList<T> getTableModelList() 
	{
		return tableModelList;
	}

	public DefaultEventSelectionModel<T> getListSelectionModel() 
	{
		return listSelectionModel;
	}

	/**
	 * Constructing a state runs initializeState right away; handlers that are not overridden
	 * ignore the event, so a state reacts only to the events it overrides.
	 */
	public abstract class AbstractState implements ActionState
	{
		public AbstractState()
		{
			initializeState();
		}

		public abstract void initializeState();

		@Override
		public void addAction(final ActionEvent e)
		{
		}

		@Override
		public void cancelAction(final ActionEvent e)
		{
		}

		@Override
		public void updateAction(final ActionEvent e)
		{
		}

		@Override
		public void deleteAction(final ActionEvent e)
		{
		}

		@Override
		public void saveAction(final ActionEvent e)
		{
		}

		@Override
		public void selectAction(final ListSelectionEvent evt)
		{
		}

		@Override
		public void inputAction(final PropertyChangeEvent evt)
		{
		}

		@Override
		public void searchResultSelectAction(final ListSelectionEvent e)
		{
		}
	}

	/**
	 * Idle state with nothing selected and only import enabled; selecting a row leads to
	 * DeleteState, and typing into the empty editor leads to AddState.
	 */
	public class DefaultState extends DataMaintenanceAdapter<T>.AbstractState
	{
		public DefaultState() 
		{
			super();
		}

		@Override
		public void initializeState() 
		{
			logger.debug("{} : Default State", getClass().getName());
			
			getAction(ACTION_ADD) .setEnabled(false);
			getAction(ACTION_UPDATE) .setEnabled(false);
			getAction(ACTION_CANCEL) .setEnabled(false);
			getAction(ACTION_DELETE) .setEnabled(false);
			getAction(ACTION_SEARCH) .setEnabled(false);
			getAction(ACTION_IMPORT) .setEnabled(true);
			
			// During this clear currentState still points to the previous state, and selectAction
			// only calls the select hook because the selection is empty.
			getListSelectionModel().clearSelection();
			lastSelectionIndex = -1;

			logger.debug("{} 1. default state current bean {} ", getClass().getName(), getBean());
			// The editor gets a fresh null model, and the validation messages are reset below, so
			// no earlier edits or errors carry over.
			setBean(getNullModel());
			logger.debug("{} 2. default state new bean {} ", getClass().getName(), getBean());
			
			validationResult.reset();
			removeBeanPropertyChangeListener(changeListener);
			addBeanPropertyChangeListener(changeListener);
		}

		@Override
		public void selectAction(final ListSelectionEvent evt) 
		{
			currentState = new DeleteState();
		}

		@Override
		public void inputAction(final PropertyChangeEvent evt) 
		{
			currentState = new AddState();
		}
	}

	/**
	 * Entered when the user types into the empty editor; add and cancel return to DefaultState,
	 * and save goes through addAction.
	 */
	public class AddState extends DataMaintenanceAdapter<T>.AbstractState 
	{
		public AddState() 
		{
			super();
		}

		@Override
		public void initializeState() 
		{
			logger.debug("{} : Add State", getClass().getName());

			// If a row is already selected, the action enablement is left as it was.
			if (isItemSelected()) return;

			getAction(ACTION_ADD).setEnabled(true);
			getAction(ACTION_CANCEL) .setEnabled(true);
			getAction(ACTION_UPDATE) .setEnabled(false);
			getAction(ACTION_DELETE).setEnabled(false);
			getAction(ACTION_IMPORT).setEnabled(false);
		}

		@Override
		public void addAction(final ActionEvent e) 
		{
			currentState = new DefaultState();
		}

		@Override
		public void cancelAction(final ActionEvent e)
		{
			currentState = new DefaultState();
		}

		@Override
		public void saveAction(final ActionEvent e) 
		{
			// Calling addAction runs validation and the add hook, and then calls back into this
			// state's addAction to return to DefaultState.
			DataMaintenanceAdapter.this.addAction(e);
		}

		@Override
		public void selectAction(final ListSelectionEvent evt) 
		{
			currentState = new DeleteState();
		}
	}

	/**
	 * Entered when a selected row's duplicate is edited; update and cancel return to DefaultState,
	 * and save goes through updateAction.
	 */
	public class UpdateState extends DataMaintenanceAdapter<T>.AbstractState
	{
		public UpdateState() 
		{
			super();
		}

		@Override
		public void initializeState() 
		{
			logger.debug("{}: Update State", getClass().getName());
			
			getAction(ACTION_UPDATE) .setEnabled(true);
			getAction(ACTION_CANCEL) .setEnabled(true);
			getAction(ACTION_ADD)    .setEnabled(false);
			getAction(ACTION_DELETE) .setEnabled(false);
			getAction(ACTION_IMPORT) .setEnabled(false);
		}

		@Override
		public void updateAction(final ActionEvent e) 
		{
			currentState = new DefaultState();
		}

		@Override
		public void cancelAction(final ActionEvent e) 
		{
			currentState = new DefaultState();
		}

		@Override
		public void saveAction(final ActionEvent e) 
		{
			DataMaintenanceAdapter.this.updateAction(e);
		}

		@Override
		public void selectAction(final ListSelectionEvent evt)
		{
			currentState = new DeleteState();
		}
	}

	/**
	 * A row is selected but not edited: delete, update and cancel are enabled, and any input moves
	 * to UpdateState while the row stays selected.
	 */
	public class DeleteState extends DataMaintenanceAdapter<T>.AbstractState 
	{
		public DeleteState()
		{
			super();
		}

		@Override
		public void initializeState()
		{
			logger.debug("{} : Delete State", getClass().getName());

			getAction(ACTION_DELETE) .setEnabled(true);
			getAction(ACTION_ADD) .setEnabled(false);
			getAction(ACTION_UPDATE) .setEnabled(true);
			getAction(ACTION_CANCEL) .setEnabled(true);
			getAction(ACTION_IMPORT) .setEnabled(false);
			
			// Messages left from a previous row are cleared so they do not show against the newly
			// selected one.
			if (!validationResult.getResult().isEmpty())
			{
				validationResult.setResult(new ValidationResult());
			}
		}

		@Override
		public void deleteAction(final ActionEvent e)
		{
			currentState = new DefaultState();
		}

		@Override
		public void inputAction(final PropertyChangeEvent evt) 
		{
			if (!isItemSelected()) return;
			currentState = new UpdateState();
		}

		@Override
		public void cancelAction(final ActionEvent e) 
		{
			currentState = new DefaultState();
		}
	}

	private class TableSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(final ListSelectionEvent e) 
		{
			// Events that are still adjusting are dropped here, so selectAction only sees the
			// final selection.
			if (e.getValueIsAdjusting()) return;
			selectAction(e);
		}
	}

	private class ChangeListener implements PropertyChangeListener
	{
		@Override
		public void propertyChange(final PropertyChangeEvent evt) 
		{
			logger.debug("{} property change {}", getClass().getName(), evt.getPropertyName());
			logger.debug("{} oldValue={}, new value={}", new Object[] {getClass().getName(), evt.getOldValue(), evt.getNewValue()});
			// Events whose old and new values compare equal are ignored, so property changes that
			// change nothing do not move the state.
			if (ComparisonUtil.equal(evt.getOldValue(), evt.getNewValue())) return;
			inputAction(evt);
		}
	}

	@Override
	public void reset()
	{
		logger.debug("{} Cancel changes", this.getClass().getName());
		
		// Cancelling passes a null event to the current state; DefaultState ignores cancel, and
		// the other states go back to DefaultState.
		currentState.cancelAction(null);
	}

	@Override
	public boolean save(final ActionEvent e)
	{
		logger.debug("{} Saving changes", this.getClass().getName());
		// In DefaultState and DeleteState save does nothing, so the method returns whatever the
		// last add or update left in transactionResult.
		currentState.saveAction(null);
		return transactionResult;
	}
	
    private ValidationResultModel validate() 
    {
        final DataMaintenanceValidator validator = BeanManager.getDataMaintenanceValidator();
        final ValidationResult results = new ValidationResult();
        // The editor holds an AbstractBeanModel, and its wrapped domain bean is what gets
        // validated.
        final Object beanToValidate = ((AbstractBeanModel)getBean()).getBean();
        final List<Message> msgs;
        
        // The validator overload is chosen by the runtime type of the domain bean; any other type
        // yields no messages, so validation always passes for it.
        if (beanToValidate instanceof PredefinedGood) 
        {
    		msgs = validator.validate((PredefinedGood)beanToValidate);
        } 
        else if (beanToValidate instanceof Container) 
        {
    		msgs = validator.validate((Container)beanToValidate);
        }
        else 
        {
        	msgs = Collections.emptyList();
        }
        
        for (final Iterator<Message> itr = msgs.iterator(); itr.hasNext();) 
        {
            final Message msg = itr.next();
            final String propAssoc = msg.getPropertyAssociation();
            // Only messages tied to a property are kept, so they can be shown against a field;
            // other messages are dropped.
            if (propAssoc != null) 
            {
            	final CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg, propAssoc);
                results.add(valMsg);
            }
        }
        // The shared result model is updated in place, so anything bound to
        // getValidationResultModel sees the new messages.
        validationResult.setResult(results);
        
        return validationResult;
    }
    
    /**
     * Returns the validator's mandatory property names for the wrapped PredefinedGood or
     * Container, and an empty set for any other type.
     */
    public Set<String> getMissingMandatoryProperties()
    {
        final DataMaintenanceValidator validator = BeanManager.getDataMaintenanceValidator();
        final Object beanToValidate = ((AbstractBeanModel)getBean()).getBean();
        final Set<String> props;
        
        if (beanToValidate instanceof PredefinedGood) 
        {
    		props = validator.getMandatoryProperties((PredefinedGood)beanToValidate);
        } 
        else if (beanToValidate instanceof Container) 
        {
    		props = validator.getMandatoryProperties((Container)beanToValidate);
        }
        else 
        {
        	props = Collections.emptySet();
        }
        return props;
    }

    /**
     * The same instance is filled by validate, reset by DefaultState and cleared by DeleteState.
     */
    public ValidationResultModel getValidationResultModel() 
    {
        return validationResult;
    }
	/**
	 * One handler per user event; implementations move the editor to another state by assigning a
	 * new state to currentState.
	 */
	public interface ActionState
	{
		public void addAction(final ActionEvent e);
		public void cancelAction(final ActionEvent e);
		public void updateAction(final ActionEvent e);
		public void deleteAction(final ActionEvent e);
		public void selectAction(final ListSelectionEvent evt);
		public void inputAction(final PropertyChangeEvent evt);
		public void searchResultSelectAction(final ListSelectionEvent e);
		public void saveAction(final ActionEvent e);
	}
}
