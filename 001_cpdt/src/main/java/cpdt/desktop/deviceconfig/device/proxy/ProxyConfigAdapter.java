/*
 * Holds the editable proxy configuration for the editors and runs its save, cancel and
 * connection-check actions. putInModel wraps an incoming ProxyConfig in a ProxyConfigModel, and
 * the form fields reach its values through property paths. Save and check both validate first,
 * writing the outcome into the shared validationResult that the editor's feedback panel observes,
 * and go on only when it holds no messages. The remote work then runs on a SafeWorker while a
 * progress dialog is shown; each worker's finished callback closes the dialog stored in the
 * matching field, so that field is set before its worker starts.
 */
package cpdt.desktop.deviceconfig.device.proxy;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.proxy.Proxy;
import cpdt.client.proxy.ProxyConfig;
import cpdt.desktop.dialogtreeview.AbstractAdapter;
import cpdt.desktop.dialogtreeview.bean.BeanSet;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;

public final class ProxyConfigAdapter extends
        AbstractAdapter<ProxyConfigModel> {

    public static final String PROXY = "proxy";
    public static final String ACTION_SAVE = "config.action.saveAction";
    public static final String ACTION_CANCEL = "config.action.cancelAction";

    public static final String ACTION_CHECK = "config.proxy.check.action.checkAction";

    /**
     * Set just before its worker is started and closed by that worker's finished callback.
     */
    private ProgressDialog checkProgressDialog;
    private ProgressDialog saveProgressDialog;

    /**
     * One instance for the adapter's whole life, so the editor's IconFeedbackPanel, which receives
     * it once, sees every later result.
     */
    private ResettableValidationResultModel validationResult = new ResettableValidationResultModel();

    public ProxyConfigAdapter() {
        super(PROXY);
        initEventHandling();
    }

    @Override
    public void loadToEditor(BeanSet configs) {
        super.loadToEditor(configs);
    }

    @Override
    public ProxyConfigModel putInModel(Object bean) {
        if (bean == null) {
            throw new NullPointerException("The config must be supplied");
        }
        if (!(bean instanceof ProxyConfig)) {
            throw new IllegalArgumentException("Wrong type of config object");
        }
        return new ProxyConfigModel((ProxyConfig) bean);
    }

    @Override
    public boolean save(ActionEvent e) {
        if (!validate().getResult().isEmpty()) {
            return false;
        }

        saveProgressDialog = BeanManager.getProgressDialog();

        saveProgressDialog.init(ViewUtils.getMainFrame(), BeanManager.getNumberedMessages()
                .getLocalizedString(ApplicationMessages.PLEASE_WAIT));

        SaveWorker worker = new SaveWorker();
        worker.execute();

        saveProgressDialog.open(true);
        try {
            return (Boolean) worker.get();
        } catch (Exception ex) {
            return false;
        }
    }

    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = ACTION_SAVE)
    public void saveAction(ActionEvent e) {
        // The boolean result is dropped here; the worker itself shows errors to the user.
        save(e);
    }

    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = ACTION_CANCEL)
    public void cancelAction(ActionEvent e) {
        reset();
    }

    @Override
    public void reset() {
        // Besides the base reset, replaces the validation result with an empty one so icons from
        // an earlier attempt leave the form.
        super.reset();
        validationResult.setResult(new ValidationResult());
    }

    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = ACTION_CHECK)
    public void checkAction(ActionEvent e) {
        // Same gate as save: while any message is present the check never reaches the proxy
        // service.
        if (!validate().getResult().isEmpty()) {
            return;
        }

        checkProgressDialog = BeanManager.getProgressDialog();

        checkProgressDialog.init(ViewUtils.getMainFrame(), BeanManager.getNumberedMessages()
                .getLocalizedString(ApplicationMessages.PLEASE_WAIT));

        new CheckWorker().execute();

        checkProgressDialog.open(true);
    }

    private void initEventHandling() {
        // When PROXY_USED turns false or null, host, username and password are set to null and the
        // port to 0; turning it true leaves the fields as they are.
        PropertyChangeHandler<ProxyConfigModel, ProxyConfigAdapter> proxyUsedListener = new PropertyChangeHandler<ProxyConfigModel, ProxyConfigAdapter>() {
            public String getPropertyName() {
                return ProxyConfigModel.PROXY_USED;
            }

            public void propertyChanged(ProxyConfigAdapter adapter,
                    Object oldValue, Object newValue) {
                if ((newValue == null) || (!(Boolean) newValue)) {
                    getValueModel(ProxyConfigModel.SSL_PROXY_HOST).setValue(null);
                    getValueModel(ProxyConfigModel.SSL_PROXY_PORT).setValue(0);
                    getValueModel(ProxyConfigModel.SSL_PROXY_USERNAME).setValue(
                            null);
                    getValueModel(ProxyConfigModel.SSL_PROXY_PASSWORD).setValue(
                            null);
                }
            }
        };
        registerPropertyChangeHandler(proxyUsedListener);
    }

    public ValidationResultModel getValidationResultModel() {
        return validationResult;
    }

    /**
     * Builds a fresh ValidationResult on each call, so earlier messages are replaced rather than
     * merged. Nothing is checked unless the bean's proxyUsed flag is set.
     */
    private ValidationResultModel validate() {
        ValidationResult results = new ValidationResult();

        ProxyConfig proxyConfigs = getBean().getBean();

        if (proxyConfigs.isProxyUsed()) {

            // A host made only of whitespace counts as empty after trim.
            if (getValue(ProxyConfigModel.SSL_PROXY_HOST) == null
                    || getValue(ProxyConfigModel.SSL_PROXY_HOST).toString().trim().length() == 0) {
                CPDTValidationMessage valMsg = new CPDTValidationMessage(
                        ResourceHelper.getString("config.proxy.sslProxy.host"),
                        Severity.ERROR, ProxyConfigModel.SSL_PROXY_HOST);
                results.add(valMsg);
            }

            if (getValue(ProxyConfigModel.SSL_PROXY_PORT) == null
                    || getValue(ProxyConfigModel.SSL_PROXY_PORT).toString().trim().length() == 0) {
                CPDTValidationMessage valMsg = new CPDTValidationMessage(
                        ResourceHelper.getString("config.proxy.sslProxy.port"),
                        Severity.ERROR, ProxyConfigModel.SSL_PROXY_PORT);
                results.add(valMsg);
            }

            // Port 0 counts as unset; the model constructor and the PROXY_USED listener both write
            // 0 when no proxy is used.
            if (getBean().getBean().getSslProxy().getPort() == 0) {
                CPDTValidationMessage valMsg = new CPDTValidationMessage(
                        ResourceHelper.getString("config.proxy.sslProxy.port"),
                        Severity.ERROR, ProxyConfigModel.SSL_PROXY_PORT);
                results.add(valMsg);
            }

        }

        // Publishing into the shared model is what updates the editor's feedback icons.
        validationResult.setResult(results);
        return validationResult;
    }

    /**
     * Tests the current SSL proxy through the proxy config service in the background; success
     * shows an info message, a ClientCommonException is shown as an error, and the method returns
     * null in both cases.
     */
    private class CheckWorker extends SafeWorker<Object, Object> {

        @Override
        protected Object doInBackground() throws Exception {
            Proxy proxy = getBean().getBean().getSslProxy();
            try {
                BeanManager.getProxyConfigService().testProxySetting(proxy);
                BeanManager.getMessageDialog().showLocalizedInfo(null,
                        ResourceHelper.getString("config.proxy.check.action.checkAction.succeed"));
            } catch (ClientCommonException ex) {
                BeanManager.getMessageDialog().showError(null, ex);
            }
            return null;
        }

        protected void succeeded(Object result) {

        }

        protected void failed(Throwable throwable) {

        }

        /**
         * Restores the interrupt flag so callers further up can still see the interruption.
         */
        protected void interrupted(InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        /**
         * Closes the progress dialog that checkAction opened after starting this worker.
         */
        protected void finished() {
            checkProgressDialog.close(true);
        }
    }

    /**
     * Saves a clone of the edited bean, so the service gets a copy apart from the one the form
     * keeps editing. A ClientCommonException is shown as is, any other Exception is wrapped with
     * the PROXY_CONFIG id, and both return FALSE, which save() passes on.
     */
    private class SaveWorker extends SafeWorker<Object, Object> {
        @Override
        protected Object doInBackground() throws Exception {
            try {
                BeanManager.getProxyConfigService().saveProxyConfig(
                        BeanManager.getDomainObjectCloner().createClone(
                                getBean().getBean()));
                // makeEditorBeanActive runs before reset, and neither runs when the service call
                // throws.
                makeEditorBeanActive();
                reset();
            } catch (ClientCommonException ex) {
                BeanManager.getMessageDialog().showError(null, ex);
                return Boolean.FALSE;
            } catch (Exception ex) {
                BeanManager.getMessageDialog().showError(null,
                        new ClientCommonException(
                                ClientCommonExceptionId.PROXY_CONFIG, ex));
                return Boolean.FALSE;
            }

            return Boolean.TRUE;
        }

        protected void succeeded(Object result) {
        }

        protected void failed(Throwable throwable) {
        }

        protected void interrupted(InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        /**
         * Closes the dialog opened in save(), which then reads this worker's result.
         */
        protected void finished() {
            saveProgressDialog.close(true);
        }
    }
}
