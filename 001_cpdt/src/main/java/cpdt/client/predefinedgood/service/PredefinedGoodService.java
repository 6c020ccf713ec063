package cpdt.client.predefinedgood.service;

import cpdt.domain.common.PredefinedGood;
import cpdt.domain.common.PredefinedGoodId;

public interface PredefinedGoodService {

    PredefinedGood createPredefinedGood(PredefinedGood good);

    /** Throws DataRetrievalFailureException when no good has that id. */
    void updatePredefinedGood(PredefinedGood good);

    void deletePredefinedGood(PredefinedGoodId id);
}
