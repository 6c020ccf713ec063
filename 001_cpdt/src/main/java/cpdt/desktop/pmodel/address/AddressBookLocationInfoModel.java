package cpdt.desktop.pmodel.address;

import cpdt.client.address.AddressBookLocationInfo;
import cpdt.desktop.deviceconfig.jdbcinfo.JdbcInfoModel;

/**
 * Model containing the bean <code>AddressBookLocationInfo</code>.
 * Extends {@link cpdt.desktop.deviceconfig.jdbcinfo.JdbcInfoModel}
 * with the possibility to manage the visibility of the <code>jdbcPanel</code>
 * which is optional.
 */
public class AddressBookLocationInfoModel extends JdbcInfoModel {

    ////
    //// Constants
    ////

    /** Property name constant for the jdbc panel visible property. */
    public static final String PROP_JDBC_PANEL_VISIBLE = "jdbcPanelVisible";

    /** Property name constant for the show busy property. */
    public static final String PROP_SHOW_BUSY = "showBusy";

    ////
    //// Attributes
    ////

    /** Current visibility of the jdbc panel. */
    private boolean jdbcPanelVisible;

    ////
    //// AddressBookLocationInfoModel Implementation
    ////

    public AddressBookLocationInfoModel(final AddressBookLocationInfo bean) {
        // The bean goes to JdbcInfoModel. jdbcPanelVisible starts false until the adapter sets it.
        super(bean);
    }

    /**
     * Property getter for the jdbc panel visible property.
     *
     * @return <code>boolean</code> visibility of the jdbc panel.
     */
    public boolean isJdbcPanelVisible() {
        // False until the adapter evaluates the address book location.
        return jdbcPanelVisible;
    }

    /**
     * Property setter for the jdbc panel visible property.
     *
     * @param visible
     *            <code>boolean</code>.
     */
    public void setJdbcPanelVisible(final boolean visible) {
        // The adapter sets this to true only for the REMOTE location, including when a bean is
        // first set.
        jdbcPanelVisible = visible;
    }
}
