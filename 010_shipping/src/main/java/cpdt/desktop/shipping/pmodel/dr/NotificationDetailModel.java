/*
 * Wraps a Notification bean in a WrappedBeanModel so that NotificationDetailEditAdapter can bind
 * and validate its fields.
 */
package cpdt.desktop.shipping.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.dr.Notification;

public class NotificationDetailModel extends
        WrappedBeanModel<Notification>
{

    private static final long serialVersionUID = -2192259942387862341L;

    public NotificationDetailModel(Notification bean)
    {
        super(bean);
    }

}
