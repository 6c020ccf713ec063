/*
 * Builds the mailing characteristics form of the IILP delivery request view. It holds the customer
 * reference, the deposit location with an edit button, a pick-up checkbox and the deposit date.
 * BDTComponentFactory binds each field to a property of the shared DREditAdapter. The constructor
 * creates the components before laying them out, because createLayout places the fields that
 * initComponents assigns. Controls whose enabled state follows the adapter are registered with
 * DRView as exceptions, and DRView reaches the customer reference field through getTxtCustomerRef
 * to give it the first focus.
 */
package cpdt.desktop.iilp.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.iilp.IilpResourceHelper;
import cpdt.desktop.iilp.pmodel.dr.DREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * <code>MailingCharsPanel</code> is the mailing characteristics panel for IILP users.
 */
@SuppressWarnings("serial")
public class MailingCharsPanel extends JPanel {
  /** {@link DRView} reference */
  private DRView parentView;

  /** <code>DREditAdapter</code> reference */
  private DREditAdapter drEditAdapter;

  /** Customer reference field */
  private JTextField txtCustomerRef;

  /** Deposit location field */
  private JComboBox cbxDepositLocation;
  /**
   * Runs the adapter's editDepositLocations action. It is enabled and disabled together with the
   * deposit location combo box.
   */
  private JButton btnEditDepositLocation;

  /** Deposit Day field */
  private JXDatePicker datDateOfDeposit;

  /** Pick-up field */
  private JCheckBox chkPickupFlag;

  /**
   * Constructor for <code>MailingCharsPanel</code>
   * 
   * @param parentView
   *          the parent view
   * @param drEditAdapter
   *          the validation aware edit model
   */
  public MailingCharsPanel(DRView parentView, DREditAdapter drEditAdapter) {
    this.parentView = parentView;
    this.drEditAdapter = drEditAdapter;

    // The order matters here: createLayout adds the fields, and they stay null until
    // initComponents has run.
    initComponents();
    createLayout();

    // Set the context help tag.
    HelpUtil.setHelpIdentifier(this, "iilp.panels.mailingChars");
  }

  /**
   * Initializes the panel components.
   */
  private void initComponents() {
    txtCustomerRef = BDTComponentFactory.createTextField("deliveryRequestReference.customerRef", drEditAdapter, 12);

    datDateOfDeposit = BDTComponentFactory.createDateField("depositDateForEntireDR", drEditAdapter);
    // The picker and its inner editor get the same validation message key and component name. This
    // way a validation message for the deposit date is linked both to the picker and to the text
    // editor the user types in.
    ValidationComponentUtils.setMessageKey(datDateOfDeposit, "deliverySpec.depositSpecification.date");
    ValidationComponentUtils.setMessageKey(datDateOfDeposit.getEditor(), "deliverySpec.depositSpecification.date");
    datDateOfDeposit.setName("deliverySpec.depositSpecification.date");
    datDateOfDeposit.getEditor().setName("deliverySpec.depositSpecification.date");

    // The combo box lists the adapter's deposit locations through OutletIdListCellRenderer. It is
    // not editable, so only a listed location can be chosen.
    cbxDepositLocation = BDTComponentFactory.createComboBox("depositLocationForEntireDR", drEditAdapter.getDepositLocationSelectionInList(),
        new OutletIdListCellRenderer());
    cbxDepositLocation.setName("deliverySpec.depositSpecification.outletId");
    cbxDepositLocation.setEditable(false);
    btnEditDepositLocation = BDTComponentFactory.createActionButton("editDepositLocations", drEditAdapter);
    btnEditDepositLocation.setMargin(new Insets(0, 0, 0, 0));

    chkPickupFlag = BDTComponentFactory.createCheckBox("pickupForEntireDR", drEditAdapter, null, IilpResourceHelper.getResourceMap());

    // Controllers for the deposit location
    ViewUtils.addBooleanPropControlEnabler(cbxDepositLocation, drEditAdapter, "depositLocationEnabled", true);
    ViewUtils.addBooleanPropControlEnabler(btnEditDepositLocation, drEditAdapter, "depositLocationEnabled", true);

    // Add as an exception to our parent
    parentView.addEnableStateExceptions(new Component[] { cbxDepositLocation, btnEditDepositLocation });
  }

  /**
   * Creates the panel layout.
   */
  private void createLayout() {
    CellConstraints cc = new CellConstraints();
    // The grid puts labels right-aligned in column 1 and fields in column 3, and column 5 takes
    // the extra width. Rows 1, 3, 5 and 7 hold the reference, location, pick-up and date, with
    // 2dlu gaps between them.
    FormLayout detailLayout = new FormLayout("right:p,3dlu, d, 3dlu, f:pref:g", "p,2dlu,p,2dlu,p,2dlu,p");
    I15dPanelBuilder2 detailBuilder = new I15dPanelBuilder2(detailLayout, IilpResourceHelper.getResourceMap());

    detailBuilder.addI15dLabel("panels.drView.mailingChars.custReference", cc.xy(1, 1));
    detailBuilder.add(txtCustomerRef, cc.xy(3, 1));

    detailBuilder.addI15dLabel("panels.drView.mailingChars.depositLocation", cc.xy(1, 3));
    detailBuilder.add(getDepositLocationPanel(), cc.xy(3, 3));

    FormLayout pickupLayout = new FormLayout("f:p, 2dlu, p", "fill:pref:grow");
    // The pick-up checkbox and its label get a small panel of their own in row 5 of the field
    // column, so the label follows the box instead of sitting in the label column.
    I15dPanelBuilder2 pickupBuilder = new I15dPanelBuilder2(pickupLayout, IilpResourceHelper.getResourceMap(), new JPanel());

    pickupBuilder.add(chkPickupFlag, cc.xy(1, 1));
    pickupBuilder.addI15dLabel("panels.drView.mailingChars.pickup", cc.xy(3, 1));

    detailBuilder.add(pickupBuilder.getPanel(), cc.xy(3, 5));

    detailBuilder.addI15dLabel("panels.drView.mailingChars.depositDate", cc.xy(1, 7));
    detailBuilder.add(datDateOfDeposit, cc.xy(3, 7));

    // Build the panel borders
    FormLayout layout = new FormLayout("fill:p:grow", "d, 4dlu, top:pref");
    // The outer builder lays out onto this panel itself, with a localized separator in row 1 and
    // the detail form in row 3.
    I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(layout, IilpResourceHelper.getResourceMap(), this);
    JComponent seperator = outsideBuilder.addI15dSeparator("panels.drView.mailingChars.seperator", cc.xy(1, 1));
    outsideBuilder.add(detailBuilder.getPanel(), cc.xy(1, 3));

    // The separator is registered with the parent view as an enable-state exception, like the
    // deposit location controls.
    parentView.addEnableStateExceptions(new Component[] { seperator });
  }

  /**
   * Returns the txtCustomerRef text field
   * 
   * @return JTextField to access in the parentView
   */
  public JTextField getTxtCustomerRef() {
    return txtCustomerRef;
  }

  private JPanel getDepositLocationPanel() {
    CellConstraints cc = new CellConstraints();
    // The combo box grows to fill the width while the edit button keeps its preferred size, 1dlu
    // to the right.
    FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p", "p");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.add(cbxDepositLocation, cc.xy(1, 1));
    builder.add(btnEditDepositLocation, cc.xy(3, 1));

    return builder.getPanel();
  }
}
