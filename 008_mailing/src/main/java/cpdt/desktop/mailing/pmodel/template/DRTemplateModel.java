package cpdt.desktop.mailing.pmodel.template;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.mailing.DrTemplate;

/**
 * The model for a dr template.
 */
public class DRTemplateModel extends WrappedBeanModel<DrTemplate> {

    /**
     * name.
     */
    public static final String PROP_NAME = "name";

    /**
     * delivery request
     */
    public static final String PROP_DELIVERY_REQUEST = "deliveryRequest";

    /**
     *
     * Create a model with drtemplate.
     *
     * @param drTemplate
     *            the drTemplate
     */
    public DRTemplateModel(final DrTemplate drTemplate) {
        super(drTemplate);
    }

    @Override
    public int hashCode() {
        // A template without an id hashes to 0.
        return this.getBean().getId() == null ? 0 : getBean().getId().hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (o != null && o.getClass().equals(getClass())) {
            // Models are equal when their templates share an id, even if they wrap different
            // template objects. A template without an id only equals the same template object.
            final Object id = this.getBean().getId();
            return id == null ? getBean() == ((DRTemplateModel) o).getBean()
                    : id.equals(((DRTemplateModel) o).getBean().getId());
        } else {
            return false;
        }
    }

}
