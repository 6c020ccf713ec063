/*
 * Holds the message locale and the current ClientStateData, and reports each change through the
 * property change support of the JGoodies Model base class. Each getter copies the volatile data
 * field into a local variable and returns null while no data is set. Each setter reads the old
 * value first, writes through data(), which creates the data object when it is missing, and then
 * fires the event under its PROPERTY_ name. Replacing the whole data object with
 * setClientStateData fires only the clientStateData event and none for the single properties.
 */
package cpdt.client.state;

import com.jgoodies.binding.beans.Model;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailedBy;
import cpdt.domain.common.WorkgroupId;

import java.util.List;
import java.util.Locale;

/**
 * The client's state (bean clientState): the locale chosen for messages and the current
 * {@link ClientStateData} of the signed-in user. The customer, workgroup, MOBO customer and category
 * group accessors read and write that data; every change fires a property change.
 */
public class ClientState extends Model {

    private static final long serialVersionUID = 1L;

    /**
     * Property names sent with each change event; listeners subscribe by these strings, so
     * renaming one cuts them off.
     */
    public static final String PROPERTY_LOCALE = "locale";
    public static final String PROPERTY_CLIENT_STATE_DATA = "clientStateData";
    public static final String PROPERTY_ACTIVE_CUSTOMER = "activeCustomer";
    public static final String PROPERTY_WORKGROUP = "workgroup";
    public static final String PROPERTY_MOBO_CUSTOMER = "moboCustomer";
    public static final String PROPERTY_CATEGORY_GROUP_CODE = "categoryGroupCode";

    /**
     * Starts as the JVM default locale; volatile, so a locale set on one thread is seen by readers
     * on another.
     */
    private volatile Locale locale = Locale.getDefault();
    /**
     * Null until setClientStateData or the first property setter fills it; each getter then
     * returns null.
     */
    private volatile ClientStateData clientStateData;

    public Locale getLocale() {
        return locale;
    }

    /**
     * Also makes the locale the JVM default, so that texts read afterwards are in its language.
     */
    public void setLocale(Locale locale) {
        Locale old = this.locale;
        this.locale = locale;
        // Locale.setDefault throws NullPointerException on null, so a null locale is stored and
        // fired but the JVM default stays as it was.
        if (locale != null) {
            Locale.setDefault(locale);
        }
        firePropertyChange(PROPERTY_LOCALE, old, locale);
    }

    public ClientStateData getClientStateData() {
        return clientStateData;
    }

    public void setClientStateData(ClientStateData clientStateData) {
        // Listeners of activeCustomer, workgroup and the other single properties get no event when
        // the whole data object is swapped here.
        ClientStateData old = this.clientStateData;
        this.clientStateData = clientStateData;
        firePropertyChange(PROPERTY_CLIENT_STATE_DATA, old, clientStateData);
    }

    /**
     * The data that the setters write into, created when none is set yet.
     */
    private synchronized ClientStateData data() {
        // Synchronized, so two setters that both find no data share one new instance and neither
        // write is lost on a second instance.
        if (clientStateData == null) {
            clientStateData = new ClientStateData();
        }
        return clientStateData;
    }

    public String getClientRegistrationId() {
        // Reading the field once into a local keeps a concurrent setClientStateData(null) between
        // the null check and the call from raising NullPointerException.
        ClientStateData data = clientStateData;
        return data == null ? null : data.getClientRegistrationId();
    }

    public List<MailedBy> getMailedBy() {
        ClientStateData data = clientStateData;
        return data == null ? null : data.getMailedBy();
    }

    public CustomerId getActiveCustomer() {
        ClientStateData data = clientStateData;
        return data == null ? null : data.getActiveCustomer();
    }

    public void setActiveCustomer(CustomerId activeCustomer) {
        // Old value read before data() runs: when no data exists yet it is null, and the event
        // carries null to the new id.
        CustomerId old = getActiveCustomer();
        data().setActiveCustomer(activeCustomer);
        firePropertyChange(PROPERTY_ACTIVE_CUSTOMER, old, activeCustomer);
    }

    public WorkgroupId getWorkgroup() {
        ClientStateData data = clientStateData;
        return data == null ? null : data.getWorkgroup();
    }

    public void setWorkgroup(WorkgroupId workgroup) {
        WorkgroupId old = getWorkgroup();
        data().setWorkgroup(workgroup);
        firePropertyChange(PROPERTY_WORKGROUP, old, workgroup);
    }

    public CustomerId getMoboCustomer() {
        ClientStateData data = clientStateData;
        return data == null ? null : data.getMoboCustomer();
    }

    public void setMoboCustomer(CustomerId moboCustomer) {
        CustomerId old = getMoboCustomer();
        data().setMoboCustomer(moboCustomer);
        firePropertyChange(PROPERTY_MOBO_CUSTOMER, old, moboCustomer);
    }

    public CategoryGroupCode getCategoryGroupCode() {
        ClientStateData data = clientStateData;
        return data == null ? null : data.getCategoryGroupCode();
    }

    public void setCategoryGroupCode(CategoryGroupCode categoryGroupCode) {
        CategoryGroupCode old = getCategoryGroupCode();
        data().setCategoryGroupCode(categoryGroupCode);
        firePropertyChange(PROPERTY_CATEGORY_GROUP_CODE, old, categoryGroupCode);
    }
}
