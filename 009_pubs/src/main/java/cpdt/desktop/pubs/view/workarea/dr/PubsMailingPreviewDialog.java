/*
 * Extends the addressed mailing preview dialog with sample settings and a read-only table of
 * preview unit rows. The constructor adds two fixed entries to the inherited sampleArticleList,
 * and isSampleAware reports true. getSOMUnitTable chooses one of four column layouts from two
 * facts: whether the active customer is a partner, and the induction type code read from the
 * preview adapter. It then binds that layout to the adapter's sorted event list, so the table
 * shows whatever rows that list holds. Each call builds a new table, and the adapter and the
 * active customer must already be available when it is called.
 */
package cpdt.desktop.pubs.view.workarea.dr;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.view.workarea.dr.AddressedMailingPreviewDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewUnitModel;
import cpdt.desktop.view.renderers.WeightTableCellRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.util.Units;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

public class  PubsMailingPreviewDialog extends AddressedMailingPreviewDialog {
    
    /**
     * Fixed serial version so serialized instances stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -8064678760282118463L;

    
    /**
     * Runs the parent setup first, so the inherited sampleArticleList exists before the two fixed
     * entries are appended. Entries keep insertion order: the first string added is element 0 of
     * any list the parent created empty.
     */
    public PubsMailingPreviewDialog(){
        super();
        sampleArticleList.add("000000000000000421");
        sampleArticleList.add("000000000000002101");
    }

    /**
     * Builds the SOM unit table of the mailing preview.
     */    
    public WrappedBeanTable getSOMUnitTable() {
    	  
        // Each spec pairs a resource key from the addressed resource map (the header text) with a
        // property name read from the row bean. The four-argument form passes no renderer, unlike
        // the specs below, which all pass -1, an explicit renderer and null in the same positions.
        WrappedBeanColumnSpec serviceColSpec = 
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.service", 
        			                  "service", 
        			                  AddressedResourceHelper.getResourceMap(), false);
        
        WrappedBeanColumnSpec depositLocationColSpec =     
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositLocation", 
                                      "depositLocationDesc",
                                      AddressedResourceHelper.getResourceMap(), 
                                      false);
        
        // Dates use DateCellRenderer. The deposit number, cost centre, piece count and mailing
        // reference use a plain DefaultTableCellRenderer.
        WrappedBeanColumnSpec depositDateColSpec =     
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositDate", 
                                      "depositDate", 
                                      AddressedResourceHelper.getResourceMap(), 
                                      false,
                                      -1,
                                      new DateCellRenderer(),
                                      null);        

        // Built on every call but placed in the arrays only when the induction type is neither of
        // the two codes tested below.
        WrappedBeanColumnSpec depositNumberColSpec =     
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositNumber", 
                                      "depositNumber", 
                                      AddressedResourceHelper.getResourceMap(), 
                                      false,
                                      -1,
                                      new DefaultTableCellRenderer(),
                                      null);        
     
        
        WrappedBeanColumnSpec costCentreColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.costCentre", 
        			                  "costCentre", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
                                      -1,
                                      new DefaultTableCellRenderer(),
                                      null);    
        
        // Per-piece weight is shown with the metric weight renderer, whatever unit setting the
        // user may have elsewhere.
        WrappedBeanColumnSpec weightPerPieceColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.weightPerPiece", 
        			                  "weightPerPiece", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
                                      -1,
                                      new WeightTableCellRenderer(Units.METRIC, true),
                                      null);

        WrappedBeanColumnSpec numberPieceColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.numberPiece",
        			                  "numberOfPieces", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
                                      -1,
                                      new DefaultTableCellRenderer(),
                                      null);
        
        // Both unit prices are shown with five decimal places, while every monetary amount from
        // postage onward uses two.
        WrappedBeanColumnSpec pricePieceColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.pricePiece", 
        			                  "pricePerPiece", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
                                      -1,
                                      new BigDecimalTableCellRenderer(5),
                                      null);
        
        WrappedBeanColumnSpec priceKgColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.priceKg", 
        			                  "pricePerKg", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
                                      -1,
                                      new BigDecimalTableCellRenderer(5),
                                      null);

        WrappedBeanColumnSpec mailingIDColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.mailingIdRef", 
        			                  "mailingIdRef", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
                                      -1,
                                      new DefaultTableCellRenderer(),
                                      null);
        
        // The columns from postage through net amount due form the cost breakdown block. Each is a
        // two-decimal amount bound to its own property on the row bean.
        WrappedBeanColumnSpec postageColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.postage", 
        			                  "postage", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);
        
        WrappedBeanColumnSpec genericPromotionalDiscountColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.genericPromotionalDiscount", 
        			                  "genericPromotionalDiscount", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);
        
        // Included only in the partner layouts, so non-partner customers never see a partner
        // discount column.
        WrappedBeanColumnSpec partnerDiscountColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.partnerDiscount", 
        			                  "partnerDiscount", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);
        
        WrappedBeanColumnSpec netPostageColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netPostage", 
        			                  "netPostage", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);
        
        WrappedBeanColumnSpec phantomAdjustmentColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.phantomAdjustment", 
        			                  "phantomAdjustment", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);

        WrappedBeanColumnSpec addressAccuracyAdjustmentColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.addressAccuracyAdjustment", 
        			                  "addressAccuracyAdjustment", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);
        
        WrappedBeanColumnSpec gstColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.gst", 
        			                  "gstAmount", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);

        WrappedBeanColumnSpec hstColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.hst", 
        			                  "hstAmount", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);
        
        WrappedBeanColumnSpec pstColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.pst", 
        			                  "pstAmount", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);

        // The property read here is totalAmountDue, even though the resource key says
        // totalAmountDueToCPC.
        WrappedBeanColumnSpec totalAmountDueToCPCColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.totalAmountDueToCPC", 
        			                  "totalAmountDue", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);

        WrappedBeanColumnSpec netAmountDueColSpec =
            new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netAmountDue", 
        			                  "netAmountDue", 
        			                  AddressedResourceHelper.getResourceMap(), 
        			                  false,
        			                  -1,
        			                  new BigDecimalTableCellRenderer(2),
        			                  null);
        
        // if customer is partner, show partner discount column
        boolean isPartnerCustomer = 
        	BeanManager.getCustomerService().getCustomer(
   				BeanManager.getClientState().getActiveCustomer()).isPartner();
        
        TableFormat<MailingPreviewUnitModel> somUnitTableFormat = null;
        
        // Assigned in every branch below, so it is always set before the table model uses it.
        WrappedBeanTableFormat format;
        
        // full mailings and partial mailings with unknown detail have no deposit number column
        Object mailingType = getMailingPreviewAdapter().getDRValue("inductionSpec.mailingInductionTypeCode");
        // Full mailings and partial mailings with unknown detail take this branch. The null check
        // guards only the second comparison, because the first calls equals on the constant.
        if (mailingType!= null && (MailingInductionTypeCode.FULL_MAILING.equals(mailingType) || mailingType.equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN))){
	        if (isPartnerCustomer) {
	            // Twenty columns: nine descriptive columns (indices 0 to 8), then eleven cost
	            // columns, with the partner discount at index 11 between the generic promotional
	            // discount and net postage. Every slot must be filled, because any unassigned
	            // index would stay null in the array handed to the format.
	            WrappedBeanColumnSpec[] specs = new WrappedBeanColumnSpec[20];
	            specs[0] = serviceColSpec; specs[1] = depositLocationColSpec; specs[2] = depositDateColSpec;
	            specs[3] = costCentreColSpec;
	            specs[4] = weightPerPieceColSpec; specs[5] = numberPieceColSpec;
	            specs[6] = pricePieceColSpec;specs[7] = priceKgColSpec;
	            specs[8] = mailingIDColSpec;
	            //directmail cost breakdown
	            specs[9] = postageColSpec; specs[10] = genericPromotionalDiscountColSpec;
	            specs[11] = partnerDiscountColSpec; specs[12] = netPostageColSpec;
	            specs[13] = phantomAdjustmentColSpec;
	            specs[14] = addressAccuracyAdjustmentColSpec; specs[15] = gstColSpec;
	            specs[16] = hstColSpec;specs[17] = pstColSpec;specs[18] = totalAmountDueToCPCColSpec; specs[19] = netAmountDueColSpec;
	            
	            format = new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, specs);
	        } else {
	            // Nineteen columns: the partner layout with the partner discount removed, so net
	            // postage moves up to index 11 and each later column shifts down by one.
	            WrappedBeanColumnSpec[] specs = new WrappedBeanColumnSpec[19];
	            specs[0] = serviceColSpec; specs[1] = depositLocationColSpec; specs[2] = depositDateColSpec;
	            specs[3] = costCentreColSpec;
	            specs[4] = weightPerPieceColSpec; specs[5] = numberPieceColSpec;
	            specs[6] = pricePieceColSpec;specs[7] = priceKgColSpec;
	            specs[8] = mailingIDColSpec;
	            //directmail cost breakdown
	            specs[9] = postageColSpec; specs[10] = genericPromotionalDiscountColSpec;
	            specs[11] = netPostageColSpec;
	            specs[12] = phantomAdjustmentColSpec;
	            specs[13] = addressAccuracyAdjustmentColSpec; specs[14] = gstColSpec;
	            specs[15] = hstColSpec;specs[16] = pstColSpec;specs[17] = totalAmountDueToCPCColSpec; specs[18] = netAmountDueColSpec;
	            
	            format = new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, specs);
	        }
        }
        else
        {	//for these, the deposit number column is shown as well
    	    // Adds the deposit number at index 3, right after the deposit date, so each later
    	    // column sits one index higher than in the branch above. For example, cost centre
    	    // moves from 3 to 4 and the mailing reference from 8 to 9.
    	    if (isPartnerCustomer) {
	            // Twenty-one columns, the largest layout: the deposit number and the partner
	            // discount are both present. Adding a column means enlarging this size and
	            // shifting every later index by one.
	            WrappedBeanColumnSpec[] specs = new WrappedBeanColumnSpec[21];
	            specs[0] = serviceColSpec; specs[1] = depositLocationColSpec; 
	            specs[2] = depositDateColSpec; specs[3] = depositNumberColSpec;
	            specs[4] = costCentreColSpec;
	            specs[5] = weightPerPieceColSpec; specs[6] = numberPieceColSpec;
	            specs[7] = pricePieceColSpec; specs[8] = priceKgColSpec;
	            specs[9] = mailingIDColSpec;
	            //directmail cost breakdown
	            specs[10] = postageColSpec; specs[11] = genericPromotionalDiscountColSpec;
	            specs[12] = partnerDiscountColSpec; specs[13] = netPostageColSpec;
	            specs[14] = phantomAdjustmentColSpec;
	            specs[15] = addressAccuracyAdjustmentColSpec; specs[16] = gstColSpec;
	            specs[17] = hstColSpec;specs[18] = pstColSpec;specs[19] = totalAmountDueToCPCColSpec; specs[20] = netAmountDueColSpec;
	            
	            format = new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, specs);
	        } else {
	            // Twenty columns: deposit number included, partner discount left out. So net
	            // postage sits at index 12 here, against 13 in the partner layout above.
	            WrappedBeanColumnSpec[] specs = new WrappedBeanColumnSpec[20];
	            specs[0] = serviceColSpec; specs[1] = depositLocationColSpec; 
	            specs[2] = depositDateColSpec; specs[3] = depositNumberColSpec;
	            specs[4] = costCentreColSpec;
	            specs[5] = weightPerPieceColSpec; specs[6] = numberPieceColSpec;
	            specs[7] = pricePieceColSpec; specs[8] = priceKgColSpec;
	            specs[9] = mailingIDColSpec;
	            //directmail cost breakdown
	            specs[10] = postageColSpec; specs[11] = genericPromotionalDiscountColSpec;
	            specs[12] = netPostageColSpec;
	            specs[13] = phantomAdjustmentColSpec;
	            specs[14] = addressAccuracyAdjustmentColSpec; specs[15] = gstColSpec;
	            specs[16] = hstColSpec;specs[17] = pstColSpec;specs[18] = totalAmountDueToCPCColSpec; specs[19] = netAmountDueColSpec;
	            
	            format = new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, specs);
	        }
    	    
        }
        
        // Uses the adapter field directly, where the induction type lookup above went through the
        // getter. The sorted list backs the table model, so changes to the list's contents or
        // order appear as row changes in the table.
        SortedList<MailingPreviewUnitModel> mailingPreviewEventList = mailingPreviewAdapter.getMailingPreviewUnitModelEventList();
        
        // The first argument and this class are passed along with a model that combines the sorted
        // list with the chosen column format. Column count and order come entirely from that
        // format.
        WrappedBeanTable tblSOMUnit = new WrappedBeanTable(
                "tblSOM", this.getClass(), new BasicSortedEventTableModel(mailingPreviewEventList, format));
        
        // Lets at most one row be selected at a time.
        tblSOMUnit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblSOMUnit.setShowHorizontalLines(true);
        tblSOMUnit.setShowVerticalLines(true);
        tblSOMUnit.setShowGrid(true);
        // With auto-resize off, columns keep their own widths and do not shrink to fit the
        // viewport. A table this wide then needs a horizontal scroll bar from its enclosing scroll
        // pane.
        tblSOMUnit.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblSOMUnit.setDragEnabled(false);
        // Column dragging is turned off, so the on-screen order always matches the spec order
        // built above.
        tblSOMUnit.getTableHeader().setReorderingAllowed(false);
        // Disabling the table stops it from responding to mouse and keyboard input, which makes
        // the preview read-only. The single-selection mode set earlier therefore has no effect
        // through user input.
        tblSOMUnit.setEnabled(false);
        
        return tblSOMUnit;
    }
    
    
    /**
     * Returns true unconditionally. This class adds no condition under which it could report
     * otherwise.
     */
    protected boolean isSampleAware() {
		return true;
	}


    
}
