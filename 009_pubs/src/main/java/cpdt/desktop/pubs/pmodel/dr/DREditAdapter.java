/*
 * Adapts the addressed DR edit adapter for Pubs mailings. It adds a single-sample product option,
 * supplies the Pubs resource map, preview dialog and category, and reports that it handles
 * samples. The bulk edit action builds an empty edit, opens the editor bean on it, and writes the
 * changes to the pieces only when the user does not cancel. Several overrides just pass through to
 * the base class.
 */
package cpdt.desktop.pubs.pmodel.dr;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pubs.PubsResourceHelper;
import cpdt.desktop.pubs.view.workarea.dr.PubsMailingPreviewDialog;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.OfflineAction;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class DREditAdapter extends cpdt.desktop.addressed.pmodel.dr.DREditAdapter
{
    private static final long serialVersionUID = 2338621603187079986L;
    private HashMap<String, String> publicationTitles = null;
    
    /**
     * @param mainModel
     * @param jobModel
     */
    public DREditAdapter(AddressedMainModel mainModel,
            JobEditAdapter<MailingDRModel> jobModel)
    {
        // The base constructor runs first, so the sample list already holds the inherited options
        // when the Pubs single-sample product is appended to it.
        super(mainModel, jobModel);
        
        //Add single sample option
        sampleProductList.add(MailingConst.PUB_SINGLE_SAMPLES);
    }

    @Override
    protected void registerPropertyChangeHandlers()
    {
        super.registerPropertyChangeHandlers();
    }

    @Override
    protected void beforeSetBean(MailingDRModel newBean)
    {
        super.beforeSetBean(newBean);
    }
    
    @Override
    public PubsMailingPreviewDialog getMailingPreviewDialog()
    {
        // Creates a new dialog on every call instead of reusing one.
        return new PubsMailingPreviewDialog();
        
    }
    
    /**
     * @param contractId
     */
    @Override
    public void processAdditionalContractChangeHandling(ContractId contractId)
    {
        super.processAdditionalContractChangeHandling(contractId);
    }
    
    
    /**
     * @return AddressedMainModel
     */
    @Override
    public AddressedMainModel getMainModel()
    {
        // Narrows the return type, so Pubs callers get an AddressedMainModel without casting it
        // themselves.
        return (AddressedMainModel)super.getMainModel();
    }

    /**
     * @return Pubs resource map
     */
    protected ResourceMap getResources()
    {
        // The Pubs map is built over the addressed map, so keys from both map levels can be looked
        // up here.
        return PubsResourceHelper.getResourceMap();
    }
    
    /**
     * @return Mailing type category
     */
    public ProductCategory getProductCategory()
    {
        return MailingConst.PUB_CATEGORY;
    }
    
    @OfflineAction
    @Action(name = "bulkEditPieces")
    public void bulkEditPieces(ActionEvent evt)
    {
        // Each run starts from a new empty PieceBulkEdit, so values from an earlier bulk edit
        // never carry over.
        PieceBulkEdit bulkEditData = new PieceBulkEdit();
        PieceBulkEditModel pm = new PieceBulkEditModel(bulkEditData);
        PieceBulkEditAdapter bulkEditPieceAdapter =
            new PieceBulkEditAdapter(pm, this);
        @SuppressWarnings("unchecked")
        Editor<PieceBulkEditAdapter> bulkEditEditor =
            (Editor<PieceBulkEditAdapter>)
                BeanManager.getBean(BeanManager.BeanNames.pubsPieceBulkEditor);
        // The model is set before open, so the editor shows this run's adapter and not one left
        // from an earlier run.
        bulkEditEditor.setModel(bulkEditPieceAdapter);
        bulkEditEditor.open();
        // If the user cancels the editor, applyToPieces is skipped and the pieces stay unchanged.
        if (!bulkEditEditor.hasBeenCancelled())
        {
            bulkEditPieceAdapter.applyToPieces();
        }
    }
    
    protected boolean isSampleAware()
    {
        // Always true for Pubs data requests.
        return true;
    }

}
