/*
 * Builds the finalization panel for credit card payments. The base class's card selector, with its
 * CVV field, sits bottom-left beside the replacement method-of-payment panel. That pair is wrapped
 * under a separator title and indented by 7dlu. Default focus goes to the card combo, which the
 * base class creates lazily inside getCCPanel.
 */
package cpdt.desktop.mailing.view.endofday;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The implementation of {@link FinalizerView} that is defined for a 
 *      Credit Card payment.
 */
public class CreditCardFinalizerView extends FinalizerView {

	/**
	 * Cell constraints variable.
	 */
	private CellConstraints cc = new CellConstraints();

	public CreditCardFinalizerView(EODAdapter adapter) {
		super(adapter);

	}

	public JComponent getView() {
		FormLayout layout = new FormLayout("p, 7dlu, f:p:g", "f:p:g");

		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(),
																new JPanel());

		// This call creates ccCombo, so getDefaultFocusComponent returns null until getView has
		// run.
		builder.add(getCCPanel(), cc.xy(1, 1, CellConstraints.LEFT, CellConstraints.BOTTOM));
		// Passing false keeps the replacement panel from embedding the card panel, which is
		// already placed in column 1 here.
		builder.add(getReplacementMOPPanel(false), cc.xy(3, 1));

		JPanel subPanel = builder.getPanel();

		layout = new FormLayout("7dlu, f:100dlu:g", "f:p, 7dlu, f:p");
		builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());

		builder.addI15dSeparator("reconcilePanel.seperatorFinalization", cc.xyw(1, 1, 2));
		builder.add(subPanel, cc.xy(2, 3));

		return builder.getPanel();

	}

	JComponent getDefaultFocusComponent() {
		// Non-null only after getCCPanel has run.
		return ccCombo;
	}	

}
