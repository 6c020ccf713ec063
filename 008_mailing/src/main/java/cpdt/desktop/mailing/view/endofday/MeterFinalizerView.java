/*
 * Builds the finalization panel for metered payments. A message chosen from the induction set
 * header's payment discrepancy amount sits above the replacement method-of-payment panel, all
 * under a separator title. A zero or missing amount shows one message, a positive amount a
 * formatted short-amount message plus a note, and a negative amount another message. The four text
 * areas are made once in the constructor; getView rewrites the short-amount text on each call.
 */
package cpdt.desktop.mailing.view.endofday;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.rule.util.ApplicationMessages;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The implementation of {@link FinalizerView} that is defined for a 
 *      Metered Payment
 */
public class MeterFinalizerView extends FinalizerView {

	/**
	 * Cell constraints variable.
	 */
	private CellConstraints cc = new CellConstraints();

	/**
	 * Component views.
	 */
	private JTextArea negativeAmountArea;
	private JTextArea zeroAmountArea;
	private JTextArea shortAmountNoteArea;
	private JTextArea shortAmountArea;

	/**
	 * The component that will be the focused inside the dialog when this view is made visible.
	 */
	private JComponent focusComponent; 
	
	
	public MeterFinalizerView(EODAdapter adapter) {
		super(adapter);
		initComponents();
	}

	private void initComponents() {
		negativeAmountArea = BDTComponentFactory.createAutoWrappingTextArea(
				ApplicationMessages.M1114, new Object[]{}, false);

		zeroAmountArea = BDTComponentFactory.createAutoWrappingTextArea(
				ApplicationMessages.M1663, new Object[]{}, false);

		shortAmountNoteArea = BDTComponentFactory.createAutoWrappingTextArea(
				ApplicationMessages.M7120, new Object[]{}, false);

		// This text has no arguments; getMeterPanel replaces it with the formatted amount before
		// the area is shown.
		shortAmountArea = BDTComponentFactory.createAutoWrappingTextArea(
				ApplicationMessages.M7121, new Object[]{}, false);
	}

	public JComponent getView() {
		FormLayout layout = new FormLayout("f:100dlu:g", "f:p, 7dlu, f:p");
		
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(), new JPanel());
		
		builder.add(getMeterPanel(), cc.xy(1,1));
		// Passing true lets the replacement panel include the card picker when credit card is a
		// replacement option.
		builder.add(getReplacementMOPPanel(true), cc.xy(1,3));
		
		JPanel subPanel = builder.getPanel();
		
		layout = new FormLayout("7dlu, f:100dlu:g", "f:p, 7dlu, f:p");
		
		builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());
		
		builder.addI15dSeparator("reconcilePanel.seperatorFinalization", cc.xyw(1, 1, 2));

		builder.add(subPanel, cc.xy(2, 3));
		return builder.getPanel();
	}
	
	private JComponent getMeterPanel() {
		// if we have a short amount
		BigDecimal shortAmount = (BigDecimal) getIshAdapter().getValue("mailingHeader.paymentDiscrepancyAmount");
		
		// Cleared on each build; none of the branches below assigns it, so the default focus stays
		// null.
		this.focusComponent = null;
		
		// compareTo ignores scale, so 0.00 counts as zero here just like 0; BigDecimal.equals
		// would not match them.
		if (shortAmount == null || shortAmount.compareTo(BigDecimal.ZERO) == 0) {
			return zeroAmountArea;
		} else {
			if (shortAmount.compareTo(BigDecimal.ZERO) > 0) {
				CellConstraints cc = new CellConstraints();
				// Formats with the default locale's currency, for example 12.5 becomes $12.50 in a
				// US locale; the result fills the argument of message M7121.
				String strAmount = NumberFormat.getCurrencyInstance().format(shortAmount);
				shortAmountArea.setText(
						BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7121, 
								new Object[]{strAmount}));
				
				// Both areas span columns 1 to 2, so the 14dlu column adds no indent.
				FormLayout layout = new FormLayout("14dlu, f:10dlu:g", "f:p, 4dlu, f:p");
				I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());

				builder.add(shortAmountArea, cc.xyw(1, 1, 2));
				builder.add(shortAmountNoteArea, cc.xyw(1, 3, 2));
				return builder.getPanel();
			} else {
				// A negative discrepancy falls here and shows only its fixed message, without the
				// note.
				return negativeAmountArea;
			}
		}	
	}

	JComponent getDefaultFocusComponent() {
		// Always null after getMeterPanel has run, so hiding the replacement panel moves focus
		// nowhere.
		return focusComponent;
	}	

}
