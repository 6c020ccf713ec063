/*
 * Loads the unassigned mailing plan summaries of one product category once, at construction. Each
 * summary is wrapped in an MPSModel and held in a sorted event list that a single-selection model
 * observes. Callers read the selection either as models or as plan ids. The delivery request is
 * only stored for callers; loading and selection never read it.
 */
package cpdt.desktop.addressed.pmodel.mps;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.plan.MailingPlanId;
import cpdt.domain.mailing.preview.MailingPlanSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;

public class MailingPlanSummaryUtil
{
	private DeliveryRequest deliveryRequest;

	/**
	 * A null comparator leaves the SortedList in source order until a comparator is set on it.
	 */
	private final SortedList<MPSModel> mailingPlanSummaryList = new SortedList<MPSModel>(new BasicEventList<MPSModel>(),
			null);
	/**
	 * The selection model wraps this same list, so selection indices match list positions.
	 */
	private final DefaultEventSelectionModel<MPSModel> mailingPlanSummarySelectionModel = new DefaultEventSelectionModel<MPSModel>(
			mailingPlanSummaryList);

	public MailingPlanSummaryUtil(ProductCategory mailingPlanCategory)
	{
		// Single selection means each selected list holds at most one element.
		mailingPlanSummarySelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		MailingPlanService mps = (MailingPlanService) BeanManager
			.getBean(BeanManager.BeanNames.mailingPlanService);

		Collection<MailingPlanSummary> mailingPlanSummaries = mps.getUnassignedMailingPlans(mailingPlanCategory);
		// The list is freshly built here, so clearing it has no effect.
		mailingPlanSummaryList.clear();

		for (MailingPlanSummary mailingPlanSummary : mailingPlanSummaries)
		{
			mailingPlanSummaryList.add(new MPSModel(mailingPlanSummary));
		}
	}

	public List<MPSModel> getSelectedMailingPlanSummary()
	{
		return mailingPlanSummarySelectionModel.getSelected();
	}

	@NotNull
	public List<MailingPlanId> getSelectedMailingPlan()
	{
		EventList<MPSModel> models = mailingPlanSummarySelectionModel.getSelected();
		// The list is presized to the selection count; with nothing selected it returns an empty
		// list rather than null, matching @NotNull.
		List<MailingPlanId> mplanIds = new ArrayList<MailingPlanId>(models.size());
		for (MPSModel model : models)
		{
			mplanIds.add(model.getBean()
				.getId());
		}

		return mplanIds;
	}

	public SortedList<MPSModel> getMailingPlanSummaryList()
	{
		return mailingPlanSummaryList;
	}

	public DefaultEventSelectionModel<MPSModel> getMPSSelectionModel()
	{
		return mailingPlanSummarySelectionModel;
	}

	public DeliveryRequest getDeliveryRequest()
	{
		return deliveryRequest;
	}

	public void setDeliveryRequest(DeliveryRequest deliveryRequest)
	{
		this.deliveryRequest = deliveryRequest;
	}
}
