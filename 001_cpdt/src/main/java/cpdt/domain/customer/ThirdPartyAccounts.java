/*
 * Wraps a list of third party accounts that is null until set;
 * Customer.getDefaultThirdPartyAccount returns the first account flagged as default from such a
 * collection.
 */
package cpdt.domain.customer;

import cpdt.domain.common.ThirdPartyAccount;
import java.io.Serializable;
import java.util.List;

public class ThirdPartyAccounts implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ThirdPartyAccount> thirdPartyAccounts;

    public List<ThirdPartyAccount> getThirdPartyAccounts() {
        return thirdPartyAccounts;
    }

    public void setThirdPartyAccounts(List<ThirdPartyAccount> thirdPartyAccounts) {
        this.thirdPartyAccounts = thirdPartyAccounts;
    }
}
