/*
 * Lays out the mailing characteristics section of the delivery request form and binds each field
 * to a property path of the edit model. The fields are customer reference, address accuracy
 * percentage with its expiry date and delivery mode code, mailing type, pieces size, generic
 * promotional code and the co-packaged flag. The constructor creates the components, then wires
 * events, then builds the layout, and each step depends on the one before it. The pieces size
 * combo is handled apart from the rest. A model property drives its enabled state, and each
 * selection change pushes preparationTypeEnabled into the piece edit adapter.
 */
package cpdt.desktop.aa.view.workarea.dr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.aa.AAResourceHelper;
import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.view.renderers.MailingInductionTypeListRenderer;
import cpdt.desktop.mailing.view.renderers.SizeClassListRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedUppercaseDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXDatePicker;

public class MailingCharsPanel
    extends JPanel
{

  private final DRView parentView;
  private final DREditAdapter editModel;
  private JTextField txtCustomerRef;
  private JTextField txtAddressAccuracy;

  private JXDatePicker dpExpiryDate;
  private JTextField txtDeliveryModeCode;

  private JComboBox cbxMailingType;
  private JComboBox cbxPiecesSize;
  private JCheckBox chkCoPackaged;
  private JTextField genericPromotionalCode;

  public MailingCharsPanel(DRView parentView, DREditAdapter editModel)
  {
    this.parentView = parentView;
    this.editModel = editModel;

    // initEventHandling and createLayout both read fields set by initComponents, so calling either
    // one earlier would hand null components to the enabler and the form builders.
    initComponents();
    initEventHandling();
    createLayout();
    HelpUtil.setHelpIdentifier(this, "aa.panels.mailingChars");
  }

  private void initComponents()
  {

    txtCustomerRef = BDTComponentFactory.createTextField("deliveryRequestReference.customerRef",
                                                         editModel, 12);

    // The factory's own sizing is overridden right after creation: 5 columns here, and 3 for the
    // delivery mode code below.
    txtAddressAccuracy =
        BDTComponentFactory.createNumericField("settlementDetails.addressAccuracy.percentage",
                                               editModel, 3, 1, new BigDecimal("100.0"), false, true);
    txtAddressAccuracy.setColumns(5);

    dpExpiryDate =
        BDTComponentFactory.createDateField("settlementDetails.addressAccuracy.expiryDate",
                                            editModel);

    txtDeliveryModeCode =
        BDTComponentFactory.createAlphaField("settlementDetails.addressAccuracy.deliveryModeCode",
                                             editModel, 1, true);
    txtDeliveryModeCode.setColumns(3);

    // The renderer receives the model's category value model, so that value is available to it
    // when it draws each mailing type.
    cbxMailingType =
        BDTComponentFactory.createComboBox("inductionSpec.mailingInductionTypeCode",
                                           editModel.getMailingTypeSelectionInList(),
                                           new MailingInductionTypeListRenderer(editModel
                                               .getValueModel("category")));

    cbxPiecesSize =
        BDTComponentFactory.createComboBox("sizeClassCodeForEntireDR",
                                           editModel.getPiecesSizeSelectionInList(),
                                           new SizeClassListRenderer());
    // The combo's name and validation message key are sizeClassCode, not its bound property
    // sizeClassCodeForEntireDR, so validation messages keyed sizeClassCode are linked to this
    // combo.
    cbxPiecesSize.addItemListener(new PreparationEnabler());
    cbxPiecesSize.setName("sizeClassCode");
    ValidationComponentUtils.setMessageKey(cbxPiecesSize, "sizeClassCode");

    genericPromotionalCode =
        BDTComponentFactory.createTextField("settlementDetails.genericPromotionalCode", editModel,
                                            new LimitedUppercaseDocumentFilter(10));

    chkCoPackaged =
        BDTComponentFactory.createCheckBox("coPackagedWithPub", editModel,
                                           "panels.drView.mailingChars.coPackaged",
                                           AAResourceHelper.getResourceMap());
    // LEADING places the label text before the box, which suits its right-aligned cell in the
    // layout.
    chkCoPackaged.setHorizontalTextPosition(SwingConstants.LEADING);
  }

  private void initEventHandling()
  {
    // enable the pieces size combo from the sizeClassCodeForEntireDREnabled property
    ViewUtils.addBooleanPropControlEnabler(cbxPiecesSize, editModel,
                                           "sizeClassCodeForEntireDREnabled", true);
  }

  private void createLayout()
  {
    CellConstraints cc = new CellConstraints();

    // build detail panel
    FormLayout detailLayout =
        new FormLayout("right:p, 3dlu, f:pref, 7dlu, right:p, 3dlu, f:pref:g, 14dlu, "
                           + "right:p, 3dlu, f:pref:g, 1dlu, p",
                       "p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");
    I15dPanelBuilder2 detailBuilder = new I15dPanelBuilder2(detailLayout, AAResourceHelper
        .getResourceMap());

    // row 1
    detailBuilder.addI15dLabel("panels.drView.mailingChars.custReference", cc.xy(1, 1));
    // Example: xyw(3, 1, 5) spans columns 3 to 7, so the reference field runs across the expiry
    // date's label and field columns, and the checkbox spans 9 to 13 aligned right and centred.
    detailBuilder.add(txtCustomerRef, cc.xyw(3, 1, 5));
    detailBuilder.add(chkCoPackaged, cc.xyw(9, 1, 5, "r, c"));
    // row 3
    detailBuilder.addI15dLabel("panels.drView.mailingChars.addrAccuracy", cc.xy(1, 3));
    detailBuilder.add(txtAddressAccuracy, cc.xy(3, 3));
    detailBuilder.addI15dLabel("panels.drView.mailingChars.expiryDate", cc.xy(5, 3));
    detailBuilder.add(dpExpiryDate, cc.xy(7, 3));
    // row 5
    detailBuilder.addI15dLabel("panels.drView.mailingChars.delModeCode", cc.xy(1, 5));
    detailBuilder.add(txtDeliveryModeCode, cc.xy(3, 5));
    // row 7
    detailBuilder.addI15dLabel("panels.drView.mailingChars.mailingType", cc.xy(1, 7));
    detailBuilder.add(cbxMailingType, cc.xyw(3, 7, 5));
    detailBuilder.addI15dLabel("panels.drView.mailingChars.piecesSize", cc.xy(9, 7));
    detailBuilder.add(cbxPiecesSize, cc.xy(11, 7));
    // row 9
    detailBuilder.addI15dLabel("panels.drView.mailingChars.genericPromotionalCode", cc.xy(1, 9));
    detailBuilder.add(genericPromotionalCode, cc.xyw(3, 9, 3));

    // build mailing characteristics panel (outside)
    FormLayout layout = new FormLayout("fill:p:grow", "d, 4dlu, top:pref");
    I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(layout, AAResourceHelper
        .getResourceMap(), this);

    JComponent seperator =
        outsideBuilder.addI15dSeparator("panels.drView.mailingChars.seperator", cc.xy(1, 1));
    outsideBuilder.add(detailBuilder.getPanel(), cc.xy(1, 3));

    // Both are registered with the parent view as enable-state exceptions; the combo's enabled
    // state is bound in initEventHandling instead.
    parentView.addEnableStateExceptions(new Component[] {seperator, cbxPiecesSize});
  }

  /**
   * DRView uses this to move focus to the field when its outer panel gains focus.
   */
  public JTextField getTxtCustomerRef()
  {
    return txtCustomerRef;
  }

  /**
   * SELECTED events set the flag from the selected item, and a null item disables preparation type.
   * A DESELECTED event that leaves no selection also disables preparation type.
   */
  private class PreparationEnabler
      implements ItemListener
  {
    @Override
    public void itemStateChanged(ItemEvent e)
    {
      // Example: changing from one size to another fires DESELECTED for the old item while the new
      // one is already selected, so nothing is set, and then SELECTED sets true. Clearing to null
      // fires only DESELECTED and sets false.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
        editModel.getPieceEditAdapter().setValue("preparationTypeEnabled", e.getItem() != null);
      }
      else if (cbxPiecesSize.getSelectedItem() == null)
      {
        editModel.getPieceEditAdapter().setValue("preparationTypeEnabled", false);
      }
    }
  }
}
