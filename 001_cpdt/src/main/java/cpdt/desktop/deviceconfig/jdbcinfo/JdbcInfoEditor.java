/*
 * Builds the Swing form for JDBC connection info and binds each field to a JdbcInfoModel property
 * through the adapter. The constructor stores the adapter and then creates every component in
 * initComponents. buildPanel later places them in a form above a right-aligned bar with test, save
 * and cancel buttons. Driver and protocol are read-only because the adapter fills them from the
 * chosen database type. A listener on the showBusy property switches the form's cursor while a
 * connection test runs.
 */
package cpdt.desktop.deviceconfig.jdbcinfo;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.dialogtreeview.view.AbstractEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * the JdbcInfoEditor. The View in the MVP pattern.
 *
 */
public class JdbcInfoEditor extends AbstractEditor {

  private JdbcInfoAdapter adapter;

  private JTextArea txtF1Message;
  private JComboBox cbxDbType;
  private JTextField txtHostIp;
  private JTextField txtPort;
  private JTextField txtUser;
  private JTextField txtSID;
  private JPasswordField txtPassword;
  private JTextField txtDriver;
  private JTextField txtProtocol;
  private JButton btnTestCon;
  /**
   * Created in initComponents and then used as the target of the panel builder, so cursor changes
   * set on it by the busy listener cover the whole form.
   */
  private JPanel contentPanel;


  /**
   * Instantiates a JdbcInfoEditor.
   * @param adapter the preference adapter
   */
  public JdbcInfoEditor(JdbcInfoAdapter adapter) {
    super(ResourceHelper.getString("config.jdbcInfo.title"));
    // Must be set before initComponents, since every bound component and the test button are taken
    // from the adapter.
    this.adapter = adapter;
    initComponents();
  }

  @Override
  public void SetFocusOnFirstInputComponent() {
    cbxDbType.grabFocus();
  }


  @Override
  public String getHelpIdentifier() {
    return "editors.jdbcinfoeditor";
  }


  private void initComponents() {
    contentPanel = new JPanel();

    String f1Message = ResourceHelper.getString("jdbcInfoPanel.f1Message");
    txtF1Message = BDTComponentFactory.createAutoWrappingTextArea(f1Message);
    txtF1Message.setBorder(new EmptyBorder(0, 0, 0, 0));
    txtF1Message.setEditable(false);

    // Driven by the adapter's selection list, so its choices are an empty entry and ORACLE, and
    // selecting one updates the database type property.
    cbxDbType = BDTComponentFactory.createComboBox(JdbcInfoModel.PROP_DATABASE_TYPE,
        adapter.getDatabaseTypeSIL(), null);

    txtHostIp = BDTComponentFactory.createTextField(JdbcInfoModel.PROP_HOST_IP,
        adapter, 50, false);

    // Port uses a numeric integer field of width 5, unlike the plain text fields around it.
    txtPort = BDTComponentFactory.createNumericIntField(JdbcInfoModel.PROP_PORT,
        adapter, 5, null, false, false, false);

    txtUser = BDTComponentFactory.createTextField(JdbcInfoModel.PROP_USER,
        adapter, 50, false);

    txtPassword = BDTComponentFactory.createPasswordField(JdbcInfoModel.PROP_PASSWORD, adapter, 50,
        false);

    txtSID = BDTComponentFactory.createTextField(JdbcInfoModel.PROP_SID,
        adapter, 50, false);

    txtDriver = BDTComponentFactory.createTextField(JdbcInfoModel.PROP_DRIVER,
        adapter, 50, false);

    txtProtocol = BDTComponentFactory.createTextField(JdbcInfoModel.PROP_PROTOCOL,
        adapter, 50, false);

    // Not editable, because their values come from the adapter's database type handler, not from
    // the user.
    txtDriver.setEditable(false);
    txtProtocol.setEditable(false);

    // The button is built from the adapter's test action, and that action is enabled here so the
    // button is usable before any edit.
    btnTestCon = BDTComponentFactory.createActionButton(adapter.getAction(JdbcInfoAdapter
        .ACTION_TEST_CONNECTION));
    btnTestCon.setEnabled(true);
    adapter.enableAction(JdbcInfoAdapter.ACTION_TEST_CONNECTION);

    adapter.getValueModel(JdbcInfoModel.PROP_SHOW_BUSY)
        .addValueChangeListener(new PropertyChangeListener() {
          @Override
          public void propertyChange(PropertyChangeEvent evt) {
            // Change the cursor
            Boolean value = (Boolean) evt.getNewValue();
            // A null value counts as not busy, so the wait cursor appears only when showBusy is
            // true.
            boolean show = value == null ? false : value.booleanValue();
            int cursor = show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR;
            contentPanel.setCursor(new Cursor(cursor));
          }
        });

  }


  /**
   * Panel with the multi type editor form and buttons to save/cancel
   */
  protected JComponent buildPanel() {
    JPanel content = new JPanel(new BorderLayout());

    // The form fills the centre and the button bar sits below it.
    content.add(getMainPanel(), BorderLayout.CENTER);

    JButton saveButton = BDTComponentFactory.createActionButton(
        JdbcInfoAdapter.ACTION_SAVE, adapter);
    JButton cancelButton = BDTComponentFactory.createActionButton(
        JdbcInfoAdapter.ACTION_CANCEL, adapter);

    // Buttons appear right-aligned in the order test, save, cancel.
    JPanel buttonBar = ButtonBarFactory.buildRightAlignedBar(
        this.btnTestCon, saveButton, cancelButton);

    buttonBar.setBorder(Borders.DLU7_BORDER);

    content.add(buttonBar, BorderLayout.SOUTH);

    return content;
  }


  /**
   * Get the JDBC connection info form panel.
   *
   * @return the JDBC connection info form panel.
   */
  private JPanel getMainPanel() {
    CellConstraints cc = new CellConstraints();
    // Columns are label, a 3dlu gap, the field column and a 40dlu spare column, which share extra
    // width 0.3 to 0.7. Rows alternate content with gaps, so content goes on odd rows: for
    // example, the database type is on row 3 and the protocol on row 17.
    FormLayout layout = new FormLayout(
        "right:default,3dlu,fill:p:grow(0.3),40dlu:grow(0.7)"
        , "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,7dlu,p");
    // The builder is given contentPanel, so the form is built into the panel that the busy
    // listener changes.
    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, 
        ResourceHelper.getResourceMap(),
        contentPanel);
    builder.setBorder(Borders.DLU14_BORDER);

    // The help message spans all four columns of row 1, filling the width, and wraps within it.
    builder.add(txtF1Message, cc.xywh(1, 1, 4, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

    builder.addI15dLabel("config.jdbcInfo.databaseType", cc.xy(1, 3));
    builder.add(cbxDbType, cc.xy(3, 3));

    builder.addI15dLabel("config.jdbcInfo.hostIp", cc.xy(1, 5));
    builder.add(txtHostIp, cc.xy(3, 5));

    builder.addI15dLabel("config.jdbcInfo.port", cc.xy(1, 7));
    builder.add(txtPort, cc.xy(3, 7));

    builder.addI15dLabel("config.jdbcInfo.user", cc.xy(1, 9));
    builder.add(txtUser, cc.xy(3, 9));

    builder.addI15dLabel("config.jdbcInfo.password", cc.xy(1, 11));
    builder.add(txtPassword, cc.xy(3, 11));

    builder.addI15dLabel("config.jdbcInfo.sid", cc.xy(1, 13));
    builder.add(txtSID, cc.xy(3, 13));

    builder.addI15dLabel("config.jdbcInfo.driver", cc.xy(1, 15));
    builder.add(txtDriver, cc.xy(3, 15));

    builder.addI15dLabel("config.jdbcInfo.protocol", cc.xy(1, 17));
    builder.add(txtProtocol, cc.xy(3, 17));

    return builder.getPanel();
  }
}
