package cpdt.client.product.service;

import cpdt.domain.common.OptionCode;
import java.util.SortedSet;

/**
 * The proof-of-age options: one option per minimum age, shown as one group.
 */
public interface ProofOfAgeOptionService {

    /** The proof-of-age option chosen when none is. */
    OptionCode PROOF_OF_AGE_DEFAULT = OptionCode.getInstance("PA18");

    boolean isProofOfAge(OptionCode optionCode);

    /** Registers an option as a proof-of-age option. */
    void addOptionCode(OptionCode optionCode);

    SortedSet<OptionCode> getProofOfAgeOptionCodes();

    /** The minimum age the option asks for, as shown to the user. */
    String getAgeValue(OptionCode optionCode);
}
