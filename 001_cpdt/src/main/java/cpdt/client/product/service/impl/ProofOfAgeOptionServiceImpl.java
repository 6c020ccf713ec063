package cpdt.client.product.service.impl;

import cpdt.client.product.service.ProofOfAgeOptionService;
import cpdt.domain.common.OptionCode;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The proof-of-age options of the catalogue: their codes are "PA" followed by the minimum age
 * (PA18, PA19). The options registered so far, starting with the default one, form the group.
 */
public class ProofOfAgeOptionServiceImpl implements ProofOfAgeOptionService {

    private static final Pattern PROOF_OF_AGE_CODE = Pattern.compile("PA(\\d+)");

    private final SortedSet<OptionCode> optionCodes = new TreeSet<OptionCode>();

    public ProofOfAgeOptionServiceImpl() {
        optionCodes.add(PROOF_OF_AGE_DEFAULT);
    }

    @Override
    public boolean isProofOfAge(OptionCode optionCode) {
        return optionCode != null && PROOF_OF_AGE_CODE.matcher(optionCode.toString()).matches();
    }

    @Override
    public synchronized void addOptionCode(OptionCode optionCode) {
        if (!isProofOfAge(optionCode)) {
            throw new IllegalArgumentException(optionCode + " is not a proof of age option");
        }
        optionCodes.add(optionCode);
    }

    @Override
    public synchronized SortedSet<OptionCode> getProofOfAgeOptionCodes() {
        return new TreeSet<OptionCode>(optionCodes);
    }

    /** The age in the option's code, e.g. "18" for PA18. */
    @Override
    public String getAgeValue(OptionCode optionCode) {
        Matcher matcher = PROOF_OF_AGE_CODE.matcher(String.valueOf(optionCode));
        if (!matcher.matches()) {
            throw new IllegalArgumentException(optionCode + " is not a proof of age option");
        }
        return matcher.group(1);
    }
}
