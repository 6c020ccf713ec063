/*
 * Holds one job under edit and coordinates a DR list model with per-product-category DR edit
 * adapters that are built on demand through a factory. Of these member models, exactly one is
 * active: containsModel searches the member set and any nested active models, and setActiveModel
 * rejects anything it cannot find. Delete and navigation requests are routed to the list or to the
 * active adapter, and next/previous first settle unsaved changes. Job create and update trim the
 * name, validate, call the job service and store the validation result for display.
 */
package cpdt.desktop.pmodel.job;

import com.jgoodies.validation.ValidationResult;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.categorycustomizer.WorkAreaCustomizer;
import cpdt.desktop.factory.productcategory.ModelAndViewFactory;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.ActiveModel;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.dr.DRSelection;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.validation.JobValidation;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * This is the central model object for editing a job.
 * 
 * It contains a DR list model and one edit model for each product category
 * of delivery request (DR).
 *
 * @param <B> Extension of the DRModel used by subclass
 */
public abstract class JobEditAdapter<B extends DRModel> extends WrappedBeanAdapter<JobModel> implements ActiveModel, DRSelection<B>, WorkAreaAssignable
{
	/**
	 * One cached edit adapter per product category, filled only by getDREditModel, so it holds
	 * just the categories opened so far.
	 */
	private final Map<ProductCategory, DREditAdapter<B>> drEditModelMap;
	private DRListModel<B> drListModel;
	/**
	 * The model now shown. It starts as the DR list and must stay reachable from memberModels,
	 * which setActiveModel enforces.
	 */
	private WorkAreaAssignable activeModel;
	/**
	 * Models searched by containsModel: the list model plus every adapter that getDREditModel has
	 * cached.
	 */
	private final Set<WorkAreaAssignable> memberModels;
	private final CategoryGroupMainModel mainModel;
	private final ResettableValidationResultModel validationResultModel = new ResettableValidationResultModel();
	private final MessageDialog messageDialog;
	private boolean bulkEditJob;
	private boolean historyJob;
	
	public JobEditAdapter(CategoryGroupMainModel mainModel, Job job)
	{
		this(mainModel, new JobModel(job));
	}
	
	public JobEditAdapter(CategoryGroupMainModel mainModel, JobModel job)
	{
		super(job, true);
		this.mainModel = mainModel;
		this.messageDialog = BeanManager.getMessageDialog();
		this.drEditModelMap = new HashMap<ProductCategory, DREditAdapter<B>>();
		// createDRListModel is abstract and runs inside this constructor, before any subclass
		// constructor body, so an override must not rely on fields that the subclass sets there.
		this.drListModel = createDRListModel();
		this.activeModel = drListModel;
		this.memberModels = new HashSet<WorkAreaAssignable>();
		this.memberModels.add(drListModel);
	}
	
	/**
	 * Makes the new list active and resets membership to it alone. Adapters already in
	 * drEditModelMap stay cached but are no longer searched by containsModel.
	 */
	public void setDRListModel(DRListModel listModel)
	{
		drListModel = listModel;
		activeModel = drListModel;
		memberModels.clear();
		memberModels.add(drListModel);
	}
	
	public void setHistoryJob(boolean historyJob)
	{
		this.historyJob = historyJob;
	}
	
	public boolean isHistoryJob()
	{
		return historyJob;
	}

	public boolean isBulkEditJob()
	{
		return bulkEditJob;
	}
	
	public void setBulkEditJob(boolean bulkEditJob)
	{
		this.bulkEditJob = bulkEditJob;
	}
	
	public final CategoryGroupMainModel getMainModel()
	{
		return mainModel;
	}
	
	/**
	 * Unlike getDREditModel, this builds a new adapter on each call with no view, caching or
	 * membership, so setActiveModel will not accept it.
	 */
	public final DREditAdapter<B> createDREditModel(ProductCategory productCategory)
	{
		ModelAndViewFactory factory = BeanManager.getModelAndViewFactory();
		return (DREditAdapter<B>) factory.createModel(productCategory, this);
	}
	
	protected abstract DRListModel<B> createDRListModel();
	public abstract boolean canDelete(B dr);
	
	public final JobModel getJob()
	{
		return getBean();
	}
	
	/**
	 * Gets the DREditModel for the specified product category.  If the model
	 * doesn't yet exist, it is created.
	 * @param productCategory Identifies the model
	 * @return DREditModel
	 */
	public final DREditAdapter<B> getDREditModel(ProductCategory productCategory)
	{
		DREditAdapter<B> adapter = drEditModelMap.get(productCategory);
		if (adapter == null)
		{
			ModelAndViewFactory factory = BeanManager.getModelAndViewFactory();
			adapter = (DREditAdapter<B>) factory.createModel(productCategory, this);
			View view = factory.createView(productCategory, adapter);
			// In bulk edit mode the view is built but not added to the work area customizer. The
			// adapter is still cached and registered.
			if (isBulkEditJob() == false)
			{
				WorkAreaCustomizer customizer = BeanManager.getCategoryGroupRegistry().getCustomizer(productCategory).getWorkAreaCustomizer();
				customizer.addModelAndView(adapter, view);
			}
			// Registering the adapter before returning it lets the caller pass it straight to
			// setActiveModel.
			memberModels.add(adapter);
			drEditModelMap.put(productCategory, adapter);
		}
		return adapter;
	}
	
	public final Set<DREditAdapter<B>> getAllDREditModels()
	{
		// Returns a copy, so callers cannot change the cache through it. It holds only categories
		// already requested.
		return new HashSet<DREditAdapter<B>>(drEditModelMap.values());
	}
	
	public DRListModel<B> getDRListModel()
	{
		return drListModel;
	}
	
	public final void setDRListAsActiveModel()
	{
		setActiveModel(drListModel);
	}
	
	public final boolean isDRListActiveModel()
	{
		// Reference comparison: any active model other than this exact list counts as an edit
		// adapter.
		return activeModel == drListModel;
	}
	
	public final DREditAdapter<B> getActiveEditAdapter()
	{
		if (isDRListActiveModel())
		{
			// Callers must handle null, since it means the list rather than an adapter is active.
			return null;
		}
		return (DREditAdapter<B>) activeModel;
	}
	
	/**
	 * Gets the active model as WorkAreaAssignable.
	 */
	@Override
	public final WorkAreaAssignable getActiveModel()
	{
		return activeModel;
	}
	
	/**
	 * Sets the active model as WorkAreaAssignable.
	 */
	@Override
	public final void setActiveModel(WorkAreaAssignable model)
	{
		if (!containsModel(model))
		{
			throw new IllegalArgumentException("The supplied model does not belong to this object");
		}
		activeModel = model;
	}
	
	/**
	 * Determines if the specified model is a member.  This method
	 * is overridden here to traverse the model hierarchy.
	 */
	@Override
	public final boolean containsModel(WorkAreaAssignable model)
	{
		// Checks each member by identity, then recurses into members that are ActiveModels, so
		// models nested inside an adapter also count.
		for (WorkAreaAssignable member : memberModels)
		{
			if (member == model)
			{
				return true;
			}
			if (member instanceof ActiveModel)
			{
				if (((ActiveModel) member).containsModel(model))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public final List<B> getSelectedModels()
	{
		return getDRListModel().getSelectedModels();
	}
	
	@Override
	public final boolean isSelectionEmpty()
	{
		return getDRListModel().isSelectionEmpty();
	}
	
	public abstract void deleteDRAction(ActionEvent evt);
	
	public final void deleteDR(ActionEvent evt)
	{
		// Delete goes to whichever model is active: the list deletes its selected DRs, an adapter
		// its open DR.
		if (isDRListActiveModel())
		{
			drListModel.deleteDRAction(evt);
		}
		else
		{
			getActiveEditAdapter().deleteDRAction(evt);
		}
	}
	
	public abstract void moveDRsAction(ActionEvent evt);
	
	public final void moveDRs(ActionEvent evt)
	{
		if (!isDRListActiveModel())
		{
			throw new IllegalStateException("Can't move DRs unless list model is active");
		}
		drListModel.moveDRsAction(evt);
	}
	
	public abstract void nextDRAction(ActionEvent evt);
	
	public final void nextDR(ActionEvent evt)
	{
		// With no DRs, shows an info message and leaves the active model unchanged.
		if (drListModel.size() == 0)
		{
			MessageDialog messageDialog = BeanManager.getMessageDialog();
			messageDialog.showLocalizedInfo(evt, ApplicationMessages.M7225);
			return;
		}
		DREditAdapter<B> currentEditAdapter = getActiveEditAdapter();
		int newSelectedIndex;
		if (currentEditAdapter == null)
		{
			// When the list is active, navigation starts at the first row.
			newSelectedIndex = 0;
		}
		else
		{
			if (currentEditAdapter.isDirty())
			{
				// Cancel aborts navigation. Yes saves, and a failed save also aborts. Any other
				// answer discards the edits through resetChanged before moving on.
				int response = currentEditAdapter.showUnsavedChangesDialog(evt);
				if (response == JOptionPane.CANCEL_OPTION)
				{
					return;
				}
				else if (response == JOptionPane.YES_OPTION)
				{
					if (!currentEditAdapter.saveDR(evt))
					{
						return;
					}
				}
				else
				{
					currentEditAdapter.resetChanged();
				}
			}
			int selectedDRIndex = drListModel.indexOf(currentEditAdapter.getBean());
			// Example: if the open DR sits at row 2, row 3 is opened. The index is passed to
			// getIDAtRow without clamping.
			newSelectedIndex = selectedDRIndex + 1;
		}
		DeliveryRequestId newSelectedID = drListModel.getIDAtRow(newSelectedIndex);
		if (drListModel.openDR(newSelectedID, evt))
		{
			// The list selection moves only after openDR succeeds, so the highlight stays with the
			// DR actually opened.
			drListModel.getListSelectionModel().setSelectionInterval(newSelectedIndex, newSelectedIndex);
		}
	}
	
	public abstract void previousDRAction(ActionEvent evt);
	
	/**
	 * Mirrors nextDR with the same unsaved-changes handling but steps back one row. When the list
	 * is active it also starts at row 0.
	 */
	public final void previousDR(ActionEvent evt)
	{
		if (drListModel.size() == 0)
		{
			MessageDialog messageDialog = BeanManager.getMessageDialog();
			messageDialog.showLocalizedInfo(evt, ApplicationMessages.M7225);
			return;
		}
		DREditAdapter<B> currentEditAdapter = getActiveEditAdapter();
		int newSelectedIndex;
		if (currentEditAdapter == null)
		{
			newSelectedIndex = 0;
		}
		else
		{
			if (currentEditAdapter.isDirty())
			{
				int response = currentEditAdapter.showUnsavedChangesDialog(evt);
				if (response == JOptionPane.CANCEL_OPTION)
				{
					return;
				}
				else if (response == JOptionPane.YES_OPTION)
				{
					if (!currentEditAdapter.saveDR(evt))
					{
						return;
					}
				}
				else
				{
					currentEditAdapter.resetChanged();
				}
			}
			int selectedDRIndex = drListModel.indexOf(currentEditAdapter.getBean());
			// Example: an open DR at row 2 leads to row 1 being opened.
			newSelectedIndex = selectedDRIndex - 1;
		}
		DeliveryRequestId newSelectedID = drListModel.getIDAtRow(newSelectedIndex);
		if (drListModel.openDR(newSelectedID, evt))
		{
			drListModel.getListSelectionModel().setSelectionInterval(newSelectedIndex, newSelectedIndex);
		}
	}
	
	@Override
	public final boolean canUnassignFromWorkArea()
	{
		return true;
	}
	
	@Override
	public void onWorkAreaAssign()
	{
		// Each time this job enters the work area, it is marked as the selected job in the main
		// job list.
		mainModel.getJobListModel().setSelectedJob(this);
		// Show the refresh panel only while the DR list is empty
		boolean drListEmpty = getDRListModel().isEmpty();
		setValue("showRefreshPanel", drListEmpty);
	}
	
	@Override
	public void onWorkAreaUnassign()
	{
	}

	public final ResettableValidationResultModel getValidationResultModel()
	{
		return validationResultModel;
	}
	
	/**
	 * Returns true only when both validation and the service create succeed. The result is stored
	 * either way, so the view shows the latest messages.
	 */
	public final boolean createJob()
	{
		trimName();
		com.jgoodies.validation.ValidationResult result = new JobValidation().validate(this);
		if (result.isEmpty())
		{
			try
			{
				// The service receives the domain Job wrapped inside the JobModel bean.
				BeanManager.getJobService().create(getBean().getBean());
			}
			catch (ClientCommonException ex)
			{
				// Service errors are reported against the name field
				result.add(ValidationMessageFactory.getMessage(ex, "name"));
			}
		}
		validationResultModel.setResult(result);
		return result.isEmpty();
	}
	
	/**
	 * A null name is left as is, for JobValidation to judge.
	 */
	private void trimName()
	{
		String name = (String) getValue("name");
		if (name != null)
		{
			setValue("name", name.trim());
		}
	}
	
	public final boolean updateJob()
	{
		trimName();
		com.jgoodies.validation.ValidationResult result = new JobValidation().validate(this);
		if (result.isEmpty())
		{
			try
			{
				// The id is read before the update so the job can be fetched again afterwards.
				JobId id = getBean().getBean().getId();
				BeanManager.getJobService().update(getBean().getBean());
				// Re-reads the saved job by id, and the fresh copy is wrapped in a new JobModel.
				Job job = BeanManager.getJobService().getJob(id);
				// Update the bean in the model as well
				setBean(new JobModel(job));
			}
			catch (ClientCommonException ex)
			{
				// Service errors are reported against the name field
				result.add(ValidationMessageFactory.getMessage(ex, "name"));
			}
		}
		validationResultModel.setResult(result);
		return result.isEmpty();
	}
	
	public final void deleteJob(ActionEvent evt)
	{
		try
		{
			// release runs only after a successful delete. On failure an error dialog is shown and
			// this adapter stays usable.
			BeanManager.getJobService().delete(getBean().getBean().getId());
		}
		catch (ClientCommonException ex)
		{
			messageDialog.showError(ResourceHelper.getResourceMap(), evt, ex);
			return;
		}    
		release();
	}
	
	@Override
	public final String toString()
	{
		return getBean() == null ? "" : getBean().toString();
	}
	
	@Override
	public final boolean equals(Object obj)
	{
		// Requires the exact same runtime class, so instances of two different subclasses are
		// never equal.
		if (obj == null || !obj.getClass().equals(getClass()))
		{
			return false;
		}
		// If either side has no bean, only the same instance is equal.
		if (getBean() == null || ((JobEditAdapter<?>) obj).getBean() == null)
		{
			return obj == this;
		}
		JobId id = getBean().getBean().getId();
		JobId otherId = ((JobEditAdapter<?>) obj).getBean().getBean().getId();
		// Otherwise equality rests on the job id, the same value hashCode uses.
		return id.equals(otherId);
	}
	
	@Override
	public final int hashCode()
	{
		// -1 stands for a missing bean. An adapter without a bean is equal only to itself, so the
		// shared hash stays consistent.
		return getBean() == null ? -1 : getBean().getBean().getId().hashCode();
	}
}
