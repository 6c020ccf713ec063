package cpdt.desktop.bean;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

import java.util.Locale;

/**
 * The user signing in on the login screen: user name, password and the chosen locale. The
 * properties are the model's own, so UserAdapter binds them directly.
 */
public class User extends WrappedBeanModel<Object> {

    private String userName;

    private String password;

    private Locale locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
