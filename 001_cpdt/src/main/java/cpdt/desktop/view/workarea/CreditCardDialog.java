/*
 * Edits credit card details in a modal dialog placed over the main frame. setModel wraps the given
 * model in an edit adapter, and buildContent creates fields bound to that adapter, lays them out
 * in a grid, and wires up apply-button enabling, CVV visibility, mandatory-field highlighting and
 * validation feedback. The apply action closes only after the adapter's validation passes, the
 * cancel action closes at once, and hasBeenCancelled reports which of the two ran. setModel has to
 * run before the content is built, because initComponents reads the adapter and would fail on a
 * null one.
 */
package cpdt.desktop.view.workarea;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.pmodel.CreditCardInfoEditAdapter;
import cpdt.desktop.pmodel.CreditCardInfoModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CreditCardTypeListCellRenderer;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.desktop.view.util.CreditCardNumberDocumentFilter;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The dialog to edit credit card information. 
 */
public class CreditCardDialog extends BDTAbstractDialog implements Editor<CreditCardInfoModel> {

    private JComboBox cbxCcType;
    private JTextField txtCcNumber;
    private JTextField txtCcOwner;
    private JComboBox cbxMonth;
    private JComboBox cbxYear;
    private JTextField txtCVV;
    private JLabel lblCVV;
    private JCheckBox  consentCheckBox;
    private JEditorPane consentMessage;
    
    private JButton btnApply;
    private JButton btnCancel;
    /**
     * Created by the first setModel call and reused by later ones; every component built in
     * initComponents binds to this one instance.
     */
    private CreditCardInfoEditAdapter ccEditModel;
    /**
     * Starts false; CancelAction sets it true and ApplyAction sets it false just before closing.
     */
    private boolean isCancelled;
    private Action cancelAction;
    private Action applyAction;

    
    /**
	 * Constructs a new modal {@code CreditCardDialog} on top of the main frame.
	 */
    public CreditCardDialog() {
		super(ViewUtils.getMainFrame(), ResourceHelper.getString("dialog.creditCard.title"));
		
	    // Being modal, the dialog blocks input to the main frame while shown, and showing it does
	    // not return until it is hidden.
	    setModal(true);
    }

    /**
	 * Creates the components that will later be placed on the dialog by {@link #buildContent()}.
	 */
    private void initComponents() {
    	btnApply = createApplyButton();
    	btnCancel = createCancelButton();
    	
    	cbxCcType = BDTComponentFactory.createComboBox("code", ccEditModel.getCreditCardTypeSelection(), new CreditCardTypeListCellRenderer(ResourceHelper.getResourceMap()));
    	txtCcNumber = BDTComponentFactory.createTextField("number", ccEditModel, new CreditCardNumberDocumentFilter(25));
    	txtCcOwner = BDTComponentFactory.createTextField("owner", ccEditModel, 40);
    	
    	cbxMonth = BDTComponentFactory.createComboBox("cbxMonth", ccEditModel.getExpiryDateMonthSelection(), null);
    	// Both combo boxes get the same component name, so a lookup by the name expiryDate matches
    	// the month box and the year box alike.
    	cbxMonth.setName("expiryDate");
    	
    	cbxYear = BDTComponentFactory.createComboBox("cbxYear", ccEditModel.getExpiryDateYearSelection(), null);
    	cbxYear.setName("expiryDate");
    	
    	txtCVV = BDTComponentFactory.createTextField("cvv", ccEditModel, 4);
    	
    	lblCVV = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "dialog.creditCard.cvv");
    	
    	consentCheckBox = BDTComponentFactory.createCheckBox("consentCheckBox", ccEditModel, null, null);

    	// The consent text is HTML taken from the resources and shown in a read-only pane whose
    	// links open in the browser.
    	consentMessage = getConsentMessage(ResourceHelper.getString("dialog.creditCard.consentCheckBox"));
    	
    	// The wide fields share 200 by 23; month and year get 50 and 80 so that both fit next to
    	// their labels in one row.
    	Dimension dimCcFields = new Dimension(200, 23);
    	
    	cbxCcType.setPreferredSize(dimCcFields);
    	
    	txtCcNumber.setPreferredSize(dimCcFields);
    	txtCcOwner.setPreferredSize(dimCcFields);
    	
    	cbxMonth.setPreferredSize(new Dimension(50, 23));
    	cbxYear.setPreferredSize(new Dimension(80, 23));
    }
    
    public ResourceMap getResourceMap() {
    	return ResourceHelper.getResourceMap();
    }
    
    /**
	 * Creates a JComponent containing the contents of this Dialog.
	 * This method is called internally and should <em>not</em> be called by clients.
	 * It is used to set the contents of the dialogs main panel.
	 * 
	 * @return Returns the contents for the main panel of this dialog.
	 */
	protected JComponent buildContent() {
		// Components are created here rather than in the constructor because they bind to
		// ccEditModel, which exists only after setModel.
		initComponents();
		CellConstraints cc = new CellConstraints();

		// Two button columns separated by a 4dlu gap in a single row.
		FormLayout buttonLayout = new FormLayout("pref, 4dlu, pref", "p");

		// Build the button bar
		PanelBuilder buttonBuilder = new PanelBuilder(buttonLayout, new JPanel());
		buttonBuilder.getPanel().setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		buttonBuilder.add(btnApply, cc.xy(1, 1));
		buttonBuilder.add(btnCancel, cc.xy(3, 1));

		// Columns are label, field, label, field with 3dlu gaps; extra width goes 1 to 4 between
		// columns 3 and 7, so 100 spare pixels give 20 to the month and 80 to the year. Content
		// rows sit at odd indices 1 to 11, and the growing gap before row 13 pushes the buttons to
		// the bottom.
		FormLayout outsideLayout = new FormLayout(
				  "right:pref, 3dlu, pref:grow(0.25), 3dlu, right:pref, 3dlu, pref:grow(1)",
				
				   // rows
				   "p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu:grow, default");

		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, getResourceMap(), new JPanel());
		outsideBuilder.setBorder(Borders.DLU7_BORDER);
		
		outsideBuilder.addI15dLabel("dialog.creditCard.type", cc.xy(1,  1));
		outsideBuilder.add(cbxCcType, cc.xywh(3,  1, 5, 1));

		outsideBuilder.addI15dLabel("dialog.creditCard.number", cc.xy(1,  3));
		outsideBuilder.add(txtCcNumber, cc.xywh(3,  3, 5, 1));
		
		outsideBuilder.addI15dLabel("dialog.creditCard.expiryMonth", cc.xy(1,  5));
		outsideBuilder.add(cbxMonth, cc.xy(3,  5));
		
		outsideBuilder.addI15dLabel("dialog.creditCard.expiryYear", cc.xy(5,  5));
		outsideBuilder.add(cbxYear, cc.xy(7,  5));
		
		outsideBuilder.addI15dLabel("dialog.creditCard.owner", cc.xy(1,  7));
		outsideBuilder.add(txtCcOwner, cc.xywh(3,  7, 5, 1));
		
		outsideBuilder.add(lblCVV, cc.xy(1,  9));
		outsideBuilder.add(txtCVV, cc.xy(3,  9));
		
		outsideBuilder.add(consentCheckBox, cc.xy(1, 11));
		outsideBuilder.add(consentMessage, cc.xyw(3, 11, 5));

		// The button bar spans all seven columns of row 13 and is aligned to the lower right
		// corner.
		outsideBuilder.add(buttonBuilder.getPanel(), cc.xywh(1,  13, 7, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM));
		
		// add button enabler for consentCheckBox
		ViewUtils.addBooleanPropControlEnabler(btnApply , ccEditModel, "consentCheckBox", true);
		
		// add CVV field visibility listener
		ViewUtils.addBooleanPropVisibilityController(lblCVV, ccEditModel, "showCVV", true);
		// Label and field follow the same showCVV property, so they are hidden and shown together.
		ViewUtils.addBooleanPropVisibilityController(txtCVV, ccEditModel, "showCVV", true);
		
		JPanel panel = outsideBuilder.getPanel(); 
		
		// add mandatory field highlighter
		MandatoryFieldHighlighter mandatoryFieldHighlighter = new MandatoryFieldHighlighter(panel);
		BeanAdapter.SimplePropertyAdapter missingMandatoryPropsVM = ccEditModel.getValueModel("missingMandatoryProperties");
		missingMandatoryPropsVM.addValueChangeListener(mandatoryFieldHighlighter);
		// The listener only reacts to later changes, so the current set is pushed once by hand to
		// mark fields already missing when the dialog opens; the cast relies on the property
		// holding a Set of property names.
		Set<String> missingMandatoryProps = (Set<String>) missingMandatoryPropsVM.getValue();
		mandatoryFieldHighlighter.updateView(missingMandatoryProps);
		
		// Wrap the panel to show validation feedback
		return new IconFeedbackPanel(ccEditModel.getValidationResultModel(), panel);
	}

    @Override
    public boolean hasBeenCancelled() {
        return isCancelled;
    }
    
    //  Editor implementation *************************************************
    
    @Override
    public void setModel(CreditCardInfoModel ccInfoModel) {
    	if (ccEditModel == null) {
    		ccEditModel = new CreditCardInfoEditAdapter(ccInfoModel);
    	}
    	// setBean runs on every call, the first included, so a second call swaps the bean under
    	// the same adapter while the built components stay bound to it.
    	ccEditModel.setBean(ccInfoModel);
    }

    @Override
    public Action getCancelAction() {
        // Created lazily; every call returns the same instance, and getApplyAction follows the
        // same pattern.
        if (cancelAction == null) {
            cancelAction = new CancelAction();
        }
        return cancelAction;
    }

    public Action getApplyAction() {
        if (applyAction == null) {
            applyAction = new ApplyAction();
        }
        return applyAction;
    }
    
    private final class CancelAction extends AbstractAction {
        private CancelAction() {
            super(getString("dialog.options.Cancel"));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // Set before close so that a caller reading hasBeenCancelled after the modal dialog
            // returns sees true.
            isCancelled = true;
            close();
        }
    }
    
    private final class ApplyAction extends AbstractAction {
        private ApplyAction() {
            super(getString("dialog.options.Apply"));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
        	// validate input
        	if (!ccEditModel.validateCreditCardInfo(e))
        		return;
        	
            // Reached only when validateCreditCardInfo returned true; a failed check keeps the
            // dialog open and leaves isCancelled untouched.
            isCancelled = false;
            close();
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Needs cbxCcType, so this works only after the content has been built; focus is requested
        // before the superclass call because for a modal dialog that call does not return until
        // the dialog closes.
        cbxCcType.requestFocusInWindow();
        super.setVisible(isVisible);
    }
    
    @Override
	public String getHelpIdentifier() {
		return "dialogs.creditcard";
	}
    
    private JEditorPane getConsentMessage(String message) {
    	// The collapsed selection and the client property give the pane the component's own font
    	// and colours, the transparent background blends it into the form, and it must be
    	// non-editable because JEditorPane delivers hyperlink events only when it is not editable.
    	JEditorPane messagePane = new JEditorPane("text/html", message);
    	messagePane.setSelectionStart(0);
    	messagePane.setSelectionEnd(0);
    	messagePane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    	messagePane.setOpaque(false);
    	messagePane.setEditable(false);
    	messagePane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks open the browser; the entered and exited events fired on hover are
				// ignored.
				if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					BrowserLauncher.openURL(e.getURL().toString());
				}
			}
    	});
    	return messagePane;
    }
}
