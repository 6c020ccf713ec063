/*
 * Carries one outlet's identifiers, type, address, phone number, opening hours per day, two
 * service flags and coordinates. The constructor takes the flags as Boolean and turns them into
 * primitives, so a missing value becomes false. Every other argument is stored as given, including
 * the map and the address objects. The nested OperatingHours holds one day's times as text and has
 * no setters, so a day's hours change only by putting a new instance into the map.
 */
package cpdt.domain.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * A post office (outlet): its code, site id, type, address, phone number, opening hours per day
 * of the week, whether it is active and offers delivered-tonight service, and its location.
 */
public class Outlet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Opening hours of one day, as "HH:mm" texts; the lunch times are <code>null</code> when
     * the outlet does not close for lunch.
     */
    public static class OperatingHours implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Times are kept as text and never parsed here, so nothing checks their format or that
         * opening comes before closing.
         */
        private String openTime;
        private String closeTimeLunch;
        private String openTimeLunch;
        private String closeTime;

        /**
         * Arguments follow the order of the day: open, lunch close, lunch reopen, close. Swapping
         * the two lunch arguments would silently invert the lunch break.
         */
        public OperatingHours(String openTime, String closeTimeLunch, String openTimeLunch, String closeTime) {
            this.openTime = openTime;
            this.closeTimeLunch = closeTimeLunch;
            this.openTimeLunch = openTimeLunch;
            this.closeTime = closeTime;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getCloseTimeLunch() {
            return closeTimeLunch;
        }

        public String getOpenTimeLunch() {
            return openTimeLunch;
        }

        public String getCloseTime() {
            return closeTime;
        }
    }

    /**
     * The outlet code, separate from the site id below; both are typed StringEnum wrappers.
     */
    private OutletId code;
    private OutletSiteId siteId;
    private String description;
    private OutletTypeCode typeCode;
    private MailingAddress mailingAddress;
    private String phoneNumber;
    /**
     * Keyed by day; a day with no entry has no OperatingHours object, so Map.get returns null for
     * it.
     */
    private Map<DayOfWeek, OperatingHours> operatingHoursMap;
    /**
     * Primitive flags, so once the outlet is built they can never be null.
     */
    private boolean active;
    private boolean deliveredTonightEnabled;
    /**
     * The coordinates are BigDecimal so their decimal digits stay exact; either may be null.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;

    /**
     * A <code>null</code> active or delivered-tonight flag counts as false.
     */
    public Outlet(OutletId code, OutletSiteId siteId, String description, OutletTypeCode typeCode,
            MailingAddress mailingAddress, String phoneNumber, Map<DayOfWeek, OperatingHours> operatingHoursMap,
            Boolean active, Boolean deliveredTonightEnabled, BigDecimal latitude, BigDecimal longitude) {
        this.code = code;
        this.siteId = siteId;
        this.description = description;
        this.typeCode = typeCode;
        this.mailingAddress = mailingAddress;
        this.phoneNumber = phoneNumber;
        // The map reference is kept rather than copied, so later changes made by the caller show
        // through getOperatingHoursMap.
        this.operatingHoursMap = operatingHoursMap;
        // Boolean.TRUE.equals returns false for both null and FALSE, so only TRUE gives true.
        // Unboxing directly would instead throw a NullPointerException on null.
        this.active = Boolean.TRUE.equals(active);
        this.deliveredTonightEnabled = Boolean.TRUE.equals(deliveredTonightEnabled);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public OutletId getCode() {
        return code;
    }

    public void setCode(OutletId code) {
        this.code = code;
    }

    public OutletSiteId getSiteId() {
        return siteId;
    }

    public void setSiteId(OutletSiteId siteId) {
        this.siteId = siteId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public OutletTypeCode getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(OutletTypeCode typeCode) {
        this.typeCode = typeCode;
    }

    public MailingAddress getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(MailingAddress mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returns the stored map itself, so edits made through it change this outlet.
     */
    public Map<DayOfWeek, OperatingHours> getOperatingHoursMap() {
        return operatingHoursMap;
    }

    public void setOperatingHoursMap(Map<DayOfWeek, OperatingHours> operatingHoursMap) {
        this.operatingHoursMap = operatingHoursMap;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Unlike the constructor, the setters take primitives, so null is turned into false only at
     * construction.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeliveredTonightEnabled() {
        return deliveredTonightEnabled;
    }

    public void setDeliveredTonightEnabled(boolean deliveredTonightEnabled) {
        this.deliveredTonightEnabled = deliveredTonightEnabled;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }
}
