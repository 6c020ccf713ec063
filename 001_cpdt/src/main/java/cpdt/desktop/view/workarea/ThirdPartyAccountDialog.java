/*
 * A modal dialog for editing a third-party account: a vendor combo box and an account-number
 * field, both bound to a ThirdPartyAccountEditAdapter. setModel must run before the content is
 * built, because initComponents and buildContent both read that adapter. Apply asks the adapter to
 * validate and closes only if validation passes, recording that the dialog was not cancelled.
 * Cancel records a cancellation and closes, and callers read the outcome through hasBeenCancelled.
 * While the user types, missing mandatory fields are highlighted and validation icons are shown
 * from the adapter's validation result model.
 */
package cpdt.desktop.view.workarea;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.pmodel.ThirdPartyAccountEditAdapter;
import cpdt.desktop.pmodel.ThirdPartyAccountModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.ThirdPartyAccountVendorComboRenderer;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ThirdPartyAccountNumberDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ThirdPartyAccountDialog 
       extends BDTAbstractDialog 
       implements Editor<ThirdPartyAccountModel>
{
	
	
	/* --------------------------------------------------- Members */

    private JComboBox cbxTpaVendor;
    private JTextField txtTpaNumber;
    private JButton btnApply;
    private JButton btnCancel;
	/**
	 * Created by the first setModel call and kept for the dialog's lifetime; later calls only swap
	 * its bean, so components stay bound to the same adapter.
	 */
	private ThirdPartyAccountEditAdapter tpaEditModel;
    /**
     * Written only by the two actions below; it stays false until Cancel runs.
     */
    private boolean isCancelled;
    private Action cancelAction;
    private Action applyAction;
    

    /* ---------------------------------------------- Constructor */
    
	public ThirdPartyAccountDialog()
	{
		super(ViewUtils.getMainFrame(), ResourceHelper.getString("dialog.thirdPartyAccount.title"));
		this.setModal(true);
	}
	
    /**
     * Called once from buildContent; every component is bound to tpaEditModel, so that adapter
     * must already exist.
     */
    private void initComponents() 
    {
        //build the buttons first
    	this.btnApply = createApplyButton();
    	this.btnCancel = createCancelButton();
        
    	// Binds the combo box to the "code" property, with its choices taken from the adapter's
    	// vendor selection list.
    	cbxTpaVendor = BDTComponentFactory.createComboBox(
    			"code",
    			tpaEditModel.getThirdPartyAccountVendorSelection(),
    			new ThirdPartyAccountVendorComboRenderer()
    	);
        
    	// Binds the field to the adapter's "id" property; every edit passes through the document
    	// filter, which is built with 16.
    	txtTpaNumber = BDTComponentFactory.createTextField(
    			"id", 
    			tpaEditModel,
    			new ThirdPartyAccountNumberDocumentFilter(16)
    	);
    	
    	// Both fields share one 200x23 pixel preferred size, so they line up in the form.
    	Dimension dimFields = new Dimension(200, 23);
    	cbxTpaVendor.setPreferredSize(dimFields);
    	txtTpaNumber.setPreferredSize(dimFields);
    }

	public ResourceMap getResourceMap() {
		return ResourceHelper.getResourceMap();
	}

	protected JComponent buildContent() 
    {
        // instantiate the necessary components first
		this.initComponents();
        
        /*
         * Build the button panel 
         */
        
        /* The cc variable is used to place each component in a cell of the
         * form grid, e.g. cc.xy(3, 1) puts a component in column 3, row 1.
         */
        CellConstraints cc = new CellConstraints();
        
        // Two preferred-width columns with a 4dlu gap and one row: Apply goes in column 1 and
        // Cancel in column 3.
        FormLayout buttonLayout = new FormLayout(
        		"pref, 4dlu, pref",
                "p");

        
        PanelBuilder buttonBuilder =
        	new PanelBuilder(buttonLayout, new JPanel());
        
        //Sets the look of the builder panel
        buttonBuilder.getPanel().
        	setBorder(Borders.BUTTON_BAR_GAP_BORDER);

        buttonBuilder.add(this.btnApply, cc.xy(1, 1));
        buttonBuilder.add(this.btnCancel, cc.xy(3, 1));

        /*
         * Build the main layout panel.
         */
        FormLayout outsideLayout = new FormLayout(
                "right:pref, 3dlu, pref:grow(0.25), 3dlu, right:pref, 3dlu, pref:grow(1)",
                "p, 4dlu, p, 4dlu:grow, default");
        
        I15dPanelBuilder2 outsideBuilder = 
        	new I15dPanelBuilder2(outsideLayout, getResourceMap(), new JPanel());
        
        outsideBuilder.setBorder(Borders.DLU7_BORDER);

        outsideBuilder.addI15dLabel("dialog.thirdPartyAccount.vendor", cc.xy(1, 1));
        // Spans columns 3 through 7, so the combo box takes both growing columns (grow weights
        // 0.25 and 1) and widens with the dialog.
        outsideBuilder.add(cbxTpaVendor, cc.xywh(3, 1, 5, 1));
        outsideBuilder.addI15dLabel("dialog.thirdPartyAccount.number", cc.xy(1, 3));
        outsideBuilder.add(txtTpaNumber, cc.xywh(3, 3, 5, 1));
        // Row 5 spans all seven columns and is aligned right and bottom; the growing 4dlu row
        // above it takes up extra height, so the buttons stay in the bottom-right corner.
        outsideBuilder.add(
        		buttonBuilder.getPanel(), 
        		cc.xywh(1, 5, 7, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM)
        );

        JPanel panel = outsideBuilder.getPanel();
        
        
        /*
         * A mandatory field highlighter will set the background color
         * of mandatory fields if their value is not set. The highlighter
         * will be automatically triggered, when the missing mandatory
         * properties change. That way, the user has immediate feedback.
         * A similar icon feedback will be achieved using the
         * IconFeedbackPanel class below.
         */
        MandatoryFieldHighlighter mandatoryFieldHighlighter =
                new MandatoryFieldHighlighter(panel);
        
        // Holds the set of property names that still lack a value, as reported by the adapter.
        BeanAdapter.SimplePropertyAdapter missingMandatoryPropsVM =
                tpaEditModel.getValueModel("missingMandatoryProperties");
        
        // The listener is registered before the first read, so a change made after this point also
        // reaches the highlighter.
        missingMandatoryPropsVM.addValueChangeListener(mandatoryFieldHighlighter);

        Set<String> missingMandatoryProps = (Set<String>)
                missingMandatoryPropsVM.getValue();
        
        // Paints the initial state, because the listener reacts only to later changes.
        mandatoryFieldHighlighter.updateView(missingMandatoryProps);
        
        /*
         * An icon feedback panel shows validation icons for the panel's
         * components, based on the validation result model.
         */
        return new IconFeedbackPanel(tpaEditModel.getValidationResultModel(), panel);
    }
    
	@Override
	public boolean hasBeenCancelled() 
	{
		return this.isCancelled;
	}

    @Override
    public void setModel(ThirdPartyAccountModel model) 
    {
    	// The first call wraps the model in a new adapter; a second call reuses it, and both paths
    	// then set the bean to the given model.
    	if (tpaEditModel == null)
    	{
    		tpaEditModel = new ThirdPartyAccountEditAdapter(model);
    	}
    	tpaEditModel.setBean(model);
    }

    @Override
    public Action getCancelAction() 
    {
        // Created on first request; the same instance is returned on every later call.
        if (this.cancelAction == null) 
        {
            this.cancelAction = new CancelAction();
        }

        return this.cancelAction;
    }
    
    public Action getApplyAction()
    {
    	if (this.applyAction == null) 
    	{
    		this.applyAction = new ApplyAction();
    	}

    	return this.applyAction;
    }


	/* ------------------------------------- CancelAction Class */
    
    private final class CancelAction
    extends AbstractAction
    {
    	private CancelAction ()
    	{
    		super(getString("dialog.options.Cancel"));
    	}
    	
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			ThirdPartyAccountDialog.this.isCancelled = true;
			ThirdPartyAccountDialog.this.close();
		}
    }
    
	/* ---------------------------------------- ApplyAction Class */
    
    private final class ApplyAction
    extends AbstractAction
    {
    	private ApplyAction()
    	{
    		super(getString("dialog.options.Apply"));
    	}
    	
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			// When validation fails, the method returns early, leaving the dialog open and
			// isCancelled unchanged.
			if (!tpaEditModel.validateThirdPartyAccount(e))
			{
				return;
			}
			ThirdPartyAccountDialog.this.isCancelled = false;
			ThirdPartyAccountDialog.this.close();
		}
    }
    
    
    /**
     *  Requests focus for the vendor combo box before showing
     *  or hiding the dialog.
     */
    @Override
    public void setVisible(boolean isVisible)
    {
    	// Runs on every call, including when hiding; cbxTpaVendor exists only after buildContent
    	// has run.
    	this.cbxTpaVendor.requestFocusInWindow();
    	super.setVisible(isVisible);
    }
    
	@Override
	public String getHelpIdentifier() 
	{
		// Identifies this dialog's page in the help system.
		return "dialogs.thirdpartyaccount";
	}

}
