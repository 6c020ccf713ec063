/*
 * Fills a delivery group column with abbreviations of the dwelling types the row's group targets.
 * The localized abbreviations are loaded once per renderer instance. The row index selects the
 * group from the mailing plan adapter, and rows without a group or bean show an empty cell.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DSTargetAreaTableCellRenderer  extends DefaultTableCellRenderer {

	private DREditAdapter drEditAdapter; 
    private UaMailingPlanEditAdapter uaAdapter; 	
    
    private String apartments = UAResourceHelper.getString("drPanel.reviewTab.apartmentsAbbreviation");
    private String farms = UAResourceHelper.getString("drPanel.reviewTab.farmsAbbreviation");
    private String houses = UAResourceHelper.getString("drPanel.reviewTab.housesAbbreviation");
    private String businesses = UAResourceHelper.getString("drPanel.reviewTab.businessesAbbreviation");
    
    public DSTargetAreaTableCellRenderer(UaMailingPlanEditAdapter uaAdapter, DREditAdapter drEditAdapter) {
        super();
        this.uaAdapter = uaAdapter;
        this.drEditAdapter = drEditAdapter;
        setHorizontalAlignment(SwingConstants.CENTER);
    }    
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		final JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		// This clears the text the super call took from the cell value, so only the abbreviations
		// built below can appear.
		displayLabel.setText("");

		DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);
		
		if (dgm != null && dgm.getBean() != null) { 
			
			DeliveryGroup dg = dgm.getBean();
						
			String label = "";
			// Abbreviations follow the iteration order of getDwellingTypes, each followed by one
			// space. For example, apartments then houses gives the apartments abbreviation, a
			// space, the houses abbreviation and a trailing space. A code matched by no case adds
			// nothing, and an empty set leaves the label empty.
			for (DwellingTypeCode dtc :  dg.getDwellingTypes() ) {
				switch (dtc) {
					case APARTMENTS: {
						label += apartments + " ";
						break;
					}
					case FARMS: {
						label += farms + " ";
						break;
					}
					case HOUSES: {
						label += houses + " ";
						break;
					}
					case BUSINESSES: {
						label += businesses + " ";
						break;
					}
				}
			}			
			displayLabel.setText(label);
		}
		
		return displayLabel;
	}
}
