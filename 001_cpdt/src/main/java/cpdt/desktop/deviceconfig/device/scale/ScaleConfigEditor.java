/*
 * Builds the Swing form for the scale configuration and binds each control to the matching
 * property of a ScaleConfigAdapter. The combo boxes draw their choices from the adapter's
 * selection lists, and the checkboxes and weight field are bound by property name. Each
 * serial-parameter control follows one of the adapter's "enable..." properties, which the adapter
 * sets when the manufacturer changes. buildPanel places the main grid above a right-aligned
 * save/cancel bar, and the buttons and test button fire the adapter's named actions. Two inner
 * renderers turn enum and numeric values into combo-box text.
 */
package cpdt.desktop.deviceconfig.device.scale;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.scale.BaudRate;
import cpdt.client.scale.DataBits;
import cpdt.client.scale.Port;
import cpdt.client.scale.StopBits;
import cpdt.desktop.dialogtreeview.view.AbstractEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Editor for scale config.
 *
 */
public final class ScaleConfigEditor
    extends AbstractEditor {
  /**
   * Must be set before initComponents runs, because every control is created from this adapter's
   * lists and properties.
   */
  private ScaleConfigAdapter scaleAdapter;

  // Labels
  private JLabel lblManufacturer;
  private JLabel lblPort;
  private JLabel lblBaudrate;
  private JLabel lblParity;
  private JLabel lblDatabits;
  private JLabel lblStopbits;
  private JLabel lblGram;

  // Comboboxes
  private JComboBox cbxManufacturer;
  private JComboBox cbxPort;
  private JComboBox cbxBaudrate;
  private JComboBox cbxParity;
  private JComboBox cbxDatabits;
  private JComboBox cbxStopbits;

  // Checkboxes
  private JCheckBox chkA217;
  private JCheckBox chkRts;
  private JCheckBox chkPitneybowes;

  // Button to test the scale
  private JButton btnWeight;

  // Displays the weight from the scale
  private JTextField txtWeight;

  // -------------------------------------------------------------------- Constructors

  /**
   * Constructor.
   *
   * @param scaleAdapter the adapter for this model
   */
  public ScaleConfigEditor(final ScaleConfigAdapter scaleAdapter) {
    super(ResourceHelper.getString("config.scale.title"));
    this.scaleAdapter = scaleAdapter;
    // Components must exist before initEventHandling attaches the enablers to them.
    initComponents();
    initEventHandling();
  }

  private void initComponents() {
    DefaultComponentFactory.getInstance();

    // Labels
    lblManufacturer = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "config.scale.manufacturer");
    lblPort = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "config.scale.port");
    lblBaudrate = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "config.scale.baudrate");
    lblParity = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "config.scale.parity");
    lblDatabits = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "config.scale.databits");
    lblStopbits = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "config.scale.stopbits");
    lblGram = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "config.scale.unit");

    // Comboboxes
    cbxManufacturer = BDTComponentFactory.createComboBox("manufacturer", scaleAdapter.getManufacturerList(),
                                                         new EnumListCellRenderer("enums.scale.Manufacturer"));
    // Port, baud rate and data bits show their raw values, while manufacturer, parity and stop
    // bits show localized enum text.
    cbxPort = BDTComponentFactory.createComboBox("port", scaleAdapter.getPortList(),
                                                 new ValueListCellRenderer());
    cbxBaudrate = BDTComponentFactory.createComboBox("baudRate", scaleAdapter.getBaudRateList(),
                                                     new ValueListCellRenderer());
    cbxParity = BDTComponentFactory.createComboBox("parity", scaleAdapter.getParityList(),
                                                   new EnumListCellRenderer("enums.scale.Parity"));
    cbxDatabits = BDTComponentFactory.createComboBox("dataBits", scaleAdapter.getDataBitsList(),
                                                     new ValueListCellRenderer());
    // The stop bits list comes from getStopBits, which lacks the "List" suffix of the other
    // getters.
    cbxStopbits = BDTComponentFactory.createComboBox("stopBits", scaleAdapter.getStopBits(),
                                                     new EnumListCellRenderer("enums.scale.StopBits"));

    // Checkboxes
    chkA217 = BDTComponentFactory.createCheckBox("a217218NativeMode",
                                                 scaleAdapter, "config.scale.a217", ResourceHelper.getResourceMap());
    chkRts = BDTComponentFactory.createCheckBox("manualRtsCtsHandshaking", scaleAdapter,
                                                "config.scale.rts", ResourceHelper.getResourceMap());
    chkPitneybowes = BDTComponentFactory.createCheckBox("usePitneyBowesDriver",
                                                        scaleAdapter, "config.scale.pitneybowes",
                                                        ResourceHelper.getResourceMap());

    // Test scale button
    btnWeight = BDTComponentFactory.createActionButton(ScaleConfigAdapter.ACTION_TEST_SCALE, scaleAdapter);

    // Displays the weight
    txtWeight = BDTComponentFactory.createTextField("testScaleWeight", scaleAdapter);
    txtWeight.setColumns(14);
    txtWeight.setEditable(false);
  }

  /**
   * Initializes the event handling.
   */
  private void initEventHandling() {
    // Register the ViewUtils object on the scale adapter for serial port parameters
    ViewUtils.addBooleanPropControlEnabler(cbxPort, scaleAdapter, "enablePort", true);
    ViewUtils.addBooleanPropControlEnabler(cbxBaudrate, scaleAdapter, "enableBaudRate", true);
    ViewUtils.addBooleanPropControlEnabler(cbxParity, scaleAdapter, "enableParity", true);
    ViewUtils.addBooleanPropControlEnabler(cbxDatabits, scaleAdapter, "enableDataBits", true);
    ViewUtils.addBooleanPropControlEnabler(cbxStopbits, scaleAdapter, "enableStopBits", true);
    ViewUtils.addBooleanPropControlEnabler(chkA217, scaleAdapter, "enableA217218NativeMode", true);
    ViewUtils.addBooleanPropControlEnabler(chkRts, scaleAdapter, "enableManualRtsCtsHandshaking", true);
    ViewUtils.addBooleanPropControlEnabler(chkPitneybowes, scaleAdapter, "enableUsePitneyBowesDriver", true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected JComponent buildPanel() {
    JPanel content = new JPanel(new BorderLayout());

    content.add(buildMainPanel(), BorderLayout.CENTER);

    // Create the button panel

    JButton saveButton = BDTComponentFactory.createActionButton(ScaleConfigAdapter.ACTION_SAVE, scaleAdapter);
    JButton cancelButton = BDTComponentFactory.createActionButton(ScaleConfigAdapter.ACTION_CANCEL, scaleAdapter);

    // Save and cancel are right-aligned in the bar, which sits below the main grid.
    JPanel buttonBar = ButtonBarFactory.buildRightAlignedBar(saveButton, cancelButton);
    buttonBar.setBorder(Borders.DLU7_BORDER);
    content.add(buttonBar, BorderLayout.SOUTH);

    return content;
  }

  /**
   * Builds the main panel which contains all UI elements for scale configuration.
   *
   * @return the main panel with all UI elements for scale configuration
   */
  private JComponent buildMainPanel() {
    DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
    CellConstraints cc = new CellConstraints();
    // The columns are label, gap, field, gap, label, gap, field. Odd rows hold content and even
    // rows are spacing, so the 19 rows give 10 content rows.
    FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow, 7dlu, right:pref, 3dlu, pref:grow", // cols
        "p, 4dlu, p, 7dlu, p, 4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 7dlu, p, 4dlu, p"); // rows

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());

    builder.setDefaultDialogBorder();
    JComponent scaleSectionSeparator = compFactory.createSeparator(ResourceHelper.getString("config.scale.seperator.scale"));
    // Separators span all 7 columns. The manufacturer combo spans columns 3 to 5, covering the gap
    // and the second label column.
    builder.add(scaleSectionSeparator, cc.xyw(1, 1, 7));
    // Define manufacturer elements
    builder.add(lblManufacturer, cc.xy(1, 3));
    builder.add(cbxManufacturer, cc.xyw(3, 3, 3));

    JComponent parameterSectionSeparator = compFactory.createSeparator(ResourceHelper.getString("config.scale.seperator.parameter"));
    builder.add(parameterSectionSeparator, cc.xyw(1, 5, 7));
    // Add serial port parameters
    builder.add(lblPort, cc.xy(1, 7));
    builder.add(cbxPort, cc.xy(3, 7));
    builder.add(lblDatabits, cc.xy(5, 7));
    builder.add(cbxDatabits, cc.xy(7, 7));
    builder.add(lblBaudrate, cc.xy(1, 9));
    builder.add(cbxBaudrate, cc.xy(3, 9));
    builder.add(lblStopbits, cc.xy(5, 9));
    builder.add(cbxStopbits, cc.xy(7, 9));
    builder.add(lblParity, cc.xy(1, 11));
    builder.add(cbxParity, cc.xy(3, 11));
    // Add additional parameters
    builder.add(chkA217, cc.xy(3, 13));
    builder.add(chkRts, cc.xy(7, 13));
    // The a217218NativeMode and handshaking checkboxes share row 13 in the two field columns, and
    // the third checkbox sits alone on row 15.
    builder.add(chkPitneybowes, cc.xy(3, 15));

    JComponent testSectionSeparator = compFactory.createSeparator(ResourceHelper.getString("config.scale.seperator.test"));
    builder.add(testSectionSeparator, cc.xyw(1, 17, 7));
    // Add test scale elements
    builder.add(btnWeight, cc.xy(1, 19));
    // The weight field and its unit label sit in a small nested panel, which spans columns 3 to 7
    // of row 19, next to the test button.
    FormLayout layout2 = new FormLayout("p, 3dlu, pref", "p");
    I15dPanelBuilder2 builder2 = new I15dPanelBuilder2(layout2, ResourceHelper.getResourceMap());
    builder2.add(txtWeight, cc.xy(1, 1));
    builder2.add(lblGram, cc.xy(3, 1));
    builder.add(builder2.getPanel(), cc.xyw(3, 19, 5));

    return builder.getPanel();
  }

  // Renders the enum values from the formbean
  class EnumListCellRenderer
      extends JLabel
      implements ListCellRenderer {
    private String key;

    public EnumListCellRenderer(final String key) {
      this.key = key;
      setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                                                  final boolean isSelected, final boolean cellHasFocus) {
      String description = " ";

      if (value != null) {
        String instanceName = value.toString();
        // The text is looked up under the key plus '.' plus the value's toString. For key
        // "enums.scale.Parity" and value EVEN, that is "enums.scale.Parity.EVEN".
        description = ResourceHelper.getString(key + '.' + instanceName);
      } else {
        try {
          // The null entry looks up "<key>.NULL". If that lookup throws, the cell falls back to a
          // single space, while lookups for non-null values are not guarded.
          description = ResourceHelper.getString(key + '.' + "NULL");
        } catch (Exception e) {
          description = " ";
        }
      }
      setText(description);
      // Selected cells are white on black and others black on white, whatever the list's own
      // colours are.
      setBackground(isSelected ? Color.black : Color.white);
      setForeground(isSelected ? Color.white : Color.black);
      return this;
    }
  }

  // Renders the value enum values from the formbean
  class ValueListCellRenderer
      extends JLabel
      implements ListCellRenderer {

    public ValueListCellRenderer() {
      setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                                                  final boolean isSelected, final boolean cellHasFocus) {
      String description = " ";
      if (value != null) {

        // StopBits, DataBits and BaudRate show the number from getValue() and Port shows its
        // toString. Null or any other type shows a single space.
        if (value instanceof StopBits) {
          description = (value == null) ? " " : Integer.toString(((StopBits) value).getValue());
        } else if (value instanceof DataBits) {
          description = (value == null) ? " " : Integer.toString(((DataBits) value).getValue());
        } else if (value instanceof Port) {
          description = (value == null) ? " " : value.toString();
        } else if (value instanceof BaudRate) {
          description = (value == null) ? " " : Integer.toString(((BaudRate) value).getValue());
        }
      }
      setText(description);
      setBackground(isSelected ? Color.black : Color.white);
      setForeground(isSelected ? Color.white : Color.black);
      return this;
    }
  }

  @Override
  public String getHelpIdentifier() {
    return "editors.scaleconfigeditor";
  }

  @Override
  public void SetFocusOnFirstInputComponent() {
    // The manufacturer combo gets focus first because it decides which of the other controls are
    // enabled.
    cbxManufacturer.grabFocus();
  }
}
