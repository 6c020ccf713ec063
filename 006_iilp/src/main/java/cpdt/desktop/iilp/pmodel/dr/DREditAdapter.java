/*
 * Adapts the addressed DR editor for IILP, where deposit date, deposit location and pickup are set
 * once for the whole DR and copied onto each piece's deposit specification. The copying happens in
 * three places: when a piece is added, in the deposit check methods, and in the three process
 * methods. Those process methods write the new value to every piece in pieceList and to the piece
 * in the editor. The adapter also hides CIF, returns its own preview dialog and resources, and
 * reports import as unsupported.
 */
package cpdt.desktop.iilp.pmodel.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.iilp.IilpResourceHelper;
import cpdt.desktop.iilp.pmodel.dr.propertychangehandlers.DepositDateChangeHandler;
import cpdt.desktop.iilp.pmodel.dr.propertychangehandlers.DepositLocationChangeHandler;
import cpdt.desktop.iilp.pmodel.dr.propertychangehandlers.PickupChangeHandler;
import cpdt.desktop.iilp.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.iilp.view.workarea.dr.IILPMailingPreviewDialog;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.OutletUtil;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.mailing.MailingConst;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;

public class DREditAdapter extends cpdt.desktop.addressed.pmodel.dr.DREditAdapter
{
   private static final long serialVersionUID = 2338621603187079986L;

   /**
    * Null until the first call to getDepositLocationSelectionInList, which creates it and then
    * reuses it.
    */
   private SelectionInList<OutletId> depositLocationSelectionInList;

   public DREditAdapter(AddressedMainModel mainModel, JobEditAdapter<MailingDRModel> jobModel)
   {
      super(mainModel, jobModel);
   }

   /* (non-Javadoc)
    * @see cpdt.desktop.addressed.pmodel.dr.DREditAdapter#addPiece(java.awt.event.ActionEvent)
    */
   @Override
   @OfflineAction
   @Action(name = "addPiece")
   public void addPiece(ActionEvent evt)
   {
      // Loads the DR-wide deposit date, location and pickup into the piece editor first, so these
      // values are already set when the parent's addPiece runs.
      Date depositSpecDate = (Date) getValue("depositDateForEntireDR");
      OutletId depositLocation = ((OutletId) getValue("depositLocationForEntireDR"));

      dsEditAdapter.setValue("depositSpecification.date", depositSpecDate);
      dsEditAdapter.setValue("depositSpecification.outletId", depositLocation);
      dsEditAdapter.setValue("depositSpecification.pickup", getValue("pickupForEntireDR"));

      super.addPiece(evt);
   }

   @OfflineAction
   @Action(name = "bulkEditPieces")
   public void bulkEditPieces(ActionEvent evt)
   {
      // A fresh bulk edit model bound to this adapter is edited in the IILP bulk editor. The edits
      // reach the pieces only through applyToPieces, which runs only when hasBeenCancelled returns
      // false after open.
      PieceBulkEdit pieceBulkEdit = new PieceBulkEdit();
      PieceBulkEditAdapter bulkEditPieceAdapter = new PieceBulkEditAdapter(new PieceBulkEditModel(pieceBulkEdit), this);
      Editor<PieceBulkEditAdapter> bulkEditEditor = (Editor) BeanManager
            .getBean(BeanManager.BeanNames.iilpPieceBulkEditor);
      bulkEditEditor.setModel(bulkEditPieceAdapter);
      bulkEditEditor.open();
      if (!bulkEditEditor.hasBeenCancelled())
      {
         bulkEditPieceAdapter.applyToPieces();
      }
   }

   /* (non-Javadoc)
    * @see cpdt.desktop.addressed.pmodel.dr.DREditAdapter#registerPropertyChangeHandlers()
    */
   @Override
   protected void registerPropertyChangeHandlers()
   {
      // The parent's handlers are registered first, then the deposit location, deposit date and
      // pickup handlers.
      super.registerPropertyChangeHandlers();

      registerPropertyChangeHandler(new DepositLocationChangeHandler());
      registerPropertyChangeHandler(new DepositDateChangeHandler());
      registerPropertyChangeHandler(new PickupChangeHandler());
   }

   public SelectionInList<OutletId> getDepositLocationSelectionInList()
   {
      if (depositLocationSelectionInList == null)
      {
         // The converter binds the selection to the DR-wide deposit location property, with
         // OutletUtil.NULL_OUTLET_ID set as its null item.
         NullItemConverter<OutletId> converter = new NullItemConverter<OutletId>(
               getValueModel("depositLocationForEntireDR"));
         converter.setNullItem(OutletUtil.NULL_OUTLET_ID);

         // The list starts empty; only the selection is tied to the DR property.
         depositLocationSelectionInList = new SelectionInList<OutletId>(new ArrayList<OutletId>(), converter);
      }

      return depositLocationSelectionInList;
   }

   /* (non-Javadoc)
    * @see cpdt.desktop.addressed.pmodel.dr.DREditAdapter#getMailingPreviewDialog()
    */
   @Override
   public IILPMailingPreviewDialog getMailingPreviewDialog()
   {
      // Builds a new dialog on each call.
      return new IILPMailingPreviewDialog();
   }

   /* (non-Javadoc)
    * @see cpdt.desktop.addressed.pmodel.dr.DREditAdapter#getMainModel()
    */
   @Override
   public AddressedMainModel getMainModel()
   {
      // Narrows the parent's return type and throws ClassCastException if the main model is not an
      // AddressedMainModel.
      return (AddressedMainModel) super.getMainModel();
   }

   protected ResourceMap getResources()
   {
      return IilpResourceHelper.getResourceMap();
   }

   public ProductCategory getProductCategory()
   {
      return MailingConst.IILM_CATEGORY;
   }

   protected boolean checkDepositDateChanged(DSModel piece, boolean isCreate)
   {
      // A null DR-wide date leaves the piece's date unchanged. The method returns true in every
      // case.
      Date depositDate = (Date) getBean().getValue("depositDateForEntireDR");

      if (depositDate != null)
      {
         piece.getBean().getDepositSpecification().setDate(depositDate);
      }

      return true;
   }

   protected boolean checkDepositLocChanged(DSModel piece, boolean isCreate)
   {
      // Unlike the date check, this copies location and pickup even when they are null, so a null
      // DR-wide value replaces the piece's value. It returns true in every case.
      OutletId outletId = (OutletId) getBean().getValue("depositLocationForEntireDR");
      Boolean pickup = (Boolean) getBean().getValue("pickupForEntireDR");

      piece.getBean().getDepositSpecification().setOutletId(outletId);
      piece.getBean().getDepositSpecification().setPickup(pickup);

      return true;
   }

   protected void updateCIFVisibility()
   {
      // CIF stays hidden for IILP whatever the DR state.
      setCIFVisibility(false);
   }

   public void processDepositLocationChange(OutletId oldValue, OutletId newValue)
   {
      // Every listed piece gets newValue, and oldValue is not read.
      for (DSModel piece : pieceList)
      {
         piece.getBean().getDepositSpecification().setOutletId(newValue);
      }

      // The piece in the editor is updated separately and skipped when there is none or its bean
      // is null.
      DSModel activePiece = dsEditAdapter.getBean();

      if (activePiece != null && activePiece.getBean() != null)
      {

         activePiece.getBean().getDepositSpecification().setOutletId(newValue);
      }
   }

   public void processPickupChange(boolean pickupEnabled)
   {
      // Same pattern as the location change: all listed pieces first, then the editor's piece if
      // present.
      for (DSModel piece : pieceList)
      {
         piece.getBean().getDepositSpecification().setPickup(pickupEnabled);
      }

      DSModel activePiece = dsEditAdapter.getBean();
      if (activePiece != null && activePiece.getBean() != null)
      {
         activePiece.getBean().getDepositSpecification().setPickup(pickupEnabled);
      }
   }

   public void processDepositDateChange(Date oldValue, Date newValue)
   {
      // Same pattern again, and a null newValue is written as is, clearing each date.
      for (DSModel piece : pieceList)
      {
         piece.getBean().getDepositSpecification().setDate(newValue);
      }

      DSModel activePiece = dsEditAdapter.getBean();

      if (activePiece != null && activePiece.getBean() != null)
      {
         activePiece.getBean().getDepositSpecification().setDate(newValue);
      }
   }

   public boolean isImportSupportedInCategory()
   {
      // Import is reported as unsupported for this category.
      return false;
   }
}
