package cpdt.desktop.pmodel.reconcile;

import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.PaymentMethodId;

import java.util.List;
import java.util.Set;

/**
 * GS class for the ReconcileModel Note: although this extends from WrappedBeanModel, there is no one-on-one mapped
 * domain model
 */
public class ReconcileModel extends WrappedBeanModel {
	/**
	 * transmit printed value model property
	 */
	public static final String PROP_TRANSMIT_ENABLED = "transmitPrintEnabled";
	/**
	 * mop replacement needed.
	 */
	public static final String PROP_MOP_REPLACEMENT_NEEDED = "mopReplacementNeeded";
	/**
	 * replacement text
	 */
	public static final String PROP_REPLACE_WITH_TEXT = "replaceWithText";
	/**
	 * replacement payment method.
	 */
	public static final String PROP_REPLACE_WITH_PAYMETHOD = "replaceWithPaymentMethod";
	/**
	 * set of missing mandatory fields.
	 */
	public static final String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";
	/**
	 * Selected address on the manifest.
	 */
	public static final String PROP_ADDR_ON_MANIFEST_DETAILS = "addrOnManifestDetails";

	/**
	 * Complete set of possible induction set values we want to include on this screen, views should display this as a
	 * read-only list in the top section.
	 */
	private List<InductionSetHeaderModel> inductionSetList;

	/**
	 * View should disable the grid when this is false
	 */
	private boolean transmitPrintEnabled;

	/**
	 * View should disable data in the replacement mop panel when this is false.
	 */
	private boolean mopReplacementNeeded;

	/**
	 * Set of missing mandatory properties.
	 */
	private Set<String> missingMandatoryProperties;

	/**
	 * Selected address from the list of eligible from addresses.
	 */
	private MailingAddress addrOnManifestDetails;
	
	/**
	 * Text to use for all induction sets during replacement
	 */
	private String replaceWithText;
	
	/**
	 * Replacements payment method.
	 */
	private PaymentMethodId replaceWithPaymentMethod;

	/**
	 * @return the inductionSetList
	 */
	public List<InductionSetHeaderModel> getInductionSetList() {
		// The list is returned and stored as given, with no copy, so callers share it with this
		// model.
		return this.inductionSetList;
	}

	/**
	 * @param inductionSetList
	 *            the inductionSetList to set
	 */
	public void setInductionSetList(final List<InductionSetHeaderModel> inductionSetList) {
		this.inductionSetList = inductionSetList;
	}

	/**
	 * @return the transmitPrintEnabled
	 */
	public boolean isTransmitPrintEnabled() {
		return this.transmitPrintEnabled;
	}

	/**
	 * @param transmitPrintEnabled
	 *            the transmitPrintEnabled to set
	 */
	public void setTransmitPrintEnabled(final boolean transmitPrintEnabled) {
		this.transmitPrintEnabled = transmitPrintEnabled;
	}

	/**
	 * @return the mopReplacementNeeded
	 */
	public boolean isMopReplacementNeeded() {
		return this.mopReplacementNeeded;
	}

	/**
	 * @param mopReplacementNeeded
	 *            the mopReplacementNeeded to set
	 */
	public void setMopReplacementNeeded(final boolean mopReplacementNeeded) {
		this.mopReplacementNeeded = mopReplacementNeeded;
	}

	/**
	 * @return the replaceWithText
	 */
	public String getReplaceWithText() {
		return this.replaceWithText;
	}

	/**
	 * @param replaceWithText
	 *            the replaceWithText to set
	 */
	public void setReplaceWithText(final String replaceWithText) {
		// This holds the text that is applied to all induction sets during replacement.
		this.replaceWithText = replaceWithText;
	}

	/**
	 * @return the replaceWithPaymentMethod
	 */
	public PaymentMethodId getReplaceWithPaymentMethod() {
		return this.replaceWithPaymentMethod;
	}

	/**
	 * @param replaceWithPaymentMethod
	 *            the replaceWithPaymentMethod to set
	 */
	public void setReplaceWithPaymentMethod(final PaymentMethodId replaceWithPaymentMethod) {
		// The adapter gets value models by the PROP_ names, so each constant must keep matching
		// its getter and setter name. For example, PROP_REPLACE_WITH_PAYMETHOD must stay equal to
		// "replaceWithPaymentMethod".
		this.replaceWithPaymentMethod = replaceWithPaymentMethod;
	}

	/**
	 * @return the missingMandatoryProperties
	 */
	public Set<String> getMissingMandatoryProperties() {
		return this.missingMandatoryProperties;
	}

	/**
	 * @param missingMandatoryProperties
	 *            the missingMandatoryProperties to set
	 */
	public void setMissingMandatoryProperties(final Set<String> missingMandatoryProperties) {
		// The set is stored as given, without a copy. A null value means no set has been assigned
		// yet.
		this.missingMandatoryProperties = missingMandatoryProperties;
	}

	/**
	 * @return the addrOnManifestDetails
	 */
	public MailingAddress getAddrOnManifestDetails() {
		return this.addrOnManifestDetails;
	}

	/**
	 * @param addrOnManifestDetails
	 *            the addrOnManifestDetails to set
	 */
	public void setAddrOnManifestDetails(final MailingAddress addrOnManifestDetails) {
		// Bound through PROP_ADDR_ON_MANIFEST_DETAILS. It holds the address chosen from the list
		// built by updateManifestAddressList.
		this.addrOnManifestDetails = addrOnManifestDetails;
	}
}
