/*
 * Extends the delivery request view with IILP panels. Each subpanel getter builds its panel on the
 * first call, passing this view and the shared edit adapter, then caches it in a field and returns
 * that same instance afterwards. buildPanel lets the superclass assemble the layout, then adds a
 * focus listener to the inherited outsidePanel. When that panel gains focus, the listener moves
 * focus to the customer reference field of the mailing characteristics panel.
 */
package cpdt.desktop.iilp.view.workarea.dr;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.view.workarea.dr.BillingInfoPanel;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.iilp.pmodel.dr.DREditAdapter;
import cpdt.desktop.util.HelpUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DRView extends DrView {

  /**
   * <code>DREditAdapter</code> reference
   */
  private DREditAdapter editAdapter;

  /**
   * Mailing Characteristics panel
   */
  private JPanel mailingCharsPanel;

  /**
   * Containers panel
   */
  private JPanel containersPanel;

  private JPanel piecePanel;

  private JPanel pieceListButtonPanel;
  private JPanel pieceListPanel;

  /** private reference to the billing info panel * */
  private BillingInfoPanel billingInfoPanel;

  public DRView(AddressedMainModel mainModel, DREditAdapter editAdapter) {
    super(mainModel, editAdapter);
    this.editAdapter = editAdapter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected JComponent buildPanel() {
    JComponent panel = super.buildPanel();

    // When the outer panel gains focus, focus passes on to the customer reference field. The cast
    // holds because getMailingCharsPanel only ever assigns a MailingCharsPanel.
    outsidePanel.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent evt) {
        // Used to set the focus on the Customer Reference field when the focus is initially set.
        ((MailingCharsPanel) getMailingCharsPanel()).getTxtCustomerRef().requestFocusInWindow();
      }
    });

    return panel;
  }

  public String getHelpIdentifier() {
    return "iilp.panels.dr";
  }

  /**
   * Initializes the billingInfo panel the first time it is called.
   * 
   * @return the created billing info panel
   */
  protected BillingInfoPanel getBillingInfoPanel() {
    if (billingInfoPanel == null) {
      billingInfoPanel = new BillingInfoPanel(this, editAdapter);
      // The help id is set only when the panel is first created, so every later call returns the
      // same tagged instance.
      HelpUtil.setHelpIdentifier(billingInfoPanel, "iilp.panels.billingInfo");
    }
    return billingInfoPanel;
  }

  public JPanel getMailingCharsPanel() {
    if (mailingCharsPanel == null)
      mailingCharsPanel = new MailingCharsPanel(this, editAdapter);
    return mailingCharsPanel;
  }

  public JPanel getContainersPanel() {
    if (containersPanel == null)
      containersPanel = new ContainersPanel(this, editAdapter);
    return containersPanel;
  }

  /**
   * The three pieces getters follow the same lazy rule, so all callers share one instance of each
   * panel, bound to editAdapter.
   */
  public JPanel getMailingPiecesPanel() {
    if (this.piecePanel == null) {
      this.piecePanel = new PiecePanel(this, editAdapter);
    }
    return this.piecePanel;
  }

  public JPanel getPiecesButtonPanel() {
    if (this.pieceListButtonPanel == null) {
      this.pieceListButtonPanel = new PieceListButtonPanel(this, editAdapter);
    }
    return this.pieceListButtonPanel;
  }

  public JPanel getPiecesGridPanel() {
    if (this.pieceListPanel == null) {
      this.pieceListPanel = new PieceListPanel(this, editAdapter);
    }
    return this.pieceListPanel;
  }

}
