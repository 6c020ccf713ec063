/*
 * Builds the Summary of Mailing units table for the lettermail preview dialog, extending the
 * addressed preview with a fixed set of columns. One column spec is created per preview-item
 * property, then one of four column arrays is chosen from two facts: whether the delivery
 * request's mailing induction type is a full mailing or a partial mailing with unknown detail, and
 * whether the active customer is a partner. The chosen specs become a table format over the
 * adapter's sorted list of preview unit models, and the resulting table is returned read-only and
 * unsorted by the user's column drag.
 */
package cpdt.desktop.lm.view.workarea.dr;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.view.workarea.dr.AddressedMailingPreviewDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lm.LMResourceHelper;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewUnitModel;
import cpdt.desktop.view.renderers.OptionSetTableCellRenderer;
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

/**
 * LettermailMailingPreviewDialog extends AddressedMailingPreviewDialog which
 * shows the user a preview of a Mailing to be listed.
 * 
 * @see AddressedMailingPreviewDialog
 */

public class LettermailMailingPreviewDialog extends
    AddressedMailingPreviewDialog {
  private static final long serialVersionUID = -5310466520493263125L;

  /**
   * Builds the Summary of Mailing units table with the LM specific columns.
   */
  public WrappedBeanTable getSOMUnitTable() {
    // columns/rows for SOM
    WrappedBeanColumnSpec serviceColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.service", "service",
        AddressedResourceHelper.getResourceMap(), false);

    // Every column header key is looked up in the addressed resource map except the options
    // column, which uses the lettermail map.
    WrappedBeanColumnSpec depositLocationColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.depositLocation",
        "depositLocationDesc", AddressedResourceHelper.getResourceMap(), false);

    // Columns built with the longer constructor pass -1 and an explicit renderer; the short form
    // used for service and deposit location leaves rendering to the constructor's default.
    WrappedBeanColumnSpec depositDateColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.depositDate", "depositDate",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new DateCellRenderer(), null);

    // Deposit number is built here but appears only in the two arrays used when the mailing type
    // is neither full nor partial-with-unknown-detail, including when the type is null.
    WrappedBeanColumnSpec depositNumberColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.depositNumber", "depositNumber",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new DefaultTableCellRenderer(), null);

    WrappedBeanColumnSpec costCentreColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.costCentre", "costCentre",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new DefaultTableCellRenderer(), null);

    // Weight per piece is always rendered in metric units, whatever unit setting the user has
    // elsewhere.
    WrappedBeanColumnSpec weightPerPieceColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.weightPerPiece", "weightPerPiece",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new WeightTableCellRenderer(Units.METRIC, true), null);

    WrappedBeanColumnSpec numberPieceColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.numberPiece", "numberOfPieces",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new DefaultTableCellRenderer(), null);

    // Per-piece and per-kilogram prices pass 5 to their renderer, while the postage, discount,
    // adjustment, tax and amount-due columns below pass 2.
    WrappedBeanColumnSpec pricePieceColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.pricePiece", "pricePerPiece",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(5), null);

    WrappedBeanColumnSpec priceKgColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.priceKg", "pricePerKg",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(5), null);

    WrappedBeanColumnSpec meteredRateColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.meteredRate", "meteredRate",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec mailingIDColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.mailingIdRef", "mailingIdRef",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new DefaultTableCellRenderer(), null);

    WrappedBeanColumnSpec postageColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.postage", "postage",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec partnerDiscountColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.partnerDiscount",
        "partnerDiscount", AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec netPostageColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.netPostage", "netPostage",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    // The option order string comes from lettermail resources and is handed to the options
    // renderer, so changing that resource entry changes how option sets are laid out in the cell
    // without touching this code.
    String optionOrder = LMResourceHelper.getString("options.order");
    WrappedBeanColumnSpec optionsColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.options", "options",
        LMResourceHelper.getResourceMap(), false, -1,
        new OptionSetTableCellRenderer(optionOrder), null);

    WrappedBeanColumnSpec phantomAdjustmentColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.phantomAdjustment",
        "phantomAdjustment", AddressedResourceHelper.getResourceMap(), false,
        -1, new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec addressAccuracyAdjustmentColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.addressAccuracyAdjustment",
        "addressAccuracyAdjustment",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    // gst, hst and pst columns
    WrappedBeanColumnSpec gstColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.gst", "gstAmount",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec hstColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.hst", "hstAmount",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec pstColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.pst", "pstAmount",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    // net amount due column
    WrappedBeanColumnSpec netAmountDueColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.netAmountDue", "netAmountDue",
        AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    // Resolved once per table build from the client state's active customer; switching customers
    // later does not alter an already-built table's columns.
    boolean isPartnerCustomer = BeanManager.getCustomerService().getCustomer(
        BeanManager.getClientState().getActiveCustomer()).isPartner();

    TableFormat<MailingPreviewUnitModel> somUnitTableFormat = null;
    // The induction type is read from the delivery request by property path, so it is an Object
    // here and is compared with equals against the enum constants below.
    Object mailingType = getMailingPreviewAdapter().getDRValue(
        "inductionSpec.mailingInductionTypeCode");
    WrappedBeanTableFormat format;
    // A null type skips this branch and falls to the else branch, so an unset type shows the
    // deposit number column. Example: FULL_MAILING with a non-partner customer gives the 19-column
    // layout, the smallest of the four.
    if (mailingType != null
        && (MailingInductionTypeCode.FULL_MAILING.equals(mailingType) || mailingType.equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN))) {
      // Partner customers get the partner discount column placed between postage and net postage;
      // this is the only difference from the non-partner array in the same branch.
      if (isPartnerCustomer) {
        // 20 columns: no deposit number, with partner discount.
        WrappedBeanColumnSpec[] specs = { serviceColSpec,
            depositLocationColSpec, depositDateColSpec, costCentreColSpec,
            weightPerPieceColSpec, numberPieceColSpec, pricePieceColSpec,
            priceKgColSpec, meteredRateColSpec, mailingIDColSpec,
            postageColSpec, partnerDiscountColSpec, netPostageColSpec,
            optionsColSpec, phantomAdjustmentColSpec,
            addressAccuracyAdjustmentColSpec, gstColSpec, hstColSpec,
            pstColSpec, netAmountDueColSpec };
        format = new WrappedBeanTableFormat(MailingPreviewItem.class,
            MailingPreviewUnitModel.class, specs);
      } else {
        // 19 columns: no deposit number and no partner discount.
        WrappedBeanColumnSpec[] specs = { serviceColSpec,
            depositLocationColSpec, depositDateColSpec, costCentreColSpec,
            weightPerPieceColSpec, numberPieceColSpec, pricePieceColSpec,
            priceKgColSpec, meteredRateColSpec, mailingIDColSpec,
            postageColSpec, netPostageColSpec, optionsColSpec,
            phantomAdjustmentColSpec, addressAccuracyAdjustmentColSpec,
            gstColSpec, hstColSpec, pstColSpec, netAmountDueColSpec };
        format = new WrappedBeanTableFormat(MailingPreviewItem.class,
            MailingPreviewUnitModel.class, specs);
      }
    } else {
      // Reached for any other induction type or a null one; both arrays here insert the deposit
      // number right after the deposit date.
      if (isPartnerCustomer) {
        // 21 columns: deposit number and partner discount both present.
        WrappedBeanColumnSpec[] specs = { serviceColSpec,
            depositLocationColSpec, depositDateColSpec, depositNumberColSpec,
            costCentreColSpec, weightPerPieceColSpec, numberPieceColSpec,
            pricePieceColSpec, priceKgColSpec, meteredRateColSpec,
            mailingIDColSpec, postageColSpec, partnerDiscountColSpec,
            netPostageColSpec, optionsColSpec, phantomAdjustmentColSpec,
            addressAccuracyAdjustmentColSpec, gstColSpec, hstColSpec,
            pstColSpec, netAmountDueColSpec };
        format = new WrappedBeanTableFormat(MailingPreviewItem.class,
            MailingPreviewUnitModel.class, specs);
      } else {
        // 20 columns: deposit number present, partner discount absent.
        WrappedBeanColumnSpec[] specs = { serviceColSpec,
            depositLocationColSpec, depositDateColSpec, depositNumberColSpec,
            costCentreColSpec, weightPerPieceColSpec, numberPieceColSpec,
            pricePieceColSpec, priceKgColSpec, meteredRateColSpec,
            mailingIDColSpec, postageColSpec, netPostageColSpec,
            optionsColSpec, phantomAdjustmentColSpec,
            addressAccuracyAdjustmentColSpec, gstColSpec, hstColSpec,
            pstColSpec, netAmountDueColSpec };
        format = new WrappedBeanTableFormat(MailingPreviewItem.class,
            MailingPreviewUnitModel.class, specs);
      }
    }

    // formats to controls
    SortedList<MailingPreviewUnitModel> mailingPreviewEventList = mailingPreviewAdapter.getMailingPreviewUnitModelEventList();
    // The table model reads rows straight from the adapter's sorted event list, so rows added to
    // or removed from that list show up in the table without rebuilding it; the format decides
    // only which columns show.
    WrappedBeanTable tblSOMUnit = new WrappedBeanTable("tblSOM", getClass(),
        new BasicSortedEventTableModel(mailingPreviewEventList, format));
    // The table starts disabled; anything that should let the user interact with it has to enable
    // it explicitly.
    tblSOMUnit.setEnabled(false); // disabled at the start
    tblSOMUnit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblSOMUnit.setShowHorizontalLines(true);
    tblSOMUnit.setShowVerticalLines(true);
    tblSOMUnit.setShowGrid(true);
    // With auto-resize off each column keeps its own width, so this wide table needs horizontal
    // scrolling rather than squeezing 19 to 21 columns into the visible width.
    tblSOMUnit.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // does not aggressively fit column widths
    tblSOMUnit.setDragEnabled(false);
    // Column reordering is blocked so the on-screen order always matches the spec array chosen
    // above.
    tblSOMUnit.getTableHeader().setReorderingAllowed(false);
    return tblSOMUnit;

  }
}
