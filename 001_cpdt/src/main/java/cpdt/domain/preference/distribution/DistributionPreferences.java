/*
 * A Preference that bundles the settings shared by the parcel categories into seven parts:
 * billing, manifest, additional info, start-up, parcel info, validations and on-process-print.
 * Each part is its own serializable bean created with this object, so a new instance is populated
 * with defaults and every getter returns a usable object. Unlike GeneralPreference, it declares no
 * category constant, so the caller chooses the key it is stored under in a PreferenceSet.
 */
package cpdt.domain.preference.distribution;

import cpdt.domain.preference.BillingInfoPreference;
import cpdt.domain.preference.ManifestPreference;
import cpdt.domain.preference.Preference;

import java.io.Serializable;

/**
 * Preferences shared by the parcel (distribution) categories.
 */
public class DistributionPreferences implements Serializable, Preference {

    private static final long serialVersionUID = 1L;

    /**
     * Each new object gets its own BillingInfoPreference, separate from the one inside
     * GeneralPreference. Changing one does not change the other unless a setter makes them share
     * an instance.
     */
    private BillingInfoPreference billingInfo = new BillingInfoPreference();
    private ManifestPreference manifest = new ManifestPreference();
    private AdditionalInfoPreference additionalInfo = new AdditionalInfoPreference();
    private OnStartUpPreference onStartUp = new OnStartUpPreference();
    private ParcelInfoPreference parcelInfo = new ParcelInfoPreference();
    private ValidationsPreference validations = new ValidationsPreference();
    /**
     * Held and replaced like the other six parts, even though its type name ends in Defaults.
     */
    private OnProcessPrintDefaults onProcessPrint = new OnProcessPrintDefaults();

    public BillingInfoPreference getBillingInfo() {
        return billingInfo;
    }

    /**
     * Like every setter here, it takes any value, including null, with no check. A null part makes
     * the matching getter return null.
     */
    public void setBillingInfo(BillingInfoPreference billingInfo) {
        this.billingInfo = billingInfo;
    }

    public ManifestPreference getManifest() {
        return manifest;
    }

    public void setManifest(ManifestPreference manifest) {
        this.manifest = manifest;
    }

    public AdditionalInfoPreference getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(AdditionalInfoPreference additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public OnStartUpPreference getOnStartUp() {
        return onStartUp;
    }

    public void setOnStartUp(OnStartUpPreference onStartUp) {
        this.onStartUp = onStartUp;
    }

    public ParcelInfoPreference getParcelInfo() {
        return parcelInfo;
    }

    public void setParcelInfo(ParcelInfoPreference parcelInfo) {
        this.parcelInfo = parcelInfo;
    }

    public ValidationsPreference getValidations() {
        return validations;
    }

    public void setValidations(ValidationsPreference validations) {
        this.validations = validations;
    }

    public OnProcessPrintDefaults getOnProcessPrint() {
        return onProcessPrint;
    }

    public void setOnProcessPrint(OnProcessPrintDefaults onProcessPrint) {
        this.onProcessPrint = onProcessPrint;
    }
}
