package cpdt.desktop.pubs.view.renderers;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.ProductService;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.WeightRangeRenderer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pubs.PubsResourceHelper;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.ProductDetails;

import java.math.BigDecimal;

/**
 * This cell renderer for the weight column will add the appropriate unit of
 * measure as a suffix to the weight range. Since this UM is product related
 * it is derived from the piece's product limitations.
 */
public class WeightByServiceCellRenderer extends WeightRangeRenderer
{
    private DREditAdapter drEditAdapter;
    /**
     * Read per instance using the same literal keys as PubsResourceIDs.Panels.PieceList.GRAMS and
     * KILOGRAMS.
     */
    private String GRAMS = PubsResourceHelper.getString("panels.piecelist.grams");
    private String KILOGRAMS =PubsResourceHelper.getString(
        "panels.piecelist.kilograms");
    private ProductService productSvc;
    
    /**
     * @param drEditAdapter 
     */
    public WeightByServiceCellRenderer(DREditAdapter drEditAdapter)
    {
        this.drEditAdapter = drEditAdapter;
        
        //Get product service
        productSvc = BeanManager.getProductService();
        
        // Pad the shorter unit label so both have the same width
        int gramsLength = GRAMS.length();
        int kilogramsLength = KILOGRAMS.length();
        
        // Both lengths are taken before padding, so at most one loop runs. For example, labels "g"
        // and "kg" become " g" and "kg", and the suffixes line up in the column.
        for (int i = 0; i < (kilogramsLength - gramsLength); i++)
        {
            GRAMS = " " + GRAMS; 
        }
        
        for (int i = 0; i < (gramsLength - kilogramsLength); i++)
        {
            KILOGRAMS = " " + KILOGRAMS;
        }
    }

    /**
     * @param minWeight
     * @param maxWeight
     * @param sb
     * @param row
     * @see cpdt.desktop.addressed.view.renderers.WeightRangeRenderer#convertRangeToString(java.math.BigDecimal, java.math.BigDecimal, java.lang.StringBuilder, int)
     */
    @Override
    protected void convertRangeToString(BigDecimal minWeight,
            BigDecimal maxWeight, StringBuilder sb, int row)
    {
        // The parent writes the range first. A unit is appended only if every lookup below
        // succeeds, and otherwise the range stands alone.
        super.convertRangeToString(minWeight, maxWeight, sb, row);
        
        String weightScale;
        
        //Get products details 
        DSModel model = this.drEditAdapter.getPieceList().get(row);
        
        // row is used as a direct index into the adapter's piece list.
        if (model != null)
        {
            ProductSelector productSelector =
                (ProductSelector) model.getValue("productSelector");
            if (productSelector != null)
            {
                ProductDetails productDetails =
                    productSvc.getProductDetails(
                            productSelector.getProductId());
                if (productDetails != null)
                {
                    // Limits depend on the size class and prep type as well as the product. The
                    // bean must be a DeliverySpecification whose prep details are set.
                    Limitations pl = productDetails.getProductLimitations(
                            model.getBean().
                                getSizeClassCode(),
                            model.getBean().
                                getPrepDetails().
                                getPrepType());
                    if (pl != null)
                    {
                        //Get Unit of measure
                        WeightUnitOfMeasure wuom =
                            pl.getWeightUnitOfMeasure();
                        // Equality is tested from the constant side, so an unexpected unit value
                        // falls through to the else branch.
                        if (WeightUnitOfMeasure.g.equals(wuom))
                        {
                            weightScale = GRAMS;
                        }
                        else if (WeightUnitOfMeasure.kg.equals(wuom))
                        {
                            weightScale = KILOGRAMS;
                        }
                        else
                        {
                            // Any other unit uses its toString() without padding, so it may not
                            // align with the g and kg labels.
                            weightScale = wuom.toString();
                        }
    
                        //Append to weight units.
                        sb.append(" ");
                        sb.append(weightScale);
                    }
                }
            }
        }
    }

}
