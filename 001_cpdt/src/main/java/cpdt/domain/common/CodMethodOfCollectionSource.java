/*
 * Lists collect-on-delivery collection methods for a given locale.
 */
package cpdt.domain.common;

import java.util.List;
import java.util.Locale;

public interface CodMethodOfCollectionSource {

    List<CodMethodOfCollection> getCodMethodOfCollections(Locale locale);
}
