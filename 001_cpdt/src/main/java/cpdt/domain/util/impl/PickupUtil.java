package cpdt.domain.util.impl;

import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.util.PickupUtilService;

import org.apache.commons.lang.StringUtils;

/**
 * Where items are picked up from, read from the preferences: the site address when it has a
 * postal code, else the mailed-by customer's address. Without preferences the mailed-by
 * customer's are read.
 */
public class PickupUtil implements PickupUtilService {

    private final WorkgroupService workgroupService;

    public PickupUtil(WorkgroupService workgroupService) {
        this.workgroupService = workgroupService;
    }

    @Override
    public MailingAddress getPickupAddress(PreferenceSet preferences, CustomerId mailedBy) {
        PreferenceSet set = preferences != null ? preferences : workgroupService.getPreference(mailedBy);
        GeneralPreference general = set.getGeneralPreference();
        if (general != null && general.getSiteAddress() != null) {
            MailingAddress site = general.getSiteAddress().getSiteContactInfo().getMailingAddress();
            if (site != null && StringUtils.isNotBlank(site.getPostalZipCode())) {
                return site;
            }
        }
        GeneralMoboPreference mobo = set.getGeneralMoboPreference();
        if (mobo == null || mobo.getCustomerAddress() == null) {
            return null;
        }
        return mobo.getCustomerAddress().getCustomerContactInfo().getMailingAddress();
    }

    /** The pickup address's postal code without spaces; null when there is no pickup address. */
    @Override
    public String getPickupPostalCode(PreferenceSet preferences, CustomerId mailedBy) {
        MailingAddress address = getPickupAddress(preferences, mailedBy);
        if (address == null || address.getPostalZipCode() == null) {
            return null;
        }
        return address.getPostalZipCode().replaceAll("\\s+", "");
    }
}
