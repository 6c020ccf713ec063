/*
 * Lookups from a catalogue code, or from a plain String for group and scope, to the description
 * object of that code. Each method covers one kind of code.
 */
package cpdt.client.desc.service;

import cpdt.domain.common.PreSortCode;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.PrepaidScope;
import cpdt.domain.common.ProductGroup;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.common.SizeClass;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.product.PreSort;
import cpdt.domain.product.PrepType;

/**
 * Descriptions of the codes of the product catalogue.
 */
public interface DescriptionSource {

    PrepType getPrepType(PrepTypeCode code);

    /**
     * Gives the same PrepType description as the lookup above, keyed by a product's prep type
     * instead of a PrepTypeCode.
     */
    PrepType getPrepType(ProductPrepType productPrepType);

    PreSort getPreSort(PreSortCode code);

    SizeClass getSizeClass(SizeClassCode code);

    ProductGroup getProductGroup(String group);

    PrepaidScope getPrepaidScope(String scope);
}
