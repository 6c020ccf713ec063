/*
 * Lets the user choose where the address book is kept: on the server, locally, or in a remote
 * database reached over JDBC. Three radio buttons are each created against the adapter's
 * "addressBookLocation" property with one location as their choice value. A JDBC panel's
 * visibility follows the adapter's "jdbcPanelVisible" property. The wizard framework calls
 * validateContents, which reads the chosen location from the adapter and, for REMOTE, the typed
 * values straight from the JDBC panel's fields. After the finish checks in
 * AddressBookLocationWizard succeed, showSummary swaps the choices for a read-only result text
 * below a separator.
 */
package cpdt.desktop.view.ablwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.DatabaseType;
import cpdt.desktop.pmodel.address.AddressBookLocationInfoAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.StyledEditorKit;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Wizard page for the 'Adress Book Location Wizard': allows for selection of
 * the location/database type which holds the addressbook.
 *
 */
public class AddressBookLocationWizardPage extends WizardPage {
    private final AddressBookLocationInfoAdapter adapter;
    /**
     * Page id handed to the WizardPage constructor; like the strings below, it is static and
     * shared by every instance.
     */
    private static String                        id                         = "AddrBookLocationWizardPage";
    /**
     * The resource strings are looked up once, when the class is initialized, not per page
     * instance.
     */
    private static String                        description                = ResourceHelper
                                                                                    .getString("addrbooklocationwizard.addrbookLocationWizardpage.description");
    private static String                        validationMessageSelectLocation = ResourceHelper
                                                                                    .getString("addrbooklocationwizard.addrbookLocationWizardpage.validationMessageSelectLocation");
    private static String                        validationMessageJdbcFields = ResourceHelper
                                                                                    .getString("addrbooklocationwizard.addrbookLocationWizardpage.validationMessageJdbcInfo");

    /**
     * The radio buttons are kept as fields so that showSummary can hide them later.
     */
    private JRadioButton                         rbtnStoreOnCpcServer;
    private JRadioButton                         rbtnStoreOnDesktop;
    private JRadioButton                         rbtnConnectToAltDb;

    /**
     * Besides being shown in the layout, the panel's fields are read directly by validateContents.
     */
    private JdbcInfoPanel                        jdbcInfoPanel;

    /**
     * The separator and summary editor start hidden and only appear once showSummary has run.
     */
    private JComponent                           summarySeperator;

    private JEditorPane                          txtSummary;

    /**
     * Creates the AddressBookLocationWizardPage, which shows the
     * AddressBookLocation choices.
     *
     * @param adapter
     */
    public AddressBookLocationWizardPage(AddressBookLocationInfoAdapter adapter) {
        // The static id and description are already set here because class initialization runs
        // before any constructor.
        super(id, description);
        this.adapter = adapter;

        // initialize layout components
        initializeComponents();

        // Must follow initializeComponents, since the layout adds the component fields it assigns;
        // called the other way round, the builder would be handed null components.
        createLayout();

    }

    /**
     * Creates and initializes all the GUI components for the address book
     * wizard page.
     */
    private void initializeComponents() {
        this.rbtnStoreOnCpcServer = BDTComponentFactory.createRadioButton("addressBookLocation",
                adapter, AddressBookLocation.SERVER_HOSTED, // choiceValue
                "addrbooklocationwizard.addrbookLocationWizardpage.storeOnCpcServer",
                ResourceHelper.getResourceMap());
        // Only the server-hosted choice has its enabled state taken from the adapter; the other
        // two buttons get no such check here.
        this.rbtnStoreOnCpcServer.setEnabled(adapter
                .componentEnabled("addrbooklocationwizard.addrbookLocationWizardpage.storeOnCpcServer"));

        this.rbtnStoreOnDesktop = BDTComponentFactory.createRadioButton("addressBookLocation",
                adapter, AddressBookLocation.LOCAL, // choiceValue
                "addrbooklocationwizard.addrbookLocationWizardpage.storeLocally",
                ResourceHelper.getResourceMap());

        this.rbtnConnectToAltDb = BDTComponentFactory.createRadioButton("addressBookLocation",
                adapter, AddressBookLocation.REMOTE, // choiceValue
                "addrbooklocationwizard.addrbookLocationWizardpage.altDatabase",
                ResourceHelper.getResourceMap());

        this.jdbcInfoPanel = new JdbcInfoPanel(adapter);
        // Hidden at first; from the call below onward its visibility is driven by the adapter's
        // "jdbcPanelVisible" property.
        this.jdbcInfoPanel.setVisible(false);

        // Show a wait cursor while the adapter reports that it is busy

        adapter.getValueModel("showBusy").addValueChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Boolean value = (Boolean) evt.getNewValue();
                // A null new value counts as not busy, so the cursor falls back to the default
                // instead of failing on unboxing.
                boolean newValue = value == null ? false : value.booleanValue();
                
                int cursor = newValue ? Cursor.WAIT_CURSOR: Cursor.DEFAULT_CURSOR;
                
                // The cursor is set on the page itself, so child components that set no cursor of
                // their own show it too.
                AddressBookLocationWizardPage.this.setCursor(new Cursor(cursor));
            }

        });

        ViewUtils.addBooleanPropVisibilityController(jdbcInfoPanel, adapter,
                "jdbcPanelVisible", true);

        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        summarySeperator = compFactory.createSeparator(ResourceHelper
                .getString("BDTWizard.progressWizardPage.resultsseperator"));
        summarySeperator.setVisible(false);

        txtSummary = new JEditorPane();
        txtSummary.setEditable(false);
        txtSummary.setVisible(false);
        // With this client property set, the editor uses its component font for text that carries
        // no font of its own, so the label font set below is what the summary shows.
        txtSummary.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);

        // A throwaway label supplies the look-and-feel's default label font.
        Font f = new JLabel("test").getFont();
        txtSummary.setFont(f);
    }

    /**
     * Organizes the GUI components of the AddressBookLocation wizard page.
     */
    private void createLayout() {
        // Nine columns and thirteen rows: the radio buttons sit on rows 1, 3 and 5 and the JDBC
        // panel on row 7. After 20dlu gaps on rows 8 and 10, the separator (row 11) and summary
        // (row 13) span all nine columns. Row 13 is fill:p:grow, so the summary takes any spare
        // height.
        CellConstraints cc = new CellConstraints();
        // Content layout
        FormLayout layout = new FormLayout(
        // columns
                "p,3dlu,p,3dlu,p:grow,3dlu,p,3dlu,p",
                // rows
                "p,4dlu,p,4dlu,p,4dlu,p,20dlu,p,20dlu,p,4dlu,fill:p:grow");

        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap(), new JPanel());
        builder.setBorder(Borders.DLU7_BORDER);

        builder.add(rbtnStoreOnCpcServer, cc.xy(1, 1));
        builder.add(rbtnStoreOnDesktop, cc.xy(1, 3));
        builder.add(rbtnConnectToAltDb, cc.xy(1, 5));
        builder.add(jdbcInfoPanel, cc.xy(1, 7));
        builder.add(summarySeperator, cc.xyw(1, 11, 9));
        builder.add(txtSummary, cc.xyw(1, 13, 9));

        // The scroll pane lets the content scroll when the wizard area is smaller than the form.
        JScrollPane sPane = ViewUtils.putInUndecoratedScrollPane(builder.getPanel());

        setLayout(new BorderLayout());
        add(sPane, BorderLayout.CENTER);
    }

    /**
     * Validates that an addressbook location is selected and, for a remote
     * database, that all JDBC fields are filled in. An unchanged previous
     * location is accepted as is.
     */
    @Override
    protected String validateContents(Component component, Object event) {
        // Only AddressBookMigrationWizard sets this property, to the location the adapter held
        // when the page was created; in the plain location wizard it is null and this shortcut
        // never applies.
        AddressBookLocation previousLocation = (AddressBookLocation) getClientProperty("PREVIOUS_LOCATION");
        AddressBookLocation newLocation = (AddressBookLocation) adapter
                .getValue("addressBookLocation");

        // Keeping the location the address book already had returns early with an empty string,
        // skipping the JDBC field checks.
        if (previousLocation != null && previousLocation.equals(newLocation)) {
            return "";
        }

        // Stays null when every check passes, which is also the result for LOCAL and
        // SERVER_HOSTED.
        String validationMessage = null;

        AddressBookLocation addrBookType = (AddressBookLocation) adapter
                .getValue("addressBookLocation");

        if (addrBookType == null) {
            validationMessage = validationMessageSelectLocation;
        } else if (addrBookType.equals(AddressBookLocation.REMOTE)) {
            // Values are taken from the Swing components rather than the adapter, so the check
            // sees exactly what is on screen.
            DatabaseType dbType = (DatabaseType) jdbcInfoPanel.getCbxDbType().getSelectedItem();
            String host = jdbcInfoPanel.getTxtHostIp().getText();
            String port = jdbcInfoPanel.getTxtPort().getText();
            String user = jdbcInfoPanel.getTxtUser().getText();
            // The password arrives as a char array; an empty field gives an empty string.
            String password = new String(jdbcInfoPanel.getTxtPassword().getPassword());
            String sid = jdbcInfoPanel.getTxtSID().getText();

            boolean hasDbType = dbType != null;
            boolean hasHost = host != null && host.length() > 0;
            boolean hasPort = port != null && port.length() > 0;
            boolean hasUser = user != null && user.length() > 0;
            boolean hasPass = password != null && password.length() > 0;
            boolean hasSid = sid != null && sid.length() > 0;

            // A single empty field is enough to fail; for example, REMOTE with host "db1" but an
            // empty port field makes hasPort false and returns the JDBC message.
            if (!hasDbType || !hasHost || !hasPort || !hasUser || !hasPass || !hasSid) {
                validationMessage = validationMessageJdbcFields;
            }
        }

        return validationMessage;
    }

    /**
     * Hides the location choices and shows the given result message.
     *
     * @param resultMessage
     *            Progress message that is to be shown.
     */
    public void showSummary(String resultMessage) {
        // Only the choices are hidden; the JDBC panel's visibility is still left to the adapter
        // property.
        rbtnStoreOnCpcServer.setVisible(false);
        rbtnStoreOnDesktop.setVisible(false);
        rbtnConnectToAltDb.setVisible(false);

        String contentType;

        // Any message containing "<html>" is rendered as HTML; a null message or any other text is
        // shown as plain text. For example, "<html><b>Done</b></html>" gives text/html, while
        // "Done" gives text/plain.
        if (resultMessage != null && resultMessage.contains("<html>")) {
            contentType = "text/html";
        } else {
            contentType = "text/plain";
            // Plain text uses a styled editor kit with '\n' line breaks
            StyledEditorKit seKit = new StyledEditorKit();
            // setEditorKit replaces the document, so the end-of-line property must be put on the
            // new document afterwards, not before.
            txtSummary.setEditorKit(seKit);

            txtSummary.getDocument().putProperty(DefaultEditorKit.EndOfLineStringProperty, "\n");
        }
        // A StyledEditorKit reports text/plain as its content type, so for plain text this call
        // keeps the kit installed above; for text/html it installs an HTML kit.
        txtSummary.setContentType(contentType);

        // Text is set only after the content type so that the chosen kit parses it.
        txtSummary.setText(resultMessage);
        txtSummary.setVisible(true);
        summarySeperator.setVisible(true);

        repaint();
    }
}
