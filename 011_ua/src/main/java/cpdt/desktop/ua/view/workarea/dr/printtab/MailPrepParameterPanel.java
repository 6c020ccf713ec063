/*
 * Builds the Swing form for the mail-preparation calculation parameters, with each input bound to
 * a property path of a UaPrintCalcParamEditAdapter. The constructor first creates the controls.
 * Most controls start disabled and are then tied to a boolean "allow..." property of the adapter.
 * The constructor then registers mandatory-field highlighting and picks one of two layouts from
 * isOverrideAdapter(). The print-tab layout adds blue status labels whose visibility follows
 * labelsCalculated and finalized on the DR edit adapter. The override layout adds the fixed-count
 * fields and an OverrideMode radio pair. Both layouts end inside an IconFeedbackPanel that is fed
 * by the adapter's validation result model.
 */
package cpdt.desktop.ua.view.workarea.dr.printtab;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.UaPrintCalcParamEditAdapter;
import cpdt.desktop.ua.view.renderers.ContainerTypeComboBoxRenderer;
import cpdt.desktop.ua.view.renderers.DSEqualOnIdComboBoxRenderer;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/*
 * Panel for all bean properties that are used for mail prep calculation.
 * This datasets are also required as overrides if the value of a property is
 * not determined by the calculation.
 * 
 */
public class MailPrepParameterPanel extends JPanel {

  /**
   * One constraints object shared by every placement in both layout methods and by the inner
   * OverrideMode panel.
   */
  private CellConstraints cc = new CellConstraints();
  
  /**
   * May be null; it is used only to register the controls as enable-state exceptions in
   * initComponents.
   */
  private DRView parentView;
  
  /**
   * Source of every binding, selection list, enabler property and the validation model used in
   * this panel.
   */
  private UaPrintCalcParamEditAdapter editAdapter;

  private JCheckBox useNPS;
  
  private JComboBox deliverySpecs;
  
  private JTextField contPiecePerBundle;
  
  private JTextField contBundlePerContainer;
  
  private JComboBox contContainerType;
  
  private JTextField contNumContainers;
  
  private JCheckBox bpUseWhenAllowed;
  
  private JTextField bpMinPiecePerBundle;
  
  private JTextField bpMaxPiecePerBundle;
  
  private JComboBox bpMSType;
  
  private JTextField bpNumMS;

  private JCheckBox calculateConsolidation;
  
  private JTextField consMinContainerPerMS;
  
  private JTextField consMaxContainerPerMS;
  
  private JComboBox consMSType;
  
  private JTextField consNumMS;

  private JLabel consContainerLbl;
  
  private JLabel consMsTypeLbl;
  
  /**
   * Upper bound used for the five-digit numeric fields.
   */
  public static final String CONST_99999 = "99999";

  public static final String DLU_CONST = "p, 3dlu, p";
  
  /**
   * The controls must exist before either layout method runs, because both layouts add these
   * fields rather than creating their own.
   */
  public MailPrepParameterPanel(DRView parentView, UaPrintCalcParamEditAdapter editAdapter) {
    this.parentView = parentView;
    this.editAdapter = editAdapter;
    initComponents();
    initEventHandling();
    // The layouts differ in what they show: the fixed-count fields (contNumContainers, bpNumMS,
    // consNumMS) appear only in the override layout, and useNPS and deliverySpecs appear only in
    // the print-tab layout.
    if (editAdapter.isOverrideAdapter()) {
      createOverrideLayout();
    } else {
      create3rdTabLayout();
    }
    
    // Applies to the whole panel; createSideBySidePanel and HelpUtil.wrapInHelpContextPanel give
    // narrower help contexts to single fields.
    HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.print.mailPrepParams");
  }

  /**
   * Most controls follow the same pattern: bind to a property path on editAdapter, switch off,
   * then hand control of the enabled state to the named allow property through ViewUtils. The
   * numeric factory calls pass a length and a BigDecimal maximum, and setColumns sizes the visible
   * width separately.
   */
  private void initComponents() {
    
    useNPS = BDTComponentFactory.createCheckBox("useNPS", editAdapter, null, null);
    ViewUtils.setEnabled(useNPS, false);
    ViewUtils.addBooleanPropControlEnabler(useNPS, editAdapter, "allowNPSChange", true);
    
    deliverySpecs = BDTComponentFactory.createComboBox("targetDeliverySpec", editAdapter
        .getDsSelectionInList(), new DSEqualOnIdComboBoxRenderer());
    // Has no enabler, so it stays editable whatever the allow properties say.
    deliverySpecs.setEnabled(true);
    
    contPiecePerBundle = BDTComponentFactory.createNumericIntField(
        "containerInfo.piecesPerBundle", editAdapter, 3, new BigDecimal("999"), false);
    contPiecePerBundle.setColumns(3);
    ViewUtils.setEnabled(contPiecePerBundle, false);
    ViewUtils.addBooleanPropControlEnabler(contPiecePerBundle, editAdapter,
        "allowContPPBEntry", true);
    
    contBundlePerContainer = BDTComponentFactory.createNumericIntField(
        "containerInfo.bundlesPerContainer", editAdapter, 5, new BigDecimal(CONST_99999), false);
    contBundlePerContainer.setColumns(5);    
    ViewUtils.setEnabled(contBundlePerContainer, false);
    ViewUtils.addBooleanPropControlEnabler(contBundlePerContainer, editAdapter,
        "allowContBPCEntry", true);
    
    contContainerType = BDTComponentFactory.createComboBox("containerInfo.containerType",
        editAdapter.getContainerTypeSelectionInList(), new ContainerTypeComboBoxRenderer());
    contContainerType.addPopupMenuListener(new WideComboPopupMenu());
    ViewUtils.setEnabled(contContainerType, false);
    ViewUtils.addBooleanPropControlEnabler(contContainerType, editAdapter,
        "allowContTypeEntry", true);
    
    contNumContainers = BDTComponentFactory.createNumericIntField(
        "containerInfo.fixedContainerCount", editAdapter, 5, new BigDecimal(CONST_99999), false);
    contNumContainers.setColumns(5);
    // Unlike the neighbouring fields, no explicit disable comes before the enabler here; the same
    // holds for bpNumMS and consNumMS.
    ViewUtils.addBooleanPropControlEnabler(contNumContainers, editAdapter, "allowContFixedEntry",
        true);
    
    bpUseWhenAllowed = BDTComponentFactory
        .createCheckBox("useBrickPilingWhenAllowed", editAdapter, null, null);
    ViewUtils.setEnabled(bpUseWhenAllowed, false);
    ViewUtils.addBooleanPropControlEnabler(bpUseWhenAllowed, editAdapter, "allowBpSelection", true);
    
    bpMinPiecePerBundle = BDTComponentFactory.createNumericIntField(
        "brickPileInfo.minBundlesPerMs", editAdapter, 5, new BigDecimal(CONST_99999), false);
    bpMinPiecePerBundle.setColumns(5);
    ViewUtils.setEnabled(bpMinPiecePerBundle, false);
    ViewUtils
        .addBooleanPropControlEnabler(bpMinPiecePerBundle, editAdapter, "allowBpMinMaxEntry", true);
    
    bpMaxPiecePerBundle = BDTComponentFactory.createNumericIntField(
        "brickPileInfo.maxBundlesPerMs", editAdapter, 5, new BigDecimal(CONST_99999), false);
    bpMaxPiecePerBundle.setColumns(5);
    ViewUtils.setEnabled(bpMaxPiecePerBundle, false);
    ViewUtils
        .addBooleanPropControlEnabler(bpMaxPiecePerBundle, editAdapter, "allowBpMinMaxEntry", true);
    
    // Each container-type combo gets its own selection list from the adapter, here the
    // brick-piling one, but all of them share the same renderer type.
    bpMSType = BDTComponentFactory.createComboBox("brickPileInfo.msType", editAdapter
        .getBrickPilingContainerTypeSelectionInList(), new ContainerTypeComboBoxRenderer());
    bpMSType.addPopupMenuListener(new WideComboPopupMenu());
    ViewUtils.setEnabled(bpMSType, false);
    ViewUtils.addBooleanPropControlEnabler(bpMSType, editAdapter, "allowBpMsEntry", true);
    
    // The limit is 9999 while the length argument is 5 and the visible width is 4 columns.
    bpNumMS = BDTComponentFactory.createNumericIntField("brickPileInfo.fixedMsCount", editAdapter,
        5, new BigDecimal("9999"), false);
    bpNumMS.setColumns(4);
    ViewUtils.addBooleanPropControlEnabler(bpNumMS, editAdapter, "allowBpFixedEntry", true);
    
    calculateConsolidation = BDTComponentFactory.createCheckBox("calculateConsolidation",
        editAdapter, null, null);
    ViewUtils.setEnabled(calculateConsolidation, false);
    ViewUtils.addBooleanPropControlEnabler(calculateConsolidation, editAdapter,
        "allowCalculateChange", true);
    
    consMinContainerPerMS = BDTComponentFactory.createNumericIntField(
        "consolidationInfo.minContainersPerMs", editAdapter, 4, new BigDecimal("9999"), false);
    consMinContainerPerMS.setColumns(4); // "9999"
    ViewUtils.setEnabled(consMinContainerPerMS, false);
    ViewUtils.addBooleanPropControlEnabler(consMinContainerPerMS, editAdapter,
        "allowConsMinMaxEntry", true);
    
    // Shares allowConsMinMaxEntry with the min field, so the pair is always switched together.
    consMaxContainerPerMS = BDTComponentFactory.createNumericIntField(
        "consolidationInfo.maxContainersPerMs", editAdapter, 4, new BigDecimal("9999"), false);
    consMaxContainerPerMS.setColumns(4); // "9999"
    ViewUtils.setEnabled(consMaxContainerPerMS, false);
    ViewUtils.addBooleanPropControlEnabler(consMaxContainerPerMS, editAdapter,
        "allowConsMinMaxEntry", true);
    
    consMSType = BDTComponentFactory.createComboBox("consolidationInfo.msType", editAdapter
        .getConsolidationContainerTypeSelectionInList(), new ContainerTypeComboBoxRenderer());
    consMSType.addPopupMenuListener(new WideComboPopupMenu());
    ViewUtils.setEnabled(consMSType, false);
    ViewUtils.addBooleanPropControlEnabler(consMSType, editAdapter, "allowConsMsEntry", true);
    
    consNumMS = BDTComponentFactory.createNumericIntField("consolidationInfo.fixedMsCount",
        editAdapter, 5, new BigDecimal("9999"), false);
    consNumMS.setColumns(4);
    ViewUtils.addBooleanPropControlEnabler(consNumMS, editAdapter, "allowConsFixedEntry", true);

    // These two labels are kept as fields, unlike the builder-created labels, because both layout
    // methods add them directly.
    consContainerLbl = BDTComponentFactory.createLabel(UAResourceHelper.getResourceMap(),
        "drPanel.printTab.consolidation.containersPerMS");
    consMsTypeLbl = BDTComponentFactory.createLabel(UAResourceHelper.getResourceMap(),
        "drPanel.printTab.consolidation.msType");
    
    // Passes every input control created above, sixteen in all but not the two labels, to the
    // parent view as exceptions to its enable-state handling. Without a parent view this step is
    // skipped.
    if (parentView != null) {
      parentView.addEnableStateExceptions(useNPS, deliverySpecs, contPiecePerBundle,
          contBundlePerContainer, contContainerType, contNumContainers, bpUseWhenAllowed,
          bpMinPiecePerBundle, bpMaxPiecePerBundle, bpMSType, bpNumMS, calculateConsolidation,
          consMinContainerPerMS, consMaxContainerPerMS, consMSType, consNumMS);      
    }
  }

  private void initEventHandling() {
    // Any change of the adapter's missingMandatoryProperties value reaches a
    // MandatoryFieldHighlighter working on this panel.
    editAdapter.getValueModel("missingMandatoryProperties").addValueChangeListener(
        new MandatoryFieldHighlighter(this));
  }

  private void create3rdTabLayout() {
    // Twelve columns hold three label/field pairs: containers in columns 2/4, consolidation in 6/8
    // and brick piling in 10/12. The 21 rows run as follows: status text in rows 1–3, separator
    // row 5, checkbox row 7, separator row 9, delivery spec row 11, section headings row 13,
    // fields rows 15–19 and the weight instruction in row 21.
    FormLayout layout = new FormLayout(
        "7dlu, r:p, 3dlu, f:min(70dlu;pref):g, 10dlu, r:p, 3dlu, f:d:g, 10dlu, r:p, 3dlu, f:d:g",
        // State 1 State2 State3 Tab 
        // General
        "10dlu, 3dlu, p, 7dlu, p, 4dlu, p, 7dlu, p, 4dlu, p, " +
        // Container Consolidation Brickpiling
        "7dlu, p, 2dlu, p, 2dlu, p, 7dlu, p, 2dlu, p");
    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
    //General
    builder.addI15dLabel("drPanel.printTab.printInfo", cc.xywh(1, 1, 7, 3));
    // These two lines share the area spanned by beforeFinalize and afterFinalize below (columns
    // 7–11, rows 1–3), so visibility alone decides which message is seen. They are tied to
    // labelsCalculated with the value false, while afterFinalize uses finalized with true.
    JLabel i15dLabel1 = builder.addI15dLabel("drPanel.printTab.beforeCalculation1", cc.xyw(7, 1, 5));
    JLabel i15dLabel2 = builder.addI15dLabel("drPanel.printTab.beforeCalculation2", cc.xyw(7, 3, 5));
    i15dLabel1.setForeground(Color.blue);
    i15dLabel2.setForeground(Color.blue);
    ViewUtils.addBooleanPropVisibilityController(i15dLabel1, 
        editAdapter.getDrEditAdapter(), "labelsCalculated",
        false);
    ViewUtils.addBooleanPropVisibilityController(i15dLabel2, editAdapter.getDrEditAdapter(),
        "labelsCalculated", false);
    
    final JLabel i15dLabel3 = builder.addI15dLabel("drPanel.printTab.beforeFinalize", cc.xywh(7, 1,  5, 3));
    i15dLabel3.setForeground(Color.blue);
    // Set once here because the listeners below react only to later changes. Boolean.TRUE.equals
    // treats null as not set, so the label starts visible only when labelsCalculated is true and
    // finalized is not true.
    i15dLabel3.setVisible(Boolean.TRUE.equals(editAdapter.getDrEditAdapter().getValue("labelsCalculated"))
        && !Boolean.TRUE.equals(editAdapter.getDrEditAdapter().getValue("finalized")));
    
    // Recomputes the beforeFinalize label when labelsCalculated changes. A null new value hides
    // it; otherwise it reads the current finalized value. For example, labelsCalculated turning
    // true while finalized is false shows the label. The parent is then invalidated and validated
    // so the layout reflects the new visibility, but only once the label has been added to a
    // container.
    PropertyChangeListener pcl1 = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        Boolean propValue = (Boolean) evt.getNewValue();
        final boolean visible;
        if (propValue == null) {
          visible = false;
        } else {
          visible = propValue && !(Boolean) editAdapter.getDrEditAdapter().getValue("finalized");
        }
        i15dLabel3.setVisible(visible);
        if (i15dLabel3.getParent() != null) {
          i15dLabel3.getParent().invalidate();
          i15dLabel3.getParent().validate();
        }
      }
    };
    ValueModel valueModel =
        editAdapter.getDrEditAdapter().getValueModel("labelsCalculated");
    valueModel.addValueChangeListener(pcl1);

    
    
    // The mirror of pcl1 for finalized. For example, finalized turning true hides the label
    // whatever labelsCalculated holds, and finalized turning false shows it only if
    // labelsCalculated is true.
    PropertyChangeListener pcl2 = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          Boolean propValue = (Boolean) evt.getNewValue();
          final boolean visible;
          if (propValue == null) {
            visible = false;
          } else {
            visible = !(propValue) && (Boolean) editAdapter.getDrEditAdapter().getValue("labelsCalculated");
          }
          i15dLabel3.setVisible(visible);
          if (i15dLabel3.getParent() != null) {
            i15dLabel3.getParent().invalidate();
            i15dLabel3.getParent().validate();
          }
        }
      };
    ValueModel valueModel2 =
      editAdapter.getDrEditAdapter().getValueModel("finalized");
      valueModel2.addValueChangeListener(pcl2);
      
    // Occupies the same cells as beforeFinalize, and its visibility is tied to finalized being
    // true.
    JLabel i15dLabel5 = builder.addI15dLabel("drPanel.printTab.afterFinalize", cc.xywh(7,  1,  5, 3));
    i15dLabel5.setForeground(Color.blue);
    ViewUtils.addBooleanPropVisibilityController(i15dLabel5, editAdapter.getDrEditAdapter(),
        "finalized", true);
      

    builder.addI15dSeparator("drPanel.printTab.mailPrep.organizationSeperator", cc.xyw(1, 5, 12));
    // A small label-plus-checkbox panel is centred across columns 2–4 so the checkbox sits beside
    // its own label instead of in the field column.
    I15dPanelBuilder2 tmpBuilder = new I15dPanelBuilder2(
        new FormLayout("p, 3dlu, p", "p"), UAResourceHelper.getResourceMap());
    tmpBuilder.addI15dLabel("drPanel.printTab.useNPS", cc.xy(1, 1));
    tmpBuilder.add(useNPS, cc.xy(3, 1));
    builder.add(tmpBuilder.getPanel(), cc.xyw(2, 7, 3, "c, c"));
    
    builder.addI15dSeparator("drPanel.printTab.mailPrep.calcSeperator", cc.xyw(1, 9, 12));
    builder.addI15dLabel("drPanel.describeTab.pdTitleOfMailPiece", cc.xy(2, 11));
    // Spans columns 4–6 so the combo can grow past the first field column.
    builder.add(deliverySpecs, cc.xyw(4, 11, 3));
    //Container
    builder.addI15dSeparator("drPanel.printTab.containers.seperator", cc.xyw(2, 13, 3));
    builder.addI15dLabel("drPanel.printTab.containers.piecePerBundle", cc.xy(2, 15));
    builder.addI15dLabel("drPanel.printTab.containers.bundlePerContainer", cc.xy(2, 17));
    builder.addI15dLabel("drPanel.printTab.containers.containerType", cc.xy(2, 19));
    //weight instruction
    JLabel i15dLabel4 = builder.addI15dLabel("drPanel.printTab.weightInstruction", cc.xy(2, 21));
    i15dLabel4.setForeground(Color.blue);
    // With no right component, the field fills only the left half; the column group in
    // createSideBySidePanel still reserves an equal-width right half.
    builder.add(createSideBySidePanel(contPiecePerBundle, null, 
        "unaddressedAdmail.panels.print.mailPrepParamsContainers"), cc.xy(4, 15));
    builder.add(createSideBySidePanel(contBundlePerContainer, null,
         "unaddressedAdmail.panels.print.mailPrepParamsContainers"), cc.xy(4, 17));
    builder.add(HelpUtil.wrapInHelpContextPanel(contContainerType, 
        "unaddressedAdmail.panels.print.mailPrepParamsContainers"), cc.xy(4, 19));
    //Consildation
    builder.addI15dSeparator("drPanel.printTab.consolidation.seperator", cc.xyw(6, 13, 3));
    // The temporary builder variable is reused; each instance yields its own panel before being
    // replaced.
    tmpBuilder = new I15dPanelBuilder2(new FormLayout("p, 3dlu, p", "p"),
        UAResourceHelper.getResourceMap());
    tmpBuilder.addI15dLabel("drPanel.printTab.consolidation.calculate", cc.xy(1, 1));
    tmpBuilder.add(calculateConsolidation, cc.xy(3, 1));
    builder.add(tmpBuilder.getPanel(), cc.xyw(6, 7, 3, "c, c"));
    builder.add(consContainerLbl, cc.xy(6, 15));
    builder.add(consMsTypeLbl, cc.xy(6, 17));
    // The min and max consolidation fields share one cell as two equal-width halves.
    builder.add(createSideBySidePanel(consMinContainerPerMS, consMaxContainerPerMS,
        "unaddressedAdmail.panels.print.mailPrepParamsConsolidation"), cc.xy(8, 15));
    builder.add(HelpUtil.wrapInHelpContextPanel(consMSType, 
        "unaddressedAdmail.panels.print.mailPrepParamsConsolidation"), cc.xy(8, 17));
    //Brick Piling
    builder.addI15dSeparator("drPanel.printTab.brickPile.seperator", cc.xyw(10, 13, 3));
    tmpBuilder = new I15dPanelBuilder2(new FormLayout("p, 3dlu, p", "p"), UAResourceHelper
        .getResourceMap());
    tmpBuilder.addI15dLabel("drPanel.printTab.brickPile.useWhenAllowed", cc.xy(1, 1));
    tmpBuilder.add(bpUseWhenAllowed, cc.xy(3, 1));
    builder.add(tmpBuilder.getPanel(), cc.xyw(10, 7, 3, "c, c"));
    builder.addI15dLabel("drPanel.printTab.brickPile.piecePerBundle", cc.xy(10, 15));
    builder.addI15dLabel("drPanel.printTab.brickPile.msType", cc.xy(10, 17));
    builder.add(createSideBySidePanel(bpMinPiecePerBundle, bpMaxPiecePerBundle,
        "unaddressedAdmail.panels.print.mailPrepParamsBrickPile"), cc.xy(12, 15));
    builder.add(HelpUtil.wrapInHelpContextPanel(bpMSType, 
        "unaddressedAdmail.panels.print.mailPrepParamsBrickPile"), cc.xy(12, 17));
    
    //create Panel with Icon Feedback
    IconFeedbackPanel printIFP =
        new IconFeedbackPanel(editAdapter.getValidationResultModel(), builder.getPanel());


    //add all to Tab
    setLayout(new FormLayout("f:p:g", "p"));
    // The single growing column lets the wrapped form stretch to the panel's width.
    add(printIFP, cc.xy(1, 1));
  }

  /**
   * Lays out one or two components in equal-width columns through the column group {1, 3}. A null
   * argument leaves its cell empty while keeping its width. The returned panel carries the given
   * help identifier.
   */
  private JComponent createSideBySidePanel(JComponent left, JComponent right, String helpId) {
    FormLayout tmpLayout = new FormLayout("f:d:g, 3dlu, f:d:g", "p");
    tmpLayout.setColumnGroups(new int[][] { {1, 3}});
    I15dPanelBuilder2 tmpBuilder = new I15dPanelBuilder2(tmpLayout, UAResourceHelper
        .getResourceMap());
    if (left != null) {
      tmpBuilder.add(left, cc.xy(1, 1));
    }
    if (right != null) {
      tmpBuilder.add(right, cc.xy(3, 1));
    }
    JPanel panel = tmpBuilder.getPanel();
    HelpUtil.setHelpIdentifier(panel, helpId);
    return panel;
  }

  /**
   * Builds the consolidation and brick-piling panel first, then the container panel. The first
   * panel is then nested in column 7 of the container panel, spanning all eleven rows, so the
   * container settings form the left side.
   */
  private void createOverrideLayout() {
    FormLayout layout = new FormLayout(
        "r:p, 3dlu, f:p:g, 3dlu, f:p:g, 14dlu, r:p, 3dlu, f:p:g, 3dlu, f:p:g",
        "p, 4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");
    // Gives all four field columns the same width, so the min/max pairs of both sections line up.
    layout.setColumnGroups(new int[][] { {3, 5, 9, 11}});
    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
    // Consolidation 
    builder.addI15dSeparator("drPanel.printTab.consolidation.seperator", cc.xyw(1, 1, 5));
    builder.addI15dLabel("drPanel.printTab.consolidation.calculate", cc.xy(1, 3));
    builder.add(calculateConsolidation, cc.xyw(3, 3, 3));
    builder.add(consContainerLbl, cc.xy(1, 5));
    builder.add(consMinContainerPerMS, cc.xy(3, 5));
    builder.add(consMaxContainerPerMS, cc.xy(5, 5));
    builder.add(consMsTypeLbl, cc.xy(1, 7));
    builder.add(consMSType, cc.xyw(3, 7, 3));
    builder.addI15dLabel("drPanel.printTab.consolidation.fixedNumber", cc.xy(1, 9));
    builder.add(consNumMS, cc.xy(3, 9));
    
    // BP 
    builder.addI15dSeparator("drPanel.printTab.brickPile.seperator", cc.xyw(7, 1, 5));
    builder.addI15dLabel("drPanel.printTab.brickPile.useWhenAllowed", cc.xy(7, 3));
    builder.add(bpUseWhenAllowed, cc.xyw(9, 3, 2));
    builder.addI15dLabel("drPanel.printTab.brickPile.piecePerBundle", cc.xy(7, 5));
    builder.add(bpMinPiecePerBundle, cc.xy(9, 5));
    builder.add(bpMaxPiecePerBundle, cc.xy(11, 5));
    builder.addI15dLabel("drPanel.printTab.brickPile.msType", cc.xy(7, 7));
    builder.add(bpMSType, cc.xyw(9, 7, 3));
    builder.addI15dLabel("drPanel.printTab.brickPile.fixedNumber", cc.xy(7, 9));
    builder.add(bpNumMS, cc.xy(9, 9));
    // The panel is taken now because the builder and layout variables are reassigned for the
    // container section below.
    JPanel rightPanel = builder.getPanel();
    
    // Container
    layout = 
            new FormLayout("r:p, 3dlu, f:p, 3dlu, f:p, 14dlu, p", 
                "p, 4dlu, p, 7dlu, p, 2dlu, p, 2dlu, p, 4dlu, p");
    // Keeps the two container field columns equal, so single fields and the spanning type combo
    // share one grid.
    layout.setColumnGroups(new int[][] { {3, 5}});
    builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
    // Override
    // | (o) using calculated result
    // | /o/{val} using fixed number
    builder.addI15dSeparator("drPanel.printTab.containers.seperator", cc.xyw(1, 1, 5));
    // Both radio buttons are bound to allowContFixedEntry, the same property that enables
    // contNumContainers. The fixed choice writes true and the calculated choice writes false. No
    // extra enable property is given.
    OverrideMode ovMod = new OverrideMode("allowContFixedEntry", null);
    builder.add(ovMod, cc.xyw(1, 3, 5));
    
    builder.addI15dLabel("drPanel.printTab.containers.piecePerBundle", cc.xy(1, 5));
    builder.add(contPiecePerBundle, cc.xy(3, 5));
    builder.addI15dLabel("drPanel.printTab.containers.bundlePerContainer", cc.xy(1, 7));
    builder.add(contBundlePerContainer, cc.xy(3, 7));
    builder.addI15dLabel("drPanel.printTab.containers.containerType", cc.xy(1, 9));
    builder.add(contContainerType, cc.xyw(3, 9, 3));
    builder.addI15dLabel("drPanel.printTab.containers.fixedNumber", cc.xy(1, 11));
    builder.add(contNumContainers, cc.xy(3, 11));
    
    // Build
    // layout
    builder.add(rightPanel, cc.xywh(7, 1, 1 , 11));
    //create Panel with Icon Feedback
    IconFeedbackPanel printIFP =
        new IconFeedbackPanel(editAdapter.getValidationResultModel(), builder.getPanel());


    //add all to Tab
    setLayout(new FormLayout("f:p:g", "p"));
    // As in the print-tab layout, the feedback panel is the only child, placed in a single growing
    // column.
    add(printIFP, cc.xy(1, 1));
  }
  
  /**
   * A non-static inner panel that offers a "calculated" versus "fixed" choice as two radio buttons
   * on one boolean property of the outer editAdapter. It reuses the outer cc.
   */
  private class OverrideMode extends JPanel {
    
    /**
     * Boolean adapter property written by both radio buttons.
     */
    private String controllerPropertyName;
    
    /**
     * Optional; when null, the radio buttons get no enabler at all.
     */
    private String enablePropertyName;
    
    private JRadioButton calculated;

    private JRadioButton fixed;
    
    public OverrideMode(String controllerPropertyName, String enablePropertyName) {
      this.controllerPropertyName = controllerPropertyName;
      this.enablePropertyName = enablePropertyName;
      initComponents();
      createLayout();
    }
    
    private void initComponents() {
      // The third argument is the value the button stands for: true for the fixed choice here,
      // false for the calculated one below. The outer-instance qualifier refers to the same
      // editAdapter used unqualified below.
      fixed = BDTComponentFactory.createRadioButton(controllerPropertyName,
          MailPrepParameterPanel.this.editAdapter, true, "drPanel.printTab.overrideUsingFixed",
          UAResourceHelper.getResourceMap());
      if (enablePropertyName != null) {
        ViewUtils
            .addBooleanPropControlEnabler(fixed, editAdapter, enablePropertyName, true);
      }
      calculated = BDTComponentFactory.createRadioButton(controllerPropertyName,
          editAdapter, false, "drPanel.printTab.overrideUsingCalc",
          UAResourceHelper.getResourceMap());
      if (enablePropertyName != null) {
        ViewUtils
             .addBooleanPropControlEnabler(calculated, editAdapter, enablePropertyName, true);
      }
    }
    
    private void createLayout() {
      // Seven rows: a heading in row 1, the calculated choice in row 3, the fixed choice in row 5
      // and a closing separator in row 7. The 7dlu columns indent the buttons under the heading.
      FormLayout layout = new FormLayout("7dlu, 7dlu, f:p:g, 7dlu", "p, 2dlu, p, 2dlu, p, 4dlu, p");
      // Passing this makes the builder place its components directly on the OverrideMode panel
      // rather than on a new one.
      I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(),
          this);
      builder.addI15dLabel("drPanel.printTab.override", cc.xyw(2, 1, 3));
      builder.add(calculated, cc.xyw(3, 3, 2));
      builder.add(fixed, cc.xyw(3, 5, 2));
      builder.add(fixed, cc.xyw(3,  5, 2));
      // An untitled separator closes the block before the container fields that follow it in the
      // outer form.
      builder.addSeparator(null, cc.xyw(2, 7, 2));
    }   
  }
}
