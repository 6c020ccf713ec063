package cpdt.desktop.lm.view.workarea.dr;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.view.workarea.dr.BillingInfoPanel;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.lm.pmodel.dr.DREditAdapter;
import cpdt.desktop.util.HelpUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * LM DRView is a presentation component with following feature...
 * <p>
 * Presentation components for Mailing Characteristics, Containers, Pieces, and
 * Piece list panels.
 * <p>
 * Uses other presentation components for MailingCharsPanel, ContainersPanel,
 * PiecePanel, PieceListButtonPanel and PieceListPanel.
 */
public class DRView extends DrView {

  /**
   * LM specific Edit Adapter.
   */
  private DREditAdapter editAdapter;

  /**
   * Mailing Chars adapted to LM GUI.
   */
  private JPanel mailingCharsPanel;

  /**
   * Containers adapted to LM GUI.
   */
  private JPanel containersPanel;

  /**
   * Piece panel.
   */
  private JPanel piecePanel;

  /**
   * Button panel for Piece.
   */
  private JPanel pieceListButtonPanel;

  /**
   * Piece list panel.
   */
  private JPanel pieceListPanel;

  /**
   * BillingInfoPanel panel
   */
  private BillingInfoPanel billingInfoPanel;

  public DRView(AddressedMainModel mainModel, DREditAdapter editAdapter) {

    super(mainModel, editAdapter);
    // The LM-specific adapter is kept here so that the lazily built child panels receive the LM
    // type, not the base adapter type.
    this.editAdapter = editAdapter;
  }

  protected JComponent buildPanel() {

    JComponent panel = super.buildPanel();

    // outsidePanel is available only after super.buildPanel(), so the listener is attached
    // afterwards. The cast holds because getMailingCharsPanel() creates an LM MailingCharsPanel.
    outsidePanel.addFocusListener(new FocusAdapter() {
      public void focusGained(final FocusEvent evt) {

        // pass focus to customer reference
        ((MailingCharsPanel) getMailingCharsPanel()).getTxtCustomerRef().requestFocusInWindow();

      }
    });
    return panel;
  }

  public String getHelpIdentifier() {

    return "lm.panels.dr";
  }

  protected BillingInfoPanel getBillingInfoPanel() {

    // Created once on first call and reused afterwards; the help identifier is set only at
    // creation.
    if (billingInfoPanel == null) {
      billingInfoPanel = new BillingInfoPanel(this, editAdapter);
      HelpUtil.setHelpIdentifier(billingInfoPanel, "lm.panels.billingInfo");
    }
    return billingInfoPanel;
  }

  /**
   * Provides presentation component for Mailing Characteristics panel.
   * 
   * @return panel instance for Mailing Characteristics.
   */
  public JPanel getMailingCharsPanel() {

    // Created on first call and cached; every later call returns the same instance, as with the
    // other panel getters below.
    if (mailingCharsPanel == null) {
      mailingCharsPanel = new MailingCharsPanel(this, editAdapter);
    }
    return mailingCharsPanel;
  }

  /**
   * Provides presentation component for Containers panel.
   * 
   * @return panel instance for Containers.
   */
  public JPanel getContainersPanel() {

    if (containersPanel == null) {
      containersPanel = new ContainersPanel(this, editAdapter);
    }
    return containersPanel;
  }

  /**
   * Provides presentation component for Mailing Pieces panel.
   * 
   * @return panel instance for Mailing Pieces.
   */
  public JPanel getMailingPiecesPanel() {

    if (piecePanel == null) {
      piecePanel = new PiecePanel(this, editAdapter);
    }
    return piecePanel;
  }

  /**
   * Provides presentation component for Piece list button panel which contains
   * all buttons.
   * 
   * @return panel instance for Piece Button Panel.
   */
  public JPanel getPiecesButtonPanel() {

    if (pieceListButtonPanel == null) {
      pieceListButtonPanel = new PieceListButtonPanel(this, editAdapter);
    }
    return pieceListButtonPanel;
  }

  /**
   * Provides presentation component for Piece list panel which displays pieces.
   * 
   * @return panel instance of piece panel.
   */
  public JPanel getPiecesGridPanel() {

    if (pieceListPanel == null) {
      pieceListPanel = new PieceListPanel(this, editAdapter);
    }
    return pieceListPanel;
  }

  /**
   * Returns whether to add the registered LM button.
   */
  public boolean addRegLMButton() {

    // The LM view always asks for the registered LM button.
    return true;
  }

}
