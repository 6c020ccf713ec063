/*
 * Backs the print tab of a delivery request: it owns the print tree table model and its check-box
 * selection model, and exposes the tab's actions through an ActionRegistry. Calculation collects
 * the targeted delivery spec, or every one, and asks before uncalculating specs whose settings
 * differ. It then runs the delivery group service in a background worker, reloads the affected
 * tree branches and writes the settings back to the spec models before saving the request. Print,
 * preview and void turn the checked tree paths into a Selections object, call the service, then
 * refresh the tree nodes of the changed groups. Each change to the checked paths recomputes label
 * and page counts into bean properties, and those counts, with the request status and the print
 * target, decide which actions are enabled.
 */
package cpdt.desktop.ua.pmodel.dr;

import com.jgoodies.binding.BindingUtils;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.ua.dg.impl.PrintConfiguration;
import cpdt.client.ua.dg.impl.PrintMode;
import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.desktop.addressed.PreferenceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.pmodel.mailpiece.DSModel;
import cpdt.desktop.mailing.util.Selections;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.UAResourceIDs;
import cpdt.desktop.ua.pmodel.dr.printtree.DeliveryGroupNode;
import cpdt.desktop.ua.pmodel.dr.printtree.DepositLocationAndDateNode;
import cpdt.desktop.ua.pmodel.dr.printtree.LabelCounter;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTarget;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTreeNode;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTreeTableModel;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.HighlightedTreePathChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.PrintTargetChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.LookGoodChangeHandler;
import cpdt.desktop.ua.util.DeliverySpecUtil;
import cpdt.desktop.ua.view.workarea.dr.printtab.UAPrintCountOverrideDialog;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.ConfigFileUtil;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.PrintFileUtil;
import cpdt.desktop.view.table.checktree.CheckTreeChangeCompleteEvent;
import cpdt.desktop.view.table.checktree.CheckTreeChangeCompleteListener;
import cpdt.desktop.view.table.checktree.CheckTreeSelectionModel;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.preference.ua.UaDefaults;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.PaperTypeId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupOverrideReducedContainersAction;
import cpdt.domain.ua.deliverygroup.DeliveryGroupStatus;
import cpdt.domain.ua.print.PrintSetId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for the print tab. It also owns the print tree table model.
 */
public class UaPrintLabelEditAdapter extends UaPrintCalcParamEditAdapter implements ActionProvider, ActivatableAdapter
{
	/**
	 * Action names serve both as keys in the action registry and as names in the action
	 * annotations on the handler methods below, so the two must match.
	 */
	public static final String ACTION_CALCULATE_PACKAGING = "drPanel.printTab.calculate";
	public static final String ACTION_REQUEST_CALCULATE = "drPanel.printTab.requestCalculate";
	public static final String ACTION_CANCEL_CALCULATE = "drPanel.printTab.cancelCalculate";
	public static final String ACTION_OVERRIDE_COUNTS = "drPanel.printTab.overrideCounts";
	public static final String ACTION_VOID_PRINTED = "drPanel.printTab.void";
	/**
	 * Used only by the calculate worker to log failures that are not ClientCommonExceptions.
	 */
	private final Logger logger = LoggerFactory.getLogger(UaPrintLabelEditAdapter.class);

	public static final String ACTION_PRINT = "drPanel.printTab.print";
	public static final String ACTION_CHANGE = "drPanel.printTab.change";
	public static final String ACTION_PREVIEW = "drPanel.printTab.preview";
	/**
	 * Owning request adapter; it supplies the request id, status and writability, the spec models,
	 * and the save and reload calls used throughout.
	 */
	private final DREditAdapter drEditAdapter;
	private final transient ActionRegistry actionRegistry;
	/**
	 * The table model is final and created once per adapter; a new bean only rebuilds its root.
	 */
	private final transient PrintTreeTableModel printTreeTableModel;
	/**
	 * Checked paths in this model are the single source for selections, label counts and the
	 * enablement of print, preview and void.
	 */
	private final CheckTreeSelectionModel printTreeSelectionModel;

	/**
	 * Separate adapter bound only to the override counts dialog; it receives a cloned prep info
	 * per dialog and runs validation in applyOverrideCounts.
	 */
	private final UaPrintCalcParamEditAdapter overridePrepInfoAdapter;

	/**
	 * Forwards each completed check change to handleTreeSelection, which keeps the count
	 * properties in step with the checked paths.
	 */
	private final transient CheckTreeChangeCompleteListener checkTreeChangeCompleteListener = new CheckTreeChangeCompleteListener()
	{
		@Override
		public void valueChanged(final CheckTreeChangeCompleteEvent e)
		{
			handleTreeSelection(e);
		}
	};

	public UaPrintLabelEditAdapter(MailingMainModel model, DREditAdapter drEditAdapter)
	{
		// The last argument is false here and true for the override adapter built below; the two
		// instances are set up differently by the superclass.
		super(model, drEditAdapter, false);
		this.drEditAdapter = drEditAdapter;
		// All action lookups, enabling and disabling go through this registry, built over this
		// adapter with the UA resource map.
		actionRegistry = new ActionRegistry(this, UAResourceHelper.getResourceMap());
		// The column names map onto node columns 0 to 7, and the first two headers are left blank.
		printTreeTableModel = new PrintTreeTableModel();
		// the tree table shows as many columns as its model names: the nodes' columns 0 to 7
		printTreeTableModel.setColumnIdentifiers(Arrays.asList("", "",
				UAResourceHelper.getString(UAResourceIDs.DrPanel.PrintTab.PM_COL_PRINTED),
				UAResourceHelper.getString(UAResourceIDs.DrPanel.PrintTab.PM_COL_TRANSPORT),
				UAResourceHelper.getString(UAResourceIDs.DrPanel.PrintTab.PM_COL_DELIVERYSTARTDATE),
				UAResourceHelper.getString(UAResourceIDs.DrPanel.PrintTab.PM_COL_CONTAINERS),
				UAResourceHelper.getString(UAResourceIDs.DrPanel.PrintTab.PM_COL_MS),
				UAResourceHelper.getString(UAResourceIDs.DrPanel.PrintTab.PM_COL_BRICKPILED)));
		// The selection model wraps the table model, so it can only be created after the model
		// exists.
		printTreeSelectionModel = new CheckTreeSelectionModel(printTreeTableModel);
		// The listener is a field initializer, so it already exists when it is registered here.
		printTreeSelectionModel.addChangeCompleteListener(checkTreeChangeCompleteListener);

		registerPropertyChangeHandler(new PrintTargetChangeHandler());
		registerPropertyChangeHandler(new HighlightedTreePathChangeHandler());
		registerPropertyChangeHandler(new LookGoodChangeHandler());

		//this is required because we can't have two UaPrintCalcParamAdapter bound to a components
		//and a seperate one is needed to be bound to the dialog (Override Counts)
		overridePrepInfoAdapter = new UaPrintCalcParamEditAdapter(null, drEditAdapter, true);
	}

	/**
	 * Thin delegates to the action registry, used by other components to toggle actions by name.
	 */
	public void disableAction(String actionName)
	{
		actionRegistry.disableAction(actionName);
	}

	public void enableAction(String actionName)
	{
		actionRegistry.enableAction(actionName);
	}

	public Action getAction(String actionName)
	{
		return actionRegistry.getAction(actionName);
	}

	@Override
	protected void beforeSetBean(UaPrintLabelModel newBean)
	{
		super.beforeSetBean(newBean);

		if (newBean != null)
		{
			// A writable request starts in requested-calculate mode, and a read-only one does not.
			newBean.setValue("calculateRequested", drEditAdapter.isDRWritable());
			clearTreeSelection();
			getPrintTreeTableModel().createNewRoot(drEditAdapter);
		}

	}

	@Override
	protected void afterSetBean(UaPrintLabelModel newBean)
	{
		super.afterSetBean(newBean);
		updateActionEnablement();
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_CALCULATE_PACKAGING)
	public void calculateAction(ActionEvent evt)
	{
		calculate(evt);

		if (drEditAdapter.mailingPlanExists() && !drEditAdapter.isMailingPlanInvalidated())
		{
			drEditAdapter.setMailingPlanGenerated(true);

			if (drEditAdapter.isCalculationDone())
			{
				drEditAdapter.setLabelsCalculation(true);
			}
			else
			{
				drEditAdapter.setLabelsCalculation(false);
			}
		}
		else
		{
			drEditAdapter.setMailingPlanGenerated(false);
			drEditAdapter.setLabelsCalculation(false);
		}
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_REQUEST_CALCULATE)
	public void requestCalculateAction(ActionEvent evt)
	{
		// Setting calculateRequested to true disables this action in updateActionEnablement. The
		// cancel action stays enabled whatever the flag.
		setValue("calculateRequested", true);
		updateFieldEnablement();
		updateActionEnablement();
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_CANCEL_CALCULATE)
	public void cancelCalculateAction(ActionEvent evt)
	{
		// Clears the request flag; fields and actions are then refreshed the same way as when
		// requesting.
		setValue("calculateRequested", false);
		updateFieldEnablement();
		updateActionEnablement();
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_OVERRIDE_COUNTS)
	public void overrideCountsAction(ActionEvent evt)
	{
		// get the selected dg
		DeliveryGroupNode dgNode = getHighlightedDG();
		// When nothing is highlighted, or the highlighted row is not a delivery group node, no
		// dialog is opened.
		if (dgNode == null)
		{
			return;
		}
		DeliveryGroup dg = dgNode.getDeliveryGroup();

		// get the mpis
		DSModel deliverySpec = drEditAdapter.getDSModelByDeliverySpecificationId(dg.getDeliverySpecId());
		MailPrepInfo info = (MailPrepInfo)deliverySpec.getValue("prepDetails.mailPrepInfo");

		// clone the mailPrepInfo object
		info = BeanManager.getDomainObjectCloner().createClone(info);
		// The model wraps the same object that the following lines change, so it shows the group's
		// overrides.
		UaPrintLabelModel infoModel = new UaPrintLabelModel(info);

		// A null group value leaves the spec's own container setting in the dialog.
		if (dg.getPiecesPerBundle() != null)
		{
			info.getContainerInfo().setPiecesPerBundle(dg.getPiecesPerBundle());
		}
		if (dg.getBundlesPerContainer() != null)
		{
			info.getContainerInfo().setBundlesPerContainer(dg.getBundlesPerContainer());
		}
		if (dg.getContainerTypeCode() != null)
		{
			info.getContainerInfo().setContainerType(dg.getContainerTypeCode());
		}
		// Brick piling is offered only if the group's installation allows it and the tab's brick
		// piling setting is on.
		boolean allowBP = getDeliveryInstallationService().get(dg).isBrickPilingAllowed() && isUseBrickPiling();
		info.getBrickPileInfo().setUseBrickPilingWhenAllowed(allowBP);

		// set the mpis
		overridePrepInfoAdapter.setOverrideDeliveryGroup(dg);
		overridePrepInfoAdapter.setBean(infoModel);

		// set the new mpis on the dialog
		UAPrintCountOverrideDialog dialog = new UAPrintCountOverrideDialog(this, overridePrepInfoAdapter, evt);
		dialog.setModel(dg);
		dialog.open();
	}

	/**
	 * get the current highlighted delivery group.
	 */
	private DeliveryGroupNode getHighlightedDG()
	{
		// Reads the overrideTreePath property. If a deposit node is highlighted, for example, the
		// last component is not a DeliveryGroupNode and null is returned.
		TreePath path = (TreePath)getValue("overrideTreePath");
		if (path != null && path.getLastPathComponent() instanceof DeliveryGroupNode)
		{
			return (DeliveryGroupNode)path.getLastPathComponent();
		}
		return null;
	}

	/**
	 * Called by the override counts dialog to do the actual data update/propagation work.
	 */
	public boolean applyOverrideCounts(ActionEvent evt, DeliveryGroup dg, MailPrepInfo info)
	{
		Collection<DeliveryGroupId> dgIds = new HashSet<DeliveryGroupId>();
		dgIds.add(dg.getId());

		DeliveryGroup original = null;
		// A snapshot is taken only for printed groups; it is used afterwards to compare counts and
		// status.
		if (DeliveryGroupStatus.PRINTED.equals(dg.getStatus()))
		{
			original = BeanManager.getDomainObjectCloner().createClone(dg);
		}

		try
		{
			// The first attempt passes no hint. Only message M7148 leads to the confirmation; any
			// other ClientCommonException propagates to the caller.
			PrintFileUtil.getDeliveryGroupService().override(dg, info, null);
		}
		catch (final ClientCommonException e)
		{
			if (!e.getMessageId().equals(ApplicationMessages.M7148.getMessageId()))
			{
				throw e;
			}
			String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7148);
			String[] options = { UAResourceHelper.getString("dialog.options.Ok"), UAResourceHelper.getString("dialog.options.Cancel") };
			String title = UAResourceHelper.getString("dialog.titles.Confirm");
			int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(evt, MessageDialog.DialogType.Warning, options, title, message);
			DeliveryGroupOverrideReducedContainersAction hint = null;
			// Option 0 is OK, which selects TossAndRecreate. Cancel or any other result selects
			// NoAction, and the override is still sent with that hint.
			if (result == 0)
			{
				hint = DeliveryGroupOverrideReducedContainersAction.TossAndRecreate;
			}
			else
			{
				hint = DeliveryGroupOverrideReducedContainersAction.NoAction;
			}
			PrintFileUtil.getDeliveryGroupService().override(dg, info, hint);
		}

		if (overridePrepInfoAdapter.handleValidation(info, null))
		{
			return false;
		}
		// The group is reloaded from the service so that the counts and status below reflect the
		// override.
		DeliveryGroup newDg = PrintFileUtil.getDeliveryGroupService().getDeliveryGroup(dg.getId());

		// warn user about containers or skids being created
		// even though the override number was lower
		if (original != null
			&& (newDg.getContainerCount() > original.getContainerCount()
			|| newDg.getMonoSkidCount() > original.getMonoSkidCount()))
		{
			BeanManager.getMessageDialog().showLocalizedInfo(evt, ApplicationMessages.M1358);
		}

		printTreeTableModel.put(newDg, isNPS());
		// A full refresh against the current print target happens only when a printed group's
		// status changed; otherwise replacing the single node is enough.
		if (original != null && !BindingUtils.equals(original.getStatus(), newDg.getStatus()))
		{
			getPrintTreeTableModel().refresh(getPrintTarget(), isNPS());
		}
		// The overridden group's counts may have changed while it is checked, so the totals are
		// rebuilt from every checked path.
		refreshLabelCounts();
		return true;
	}

	/**
	 * The order matters. Specs are gathered, mismatched specs are uncalculated, the worker runs,
	 * and then the request is reloaded. Validation and worker outcomes decide whether settings are
	 * written back and the request is saved.
	 */
	private void calculate(ActionEvent evt)
	{
		Set<DeliverySpecId> dsIds = new HashSet<DeliverySpecId>();
		List<DeliverySpecification> dsToCalculate = new ArrayList<DeliverySpecification>();
		Collection<DeliverySpecId> otherDsIds = new HashSet<DeliverySpecId>();

		final DSEqualOnId target = (DSEqualOnId)getValue("targetDeliverySpec");
		// For the all-specs target, every spec in the piece list is calculated and otherDsIds
		// stays empty, so no uncalculation check runs. Otherwise only the target is calculated,
		// and the remaining specs are checked for mismatched settings.
		if (DeliverySpecUtil.ALL_DS.equals(target.getDeliverySpecification()))
		{
			for (DSModel dsModel : drEditAdapter.getPieceList())
			{
				DeliverySpecification ds = dsModel.getBean();
				dsToCalculate.add(ds);
				dsIds.add(ds.getId());
			}
		}
		else
		{
			dsToCalculate.add(target.getDeliverySpecification());
			dsIds.add(target.getDeliverySpecification().getId());

			for (DSModel ds : drEditAdapter.getPieceList())
			{
				if (!ds.getBean().getId().equals(target.getDeliverySpecification().getId()))
				{
					otherDsIds.add(ds.getBean().getId());
				}
			}

		}

		// check if calculated and if anything is changed.
		// if needed, uncalculate before continuing
		if (uncalculateIfNeeded(evt, otherDsIds))
		{
			return;
		}

		// The bean's own prep info object is sent to the service; the three settings chosen in the
		// calculate dialog are copied into it first.
		MailPrepInfo info = getBean().getBean();

		// bind changed values (calculate dialog)
		info.getBrickPileInfo().setUseBrickPilingWhenAllowed(getBean().isUseBrickPilingWhenAllowed());
		info.getConsolidationInfo().setCalculateConsolidation(getBean().isCalculateConsolidation());
		info.getConsolidationInfo().setNpsSelected(getBean().isUseNPS());

		//Do the calculation
		CalculateWorker worker = new CalculateWorker(info, dsToCalculate, evt);
		worker.start();
		// The request is reloaded right after start returns, and before validation messages and
		// worker flags are examined.
		drEditAdapter.reloadDR();

		// When validation messages are reported, writing back, saving and the tree refresh are all
		// skipped.
		if (handleValidation(info, evt))
		{
			return;
		}

		// The worker skips the group reload when validation messages exist or M1750 was raised. In
		// that case the tree is left as it was.
		if (!worker.isReloadedDGs())
		{
			// exception occurred load only required for msgs.
			return;
		}

		// Only a run without an exception writes back. Calculated specs receive the whole info
		// object, while every other spec with prep info receives just the brick piling and
		// consolidation flags, so all specs end up with the same two flags.
		if (!worker.isException())
		{
			// successful execution, proceed
			// bind changes back to target DS
			for (DSModel ds : drEditAdapter.getPieceList())
			{
				if (dsIds.contains(ds.getBean().getId()))
				{
					ds.setValue("prepDetails.mailPrepInfo", info);
				}
				else
				{
					// delivery spec is unrelated
					if (ds.getValue("prepDetails.mailPrepInfo") != null)
					{
						ds.setValue("prepDetails.mailPrepInfo.brickPileInfo.useBrickPilingWhenAllowed", info.getBrickPileInfo().isUseBrickPilingWhenAllowed());
						ds.setValue("prepDetails.mailPrepInfo.consolidationInfo.calculateConsolidation", info.getConsolidationInfo().isCalculateConsolidation());
					}
				}
			}
			// The NPS choice is stored on the request's induction spec; uncalculateIfNeeded later
			// compares against this value.
			drEditAdapter.setValue("inductionSpec.organizedByNps", isNPS());

			// The request is saved only after every spec model holds the new values.
			drEditAdapter.saveDrFromOtherAdapter(evt);
			updateDsSelectionInList();

			// mark that at least one successful calculation was done with the overall parameters.
			drEditAdapter.setValue("labelsCalculated", true);
		}
		// Runs whether or not the worker failed, as long as groups were reloaded. Checked paths
		// refer to the old nodes, so they are cleared along with the counts.
		printTreeTableModel.fireTreeStructureChanged();
		clearTreeSelection();
		updateFieldEnablement();
		updateActionEnablement();
		resetChanged();
	}

	/**
	 * Runs the service calculation through SafeWorker while the progress dialog is shown.
	 * calculate reads the reloadedDGs and exception results once start returns.
	 */
	private class CalculateWorker extends SafeWorker<Object, Object>
	{
		private final MailPrepInfo mailPrepInfo;
		private final List<DeliverySpecification> deliverySpecs;
		private ProgressDialog progressDialog;
		private final ActionEvent evt;
		private boolean reloadedDGs = false;
		private Exception exception;

		public CalculateWorker(MailPrepInfo mailPrepInfo, List<DeliverySpecification> dsToCalculate, ActionEvent evt)
		{
			super();
			this.mailPrepInfo = mailPrepInfo;
			this.deliverySpecs = dsToCalculate;
			this.evt = evt;
		}

		public void start()
		{
			// The progress dialog is initialized before execute and opened after it; finished
			// closes it.
			progressDialog = BeanManager.getProgressDialog();
			progressDialog.init(WindowUtils.getParent(evt), BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
			execute();
			progressDialog.open(true);
		}

		@Override
		protected Object doInBackground() throws Exception
		{
			boolean isMsg1750 = false;
			try
			{
				PrintFileUtil.getDeliveryGroupService().calculate(getDrId(), mailPrepInfo, deliverySpecs);
			}
			catch (ClientCommonException e)
			{
				// Message M1750 is recorded separately because it suppresses the tree reload in
				// the finally block.
				isMsg1750 = ApplicationMessages.M1750.getMessageId().equals(e.getMessageId());
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			finally
			{
				// if validation msgs exist or message 1750 was raised, do not reload dgs
				boolean hasValidationMsg = mailPrepInfo.getMessages() != null && !mailPrepInfo.getMessages().isEmpty();
				if (!hasValidationMsg && !isMsg1750)
				{
					reloadedDGs = true;
					for (DeliverySpecification deliverySpecification : deliverySpecs)
					{
						loadDeliveryGroupInTree(deliverySpecification.getId());
					}
				}
			}
			// The stored exception is rethrown so the worker ends on its failure path, where
			// failed reports it.
			if (exception != null)
			{
				throw exception;
			}
			return null;
		}

		protected void interrupted(InterruptedException e)
		{
			// Restores the interrupt flag on the current thread rather than dropping it.
			Thread.currentThread().interrupt();
		}

		protected void failed(Throwable e)
		{
			// Service exceptions are shown with their own message. Anything else gets a generic
			// message naming the calculate action, and the stack trace is logged.
			if (e instanceof ClientCommonException)
			{
				BeanManager.getMessageDialog().showError(evt, (ClientCommonException)e);
			}
			else
			{
				String msg = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.ACTION_EXCEPTION, getAction(ACTION_CALCULATE_PACKAGING).getValue(Action.NAME));
				BeanManager.getMessageDialog().showLocalizedError(evt, msg);
				logger.error("Error during calculate", e);
			}
		}

		protected void finished()
		{
			// Closes the progress dialog that start opened.
			progressDialog.close(true);
		}

		public boolean isReloadedDGs()
		{
			return reloadedDGs;
		}

		public boolean isException()
		{
			return exception != null;
		}
	}

	/**
	 * Checks only specs that are calculated and not empty. A spec is uncalculated if its brick
	 * piling or consolidation flag, or the request's NPS flag, differs from the current tab
	 * setting. Example: two such specs show the warning once, and OK uncalculates both. Returns
	 * true only when the user declines.
	 */
	private boolean uncalculateIfNeeded(ActionEvent evt, Collection<DeliverySpecId> dsIds)
	{
		boolean warningShown = false;
		Collection<DeliverySpecId> dsToUnCalculate = new HashSet<DeliverySpecId>();
		//for clicked calculate button we need to check if any delivery group is already calculated
		for (DeliverySpecId id : dsIds)
		{
			DSModel dsModel = drEditAdapter.getDSModelByDeliverySpecificationId(id);

			MailPrepInfo dsMPI = (MailPrepInfo)dsModel.getValue("prepDetails.mailPrepInfo");
			if (PrintFileUtil.getDeliveryGroupService().isCalculated(getDrId(), id)
				&& !PrintFileUtil.getDeliveryGroupService().isDeliverySpecEmpty(getDrId(), id))
			{
				if (dsMPI.getBrickPileInfo().isUseBrickPilingWhenAllowed() != isUseBrickPiling()
					|| dsMPI.getConsolidationInfo().isCalculateConsolidation() != isCalculateConso()
					|| (Boolean)drEditAdapter.getValue("inductionSpec.organizedByNps") != isNPS())
				{
					// only show dialog once
					if (!warningShown)
					{
						String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7184);
						String options[] = { UAResourceHelper.getString("dialog.options.Ok"), UAResourceHelper.getString("dialog.options.Cancel") };
						String title = UAResourceHelper.getString("dialog.titles.Confirm");
						int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(evt, MessageDialog.DialogType.Warning, options, title, message);

						// Cancel or closing the dialog aborts the whole calculation. Uncalculation is
						// deferred to the loop below, so cancelling leaves every spec as it was.
						if (result != 0)
						{
							return true;
						}
						warningShown = true;
					}
					//uncalculate the delivery group as the user proceeds.
					dsToUnCalculate.add(id);
				}
			}
		}

		// Uncalculation happens only after every spec has been checked, and the matching tree
		// branches are truncated with it.
		for (DeliverySpecId id : dsToUnCalculate)
		{
			PrintFileUtil.getDeliveryGroupService().makeUncalculated(getDrId(), id);
			printTreeTableModel.truncate(id);
		}
		return false;
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_PRINT)
	public void print(ActionEvent evt)
	{
		// Validates the checked paths, then hands them to doPrint. A reprint is a print with the
		// PRINTED target; transmitted means the request is RECONCILED.
		if (!isDgSelected())
		{
			BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M7172);
			return;
		}
		final boolean reprint = getPrintTarget() == PrintTarget.PRINTED;
		final boolean transmitted = DeliveryRequestStatus.RECONCILED.equals(drEditAdapter.getValue("status"));
		// For NPS, unless this is a reprint on a reconciled request, only direct children of the
		// root may be checked. A path of root, deposit and group has a count of 3 and is rejected
		// with M7143.
		if (isNPS() && (!transmitted || !reprint))
		{
			boolean fail = false;
			for (TreePath path : getPrintTreeSelectionModel().getCheckedPaths())
			{
				if (path.getPathCount() > 2)
				{
					fail = true;
					break;
				}
			}
			if (fail)
			{
				BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M7143);
				return;
			}
		}
		final Selections selections = getSelections();
		// For NPS, checking deposit nodes and other nodes together is rejected.
		if (isNPS() && selections.isFullDepositsSelected() && selections.isPartialDepositsSelected())
		{
			BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M7213);
			return;
		}
		doPrint(evt, selections, reprint);
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_CHANGE)
	public void changeSort(ActionEvent evt)
	{
		// opens the user preferences (ie, print order sorting)
		BeanManager.getMainModel().openPreferences("preferences.uaDefaults.treeNode");
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_PREVIEW)
	public void preview(ActionEvent evt)
	{
		if (!isDgSelected())
		{
			BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M7172);
			return;
		}

		final Selections selections = getSelections();
		final boolean reprint = getPrintTarget() == PrintTarget.PRINTED;
		try
		{
			List<DeliveryGroupId> dgIds = selections.getDgIds();

			// Reprinting individual groups from NPS means NPS is on, the target is PRINTED and
			// non-deposit nodes are checked. The NPS report is rendered only outside that case.
			final boolean reprintingIndividualDGsFromNPS = isNPS() && reprint && selections.isPartialDepositsSelected();

			boolean monoSkidRenderRequired = true;
			final boolean npsReportRequired = isNPS() && !reprintingIndividualDGsFromNPS;
			File containersFile = null;
			File monoSkidsFile = null;
			File npsFile = null;
			containersFile = PrintFileUtil.choosePrintOutputFile(MailingResourceHelper.getString("printToFile.containerTitle"), false);
			// Cancelling any file chooser returns before a print set is created; files already
			// created as empty are left in place.
			if (containersFile == null)
			{
				//user cancelled
				return;
			}
			PrintFileUtil.createEmptyFile(containersFile);
			// With an NPS report, the monoskid file is always requested; otherwise the service
			// decides from the selected groups.
			monoSkidRenderRequired = npsReportRequired || PrintFileUtil.getDeliveryGroupService().isMonoSkidRenderRequired(dgIds);
			if (monoSkidRenderRequired)
			{
				monoSkidsFile = PrintFileUtil.choosePrintOutputFile(MailingResourceHelper.getString("printToFile.monoskidTitle"), false);
				if (monoSkidsFile == null)
				{
					//user cancelled
					return;
				}
				PrintFileUtil.createEmptyFile(monoSkidsFile);
			}
			if (npsReportRequired)
			{
				npsFile = PrintFileUtil.choosePrintOutputFile(MailingResourceHelper.getString("printToFile.npsTitle"), false);
				if (npsFile == null)
				{
					//user cancelled
					return;
				}
				PrintFileUtil.createEmptyFile(npsFile);
			}
			//Print a new printSet with a new status of "In Print".
			final PrintSetId printSetId = PrintFileUtil.getDeliveryGroupService().createPrintSet(getDrId(), dgIds, reprintingIndividualDGsFromNPS);
			if (npsReportRequired)
			{
				PrintConfiguration npsPrintConfig = new PrintConfiguration(PrintMode.PDFOnly, npsFile, null);
				PrintFileUtil.getDeliveryGroupService().renderNpsReport(printSetId, npsPrintConfig);
			}
			if (monoSkidRenderRequired)
			{
				PrintConfiguration monoSkidPrintConfig = new PrintConfiguration(PrintMode.PDFOnly, monoSkidsFile, null);
				PrintFileUtil.getDeliveryGroupService().renderMonoSkids(printSetId, monoSkidPrintConfig);
			}
			PrintConfiguration containerPrintConfig = new PrintConfiguration(PrintMode.PDFOnly, containersFile, PrintFileUtil.getContainerLabelArtifactType(PrintMode.PDFOnly));
			PrintFileUtil.getDeliveryGroupService().renderContainers(printSetId, containerPrintConfig, reprintingIndividualDGsFromNPS);
			PrintFileUtil.getDeliveryGroupService().close(printSetId);
			setValue("nodeSelected", true);
			clearTreeSelection();
		}
		catch (final ClientCommonException e)
		{
			BeanManager.getMessageDialog().showError(evt, e);
			drEditAdapter.reloadDR();
			return;
		}
		drEditAdapter.reloadDR();
		//update the container tree to show the new status
		if (selections.getDgIds().size() <= 5 && !isNPS())
		{
			for (DeliveryGroup dg : PrintFileUtil.getDeliveryGroupService().getDeliveryGroups(selections.getDgIds()))
			{
				printTreeTableModel.put(dg, isNPS());
			}
		}
		else
		{
			Set<DeliveryGroupId> printedIDs = new HashSet<DeliveryGroupId>(selections.getDgIds());
			List<DeliveryGroup> serverDgs = PrintFileUtil.getDeliveryGroupService().find(getDrId());
			for (final DeliveryGroup dg : serverDgs)
			{
				if (printedIDs.remove(dg.getId()) || dg.isNps())
				{
					printTreeTableModel.put(dg, isNPS());
				}
			}
		}
		printTreeTableModel.refresh(getPrintTarget(), isNPS());
	}

	private PrintMode determinePrintMode()
	{
		// UALabelsToXML (intended for development use, not an end user preference)
		if (ConfigFileUtil.getBoolean("UALabelsToXML"))
		{
			return PrintMode.XMLOnly;
		}

		// now get the user rendering preff
		UaDefaults prefs = PreferenceHelper.getPreferences().getUaDefaults();
		if (!prefs.isRenderToPDF())
		{
			return PrintMode.PrintOnly;
		}
		return PrintMode.PDFOnly;
	}

	public void doPrint(final ActionEvent evt, final Selections selections, final boolean reprint)
	{
		// Same flow as preview, but the mode comes from determinePrintMode. Files are requested
		// only for PDF or XML modes, so in printer mode all three stay null.
		try
		{
			List<DeliveryGroupId> dgIds = selections.getDgIds();
			// A null or empty selection is a silent no-op; print already rejects an empty tree
			// selection.
			if (dgIds == null || dgIds.isEmpty())
			{
				//shouldn't happen, but let's be prepared
				return;
			}

			PrintMode printMode = determinePrintMode();

			boolean monoSkidRenderRequired = true;
			final boolean reprintingIndividualDGsFromNPS = isNPS() && reprint && selections.isPartialDepositsSelected();
			final boolean npsReportRequired = isNPS() && !reprintingIndividualDGsFromNPS;
			File containersFile = null;
			File monoSkidsFile = null;
			File npsFile = null;
			if (PrintFileUtil.isPDFRenderRequired(printMode) || PrintFileUtil.isXMLRenderRequired(printMode))
			{
				// In XML mode the file choosers are opened with the XML flag set.
				boolean xml = printMode == PrintMode.XMLOnly;
				containersFile = PrintFileUtil.choosePrintOutputFile(MailingResourceHelper.getString("printToFile.containerTitle"), xml);
				if (containersFile == null)
				{
					//user cancelled
					return;
				}
				PrintFileUtil.createEmptyFile(containersFile);
				monoSkidRenderRequired = npsReportRequired || PrintFileUtil.getDeliveryGroupService().isMonoSkidRenderRequired(dgIds);
				if (monoSkidRenderRequired)
				{
					monoSkidsFile = PrintFileUtil.choosePrintOutputFile(MailingResourceHelper.getString("printToFile.monoskidTitle"), xml);
					if (monoSkidsFile == null)
					{
						//user cancelled
						return;
					}
					PrintFileUtil.createEmptyFile(monoSkidsFile);
				}
				if (npsReportRequired)
				{
					npsFile = PrintFileUtil.choosePrintOutputFile(MailingResourceHelper.getString("printToFile.npsTitle"), xml);
					if (npsFile == null)
					{
						//user cancelled
						return;
					}
					PrintFileUtil.createEmptyFile(npsFile);
				}
			}
			//Print a new printSet with a new status of "In Print".
			final PrintSetId printSetId = PrintFileUtil.getDeliveryGroupService().createPrintSet(getDrId(), dgIds, reprintingIndividualDGsFromNPS);
			if (npsReportRequired)
			{
				PrintConfiguration npsPrintConfig = new PrintConfiguration(printMode, npsFile, null);
				PrintFileUtil.getDeliveryGroupService().renderNpsReport(printSetId, npsPrintConfig);
			}
			if (monoSkidRenderRequired)
			{
				PrintConfiguration monoSkidPrintConfig = new PrintConfiguration(printMode, monoSkidsFile, null);
				PrintFileUtil.getDeliveryGroupService().renderMonoSkids(printSetId, monoSkidPrintConfig);
			}
			//User prefers render to printer
			if (PrintFileUtil.isPrintRenderRequired(printMode) && PreferenceHelper.getPreferences().getUaDefaults().isRequestPaperChange())
			{
				String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M2548);
				String options[] = { UAResourceHelper.getString("dialog.options.Ok") };
				String title = UAResourceHelper.getString("dialog.titles.Confirm");
				BeanManager.getMessageDialog().showLocalizedOptionDialog(evt, MessageDialog.DialogType.Warning, options, title, message);
			}
			PrintConfiguration containerPrintConfig = new PrintConfiguration(printMode, containersFile, PrintFileUtil.getContainerLabelArtifactType(printMode));
			PrintFileUtil.getDeliveryGroupService().renderContainers(printSetId, containerPrintConfig, reprintingIndividualDGsFromNPS);
			PrintFileUtil.getDeliveryGroupService().close(printSetId);

			// Groups just printed have a new status, so the old checked paths and counts are
			// cleared.
			clearTreeSelection();
		}
		catch (final ClientCommonException e)
		{
			BeanManager.getMessageDialog().showError(evt, e);
			drEditAdapter.reloadDR();
			return;
		}
		drEditAdapter.reloadDR();
		//update the container tree to show the new status
		if (selections.getDgIds().size() <= 5 && !isNPS())
		{
			for (DeliveryGroup dg : PrintFileUtil.getDeliveryGroupService().getDeliveryGroups(selections.getDgIds()))
			{
				printTreeTableModel.put(dg, isNPS());
			}
		}
		else
		{
			Set<DeliveryGroupId> printedIDs = new HashSet<DeliveryGroupId>(selections.getDgIds());
			List<DeliveryGroup> serverDgs = PrintFileUtil.getDeliveryGroupService().find(getDrId());
			for (final DeliveryGroup dg : serverDgs)
			{
				if (printedIDs.remove(dg.getId()) || dg.isNps())
				{
					printTreeTableModel.put(dg, isNPS());
				}
			}
		}
		printTreeTableModel.refresh(getPrintTarget(), isNPS());
	}

	private void clearTreeSelection()
	{
		// The zero counter also resets the page count and reruns field and action enablement
		// through setLabelCountValuesInModel.
		getPrintTreeSelectionModel().clearSelection();
		setLabelCountValuesInModel(new LabelCounter(0, 0, 0));
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_VOID_PRINTED)
	public void voidAction(ActionEvent evt)
	{
		// Confirmation comes before the NPS depth check. Unlike print, the check has no
		// reconciled-reprint exception, so NPS voiding always needs top-level nodes only.
		if (!isDgSelected())
		{
			BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M7172);
			return;
		}

		if (!showConfirmation(ApplicationMessages.M1359))
		{
			return;
		}
		if (isNPS())
		{
			boolean fail = false;
			for (TreePath path : getPrintTreeSelectionModel().getCheckedPaths())
			{
				if (path.getPathCount() > 2)
				{
					fail = true;
					break;
				}
			}
			if (fail)
			{
				BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M7143);
				return;
			}
		}
		final Selections selections = getSelections();

		// Both the selected spec ids and group ids are sent to the service.
		PrintFileUtil.getDeliveryGroupService().voidLabels(getDrId(), selections.getDsIds(), selections.getDgIds());
		// the selected DGs were PRINTED when used above to void labels. once that call
		// is made they cease to be PRINTED, so they are no longer valid selections in the tree.
		clearTreeSelection();
		//update the container tree to show the new status
		if (selections.getDgIds().size() <= 5 && !isNPS())
		{
			for (DeliveryGroup dg : PrintFileUtil.getDeliveryGroupService().getDeliveryGroups(selections.getDgIds()))
			{
				printTreeTableModel.put(dg, isNPS());
			}
		}
		else
		{
			// any voided dg that comes back from the server needs to be updated in the tree
			// (dg becomes available to print again); any still left in "voidedIDs" was not
			// brought back and therefore needs to be removed from the tree.
			Set<DeliveryGroupId> voidedIDs = new HashSet<DeliveryGroupId>(selections.getDgIds());
			List<DeliveryGroup> serverDgs = PrintFileUtil.getDeliveryGroupService().find(getDrId());
			for (final DeliveryGroup dg : serverDgs)
			{
				// only update dgs we voided
				if (voidedIDs.remove(dg.getId()))
				{
					printTreeTableModel.put(dg, isNPS());
				}
			}
			// now remove any that did not come from server, the leftovers from voidedIDs
			for (DeliveryGroupId dgId : voidedIDs)
			{
				printTreeTableModel.remove(dgId);
			}
		}
		printTreeTableModel.refresh(getPrintTarget(), isNPS());
	}

	protected boolean showConfirmation(ApplicationMessages message, Object... params)
	{

		// The dialog has no parent window. Option 0 is OK; any other result counts as declined.
		int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(null, MessageDialog.DialogType.Warning, new String[] { UAResourceHelper.getString("dialog.options.Ok"),
			UAResourceHelper.getString("dialog.options.Cancel") }, UAResourceHelper.getString("dialog.titles.Warning"), message, params);

		return result == 0;
	}

	@Override
	public boolean isNPS()
	{
		// Returns false while this adapter has no bean. Otherwise it reads useNPS from the
		// request's print label adapter, as isCalculateConso and isUseBrickPiling do for their
		// flags.
		if (this.getBean() == null)
		{
			return false;
		}
		else
		{
			return (Boolean)drEditAdapter.getUaPrintLabelEditAdapter().getValue("useNPS");
		}
	}

	public boolean isCalculateConso()
	{
		return (Boolean)this.drEditAdapter.getUaPrintLabelEditAdapter().getValue("calculateConsolidation");
	}

	public boolean isUseBrickPiling()
	{
		return (Boolean)this.drEditAdapter.getUaPrintLabelEditAdapter().getValue("useBrickPilingWhenAllowed");
	}

	@Override
	public PrintTarget getPrintTarget()
	{
		// The print target bean property filters which nodes the tree shows and which groups a
		// checked node yields.
		return (PrintTarget)this.getValue("printTarget");
	}

	public void generatePerformed()
	{
		// Rebuilds the root after a generate. The tree is filled at once only if the print tab is
		// active; otherwise activateAdapter fills it later.
		clearTreeSelection();
		getPrintTreeTableModel().createNewRoot(drEditAdapter);
		if (drEditAdapter.getActiveAdapter() == DREditAdapter.ACTIVATABLE_ADAPTERS.PRINT)
		{
			initializeTreeIfNeeded();
		}

		// Resets to requested-calculate mode, clears the highlight used by override counts, and
		// zeroes the displayed counts.
		setValue("calculateRequested", true);
		setValue("overrideTreePath", null);

		setValue("pageSelectedCount", 0);
		setValue("countainerLabelCount", 0);
		setValue("msLabelCount", 0);
		updateFieldEnablement();
		updateActionEnablement();
	}

	public void mailingPlanUpdated()
	{
		// Rebuilds the root without filling it; initializeTreeIfNeeded fills it later.
		clearTreeSelection();
		getPrintTreeTableModel().createNewRoot(drEditAdapter);
	}

	/** Get the selected nodes from the tree and collect the selected Delivery Group Ids */
	private Selections getSelections()
	{
		// A checked deposit node sets the full-deposit flag, and any other node sets the partial
		// flag. Example: one deposit and one group checked sets both flags, which print rejects
		// under NPS. Group ids come from each node filtered by the print target.
		Selections selections = new Selections();
		TreePath[] paths = getPrintTreeSelectionModel().getCheckedPaths();
		PrintTarget target = getPrintTarget();
		for (TreePath path : paths)
		{
			PrintTreeNode printNode = (PrintTreeNode)path.getLastPathComponent();
			if (printNode instanceof DepositLocationAndDateNode)
			{
				selections.setFullDepositsSelected(true);
			}
			else
			{
				selections.setPartialDepositsSelected(true);
			}
			selections.addDeliveryGroupIds(printNode.getAllSelectedDeliveryGroups(target));

		}

		return selections;

	}

	/** @return the printTreeTableModel */
	public PrintTreeTableModel getPrintTreeTableModel()
	{
		return printTreeTableModel;
	}

	public CheckTreeSelectionModel getPrintTreeSelectionModel()
	{
		return printTreeSelectionModel;
	}

	private void handleTreeSelection(final CheckTreeChangeCompleteEvent e)
	{
		// A single added or removed path with no parent is the root, meaning check-all or
		// uncheck-all. In that case counting restarts from zero using only the added paths;
		// otherwise the stored counts are adjusted incrementally.
		Set<TreePath> paths = e.getRemovedPaths();
		boolean removeAll = paths.size() == 1 && paths.iterator().next().getParentPath() == null;
		paths = e.getAddedPaths();
		boolean addAll = paths.size() == 1 && paths.iterator().next().getParentPath() == null;
		LabelCounter counter = null;
		if (removeAll || addAll)
		{
			counter = new LabelCounter(0, 0, 0);
		}
		else
		{
			//start with current values
			int initContainterCount = (Integer)this.getValue("countainerCount");
			int initConsolidationMsCount = (Integer)this.getValue("consolidationMsCount");
			int initBrickPileMsCount = (Integer)this.getValue("brickPileMsCount");

			// The LabelCounter arguments are container, brick pile, then consolidation, which
			// differs from the order the properties are read above.
			counter = new LabelCounter(initContainterCount, initBrickPileMsCount, initConsolidationMsCount);
		}

		PrintTarget target = this.getPrintTarget();
		//update counter and fire value change event
		if (!removeAll && !addAll)
		{
			// Removed paths are applied with false and skipped entirely on a check-all or
			// uncheck-all.
			for (TreePath p : e.getRemovedPaths())
			{
				PrintTreeNode n = (PrintTreeNode)p.getLastPathComponent();
				n.updateLabelCounts(counter, false, target);
			}
		}
		for (TreePath p : e.getAddedPaths())
		{
			PrintTreeNode n = (PrintTreeNode)p.getLastPathComponent();
			n.updateLabelCounts(counter, true, target);
		}

		setLabelCountValuesInModel(counter);
	}

	private void refreshLabelCounts()
	{
		// Full recount from zero over every checked path, used after an override changes a group's
		// counts.
		LabelCounter counter = new LabelCounter(0, 0, 0);
		PrintTarget target = getPrintTarget();
		for (TreePath p : getPrintTreeSelectionModel().getCheckedPaths())
		{
			PrintTreeNode n = (PrintTreeNode)p.getLastPathComponent();
			n.updateLabelCounts(counter, true, target);
		}
		setLabelCountValuesInModel(counter);
	}

	private void setLabelCountValuesInModel(LabelCounter counter)
	{
		int containerPages;
		// first, figure out how many pages of labels we're printing
		List<UserPrinterConfig> configs = BeanManager.getPrintConfigService().getUserPrintConfig();
		PaperTypeId containerPaperType = null;
		for (UserPrinterConfig config : configs)
		{
			// first, figure out what paper we're using for the container labels
			if (config.getDocumentTypeId().equals(DocumentTypeId.CONTAINER_LABEL_ID))
			{
				containerPaperType = config.getPaperType();
				break;
			}
		}
		// Example: 7 containers on plain or four-part paper gives ceil(7/3), which is 3 pages,
		// while thermal paper gives 7 pages. Any other paper type throws.
		if (containerPaperType.equals(PaperTypeId.PLAIN_PAPER_TYPE) || containerPaperType.equals(PaperTypeId.CUSTOM_4PART_PAPER_TYPE))
		{
			// only 3 labels fit per page
			containerPages = (int)Math.ceil(counter.getContainerCount() / 3.0);
		}
		else if (containerPaperType.equals(PaperTypeId.THERMO_PAPER_TYPE))
		{
			// each container label is on its own page, just like monoskid labels
			containerPages = counter.getContainerCount();
		}
		else
		{
			throw new IllegalStateException("The container paper type '" + containerPaperType + "' is unsupported.");
		}

		// second, for each monoskid, figure out how many pages we're printing
		int copiesPerLabel = PreferenceHelper.getPreferences().getUaDefaults().getNumCopiesForMonoSkidLabels();
		// Example: 2 brick pile and 1 consolidation monoskids at 2 copies each gives 6 pages.
		// Copies count toward pages, but not toward msLabelCount below.
		int msPages = (counter.getBrickPileMsCount() + counter.getConsolidationMsCount()) * copiesPerLabel;

		// The raw counts are stored so that handleTreeSelection can continue incrementally from
		// them.
		setValue("countainerCount", counter.getContainerCount());
		setValue("consolidationMsCount", counter.getConsolidationMsCount());
		setValue("brickPileMsCount", counter.getBrickPileMsCount());

		setValue("countainerLabelCount", counter.getContainerCount());
		setValue("msLabelCount", counter.getConsolidationMsCount() + counter.getBrickPileMsCount());

		setValue("pageSelectedCount", containerPages + msPages);
		// Every count change reruns field and action enablement.
		handleSelectedDGCountChange();
	}

	private void handleSelectedDGCountChange()
	{
		updateFieldEnablement();
		updateActionEnablement();
	}

	public void handlePrintTargetChange()
	{
		// The checked paths mean different groups under another print target, so they are cleared
		// before the refresh.
		clearTreeSelection();
		printTreeTableModel.refresh(getPrintTarget(), isNPS());
		updateActionEnablement();
	}

	/**
	 * Not implemented for this adapter.
	 */
	public void handleLookGoodChange()
	{
	}

	public void handleHighlightChange()
	{
		updateActionEnablement();
	}

	private void initializeTreeIfNeeded()
	{
		// The tree is filled only once; later calls return at once while the model reports itself
		// initialized.
		if (printTreeTableModel.isInitialized())
		{
			return;
		}
		printTreeTableModel.initializeTree(isNPS(), getPrintTarget());
	}

	public boolean isCalculated(DeliverySpecId dsId)
	{
		//Check only if the DS is already calculated
		return PrintFileUtil.getDeliveryGroupService().isCalculated(getDrId(), dsId);
	}

	private void loadDeliveryGroupInTree(DeliverySpecId dsId)
	{
		// Called from the calculate worker's doInBackground. It replaces only this spec's branch
		// with the groups the service now returns, then refreshes that branch for the current
		// target and NPS mode.
		printTreeTableModel.truncate(dsId);
		printTreeTableModel.addNewDeliveryGroups(PrintFileUtil.getDeliveryGroupService().find(getDrId(), dsId), isNPS());
		printTreeTableModel.refresh(dsId, getPrintTarget(), isNPS());
	}

	private DeliveryInstallationService getDeliveryInstallationService()
	{
		return (DeliveryInstallationService)BeanManager.getBean(BeanManager.BeanNames.deliveryInstallationService);
	}

	private DeliveryRequestId getDrId()
	{
		// The request id comes from the owning adapter's id property and is passed to every
		// service call here.
		return (DeliveryRequestId)drEditAdapter.getValue("id");
	}

	@Override
	public boolean activateAdapter()
	{
		initializeTreeIfNeeded();
		updateDsSelectionInList();
		updateFieldEnablement();
		updateActionEnablement();

		return true;
	}

	private void updateActionEnablement()
	{
		// Enablement rules: calculate needs a writable request. Print and preview need either a
		// processed request with checked paths and the NOT_PRINTED target, or a reconciled request
		// with checked paths. Void needs a processed request, checked paths and the PRINTED
		// target. Override counts needs a request that is neither reconciled nor NPS.
		if (this.getBean() == null) //Not got ready for action
		{
			return;
		}

		boolean hasSelected = printTreeSelectionModel.getCheckedPaths().length > 0;
		boolean isReconciled = drEditAdapter.getValue("status").equals(DeliveryRequestStatus.RECONCILED);
		boolean isFinalized = drEditAdapter.getValue("status").equals(DeliveryRequestStatus.PROCESSED);
		boolean isWrittable = drEditAdapter.isDRWritable();

		boolean isCalculateRequested = Boolean.TRUE.equals(getValue("calculateRequested"));

		// nodeSelected is only kept for finalized DRs; otherwise it is reset
		if (!isFinalized)
		{
			setValue("nodeSelected", false);
		}
		getAction(ACTION_CALCULATE_PACKAGING).setEnabled(isWrittable);

		boolean enableFinalized = isFinalized && hasSelected && PrintTarget.NOT_PRINTED == getPrintTarget();
		boolean enableReconcile = isReconciled && hasSelected;

		getAction(ACTION_PRINT).setEnabled(enableFinalized || enableReconcile);
		getAction(ACTION_PREVIEW).setEnabled(enableFinalized || enableReconcile);

		enableAction(ACTION_CANCEL_CALCULATE);
		getAction(ACTION_REQUEST_CALCULATE).setEnabled(!isCalculateRequested);
		getHighlightedDG();
		getAction(ACTION_OVERRIDE_COUNTS).setEnabled(!isReconciled && !isNPS());

		getAction(ACTION_VOID_PRINTED).setEnabled(isFinalized && hasSelected && PrintTarget.PRINTED == getPrintTarget());
	}

	/** True when any node in the print tree is selected. */
	private boolean isDgSelected()
	{
		// Asks the selection model whether its selection is empty, not whether any paths are
		// checked, and does not require the selected node to be a group.
		return !getPrintTreeSelectionModel().isSelectionEmpty();
	}

	@Override
	public boolean deactivateAdapter()
	{
		return true;
	}
}
