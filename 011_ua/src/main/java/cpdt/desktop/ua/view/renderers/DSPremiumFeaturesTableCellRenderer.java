/*
 * Shows a localized Yes or No telling whether a delivery group's delivery specification carries
 * premium features. Each render takes the row's group from the mailing plan adapter and finds its
 * specification among the delivery request's pieces. It then asks the delivery group service,
 * fetched once in the constructor. Rows lacking a group, bean or specification id stay blank.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DSPremiumFeaturesTableCellRenderer extends DefaultTableCellRenderer  {

    private DREditAdapter drEditAdapter; 
    private UaMailingPlanEditAdapter uaAdapter; 	
    /**
     * The Yes and No labels are read once, when the renderer is built.
     */
    private final String YES = ResourceHelper.getString("word.Yes");
    private final String NO = ResourceHelper.getString("word.No");
    private DeliveryGroupService deliveryGroupService;
    
    public DSPremiumFeaturesTableCellRenderer(UaMailingPlanEditAdapter uaAdapter, DREditAdapter drEditAdapter) {
        super();
        this.uaAdapter = uaAdapter;
        this.drEditAdapter = drEditAdapter;
        setHorizontalAlignment(SwingConstants.CENTER);
        
        deliveryGroupService = (DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
    }    
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// This will initialise the display. 
		JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		// The super call put the raw value's text on the label, and clearing it leaves rows that
		// fail the checks below blank. Focus was passed as false, so no focus border is drawn.
		displayLabel.setText(null);
		
		// The row index goes straight into the delivery group list, so table rows must line up
		// with that list's order.
		DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);

		if (dgm != null && dgm.getBean() != null && dgm.getBean().getDeliverySpecId() != null) {
		
	        DeliverySpecId id = dgm.getBean().getDeliverySpecId();
	        
	        DeliverySpecification ds = null;
	        
	        // This is a linear search of the pieces by specification id. The first match wins, and
	        // ds stays null when none matches.
	        for (DSModel model : drEditAdapter.getPieceList()) {
	        	if (id.equals(model.getBean().getId())) { 
	        		ds = model.getBean();
	        		break;
	        	}
	        }
			 		        
	        DeliveryRequestId drId = drEditAdapter.getBean().getBean().getId();
	        DeliveryGroup dg = dgm.getBean();
	        
	        // A missing specification short-circuits to false, so the service is only called with
	        // a found specification.
	        boolean premiumFeatures = ds != null && deliveryGroupService.isDeliveryGroupPremiumFeatured(ds, drId, dg); 

			String displayValue = Boolean.TRUE.equals(premiumFeatures) ? YES : NO;
			displayLabel.setText(displayValue);
		}

		return displayLabel;
	}

}
