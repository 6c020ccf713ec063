/*
 * Builds the finalization panel for certified check payments: a separator title above a wrapping
 * text area holding numbered message M1665, indented by a 7dlu column. The view does not use the
 * replacement method-of-payment panel, so nothing in it reacts to mopReplacementNeeded.
 */
package cpdt.desktop.mailing.view.endofday;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.rule.util.ApplicationMessages;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * The implementation of {@link FinalizerView} that is defined for a 
 *      certified check payment.
 */
public class CertifiedCheckFinalizerView extends FinalizerView {

	/**
	 * Cell constraints variable.
	 */
	private CellConstraints cc = new CellConstraints();

	/**
	 * Componentes
	 */
	private JTextArea messageArea;

	public CertifiedCheckFinalizerView(EODAdapter adapter) {
		super(adapter);
		// The message area is built once, before getView, so each layout reuses it.
		initComponents();
	}

	private void initComponents(){

		messageArea = BDTComponentFactory.createAutoWrappingTextArea(
				ApplicationMessages.M1665, new Object[]{}, false);
	}

	public JComponent getView() {
		FormLayout layout = new FormLayout("7dlu, f:100dlu:g", "f:p, 7dlu, f:p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());

		// Row 1 holds the separator across both columns; row 3, column 2 holds the message,
		// leaving column 1 as indent.
		builder.addI15dSeparator("reconcilePanel.seperatorFinalization", cc.xyw(1, 1, 2));

		builder.add(messageArea, cc.xy(2, 3));
		return builder.getPanel();

	}

	JComponent getDefaultFocusComponent() {
		// No focus target is set.
		return null;
	}	

}
