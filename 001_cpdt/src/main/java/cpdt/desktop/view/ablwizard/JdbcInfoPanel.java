/*
 * Form for the JDBC connection details of a remote address book. It holds a database type combo,
 * host, port, user, password and SID fields, read-only driver and protocol fields, and a
 * test-connection button built from the adapter's "testConnection" action. Each field is created
 * through BDTComponentFactory with a property name and the adapter. The getters expose the
 * components so that AddressBookLocationWizardPage.validateContents can read the typed values. The
 * constructor creates the components before laying them out into this panel.
 */
package cpdt.desktop.view.ablwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.pmodel.address.AddressBookLocationInfoAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Panel that shows the JDBC connectivity options.
 * 
 * 
 */
public class JdbcInfoPanel extends JPanel
{

    private JTextArea              txtF1Message;

    private JComboBox              cbxDbType;

    private JTextField             txtHostIp;

    private JTextField             txtPort;

    private JTextField             txtUser;

    private JTextField             txtSID;

    private JPasswordField         txtPassword;

    private JTextField             txtDriver;

    private JTextField             txtProtocol;

    private JButton                btnTestCon;

    /**
     * Shared with the owning wizard page; the fields and the test action all come from this
     * adapter.
     */
    private AddressBookLocationInfoAdapter adapter;

    public JdbcInfoPanel(AddressBookLocationInfoAdapter adapter)
    {
        this.adapter = adapter;
        // Must run before createLayout, which adds these fields to the panel.
        initComponents();
        createLayout();

    }

    private void initComponents()
    {
        String f1Message = ResourceHelper.getString("jdbcInfoPanel.f1Message");

        this.txtF1Message = BDTComponentFactory.createAutoWrappingTextArea(f1Message);
        this.txtF1Message.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.txtF1Message.setEditable(false);

        this.cbxDbType = BDTComponentFactory.createComboBox("databaseType",
                adapter.getDatabaseTypeSIL(), null);

        this.txtHostIp = BDTComponentFactory.createTextField("hostIp", adapter, 50, false);
        // Unlike the plain text fields, the port is created as a numeric integer field.
        this.txtPort = BDTComponentFactory.createNumericIntField("port", adapter, 5, null, false, false, false);
        this.txtUser = BDTComponentFactory.createTextField("user", adapter, 50, false);

        this.txtPassword = BDTComponentFactory.createPasswordField("password", adapter, 50, false);
        this.txtSID = BDTComponentFactory.createTextField("sid", adapter, 50, false);
        this.txtDriver = BDTComponentFactory.createTextField("driver", adapter, 50, false);
        this.txtProtocol = BDTComponentFactory.createTextField("protocol", adapter, 50, false);
        // Driver and protocol are still bound to the adapter under their property names but cannot
        // be typed into.
        this.txtDriver.setEditable(false);
        this.txtProtocol.setEditable(false);

        // the test connection button is always enabled
        this.btnTestCon = BDTComponentFactory.createActionButton(adapter.getAction("testConnection"));
        this.btnTestCon.setEnabled(true);
        // The button is enabled directly, and the adapter's testConnection action is enabled too.
        adapter.enableAction("testConnection");
    }

    private void createLayout()
    {
        CellConstraints cc = new CellConstraints();

        // Right-aligned label column, a 3dlu gap, then a growing field column. Row 1 holds the
        // help message, the eight label/field pairs use odd rows 3 to 17 with 2dlu gaps, and the
        // button sits on row 19 after a 7dlu gap.
        FormLayout layout = new FormLayout("right:default,3dlu,fill:p:grow",
                "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,7dlu,p");

        // The builder is given this panel, so the components are added straight into JdbcInfoPanel
        // rather than into a separate container.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU14_BORDER);

        // The message spans all three columns and fills them horizontally.
        builder.add(this.txtF1Message, cc.xywh(1, 1, 3, 1, CellConstraints.FILL,
                CellConstraints.DEFAULT));

        builder.addI15dLabel("jdbcInfoPanel.databaseType", cc.xy(1, 3));
        builder.add(this.cbxDbType, cc.xy(3, 3));

        builder.addI15dLabel("jdbcInfoPanel.hostIp", cc.xy(1, 5));
        builder.add(this.txtHostIp, cc.xy(3, 5));

        builder.addI15dLabel("jdbcInfoPanel.port", cc.xy(1, 7));
        builder.add(this.txtPort, cc.xy(3, 7));

        builder.addI15dLabel("jdbcInfoPanel.user", cc.xy(1, 9));
        builder.add(this.txtUser, cc.xy(3, 9));

        builder.addI15dLabel("jdbcInfoPanel.password", cc.xy(1, 11));
        builder.add(this.txtPassword, cc.xy(3, 11));

        builder.addI15dLabel("jdbcInfoPanel.sid", cc.xy(1, 13));
        builder.add(this.txtSID, cc.xy(3, 13));

        builder.addI15dLabel("jdbcInfoPanel.driver", cc.xy(1, 15));
        builder.add(this.txtDriver, cc.xy(3, 15));

        builder.addI15dLabel("jdbcInfoPanel.protocol", cc.xy(1, 17));
        builder.add(this.txtProtocol, cc.xy(3, 17));

        // The button goes in the label column, under the labels.
        builder.add(this.btnTestCon, cc.xy(1, 19));
    }

    /**
     * Read by AddressBookLocationWizardPage.validateContents for the selected database type; a
     * null selection fails that check.
     */
    public JComboBox getCbxDbType()
    {
        return cbxDbType;
    }

    public JTextField getTxtHostIp()
    {
        return txtHostIp;
    }

    public JTextField getTxtPort()
    {
        return txtPort;
    }

    public JTextField getTxtUser()
    {
        return txtUser;
    }

    public JTextField getTxtSID()
    {
        return txtSID;
    }

    public JPasswordField getTxtPassword()
    {
        return txtPassword;
    }

    public JTextField getTxtDriver()
    {
        return txtDriver;
    }

    public JTextField getTxtProtocol()
    {
        return txtProtocol;
    }

}
