/*
 * Builds the Swing form for the proxy settings held by a ProxyConfigAdapter: a use-proxy checkbox,
 * host, port, username and password fields, and a check button. The constructor first creates each
 * component bound to a model property path through BDTComponentFactory, then wires enablers so the
 * inputs and the check button follow the PROXY_USED flag. buildPanel or buildMainPanel lays out
 * those same component instances afterwards. The laid-out form is wrapped in an IconFeedbackPanel
 * fed by the adapter's validation result model, so messages produced by the adapter's validation
 * show up on this form.
 */
package cpdt.desktop.deviceconfig.device.proxy;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.dialogtreeview.view.AbstractEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class BaseProxyConfigEditor extends AbstractEditor {

    /**
     * Adapter that owns the bound model, the actions and the validation result; every bound
     * component and enabler is created against the instance passed to the constructor.
     */
    private ProxyConfigAdapter proxyAdapter;

    private JLabel lblSslAuthenticationRequired;
    private JLabel lblSslHost;
    private JLabel lblSslPort;
    private JLabel lblSslUsername;
    private JLabel lblSslPassword;

    private JCheckBox cbxProxyUsed;

    private JTextField txtSslHost;
    private JTextField txtSslPort;
    private JTextField txtSslUsername;
    private JPasswordField pwSslPassword;

    private JButton checkButton;

    /**
     * Order matters: the components must exist before initEventHandling attaches enablers to them,
     * and both read the adapter stored on the line before.
     */
    public BaseProxyConfigEditor(ProxyConfigAdapter proxyAdapter) {
        super(ResourceHelper.getString("config.proxy.title"));
        this.proxyAdapter = proxyAdapter;

        initComponents();
        initEventHandling();
    }

    private void initComponents() {
        lblSslAuthenticationRequired = BDTComponentFactory.createLabel(
                ResourceHelper.getResourceMap(),
                "config.proxy.sslProxy.authentication");

        lblSslHost = BDTComponentFactory.createLabel(ResourceHelper
                .getResourceMap(), "config.proxy.sslProxy.host");

        lblSslPort = BDTComponentFactory.createLabel(ResourceHelper
                .getResourceMap(), "config.proxy.sslProxy.port");
        lblSslUsername = BDTComponentFactory.createLabel(ResourceHelper
                .getResourceMap(), "config.proxy.sslProxy.username");
        lblSslPassword = BDTComponentFactory.createLabel(ResourceHelper
                .getResourceMap(), "config.proxy.sslProxy.password");

        // Bound to the PROXY_USED property; toggling it drives the enablers set up in
        // initEventHandling and, in the adapter, clears the proxy fields when it turns false.
        cbxProxyUsed = BDTComponentFactory.createCheckBox(
                ProxyConfigModel.PROXY_USED, proxyAdapter,
                "config.proxy.useProxy", ResourceHelper.getResourceMap());

        txtSslUsername = BDTComponentFactory.createTextField(
                ProxyConfigModel.SSL_PROXY_USERNAME, proxyAdapter, 20, false);

        pwSslPassword = BDTComponentFactory.createPasswordField(
                ProxyConfigModel.SSL_PROXY_PASSWORD, proxyAdapter, 20, false);

        txtSslHost = BDTComponentFactory.createTextField(
                ProxyConfigModel.SSL_PROXY_HOST, proxyAdapter, 44, false);

        // Numeric int field bound to SSL_PROXY_PORT with 5 columns, enough for the largest TCP
        // port, 65535.
        txtSslPort = BDTComponentFactory.createNumericIntField(
                ProxyConfigModel.SSL_PROXY_PORT, proxyAdapter, 5, null, false,
                false, false);

        // The button is created from the ACTION_CHECK action name on the adapter, so pressing it
        // runs the adapter's checkAction.
        checkButton = BDTComponentFactory.createActionButton(
                ProxyConfigAdapter.ACTION_CHECK, proxyAdapter);
    }

    /**
     * Default panel; ProxyConfigEditor overrides this to put a save and cancel bar under the same
     * form.
     */
    protected JComponent buildPanel() {
        return buildMainPanel();
    }

    public JComponent buildMainPanel() {
        DefaultComponentFactory compFactory = DefaultComponentFactory
                .getInstance();
        CellConstraints cc = new CellConstraints();

        // Seven columns give two label/field pairs split by a 6dlu gap; even rows are gaps, so row
        // 5 holds host and port, row 7 the authentication label, row 9 username and password, and
        // row 13 the check button.
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, pref:grow, 6dlu, right:pref, 3dlu, pref:grow",
                "p, 7dlu, p, 4dlu, p, 4dlu, p, 2dlu, p, 7dlu, p, 4dlu, p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
                ResourceHelper.getResourceMap());
        builder.setDefaultDialogBorder();

        builder.add(cbxProxyUsed, cc.xyw(1, 1, 7));

        JComponent settingSectionSeparator = compFactory
                .createSeparator(ResourceHelper
                        .getString("config.proxy.setting.sectionTitle"));

        builder.add(settingSectionSeparator, cc.xyw(1, 3, 7));

        builder.add(lblSslHost, cc.xy(1, 5));
        builder.add(txtSslHost, cc.xy(3, 5));

        builder.add(lblSslPort, cc.xy(5, 5));
        builder.add(txtSslPort, cc.xy(7, 5));

        // Starts at column 3 and spans 5 columns, so the text lines up with the fields rather than
        // with the labels.
        builder.add(lblSslAuthenticationRequired, cc.xyw(3, 7, 5));

        builder.add(lblSslUsername, cc.xy(1, 9));
        builder.add(txtSslUsername, cc.xy(3, 9));

        builder.add(lblSslPassword, cc.xy(5, 9));
        builder.add(pwSslPassword, cc.xy(7, 9));

        JComponent testingSectionSeparator = compFactory
                .createSeparator(ResourceHelper
                        .getString("config.proxy.check.sectionTitle"));

        builder.add(testingSectionSeparator, cc.xyw(1, 11, 7));

        // Spans the first two columns, left-aligned and vertically centred, so the button keeps
        // its preferred size instead of stretching.
        builder.add(checkButton, cc.xyw(1, 13, 2, CellConstraints.LEFT,
                CellConstraints.CENTER));

        // The feedback panel observes the adapter's validation result model and marks the fields
        // named in its messages.
        return new IconFeedbackPanel(proxyAdapter.getValidationResultModel(),
                builder.getPanel());
    }

    /**
     * The same three arguments are used for all five controls, so they are enabled and disabled
     * together as PROXY_USED changes.
     */
    private void initEventHandling() {
        ViewUtils.addBooleanPropControlEnabler(txtSslHost, proxyAdapter,
                ProxyConfigModel.PROXY_USED, true);
        ViewUtils.addBooleanPropControlEnabler(txtSslPort, proxyAdapter,
                ProxyConfigModel.PROXY_USED, true);
        ViewUtils.addBooleanPropControlEnabler(txtSslUsername, proxyAdapter,
                ProxyConfigModel.PROXY_USED, true);
        ViewUtils.addBooleanPropControlEnabler(pwSslPassword, proxyAdapter,
                ProxyConfigModel.PROXY_USED, true);
        ViewUtils.addBooleanPropControlEnabler(checkButton, proxyAdapter,
                ProxyConfigModel.PROXY_USED, true);
    }

    public ProxyConfigAdapter getProxyAdapter() {
        return proxyAdapter;
    }

    /**
     * Replaces only this field; components and enablers made in the constructor stay bound to the
     * adapter they were created with.
     */
    public void setProxyAdapter(ProxyConfigAdapter proxyAdapter) {
        this.proxyAdapter = proxyAdapter;
    }

    @Override
    public String getHelpIdentifier() {
        return "editors.baseproxyconfigeditor";//$NON-NLS-1$
    }

    /**
     * Focus goes to the checkbox, the one input that is not tied to the PROXY_USED enablers.
     */
    @Override
    public void SetFocusOnFirstInputComponent() {
        cbxProxyUsed.grabFocus();
    }

}
