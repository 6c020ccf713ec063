/*
 * Groups a job's mailing preferences into one serializable object that also implements Preference:
 * billing info, a template choice, manifest settings, registered lettermail defaults, a delivery
 * update notification and UA defaults. Each part starts as a new empty object, so a fresh instance
 * returns an object from every getter until a setter stores null. Parts are held and returned by
 * reference, so callers change a preference by editing the returned part in place or by replacing
 * it whole.
 */
package cpdt.domain.mailing.preference;

import cpdt.domain.dr.Notification;
import cpdt.domain.preference.BillingInfoPreference;
import cpdt.domain.preference.ManifestPreference;
import cpdt.domain.preference.Preference;
import cpdt.domain.preference.ua.UaDefaults;

import java.io.Serializable;

/**
 * The preferences of the mailing categories (job level).
 */
public class MailingPreference implements Serializable, Preference {

    private static final long serialVersionUID = 1L;

    /**
     * Eager creation lets callers write nested values on a new instance, as in
     * getBillingInfo().setPickup(true), without building the part first.
     */
    private BillingInfoPreference billingInfo = new BillingInfoPreference();
    private DrTemplatePreference drTemplate = new DrTemplatePreference();
    private ManifestPreference manifest = new ManifestPreference();
    private RegisteredLettermailPreference registeredLettermail = new RegisteredLettermailPreference();
    /**
     * Uses the Notification type from the delivery request domain for the delivery update request.
     */
    private Notification requestDelUpdates = new Notification();
    private UaDefaults uaDefaults = new UaDefaults();

    public BillingInfoPreference getBillingInfo() {
        return billingInfo;
    }

    /**
     * Replaces the whole part by reference; passing null removes it and later getters return null.
     */
    public void setBillingInfo(BillingInfoPreference billingInfo) {
        this.billingInfo = billingInfo;
    }

    public DrTemplatePreference getDrTemplate() {
        return drTemplate;
    }

    public void setDrTemplate(DrTemplatePreference drTemplate) {
        this.drTemplate = drTemplate;
    }

    public ManifestPreference getManifest() {
        return manifest;
    }

    public void setManifest(ManifestPreference manifest) {
        this.manifest = manifest;
    }

    public RegisteredLettermailPreference getRegisteredLettermail() {
        return registeredLettermail;
    }

    public void setRegisteredLettermail(RegisteredLettermailPreference registeredLettermail) {
        this.registeredLettermail = registeredLettermail;
    }

    public Notification getRequestDelUpdates() {
        return requestDelUpdates;
    }

    public void setRequestDelUpdates(Notification requestDelUpdates) {
        this.requestDelUpdates = requestDelUpdates;
    }

    public UaDefaults getUaDefaults() {
        return uaDefaults;
    }

    public void setUaDefaults(UaDefaults uaDefaults) {
        this.uaDefaults = uaDefaults;
    }
}
