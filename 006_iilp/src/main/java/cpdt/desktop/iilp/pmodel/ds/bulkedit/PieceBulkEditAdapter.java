/*
 * Restricts the inherited piece bulk edit so that weight changes reach only pieces whose selected
 * product is priced per piece. The constructor scans the request's pieces once to record whether
 * any such piece exists, and callers read that through isWeightEditAllowed. updateWeight then
 * re-checks each piece on its own, so in a mixed list only the qualifying pieces are updated.
 */
package cpdt.desktop.iilp.pmodel.ds.bulkedit;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.product.PriceMethod;
import cpdt.rule.util.UnitsUtil;

import java.math.BigDecimal;

/**
 * Bulk edit adapter that only allows weight updates for pieces priced per piece.
 */
public class PieceBulkEditAdapter extends cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter {
    private boolean weightEditAllowed;

    public PieceBulkEditAdapter(PieceBulkEditModel bean, DREditAdapter drEditAdapter) {

        super(bean, drEditAdapter);

        // Stops at the first qualifying piece; with no pieces, or none priced per piece, the flag
        // stays false.
        for (DSModel piece : drEditAdapter.getPieceList()) {
            if (isWeightUpdateAllowed(piece)) {
                weightEditAllowed = true;
                break;
            }
        }
    }

    public boolean isWeightEditAllowed() {
        return weightEditAllowed;
    }

    private boolean isWeightUpdateAllowed(DSModel piece) {
        ProductSelector ps = (ProductSelector) piece.getValue("productSelector");
        // A piece with no product selected never accepts a weight.
        if (ps == null) {
            return false;
        } else {
            return PriceMethod.PRICE_PER_PIECE.equals(ps.getPriceMethod());
        }
    }

    protected void updateWeight(DSModel piece, BigDecimal weightPerPiece) {
        if (isWeightUpdateAllowed(piece)) {
            piece.setValue("weightPerPiece", weightPerPiece);
            // the piece's detail row keeps the weight in grams, as the piece editor's weight handler writes it
            super.updateWeight(piece, WeightUnitOfMeasure.kg.equals(piece.getValue("weightUnitOfMeasure"))
                    ? UnitsUtil.kgTog(weightPerPiece, 0) : weightPerPiece);
        }
    }
}
