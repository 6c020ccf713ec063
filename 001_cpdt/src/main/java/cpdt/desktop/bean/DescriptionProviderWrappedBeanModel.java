package cpdt.desktop.bean;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

/**
 * A wrapped bean model that also supplies a display description for its bean.
 *
 * @param <B> the type of the wrapped bean
 */
public abstract class DescriptionProviderWrappedBeanModel<B> extends WrappedBeanModel<B> {

    public DescriptionProviderWrappedBeanModel(B bean) {
        super(bean);
    }

    /**
     * The text shown in place of the bean.
     */
    public abstract String getDescription();
}
