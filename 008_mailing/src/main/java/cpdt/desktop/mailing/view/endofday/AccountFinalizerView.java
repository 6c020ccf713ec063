/*
 * Builds the finalization panel for account payments: a separator title above the replacement
 * method-of-payment panel from FinalizerView, indented by a 7dlu first column. The title's
 * visibility mirrors that panel. The base class creates the panel hidden and shows or hides it as
 * the adapter's mopReplacementNeeded value changes.
 */
package cpdt.desktop.mailing.view.endofday;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * The implementation of {@link FinalizerView} that is defined for an Account payment.
 */
public class AccountFinalizerView extends FinalizerView {

	/**
	 * Cell constraints variable.
	 */
	private CellConstraints cc = new CellConstraints();

	public AccountFinalizerView(EODAdapter adapter) {
		super(adapter);
	}


	public JComponent getView() {
		FormLayout layout = new FormLayout("7dlu, f:100dlu:g", "f:p, 7dlu, f:p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());


		JComponent title = builder.addI15dSeparator("reconcilePanel.seperatorFinalization", cc.xyw(1, 1, 2));
		// Passing true lets the base class add its credit card picker beside the replacement
		// choice when credit card is one of the replacement options.
		JComponent replacementPanel = getReplacementMOPPanel(true);
		builder.add(replacementPanel, cc.xy(2, 3));
		
		// Sets the starting state, since the listener below only reacts to later hide and show
		// events; on first build the panel is hidden, so the title starts hidden too.
		title.setVisible(replacementPanel.isVisible());
		
		// if the replacement panel is hidden, we should also hide the title
		replacementPanel.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				title.setVisible(false);
			}
			
			public void componentShown(ComponentEvent e) {
				title.setVisible(true);
			}
		});

		return builder.getPanel();

	}

	JComponent getDefaultFocusComponent() {
		// With no default focus, hiding the replacement panel leaves focus where it is.
		return null;
	}	

}
