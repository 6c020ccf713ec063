/*
 * Adds this module's sub-panels to the shared delivery request view. Each sub-panel is created on
 * first request and reused after that, and each is built with this view and the module's edit
 * adapter. After the inherited layout is built, focus that reaches the outer panel is passed on to
 * the customer reference field.
 */
package cpdt.desktop.aa.view.workarea.dr;

import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.view.workarea.dr.BillingInfoPanel;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.util.HelpUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DRView
    extends DrView
{
  private DREditAdapter editAdapter;
  private JPanel mailingCharsPanel;
  private JPanel containersPanel;
  private JPanel piecePanel;
  private JPanel pieceListButtonPanel;
  private JPanel pieceListPanel;
  private BillingInfoPanel billingInfoPanel;

  public DRView(AddressedMainModel mainModel, DREditAdapter editAdapter)
  {
    super(mainModel, editAdapter);
    // Kept with the module's own adapter type because the MailingCharsPanel constructor requires
    // that type.
    this.editAdapter = editAdapter;
  }

  @Override
  protected JComponent buildPanel()
  {
    JComponent panel = super.buildPanel();
    // The cast holds because getMailingCharsPanel only ever creates a MailingCharsPanel; calling
    // it here also creates that panel if it does not exist yet.
    outsidePanel.addFocusListener(new FocusAdapter()
    {
      @Override
      public void focusGained(FocusEvent evt)
      {
        ((MailingCharsPanel)DRView.this.getMailingCharsPanel()).getTxtCustomerRef()
                                                               .requestFocusInWindow();
      }
    });

    return panel;
  }

  @Override
  public String getHelpIdentifier()
  {
    return "aa.panels.dr";
  }

  @Override
  protected BillingInfoPanel getBillingInfoPanel()
  {
    // Created once, so the help identifier is set only on the first call and every later call
    // returns the same panel.
    if (billingInfoPanel == null)
    {
      billingInfoPanel = new BillingInfoPanel(this, editAdapter);
      HelpUtil.setHelpIdentifier(billingInfoPanel, "aa.panels.billingInfo");
    }
    return billingInfoPanel;
  }

  public JPanel getMailingCharsPanel()
  {
    if (mailingCharsPanel == null)
    {
      mailingCharsPanel = new MailingCharsPanel(this, editAdapter);
    }
    return mailingCharsPanel;
  }

  public JPanel getContainersPanel()
  {
    if (containersPanel == null)
    {
      containersPanel = new ContainersPanel(this, editAdapter);
    }
    return containersPanel;
  }

  public JPanel getMailingPiecesPanel()
  {
    if (piecePanel == null)
    {
      piecePanel = new PiecePanel(this, editAdapter);
    }
    return piecePanel;
  }

  public JPanel getPiecesButtonPanel()
  {
    if (pieceListButtonPanel == null)
    {
      pieceListButtonPanel = new PieceListButtonPanel(this, editAdapter);
    }
    return pieceListButtonPanel;
  }

  public JPanel getPiecesGridPanel()
  {
    if (pieceListPanel == null)
    {
      pieceListPanel = new PieceListPanel(this, editAdapter);
    }
    return pieceListPanel;
  }
}
