package cpdt.client.recon;

import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.recon.InductionSetHeader;
import java.io.Serializable;
import java.util.Collection;

/**
 * Payment of a one-step shipping order, and the induction sets its submission produced.
 */
public abstract class OSSOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final CreditCardAlias creditCardAlias;
    private final CreditCardInfo creditCardInfo;
    private final ThirdPartyAccount thirdPartyAccount;
    private Collection<InductionSetHeader> ishList;

    public OSSOrderInfo(CreditCardAlias creditCardAlias, CreditCardInfo creditCardInfo,
            ThirdPartyAccount thirdPartyAccount) {
        this.creditCardAlias = creditCardAlias;
        this.creditCardInfo = creditCardInfo;
        this.thirdPartyAccount = thirdPartyAccount;
    }

    /** Asks the user to confirm the order of the priced delivery request. */
    public abstract boolean confirmSubmitOrder(DeliveryRequest dr);

    public CreditCardAlias getCreditCardAlias() {
        return creditCardAlias;
    }

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public ThirdPartyAccount getThirdPartyAccount() {
        return thirdPartyAccount;
    }

    /** The induction sets created for the order. */
    public Collection<InductionSetHeader> getIshList() {
        return ishList;
    }

    public void setIshList(Collection<InductionSetHeader> ishList) {
        this.ishList = ishList;
    }
}
