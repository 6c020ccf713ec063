package cpdt.domain.common;

import java.io.Serializable;

/**
 * An account with a third party vendor: the account id, the vendor's code and name, the customer's alias for it and whether it is the customer's default account.
 */
public class ThirdPartyAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private boolean defaultAccount;
    private String name;
    private String alias;

    public ThirdPartyAccount() {
    }

    public ThirdPartyAccount(String id, String code, boolean defaultAccount) {
        this.id = id;
        this.code = code;
        this.defaultAccount = defaultAccount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The account id with all but its last four characters replaced by <code>*</code>.
     */
    public String getMaskedId() {
        if (id == null) {
            return null;
        }
        int shown = Math.min(4, id.length());
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < id.length() - shown; i++) {
            masked.append('*');
        }
        return masked.append(id.substring(id.length() - shown)).toString();
    }
}
