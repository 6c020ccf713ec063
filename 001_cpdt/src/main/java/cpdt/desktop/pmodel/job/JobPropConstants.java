package cpdt.desktop.pmodel.job;

/**
 *
 *
 * Class that holds property names for JobModel.  These are used  primarily for data binding purposes.
 * 
 */
public class JobPropConstants {

	public static final String ID = "id";
	/**
	 * NAME is the property refreshJobList updates on reused job models.
	 */
	public static final String NAME = "name";
	public static final String DEFAULT_JOB = "defaultJob";

}
