package cpdt.desktop.aa;

import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.mailing.MailingConst;
import cpdt.desktop.global.BeanManager;
import org.junit.jupiter.api.Test;

class AaProbeH23Test extends AddressedAdmailJobsTest {
    @Test
    void probe() throws Throwable {
        DREditAdapter[] ed = new DREditAdapter[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            try {
            AddressedJobListModel jobs = (AddressedJobListModel) customizer.getMailingMainModel().getJobListModel();
            jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
            MailingDRModel drModel = jobs.createNewDrModel(MailingConst.AA_CATEGORY);
            JobEditAdapter job = jobs.getActiveJob();
            DREditAdapter editor = (DREditAdapter) job.getDREditModel(MailingConst.AA_CATEGORY);
            job.setActiveModel(editor);
            editor.setBean(drModel);
            System.out.println("PROBE contracts " + editor.getBillingContractSelectionInList().getList());
            editor.getBillingContractSelectionInList().setSelectionIndex(editor.getBillingContractSelectionInList().getSize() - 1);
            System.out.println("PROBE contract " + editor.getValue("settlementDetails.contractId"));
            editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
            System.out.println("PROBE sizes " + editor.getPiecesSizeSelectionInList().getList());
            editor.getPiecesSizeSelectionInList().setSelectionIndex(editor.getPiecesSizeSelectionInList().getSize() - 1);
            System.out.println("PROBE size " + editor.getBean().getValue("sizeClassCodeForEntireDR"));
            System.out.println("PROBE products " + BeanManager.getProductService().getProducts(MailingConst.AA_CATEGORY, (cpdt.domain.common.ContractId) editor.getValue("settlementDetails.contractId")));
            cpdt.domain.common.ContractId c=(cpdt.domain.common.ContractId) editor.getValue("settlementDetails.contractId");
            for (cpdt.domain.product.Product p : BeanManager.getProductService().getProducts(MailingConst.AA_CATEGORY, c)) {
              System.out.println("PROBE p " + p.getId() + " " + BeanManager.getPrepTypeService().getPrepTypeCodes(cpdt.domain.common.SizeClassCode.SL, p.getId(), MailingConst.AA_CATEGORY, c)
                + " det " + BeanManager.getProductService().getProductDetails(p.getId()) + " cls " + BeanManager.getPrepTypeService().getClass());
            }
            System.out.println("PROBE util " + cpdt.desktop.addressed.util.PreparationTypeUtil.getPreparationSelectionInList(cpdt.domain.common.SizeClassCode.SL, c, false));
            ed[0]=editor;
            } catch (Throwable t) { t.printStackTrace(System.out); }
        });
        javax.swing.SwingUtilities.invokeAndWait(() -> {});
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            try {
            DREditAdapter editor = ed[0];
            System.out.println("PROBE preps " + editor.getPreparationSelectionInList().getList());
            System.out.println("PROBE selectors " + editor.getPieceEditAdapter().getProductSelectorSelectionInList().getList());
            } catch (Throwable t) { t.printStackTrace(System.out); }
        });
    }
}
