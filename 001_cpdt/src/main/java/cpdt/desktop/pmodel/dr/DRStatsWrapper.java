package cpdt.desktop.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.job.DrStatSummary;

/**
 * Wrapper class for the DrStatSummary data holder.
 */

public class DRStatsWrapper extends WrappedBeanModel<DrStatSummary> {

	/**
	 * Constructs a DRStatsWrapper for a DrStatSummary.
	 * @param drStats  The DrStatSummary to wrap.
	 */
	public DRStatsWrapper(DrStatSummary drStats) {
		// Adds nothing to WrappedBeanModel beyond fixing the bean type.
		super(drStats);
	}
}
