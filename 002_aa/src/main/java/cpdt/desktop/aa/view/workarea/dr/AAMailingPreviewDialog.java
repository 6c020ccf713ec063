/*
 * Builds the read-only unit table shown in this module's mailing preview dialog. The overriding
 * method creates one column spec per preview item property, then picks one of four column lists
 * from two facts. A partner customer adds the partner discount column. An induction type of
 * FULL_MAILING or PARTIAL_MAILING_DETAIL_UNKNOWN drops the deposit number column. The chosen
 * format is joined with the adapter's sorted list of unit models in a sorting table model, and the
 * resulting table is locked against editing, dragging and column reordering.
 */
package cpdt.desktop.aa.view.workarea.dr;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.view.workarea.dr.AddressedMailingPreviewDialog;
import cpdt.desktop.global.BeanManager;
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

public class AAMailingPreviewDialog extends AddressedMailingPreviewDialog
{
  /**
   * A new table is built on every call, so the customer lookup and mailing type read below reflect
   * the state at the time of that call. Each spec pairs a resource key with the bean property it
   * shows, and every spec takes its resources from the addressed resource map, not this module's
   * own map.
   */
  @Override
  public WrappedBeanTable getSOMUnitTable()
  {
    // define each column.
    WrappedBeanColumnSpec serviceColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.service", "service",
                                  AddressedResourceHelper.getResourceMap(), false);

    // Service and deposit location use the shorter constructor with no renderer argument, while
    // every later spec passes an explicit renderer.
    WrappedBeanColumnSpec depositLocationColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositLocation",
                                  "depositLocationDesc",
                                  AddressedResourceHelper.getResourceMap(), false);

    WrappedBeanColumnSpec depositDateColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositDate", "depositDate",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new DateCellRenderer(), null);

    // Deposit number is left out of both lists chosen for FULL_MAILING and
    // PARTIAL_MAILING_DETAIL_UNKNOWN, so it appears only for other mailing types or when no type
    // is set.
    WrappedBeanColumnSpec depositNumberColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositNumber",
                                  "depositNumber", AddressedResourceHelper.getResourceMap(), false,
                                  -1, new DefaultTableCellRenderer(), null);

    WrappedBeanColumnSpec costCentreColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.costCentre", "costCentre",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new DefaultTableCellRenderer(), null);

    // Weights always render with Units.METRIC, fixed here rather than read from any setting.
    WrappedBeanColumnSpec weightPerPieceColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.weightPerPiece",
                                  "weightPerPiece", AddressedResourceHelper.getResourceMap(), false,
                                  -1, new WeightTableCellRenderer(Units.METRIC, true), null);

    WrappedBeanColumnSpec numberPieceColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.numberPiece", "numberOfPieces",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new DefaultTableCellRenderer(), null);

    // The three rate columns pass 5 to BigDecimalTableCellRenderer, while the postage, discount,
    // adjustment, tax and net amount columns pass 2; a new column should follow its group.
    WrappedBeanColumnSpec pricePieceColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.pricePiece", "pricePerPiece",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(5), null);

    WrappedBeanColumnSpec priceKgColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.priceKg", "pricePerKg",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(5), null);

    WrappedBeanColumnSpec meteredRateColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.meteredRate", "meteredRate",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(5), null);

    WrappedBeanColumnSpec mailingIDColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.mailingIdRef", "mailingIdRef",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new DefaultTableCellRenderer(), null);

    WrappedBeanColumnSpec postageColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.postage", "postage",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec ventureOneDiscountColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.ventureOneDiscount", "ventureOneDiscount",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2),
        null);

    WrappedBeanColumnSpec genericPromotionalDiscountColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.genericPromotionalDiscount",
        "genericPromotionalDiscount", AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    // Included only in the two lists used when the active customer is a partner, so non-partner
    // tables have one column fewer.
    WrappedBeanColumnSpec partnerDiscountColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.partnerDiscount",
                                  "partnerDiscount", AddressedResourceHelper.getResourceMap(),
                                  false, -1, new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec netPostageColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netPostage", "netPostage",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(2), null);

    // The option display order comes from the addressed resources under options.order, read with
    // no format arguments, and is handed to the options renderer.
    String optionOrder = AddressedResourceHelper.getString("options.order", new Object[0]);
    WrappedBeanColumnSpec optionsColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.options", "options",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new OptionSetTableCellRenderer(optionOrder), null);

    WrappedBeanColumnSpec phantomAdjustmentColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.phantomAdjustment",
                                  "phantomAdjustment", AddressedResourceHelper.getResourceMap(),
                                  false, -1, new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec addressAccuracyAdjustmentColSpec = new WrappedBeanColumnSpec(
        "mailingPreview.mailingPreviewItem.addressAccuracyAdjustment",
        "addressAccuracyAdjustment", AddressedResourceHelper.getResourceMap(), false, -1,
        new BigDecimalTableCellRenderer(2), null);

    // The three tax columns appear together in all four lists, after the two adjustment columns
    // and before the net amount due.
    WrappedBeanColumnSpec gstColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.gst", "gstAmount",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec hstColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.hst", "hstAmount",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec pstColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.pst", "pstAmount",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec netAmountDueColSpec =
        new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netAmountDue", "netAmountDue",
                                  AddressedResourceHelper.getResourceMap(), false, -1,
                                  new BigDecimalTableCellRenderer(2), null);

    // Left null here and assigned in each of the four branches below, so it is set by the time the
    // table model is built.
    WrappedBeanTableFormat tableFormat = null;
    // Resolved through the customer service from the client state's active customer each time the
    // table is built, so a later change of active customer affects only tables built after it.
    boolean isPartnerCustomer =
        BeanManager.getCustomerService()
                   .getCustomer(BeanManager.getClientState().getActiveCustomer())
                   .isPartner();

    // Read as a plain Object from the delivery request values; a null value, or any code other
    // than the two tested below, falls to the else branch, which shows the deposit number.
    Object mailingType = this.getMailingPreviewAdapter()
                             .getDRValue("inductionSpec.mailingInductionTypeCode");
    // The null check guards the second test, which calls equals on mailingType itself. Example:
    // FULL_MAILING gives 21 columns for a non-partner and 22 for a partner; any other type gives
    // 22 or 23.
    if (mailingType != null && (MailingInductionTypeCode.FULL_MAILING
        .equals(mailingType) || mailingType
        .equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN)))
    {
      /*
       * if the mailing type is FULL MAILING or PARTIAL MAILING DETAIL UNKNOWN, don't show the
       * deposit number column.
       */
      if (isPartnerCustomer)
      {
        // for a partner user, include the partner discount column
        WrappedBeanColumnSpec[] columnSpecs =
        {serviceColSpec, depositLocationColSpec, depositDateColSpec, costCentreColSpec,
         weightPerPieceColSpec, numberPieceColSpec, pricePieceColSpec, priceKgColSpec,
         meteredRateColSpec, mailingIDColSpec, postageColSpec, ventureOneDiscountColSpec,
         genericPromotionalDiscountColSpec, partnerDiscountColSpec, netPostageColSpec,
         optionsColSpec, phantomAdjustmentColSpec, addressAccuracyAdjustmentColSpec, gstColSpec,
         hstColSpec, pstColSpec, netAmountDueColSpec};

        // All four lists keep the same relative order and differ only in the deposit number and
        // partner discount entries, so adding a column means adding its spec to each list.
        tableFormat = new WrappedBeanTableFormat(MailingPreviewItem.class,
                                                 MailingPreviewUnitModel.class,
                                                 columnSpecs);
      } else
      {
        // Non-partner with a full or partial-unknown mailing: neither deposit number nor partner
        // discount, for 21 specs.
        WrappedBeanColumnSpec[] columnSpecs =
        {serviceColSpec, depositLocationColSpec, depositDateColSpec, costCentreColSpec,
         weightPerPieceColSpec, numberPieceColSpec, pricePieceColSpec, priceKgColSpec,
         meteredRateColSpec, mailingIDColSpec, postageColSpec, ventureOneDiscountColSpec,
         genericPromotionalDiscountColSpec, netPostageColSpec, optionsColSpec,
         phantomAdjustmentColSpec, addressAccuracyAdjustmentColSpec, gstColSpec, hstColSpec,
         pstColSpec, netAmountDueColSpec};

        tableFormat = new WrappedBeanTableFormat(MailingPreviewItem.class,
                                                 MailingPreviewUnitModel.class,
                                                 columnSpecs);
      }
    } else
    {
      // Other mailing types, including a missing one, keep the deposit number right after the
      // deposit date.
      if (isPartnerCustomer)
      {
        // Partner with deposit number: the fullest list, 23 specs.
        WrappedBeanColumnSpec[] columnSpecs =
        {serviceColSpec, depositLocationColSpec, depositDateColSpec, depositNumberColSpec,
         costCentreColSpec, weightPerPieceColSpec, numberPieceColSpec, pricePieceColSpec,
         priceKgColSpec, meteredRateColSpec, mailingIDColSpec, postageColSpec, ventureOneDiscountColSpec,
         genericPromotionalDiscountColSpec, partnerDiscountColSpec, netPostageColSpec,
         optionsColSpec, phantomAdjustmentColSpec, addressAccuracyAdjustmentColSpec, gstColSpec,
         hstColSpec, pstColSpec, netAmountDueColSpec};

        tableFormat = new WrappedBeanTableFormat(MailingPreviewItem.class,
                                                 MailingPreviewUnitModel.class,
                                                 columnSpecs);
      } else
      {
        // Non-partner with deposit number: 22 specs, with no partner discount.
        WrappedBeanColumnSpec[] columnSpecs =
        {serviceColSpec, depositLocationColSpec, depositDateColSpec, depositNumberColSpec,
         costCentreColSpec, weightPerPieceColSpec, numberPieceColSpec, pricePieceColSpec,
         priceKgColSpec, meteredRateColSpec, mailingIDColSpec, postageColSpec, ventureOneDiscountColSpec,
         genericPromotionalDiscountColSpec, netPostageColSpec, optionsColSpec,
         phantomAdjustmentColSpec, addressAccuracyAdjustmentColSpec, gstColSpec, hstColSpec,
         pstColSpec, netAmountDueColSpec};

        tableFormat = new WrappedBeanTableFormat(MailingPreviewItem.class,
                                                 MailingPreviewUnitModel.class,
                                                 columnSpecs);
      }

    }
    // Rows come from the adapter's Glazed Lists SortedList, read here through the inherited
    // mailingPreviewAdapter field rather than the getter used for the mailing type.
    SortedList<MailingPreviewUnitModel> mailingPreviewEventList =
        mailingPreviewAdapter.getMailingPreviewUnitModelEventList();
    // BasicSortedEventTableModel joins that sorted list with the chosen format, so each row is a
    // unit model shown through the selected columns.
    WrappedBeanTable tblSOMUnit =
        new WrappedBeanTable("tblSOM", this.getClass(), new BasicSortedEventTableModel(
            mailingPreviewEventList, (TableFormat) tableFormat));

    // Disabling the table keeps the preview read-only, because a disabled JTable ignores mouse
    // input and editing; the selection mode below still governs any selection made in code.
    tblSOMUnit.setEnabled(false);
    tblSOMUnit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblSOMUnit.setShowHorizontalLines(true);
    tblSOMUnit.setShowVerticalLines(true);
    tblSOMUnit.setShowGrid(true);
    // Auto resize is off, so each column keeps its own width; with 21 to 23 columns the table
    // grows wider than its viewport instead of squeezing them.
    tblSOMUnit.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // cannot drag rows
    tblSOMUnit.setDragEnabled(false);
    // Header dragging is blocked, so the columns stay in the order of the chosen list.
    tblSOMUnit.getTableHeader().setReorderingAllowed(false);

    return tblSOMUnit;
  }
}
