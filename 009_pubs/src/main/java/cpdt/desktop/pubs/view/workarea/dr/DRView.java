/*
 * Pubs variant of the delivery request view, built on the inherited panel construction. It
 * supplies pubs sub-panels, and each one is created on first request from the same edit adapter
 * and then cached in a field. After the inherited layout is built, focus arriving on the outer
 * panel is passed on to the customer reference field of the mailing characteristics panel.
 */
package cpdt.desktop.pubs.view.workarea.dr;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.view.workarea.dr.BillingInfoPanel;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.pubs.pmodel.dr.DREditAdapter;
import cpdt.desktop.util.HelpUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DRView extends DrView {
	/**
	 * The same adapter is handed to the superclass, and every sub-panel built below shares it.
	 */
	private DREditAdapter editAdapter;
	
	private JPanel mailingCharsPanel;
	private JPanel containersPanel;
	private JPanel piecePanel;
	private JPanel pieceListButtonPanel;

	private JPanel pieceListPanel;

	private BillingInfoPanel billingInfoPanel;

	public DRView(AddressedMainModel mainModel, DREditAdapter editAdapter) {
		super(mainModel, editAdapter);
		this.editAdapter = editAdapter;
	}
	
	@Override
	protected JComponent buildPanel() {
		JComponent panel = super.buildPanel();
		
		// Added only after the inherited build has finished, so the listener goes on the outer
		// panel that build produced. Gaining focus forwards it to the customer reference field,
		// and the getter creates the mailing characteristics panel first if it does not exist yet.
		outsidePanel.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				((MailingCharsPanel)getMailingCharsPanel()).getTxtCustomerRef().requestFocusInWindow();
			}
		});
		
		return panel;
	}
	
	public String getHelpIdentifier() {
		return "pubs.panels.dr";
	}

	@Override
	protected BillingInfoPanel getBillingInfoPanel() {
		// Created once and cached, with the help identifier attached only at creation, so repeated
		// calls return the same configured panel.
		if (billingInfoPanel == null) {
			billingInfoPanel = new BillingInfoPanel(this, editAdapter);
			HelpUtil.setHelpIdentifier(
				billingInfoPanel, "pubs.panels.billingInfo");
		}
		return billingInfoPanel;
	}

	public JPanel getMailingCharsPanel() {
		if (mailingCharsPanel == null) {
			mailingCharsPanel = new MailingCharsPanel(this, editAdapter);
		}
		
		return mailingCharsPanel;
	}

	public JPanel getContainersPanel() {
		if (containersPanel == null) {
			containersPanel = new ContainersPanel(this, editAdapter);
		}
		
		return containersPanel;
	}

	public JPanel getMailingPiecesPanel() {
		if (piecePanel == null) {
			piecePanel = new PiecePanel(this, editAdapter);
		}
		
		return piecePanel;
	}

	public JPanel getPiecesButtonPanel() {
		if (pieceListButtonPanel == null)
			pieceListButtonPanel = new PieceListButtonPanel(this, editAdapter);
		
		return pieceListButtonPanel;
	}

	public JPanel getPiecesGridPanel() {
		if (pieceListPanel == null)
			pieceListPanel = new PieceListPanel(this, editAdapter);
		
		return pieceListPanel;
	}
}
