package cpdt.domain.dr;

import cpdt.domain.common.OptionCode;
import java.math.BigDecimal;

/**
 * A service option of a delivery specification, identified by its code, with an optional amount
 * (e.g. coverage or COD amount). Two options are equal when their codes are.
 */
public class Option {

    private OptionCode code;
    private BigDecimal amount;

    public Option() {
    }

    public Option(OptionCode code) {
        this.code = code;
    }

    public Option(OptionCode code, BigDecimal amount) {
        this.code = code;
        this.amount = amount;
    }

    public OptionCode getCode() {
        return code;
    }

    public void setCode(OptionCode code) {
        this.code = code;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Returns a new option with the same code and amount.
     */
    public Option copy() {
        return new Option(code, amount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Option)) {
            return false;
        }
        OptionCode other = ((Option) o).code;
        return code == null ? other == null : code.equals(other);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
