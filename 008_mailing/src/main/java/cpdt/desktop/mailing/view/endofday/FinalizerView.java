package cpdt.desktop.mailing.view.endofday;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.mailing.pmodel.endofday.InductionSetHeaderAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CreditCardInfoListRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdComboRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.customer.CreditCardDetails;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Controls how a finalizer, which includes its dialog, should look like.
 */
public abstract class FinalizerView {

	private EODAdapter adapter;
	/**
	 * Created lazily by getReplacementMOPPanel, so it is null until that method first runs.
	 */
	protected JComboBox cbxMopReplace;

	
	private JComponent replaceMOPpanel;
	/**
	 * Stays null when the induction set header has no payer number.
	 */
	private CreditCardDetails ccDetails;
	
	/**
	 * Cell constraints variable.
	 */
	private CellConstraints cc = new CellConstraints();
	
	/**
	 * These card and CVV controls are created by getCCPanel and stay null until it runs.
	 */
	protected JComboBox ccCombo;
	protected JTextField txtCVV;
	protected JLabel lblCVV;
	private JComponent ccPanel;
	
	/**
	 * Two rows separated by a 3dlu gap, with the card selection above and the CVV below.
	 */
	public static final String DLU_CONST = "p, 3dlu, p";
	
	
	/**
	 * Constructs a new instance based on the given adapter.
	 * 
	 * @param adapter must be supplied
	 * @throws NullPointerException if the mandatory parameter is not supplied
	 */
	public FinalizerView(EODAdapter adapter) {
		// Fail at construction rather than on the first use of the adapter.
		if(adapter == null) {
			throw new NullPointerException("The adapter must be supplied");
		}
		this.adapter = adapter;
		CustomerId payer = (CustomerId) getAdapter().getIshAdapter().getValue("payerNumber"); 
		if (payer != null) {
			ccDetails = BeanManager.getCustomerService().getCreditCardDetails(payer);
		}
	}
	
	/**
	 * Returns the end of day adapter this view is based on.
	 */
	protected EODAdapter getAdapter() {
		
		return adapter;
	}
	
	/**
	 * Returns the induction set header adapter of the end of day adapter.
	 */
	protected InductionSetHeaderAdapter getIshAdapter() {
		return adapter.getIshAdapter();
	}
	
	/**
	 * Gets the Replacement Method of Payment panel that is used by all the finalizers.
	 * 
	 * @return the panel containing the replacement method of payment controls
	 */
	protected JComponent getReplacementMOPPanel(boolean includeCCPanelIfAllowed) {
		
		// The panel is built once and cached. Later calls return it unchanged, so the first
		// caller's includeCCPanelIfAllowed decides the layout.
		if(replaceMOPpanel == null) {
			// wrap the replace as a drop-down panel
			cbxMopReplace = BDTComponentFactory.createComboBox(
																"replaceWithPaymentMethod", 
																adapter.getReplaceMopSelection(),
																new PaymentMethodIdComboRenderer());
			// The combo shows the mandatory colour until a replacement method is selected.
			cbxMopReplace.setBackground(adapter.getReplaceMopSelection().hasSelection() ?
											MandatoryFieldHighlighter.NORMAL_COMBO_BACKGROUND
											:
											MandatoryFieldHighlighter.MANDATORY_BACKGROUND);
			cbxMopReplace.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					// Changing the selection fires DESELECTED for the old item and then SELECTED
					// for the new one, so the colour ends as normal.
					if(e.getStateChange() == ItemEvent.SELECTED && e.getItem() != null)
						cbxMopReplace.setBackground(MandatoryFieldHighlighter.NORMAL_COMBO_BACKGROUND);
					else
						cbxMopReplace.setBackground(MandatoryFieldHighlighter.MANDATORY_BACKGROUND);
				}
			});
			
			JTextArea txtCcValidateMessage = BDTComponentFactory.createAutoWrappingTextArea("replaceWithText", adapter);
			txtCcValidateMessage.setForeground(Color.red);
			
			FormLayout layout = new FormLayout("p, 3dlu, p", "p");
			I15dPanelBuilder2 innerBuilder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(), new JPanel());
			

			innerBuilder.addI15dLabel("reconcilePanel.replaceWith", cc.xy(1,1));
			innerBuilder.add(cbxMopReplace, cc.xy(3,1));
			I15dPanelBuilder2 outerBuilder = null;
			// The card panel is included only when requested and credit card is among the
			// replacement choices.
			if(includeCCPanelIfAllowed && adapter.getReplaceMopSelection().getList().contains(PaymentMethodId.CREDITCARD)){
				layout = new FormLayout("f:50dlu:g, 7dlu, f:50dlu:g", "p, 3dlu, p");
				outerBuilder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(), new JPanel());
				outerBuilder.add(txtCcValidateMessage, cc.xyw(1, 1, 3));
				outerBuilder.add(innerBuilder.getPanel(), cc.xy(1,3));
				// This call must come before the next line because getCCPanel creates ccCombo.
				outerBuilder.add(getCCPanel(), cc.xy(3,3));
				// The card combo is usable only while credit card is the chosen replacement.
				ccCombo.setEnabled(PaymentMethodId.CREDITCARD.equals(adapter.getValue("replaceWithPaymentMethod")));
								
				// Show the CVV only when credit card is the replacement and the stored card requires it.
				boolean isCvvEnabled = PaymentMethodId.CREDITCARD.equals(adapter.getValue("replaceWithPaymentMethod"))
										&& ccDetails != null && ccDetails.isStoredCardCvvRequired();
				// Overrides the showCVV that getCCPanel just set from the stored card alone, so
				// the CVV stays hidden unless credit card is chosen.
				adapter.setValue("showCVV", isCvvEnabled);
				// Keeps the card combo and the CVV visibility in step with later changes of the
				// replacement method.
				adapter.getValueModel("replaceWithPaymentMethod").addPropertyChangeListener (new PropertyChangeListener(){
					public void propertyChange(PropertyChangeEvent evt) {
						ccCombo.setEnabled(PaymentMethodId.CREDITCARD.equals(evt.getNewValue()));
						boolean isCvvEnabled = PaymentMethodId.CREDITCARD.equals(evt.getNewValue())
												&& ccDetails != null && ccDetails.isStoredCardCvvRequired();
						adapter.setValue("showCVV", isCvvEnabled);
					}
				});
			} else {
				layout = new FormLayout("f:100dlu:g", "p, 3dlu, p");
				outerBuilder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(), new JPanel());
				outerBuilder.add(txtCcValidateMessage, cc.xy(1, 1));
				outerBuilder.add(innerBuilder.getPanel(), cc.xy(1,3));
			}
			replaceMOPpanel =  outerBuilder.getPanel();
	
			
			// Starts hidden. ReplaceVisibleListener shows it only when mopReplacementNeeded
			// changes to true.
			replaceMOPpanel.setVisible(false);
	        // we want to show/hide the replace panel when this indicator changes
			adapter.getValueModel("mopReplacementNeeded").addPropertyChangeListener(new ReplaceVisibleListener());
		}

		return replaceMOPpanel;
	}
	
	
	/**
	 * Creates a panel that contains credit card information 
	 */
	protected JComponent getCCPanel() {
		// Built once and cached. A Swing component has only one parent, so adding it to a new
		// panel removes it from the old one.
		if (ccPanel == null) {
			
			FormLayout layout = new FormLayout("r:p, 3dlu, p", DLU_CONST);
			I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(), new JPanel());
			
			builder.addI15dLabel("reconcilePanel.creditCard.selectCard", cc.xy(1,1));
			
			SelectionInList<CreditCardAlias> selectionInList = getAdapter().getCreditCardSelection();
			
			ccCombo = BDTComponentFactory.createComboBox("creditCardAlias", selectionInList, new CreditCardInfoListRenderer());
			
			// The CVV field is sized to 4 columns.
			txtCVV = BDTComponentFactory.createTextField("cvv", getAdapter(), 4);
			lblCVV = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(),
					"dialog.creditCard.cvvAbbrevation");
			txtCVV.setBackground(MandatoryFieldHighlighter.MANDATORY_BACKGROUND);
			
			// The cvv field is shown when the stored card requires it.
			boolean isCvvEnabled = ccDetails != null && ccDetails.isStoredCardCvvRequired();
			// At this point only the stored card requirement decides; getReplacementMOPPanel may
			// narrow this further.
			adapter.setValue("showCVV", isCvvEnabled);
			
			// The cvv text box and its label follow the showCVV flag.
			ViewUtils.addBooleanPropVisibilityController(txtCVV, getAdapter(), "showCVV", true);
			ViewUtils.addBooleanPropVisibilityController(lblCVV, getAdapter(), "showCVV", true);
			
			adapter.getValueModel("cvv").addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					// Null or whitespace-only input counts as empty, so "  " keeps the mandatory
					// colour.
					if(null == evt.getNewValue() || ((String)evt.getNewValue()).trim().length() < 1) {
						txtCVV.setBackground(MandatoryFieldHighlighter.MANDATORY_BACKGROUND);
					} else {
						txtCVV.setBackground(MandatoryFieldHighlighter.NORMAL_TEXT_BACKGROUND);
					}

				}
			});
			
			// The initial colour reflects an existing selection, because the item listener only
			// sees later changes.
			ccCombo.setBackground(selectionInList.hasSelection() ? 
											MandatoryFieldHighlighter.NORMAL_COMBO_BACKGROUND
											:
											MandatoryFieldHighlighter.MANDATORY_BACKGROUND);			
			
			ccCombo.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if(e.getStateChange() == ItemEvent.SELECTED && e.getItem() != null)
						ccCombo.setBackground(MandatoryFieldHighlighter.NORMAL_COMBO_BACKGROUND);
					else
						ccCombo.setBackground(MandatoryFieldHighlighter.MANDATORY_BACKGROUND);
				}
			});
			// cvv label and cvv text box go below the credit card selection.
			builder.add(lblCVV, cc.xy(1,3));			
			builder.add(ccCombo, cc.xy(3,1));
			builder.add(txtCVV, cc.xy(3,3));
			ccPanel = builder.getPanel();
		}
		return ccPanel;
	}

	/**
	 * Builds and returns a new panel on every call.
	 */
	abstract JComponent getView();
	/**
	 * Default component to focus each time the set of controls change
	 */
	abstract JComponent getDefaultFocusComponent();
	
	/**
	 * Used to manage the dialog's input focus when the controls are shown and is hidden.
	 */
	protected class ReplaceVisibleListener implements PropertyChangeListener {

		/**
		 * A null value is ignored and the panel keeps its current visibility. When shown, focus
		 * goes to the replacement combo; when hidden, it goes to the default component if there is
		 * one.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			Boolean isVisible = (Boolean)evt.getNewValue();
			if(isVisible == null) {
				return;
			}
			replaceMOPpanel.setVisible(isVisible);
			
			if(Boolean.TRUE.equals(isVisible)) {
				cbxMopReplace.requestFocusInWindow();
			} else {
				JComponent comp = getDefaultFocusComponent();
				if(comp != null) {
					comp.requestFocusInWindow();
				}
			}
		}
	}

}
