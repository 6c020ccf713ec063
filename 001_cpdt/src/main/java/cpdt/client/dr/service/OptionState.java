/*
 * Describes one option: its code, whether its selection may change, and an optional parent option
 * with a mandatory flag and parent value. All of these are fixed at construction. The operator
 * alone is mutable and is set afterwards. States compare equal on all six fields, while the hash
 * uses only three of them.
 */
package cpdt.client.dr.service;

import cpdt.domain.common.OptionCode;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

/**
 * Whether the user may change an option, and how it depends on a parent option.
 */
public class OptionState implements Serializable {

    private static final long serialVersionUID = 1L;

    private final OptionCode optionCode;
    private final boolean allowChangeSelection;
    private final OptionCode parentOptionCode;
    private final boolean mandatory;
    private final BigDecimal parentValue;
    /**
     * Only non-final field; it starts null and takes a value only through setOperator.
     */
    private String operator;

    /**
     * State without a parent: parent code and parent value are null and mandatory is false.
     */
    public OptionState(OptionCode optionCode, boolean allowChangeSelection) {
        this(optionCode, allowChangeSelection, null, false, null);
    }

    public OptionState(OptionCode optionCode, boolean allowChangeSelection, OptionCode parentOptionCode,
            boolean mandatory, BigDecimal parentValue) {
        this.optionCode = optionCode;
        this.allowChangeSelection = allowChangeSelection;
        this.parentOptionCode = parentOptionCode;
        this.mandatory = mandatory;
        this.parentValue = parentValue;
    }

    public OptionCode getOptionCode() {
        return optionCode;
    }

    public boolean isAllowChangeSelection() {
        return allowChangeSelection;
    }

    public OptionCode getParentOptionCode() {
        return parentOptionCode;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public BigDecimal getParentValue() {
        return parentValue;
    }

    /** How the parent value is compared, e.g. "GE"; null when the option has no parent value. */
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OptionState)) {
            return false;
        }
        OptionState other = (OptionState) obj;
        // Operator takes part in equality, so two states differing only in operator, e.g. "GE" and
        // null, are not equal.
        return allowChangeSelection == other.allowChangeSelection && mandatory == other.mandatory
                && Objects.equals(optionCode, other.optionCode)
                && Objects.equals(parentOptionCode, other.parentOptionCode)
                && Objects.equals(parentValue, other.parentValue) && Objects.equals(operator, other.operator);
    }

    @Override
    public int hashCode() {
        // Hashes only optionCode, allowChangeSelection and parentOptionCode. States equal by
        // equals agree on these, so their hashes match; changing the operator never changes the
        // hash.
        return Objects.hash(optionCode, Boolean.valueOf(allowChangeSelection), parentOptionCode);
    }

    @Override
    public String toString() {
        // Shows only the code and the change flag, so states differing in parent, mandatory, value
        // or operator print alike.
        return "OptionState[" + optionCode + ", allowChange=" + allowChangeSelection + "]";
    }
}
