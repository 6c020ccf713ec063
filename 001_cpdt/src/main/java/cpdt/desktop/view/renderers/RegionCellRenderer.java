/*
 * Shows a region code string in a table cell as that region's description. It uses a map built
 * once at construction from the Canadian and US regions given by the geography service. A code
 * that is not in the map is shown as it is.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Region;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The RegionCellRenderer
 */
public class RegionCellRenderer extends DefaultTableCellRenderer {
    /**
     * The map is keyed by each region code's string form and filled only in the constructor, so
     * regions added to the service later are not seen.
     */
    private Map<String, Region> regionMap = new HashMap<String, Region>();
    
    public RegionCellRenderer() {
        // Cache the regions ...
        Collection<Region> canRegionList = BeanManager.getGeographyService().getRegions(
                CountryCode.CANADA);
        Collection<Region> usRegionList = BeanManager.getGeographyService().getRegions(
                CountryCode.USA);
        List<Region> allRegions = new ArrayList<Region>();
        allRegions.addAll(canRegionList);
        allRegions.addAll(usRegionList);
        // Canadian regions are added first, so a US region whose code string matches a Canadian
        // one replaces it in the map.
        for (Region region : allRegions) {
            regionMap.put(region.getCode().toString(), region);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String regionCodeStr = (String)value;
        // Null becomes empty text, and an empty string is shown as empty without a lookup. For
        // example, "XX" with no map entry stays "XX".
        String description = regionCodeStr == null ? "" : regionCodeStr;
        if (regionCodeStr != null && regionCodeStr.length() > 0) {
            Region region = regionMap.get(regionCodeStr);
            if (region != null) {
                description = region.getDescription();
            }
        }
        label.setText(description);
        return label;
    }
}
