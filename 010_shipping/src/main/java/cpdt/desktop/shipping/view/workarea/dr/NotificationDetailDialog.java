/*
 * Edits a NotificationDetailModel in a dialog built around a NotificationPanel and reports
 * afterwards whether the user confirmed. setModel must be called before the content is built,
 * because buildContent throws NullPointerException while the adapter has no bean. The OK action
 * commits pending bindings and validates through tempValidateEntry. Only when validation passes
 * does it clear the cancelled flag and close; otherwise the dialog stays open. The OK, Cancel and
 * window-close paths all set the adapter's bean to null, so the model is detached before the
 * caller reads hasBeenCancelled.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.NotificationDetailEditAdapter;
import cpdt.desktop.shipping.pmodel.dr.NotificationDetailModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Dialog for display of Notification model.
 */

public class NotificationDetailDialog extends BDTAbstractDialog implements Editor<NotificationDetailModel>
{

    /**
     * Created once with no bean and reused; setModel only swaps its bean, and the panel built in
     * buildContent binds to this same adapter.
     */
    private NotificationDetailEditAdapter editModel = new NotificationDetailEditAdapter(null);

    /**
     * Starts true, so any dismissal other than a validated OK is reported as cancelled.
     */
    private boolean cancelled = true;
    private NotificationPanel notificationPanel;
    private ResettableValidationResultModel validationResultModel = null;
    private Action okAction = null;
    private Action cancelAction = null;

    /**
     * Ctor, sets parent frame correctly
     */
    public NotificationDetailDialog()
    {
        super(ViewUtils.getMainFrame());
    }

    @Override
    public boolean hasBeenCancelled()
    {
        return this.cancelled;
    }

    @Override
    public void setModel(NotificationDetailModel notificationModel)
    {
        editModel.setBean(notificationModel);
    }

    /**
     * Creates the content panel of the dialog.
     */
    protected JComponent buildContent()
    {
        // The adapter itself is always set here, so in practice this checks only that setModel
        // supplied a non-null model.
        if (editModel == null || (editModel.getBean() == null))
        {
            throw new NullPointerException("The model has to be set before opening the dialog");
        }

        // Passing true includes the two client recipient rows in the panel.
        notificationPanel = new NotificationPanel(editModel, true);
        notificationPanel.setBorder(Borders.DIALOG_BORDER);

        setTitle(getString("drPanel.notifications.title"));

        // Wraps the notification panel together with the adapter's validation result model.
        IconFeedbackPanel feedBackPanel = new IconFeedbackPanel(editModel.getValidationResultModel(), notificationPanel);

        JPanel content = new JPanel(new BorderLayout());
        content.add(feedBackPanel, BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);

        return content;
    }

    /**
     * Builds the button bar for the dialog
     */
    private JComponent buildButtonBar()
    {
        JPanel bar = ButtonBarFactory.buildOKCancelBar(createOKButton(true), createCancelButton());
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }

    /**
     * Created lazily on first request; later calls return the same instance.
     */
    public Action getOKAction()
    {
        if (this.okAction == null)
        {
            okAction = new OkAction();
        }
        return this.okAction;
    }

    public Action getCancelAction()
    {
        if (cancelAction == null)
        {
            cancelAction = new CancelAction();
        }
        return this.cancelAction;
    }

    public ResourceMap getResourceMap()
    {
        return ShippingResourceHelper.getResourceMap();
    }

    /**
     * Closing the window follows the cancel path: it marks the dialog cancelled and detaches the
     * bean before the base class's doCancel.
     */
    protected void doCloseWindow()
    {
        // the same procedure as in the cancel action
        cancelled = true;
        editModel.setBean(null);
        doCancel();
    }

    @SuppressWarnings("serial")
    private final class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(getString("dialog.options.Apply"));
        }

        public void actionPerformed(final ActionEvent evt)
        {
            // Commit the values

            Bindings.commitImmediately();
            // Validate the entire model before closing the dialog.
            if (editModel.tempValidateEntry(evt))
            {
                // This is the only place the flag becomes false, and it happens only after
                // validation succeeds.
                cancelled = false;
                // put the model bean to null
                editModel.setBean(null);
                close();
            }
            else
            {
                // When validation fails, the dialog stays open and focus returns to the panel so
                // the user can correct the entry.
                notificationPanel.requestFocus();
            }

        }
    }

    @SuppressWarnings("serial")
    private final class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(getString("dialog.options.Cancel"));
        }

        public void actionPerformed(final ActionEvent e)
        {
            cancelled = true;
            editModel.setBean(null);
            close();
        }
    }

    /**
     * Sets up an observer that handles the validation results reporting.
     */
    private class ValidationResultHandler implements PropertyChangeListener
    {
        /**
         * Displays reported validation messages to the user by means of a message dialog.
         */
        public void propertyChange(PropertyChangeEvent evt)
        {
            BeanManager.getMessageDialog().showLocalizedError(evt, validationResultModel.getResult().getMessagesText());

            validationResultModel.reset();
        }
    }

    public String getHelpIdentifier()
    {
        return "dialogs.notificationdetail";
    }

}
