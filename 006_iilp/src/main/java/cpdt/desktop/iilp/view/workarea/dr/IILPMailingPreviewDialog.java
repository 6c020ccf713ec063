/*
 * Builds the read-only table of mailing units shown in the IILP delivery request preview dialog.
 * getSOMUnitTable defines one column spec for each MailingPreviewItem property it displays. It
 * then picks one of four column layouts from two facts. The first is whether the induction type is
 * full mailing or partial mailing with unknown detail, which leaves out the deposit number. The
 * second is whether the active customer is a partner, which adds the partner discount. The chosen
 * format is put over the adapter's sorted unit list, and a nested renderer fills blank deposit
 * locations with a pick-up label in the client's language.
 */
package cpdt.desktop.iilp.view.workarea.dr;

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

import java.awt.Component;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

public class IILPMailingPreviewDialog extends AddressedMailingPreviewDialog {

  /**
   * Builds new column specs and a new table on every call, using the customer and induction type
   * as they stand at that moment. A table built earlier does not follow later changes to either.
   */
  public WrappedBeanTable getSOMUnitTable() {
    // Each spec pairs a resource key for the column header with the bean property the column
    // reads. Only the service column uses the short constructor with no renderer of its own.
    WrappedBeanColumnSpec serviceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.service",
        "service", AddressedResourceHelper.getResourceMap(), false);

    // The deposit location column uses the nested renderer, so an empty location shows as pick-up
    // instead of a blank cell.
    WrappedBeanColumnSpec depositLocationColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositLocation",
        "depositLocationDesc", AddressedResourceHelper.getResourceMap(), false, -1,
        new DepositLocationCellRenderer(), null);

    WrappedBeanColumnSpec depositDateColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositDate", "depositDate",
        AddressedResourceHelper.getResourceMap(), false, -1, new DateCellRenderer(), null);
    WrappedBeanColumnSpec depositNumberColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositNumber",
        "depositNumber", AddressedResourceHelper.getResourceMap(), false, -1, new DefaultTableCellRenderer(), null);
    WrappedBeanColumnSpec costCentreColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.costCentre", "costCentre",
        AddressedResourceHelper.getResourceMap(), false, -1, new DefaultTableCellRenderer(), null);
    // The per-piece weight and the total weight use the same metric renderer and differ only in
    // its boolean flag.
    WrappedBeanColumnSpec weightPerPieceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.weightPerPiece", "weightPerPiece",
        AddressedResourceHelper.getResourceMap(), false, -1, new WeightTableCellRenderer(Units.METRIC, true), null);
    WrappedBeanColumnSpec weightColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.weight", "weight",
        AddressedResourceHelper.getResourceMap(), false, -1, new WeightTableCellRenderer(Units.METRIC, false), null);
    WrappedBeanColumnSpec numberPieceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.numberPiece", "numberOfPieces",
        AddressedResourceHelper.getResourceMap(), false, -1, new DefaultTableCellRenderer(), null);
    // The per-piece and per-kg price columns give the renderer 5, while every money column from
    // postage onward gives it 2. Keep this split when adding a column.
    WrappedBeanColumnSpec pricePieceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.pricePiece", "pricePerPiece",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(5), null);
    WrappedBeanColumnSpec priceKgColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.priceKg", "pricePerKg",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(5), null);
    WrappedBeanColumnSpec postageColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.postage", "postage",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec netPostageColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netPostage", "netPostage",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec partnerDiscountColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.partnerDiscount", "partnerDiscount",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec phantomAdjustmentColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.phantomAdjustment",
        "phantomAdjustment", AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec gstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.gst", "gstAmount",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec hstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.hst", "hstAmount",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec pstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.pst", "pstAmount",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec netAmountDueColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netAmountDue", "netAmountDue",
        AddressedResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);

    // Looks up the active customer through the customer service each time the table is built. The
    // partner flag only decides whether the partner discount column appears.
    boolean isPartnerCustomer = BeanManager.getCustomerService().getCustomer(
        BeanManager.getClientState().getActiveCustomer()).isPartner();

    TableFormat<MailingPreviewUnitModel> somUnitTableFormat = null;
    // Reads the induction type from the delivery request through the preview adapter. A null type,
    // like any type other than the two checked below, falls into the partial-mailing branch that
    // shows the deposit number.
    Object mailingType = getMailingPreviewAdapter().getDRValue("inductionSpec.mailingInductionTypeCode");
    if (mailingType != null && (MailingInductionTypeCode.FULL_MAILING.equals(mailingType)
        || mailingType.equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN))) {
      // Full mailing or partial mailing with unknown detail - no deposit number
      if (isPartnerCustomer) {
        // Partner layout with 17 columns. The partner discount sits between postage and net
        // postage.
        WrappedBeanColumnSpec[] columnSpecs = { serviceColSpec, depositLocationColSpec, depositDateColSpec, costCentreColSpec,
            weightPerPieceColSpec, weightColSpec, numberPieceColSpec, pricePieceColSpec, priceKgColSpec, postageColSpec,
            partnerDiscountColSpec, netPostageColSpec, phantomAdjustmentColSpec, gstColSpec, hstColSpec, pstColSpec,
            netAmountDueColSpec };
        somUnitTableFormat = new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, columnSpecs);
      } else {
        // Non-partner layout with the same order minus the partner discount, 16 columns.
        WrappedBeanColumnSpec[] columnSpecs = { serviceColSpec, depositLocationColSpec, depositDateColSpec, costCentreColSpec,
            weightPerPieceColSpec, weightColSpec, numberPieceColSpec, pricePieceColSpec, priceKgColSpec, postageColSpec,
            netPostageColSpec, phantomAdjustmentColSpec, gstColSpec, hstColSpec, pstColSpec, netAmountDueColSpec };
        somUnitTableFormat = new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, columnSpecs);
      }

    } else {
      // Partial mailing - includes deposit number
      if (isPartnerCustomer) {
        // Here the deposit number follows the deposit date. With the partner discount added, this
        // is the widest layout at 18 columns. Without it, as in the else branch, there are 17.
        WrappedBeanColumnSpec[] columnSpecs = { serviceColSpec, depositLocationColSpec, depositDateColSpec, depositNumberColSpec,
            costCentreColSpec, weightPerPieceColSpec, weightColSpec, numberPieceColSpec, pricePieceColSpec, priceKgColSpec,
            postageColSpec, partnerDiscountColSpec, netPostageColSpec, phantomAdjustmentColSpec, gstColSpec, hstColSpec,
            pstColSpec, netAmountDueColSpec };
        somUnitTableFormat = new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, columnSpecs);
      } else {
        WrappedBeanColumnSpec[] columnSpecs = { serviceColSpec, depositLocationColSpec, depositDateColSpec, depositNumberColSpec,
            costCentreColSpec, weightPerPieceColSpec, weightColSpec, numberPieceColSpec, pricePieceColSpec, priceKgColSpec,
            postageColSpec, netPostageColSpec, phantomAdjustmentColSpec, gstColSpec, hstColSpec, pstColSpec, netAmountDueColSpec };
        somUnitTableFormat = new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, columnSpecs);
      }
    }

    // Use a BasicSortedEventTableModel instead of BasicEventTableModel
    SortedList<MailingPreviewUnitModel> mailingPreviewEventList = mailingPreviewAdapter.getMailingPreviewUnitModelEventList();
    // Rows come straight from the adapter's SortedList, so the table shows whatever that list
    // holds. The raw TableFormat cast lets the typed format be passed to the model constructor.
    WrappedBeanTable tblSOMUnit = new WrappedBeanTable("tblSOM", this.getClass(), new BasicSortedEventTableModel(
        mailingPreviewEventList, (TableFormat) somUnitTableFormat));

    // The table is for display only: single selection, a full grid, fixed column widths, no
    // dragging and no header reordering. The table is then disabled as a whole.
    tblSOMUnit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblSOMUnit.setShowHorizontalLines(true);
    tblSOMUnit.setShowVerticalLines(true);
    tblSOMUnit.setShowGrid(true);
    tblSOMUnit.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblSOMUnit.setDragEnabled(false);
    tblSOMUnit.getTableHeader().setReorderingAllowed(false);
    tblSOMUnit.setEnabled(false);
    return tblSOMUnit;
  }

  /**
   * Class to display the deposit location name.
   * 
   */
  private class DepositLocationCellRenderer extends DefaultTableCellRenderer {
    /**
     * Shown when a unit has no deposit location. The French text is used only for the Canada
     * French locale, and every other locale gets the English one.
     */
    private static final String PICKUP_ENG = "(Pick Up)";
    private static final String PICKUP_FR = "(Ramassage)";

    public DepositLocationCellRenderer() {
      super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {

      // The superclass applies the selection and focus styling first, and only the label text is
      // replaced afterwards.
      JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Expects depositLocationDesc to hold a String. A null or empty value becomes the pick-up
      // label, so an empty description under fr_CA shows "(Ramassage)".
      String display = (String) value;
      if (display == null || display.isEmpty()) {
        if (BeanManager.getClientState().getLocale().equals(Locale.CANADA_FRENCH))
          display = PICKUP_FR;
        else
          display = PICKUP_ENG;
      }
      label.setText(display);
      return label;
    }
  }
}
