/*
 * Returns every meter manufacturer, in the enum's declaration order, as a new modifiable list,
 * with a null entry added at the front when requested.
 */
package cpdt.desktop.util;

import cpdt.domain.preference.MeterInformationPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tools for meters
 *
 */

public class MeterUtil
{

    /**
     * Get the meter manufacturers in order for the UI
     * 
     */

    public static List<MeterInformationPreference.MeterManufacturer> getSortedMeterManufacturers(boolean includeNullManufacturer)
    {

        ArrayList<MeterInformationPreference.MeterManufacturer> meters = new ArrayList<MeterInformationPreference.MeterManufacturer>(Arrays.asList(MeterInformationPreference.MeterManufacturer.values()));

        if (includeNullManufacturer) {
            meters.add(0, null);
        }
        return meters;
    }

}
