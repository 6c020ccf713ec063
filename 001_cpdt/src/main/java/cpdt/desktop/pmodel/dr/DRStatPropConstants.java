package cpdt.desktop.pmodel.dr;

/**
 * This class contains constants for the property names of the DR status summary.
 */
public class DRStatPropConstants {
	/** The number of DRs in DRAFT status. */
	public static final String DRAFT_COUNT = "draftCount";
	/** The number of submittable DRs. */
	public static final String SUBMITTABLE_COUNT = "submittableCount";
	/** The number of DRs submitted but not yet responded to. */
	public static final String SUBMITTED_COUNT = "submittedCount";
	/** The number of unreconcilable DRs. */
	public static final String UNRECONCILABLE_COUNT = "unreconcilableCount";
	/** The number of DRs that have been rejected. */
	public static final String REJECTED_COUNT = "rejectedCount";
	/** The number of DRs that have been accepted. */
	public static final String ACCEPTED_COUNT = "acceptedCount";
	/** The number of DRs that are printed. */
	public static final String PRINTED_COUNT = "printedCount";
	/** The number of processed DRs. */
	public static final String PROCESSED_COUNT = "processedCount";
	/** The number of reconciled DRs. */
	public static final String RECONCILED_COUNT = "reconciledCount";

}
