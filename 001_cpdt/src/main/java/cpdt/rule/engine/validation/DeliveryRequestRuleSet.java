package cpdt.rule.engine.validation;

import java.util.Arrays;
import java.util.List;

/**
 * The rules of the delivery requests of some product categories (by category code). Each part defines
 * its rule sets in its own applicationContext-rule-*.xml; the engine of spring-rule-engine-util.xml
 * finds them all.
 */
public class DeliveryRequestRuleSet {

    private List<String> categories;
    private List<PreferenceRule> rules;

    public void setCategories(String[] categories) {
        this.categories = Arrays.asList(categories);
    }

    public void setRules(List<PreferenceRule> rules) {
        this.rules = rules;
    }

    boolean covers(String categoryCode) {
        return categories.contains(categoryCode);
    }

    List<PreferenceRule> getRules() {
        return rules;
    }
}
