package cpdt.domain.preference;

import cpdt.domain.common.CodMethodOfCollection;
import cpdt.domain.common.CodMethodOfCollectionCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Defaults of coverage and collect on delivery (COD).
 */
public final class CoverageAndCodDefaults {

    /** The ways a COD amount can be collected. */
    public static final List<CodMethodOfCollection> COD_MOPS = Collections.unmodifiableList(Arrays.asList(
            new CodMethodOfCollection(new CodMethodOfCollectionCode("CASH"), "Cash"),
            new CodMethodOfCollection(new CodMethodOfCollectionCode("CHEQUE"), "Cheque"),
            new CodMethodOfCollection(new CodMethodOfCollectionCode("CERTIFIED"), "Certified cheque or money order")));

    private CoverageAndCodDefaults() {
    }
}
