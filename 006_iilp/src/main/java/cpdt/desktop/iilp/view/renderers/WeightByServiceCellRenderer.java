/*
 * Formats the weight column of the piece table as a number followed by a grams or kilograms
 * suffix, taking the unit from the product limitations of the piece at the same row. The row index
 * is used directly against the adapter's piece list, so table rows must stay in that list's order.
 * Both unit labels are left-padded to a common length so that the right-aligned numbers line up.
 */
package cpdt.desktop.iilp.view.renderers;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.ProductService;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.iilp.IilpResourceHelper;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.ProductDetails;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Presentation for the weight column of the piece list table
 */


public class WeightByServiceCellRenderer extends DefaultTableCellRenderer {
    DREditAdapter drEditAdapter;
    /**
     * Static and padded in place by the constructor, so every instance shares the padding; once
     * both labels are equal in length, later constructors add nothing.
     */
    private static String GRAMS = IilpResourceHelper.getString("panels.piecelist.grams");
    private static String KILOGRAMS = IilpResourceHelper.getString("panels.piecelist.kilograms");
    private DecimalFormat formatter;

    public WeightByServiceCellRenderer(DREditAdapter drEditAdapter, int decimals) {
        this.formatter = TextFieldFormatters.createDecimalFormat(decimals);
        this.drEditAdapter = drEditAdapter;
        setHorizontalAlignment(RIGHT);
        // Grams and Kilograms are represented in short form. Justify the text to ensure that the text length
        // and starting point for all the weights are same

        int gramsLength = GRAMS.length();
        int kilogramsLength = KILOGRAMS.length();
        // For example, labels of length 1 and 2 get one leading space on the shorter, making both
        // of length 2.
        if (gramsLength < kilogramsLength) {
            for (int i = 0; i < kilogramsLength - gramsLength; i++) {
                GRAMS = " " + GRAMS;
            }
        } else if (kilogramsLength < gramsLength) {
            for (int i = 0; i < gramsLength - kilogramsLength; i++) {
                KILOGRAMS = " " + KILOGRAMS;
            }
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int column) {

        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(
                table,
                value,
                isSelected,
                false, // focus is never rendered
                row,
                column);

        // A null weight returns the renderer as the superclass configured it, with no unit suffix.
        if (value == null) {
            return this;
        }
        // Stays empty when the product, its details or its limitations are missing, or when the
        // unit is neither g nor kg, leaving only the number and a trailing space.
        String weightScale = "";
        DSModel model = drEditAdapter.getPieceList().get(row);
        if (model != null) {
            ProductSelector productSelector =  (ProductSelector) model.getValue("productSelector");
            if (productSelector != null) {
                ProductService ps = BeanManager.getProductService();
                ProductDetails productDetails = ps.getProductDetails(productSelector.getProductId());
                if (productDetails != null) {
                    // Limitations depend on the piece's size class and preparation type, so the
                    // unit can differ between pieces of the same product.
                    Limitations pl = productDetails.getProductLimitations(model.getBean().getSizeClassCode(),
                                                                          model.getBean().getPrepDetails().getPrepType());
                    if (pl != null) {
                        WeightUnitOfMeasure wuom = pl.getWeightUnitOfMeasure();
                        if (WeightUnitOfMeasure.g.equals(wuom)) {
                            weightScale = GRAMS;
                        } else if (WeightUnitOfMeasure.kg.equals(wuom)) {
                            weightScale = KILOGRAMS;
                        }
                    }
                }
            }
            displayLabel.setText(formatter.format(value) + " " + weightScale);
        }
        return displayLabel;
    }
}
