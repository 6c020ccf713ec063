/*
 * Keeps one Spring ClassPathXmlApplicationContext in a static field and hands out its beans by id.
 * Callers register BeanCreationListeners first, then call init once with the XML locations. init
 * hooks a BeanCreationNotifier into the bean factory, so every bean finished during startup
 * produces an event for those listeners; the list is emptied once the context is loaded. After
 * that, getBean resolves a BeanNames constant to the bean with the same id. The typed getters call
 * it and cast the result, so each of them needs init to have run first.
 */
package cpdt.desktop.global;

import cpdt.client.address.AddressBookSelector;
import cpdt.client.address.service.AddressClientService;
import cpdt.client.address.service.AddressExporter;
import cpdt.client.address.service.AddressGroupService;
import cpdt.client.address.service.AddressImportService;
import cpdt.client.config.service.ConfigService;
import cpdt.client.config.service.FeatureAuthorizationService;
import cpdt.client.config.service.NewsConfigService;
import cpdt.client.container.service.ContainerService;
import cpdt.client.contract.service.ContractDescriptionService;
import cpdt.client.costcentre.service.CostCentreImportService;
import cpdt.client.costcentre.service.CostCentreService;
import cpdt.client.customer.service.CustomerService;
import cpdt.client.dbupdate.DBUpdater;
import cpdt.client.desc.service.DescriptionSource;
import cpdt.client.dist.recon.DistReconciler;
import cpdt.client.dr.publish.PublishPolicyService;
import cpdt.client.dr.publish.PublishRequestService;
import cpdt.client.dr.service.DeliveryRequestBulkEditService;
import cpdt.client.dr.service.DeliveryRequestBulkOperationService;
import cpdt.client.dr.service.DeliveryRequestExporter;
import cpdt.client.dr.service.DeliveryRequestPrintService;
import cpdt.client.dr.service.DeliveryRequestQueryService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.dr.service.StorageStateService;
import cpdt.client.geo.service.GeographyService;
import cpdt.client.history.service.HistoryService;
import cpdt.client.importexport.service.ImportService;
import cpdt.client.importexport.service.ImportTemplateService;
import cpdt.client.info.service.InfoService;
import cpdt.client.job.service.JobService;
import cpdt.client.metrics.service.impl.MetricServiceExecutor;
import cpdt.client.notification.NotificationSenderService;
import cpdt.client.notification.NotificationService;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.client.outlet.service.FavoriteOutletService;
import cpdt.client.outlet.service.OutletService;
import cpdt.client.outlet.service.RetailOutletService;
import cpdt.client.predefinedgood.service.PredefinedGoodImportService;
import cpdt.client.predefinedgood.service.PredefinedGoodService;
import cpdt.client.print.service.PrintConfigurationService;
import cpdt.client.product.service.CategoryGroupService;
import cpdt.client.product.service.DistProductService;
import cpdt.client.product.service.PrepTypeService;
import cpdt.client.product.service.ProductService;
import cpdt.client.product.service.ProofOfAgeOptionService;
import cpdt.client.properties.service.ClientPropertyService;
import cpdt.client.proxy.service.ProxyConfigService;
import cpdt.client.recon.service.ReconClientService;
import cpdt.client.recon.service.impl.InductionSetMailingPreviewService;
import cpdt.client.reconcheck.service.ReconCheckingService;
import cpdt.client.remote.ProxyClientService;
import cpdt.client.remote.cache.CacheEntryHandler;
import cpdt.client.scale.service.ScaleAccessService;
import cpdt.client.scale.service.ScaleConfigService;
import cpdt.client.state.ClientState;
import cpdt.client.ua.drimport.DeliveryRequestImporterService;
import cpdt.client.user.AuthorizationService;
import cpdt.client.user.LoginService;
import cpdt.client.util.ClientOsSupport;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.desktop.appupdate.ApplicationUpdater;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceModel;
import cpdt.desktop.deviceconfig.pmodel.ConfigCustomerModel;
import cpdt.desktop.factory.productcategory.ModelAndViewFactory;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.notification.NotificationManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.notification.OfflineActionNotificationManager;
import cpdt.desktop.pmodel.Busy;
import cpdt.desktop.pmodel.CommonStatusBarModel;
import cpdt.desktop.pmodel.MainModel;
import cpdt.desktop.pmodel.MessagesModel;
import cpdt.desktop.pmodel.UserAdapter;
import cpdt.desktop.pmodel.WorkAreaModel;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.pmodel.backgroundtasks.TaskListModel;
import cpdt.desktop.pmodel.customer.Customers;
import cpdt.desktop.pmodel.navigation.AddressBookNavigation;
import cpdt.desktop.pmodel.navigation.NavigationModel;
import cpdt.desktop.preference.CustomerPreferencesModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.LocaleChangeManager;
import cpdt.desktop.view.PresentationChooser;
import cpdt.desktop.view.ablwizard.IAddressBookLocationWizard;
import cpdt.desktop.view.alert.AlertManager;
import cpdt.desktop.view.custselectwizard.CustSelectWizardInterface;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.workarea.address.AddressEditDialog;
import cpdt.desktop.view.workgroupwizard.WorkgroupWizardInterface;
import cpdt.domain.address.AddressClientSource;
import cpdt.domain.address.AddressGroupSource;
import cpdt.domain.addressed.lettermail.RegisteredMailItemValidator;
import cpdt.domain.calendar.CalendarSource;
import cpdt.domain.common.CodMethodOfCollectionSource;
import cpdt.domain.common.ContainerSource;
import cpdt.domain.common.DomainObjectCloner;
import cpdt.domain.common.NonDelivInstructionsSource;
import cpdt.domain.common.PaymentMethodSource;
import cpdt.domain.common.PredefinedGoodSource;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.RefundRequestService;
import cpdt.domain.common.ThirdPartyVendorService;
import cpdt.domain.currency.CurrencySource;
import cpdt.domain.customer.ReconcilableService;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.job.Job;
import cpdt.domain.product.ProductAvailablitySource;
import cpdt.domain.recon.CreditCardValidator;
import cpdt.domain.util.PickupUtilService;
import cpdt.domain.validation.DataMaintenanceValidator;
import cpdt.domain.validation.PreferenceValidator;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.entityinitialization.dr.DeliveryRequestInitializerRegistry;
import cpdt.normalization.dr.DeliveryRequestNormalizer;

import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Convenience class to provide access to application components that are managed via a Spring XML file.
 *
 * Note: you can use the 'Bean Creation Listener' to hook into it to know when each bean is created.
 * This is useful for preloading objects at startup.
 */
public class BeanManager
{
    /**
     * A list of the IDs of the application components that are defined in the Spring XML files.
     */
    public static enum BeanNames
    {
        /**
         * Each constant's name is used as-is as the bean id, because getBean passes toString() and
         * this enum does not override it. Renaming or re-casing a constant changes the id that is
         * looked up. A constant with no definition in the loaded XML only fails when it is
         * requested. Several constants, such as drExportService and shipmentEntryService, have no
         * typed getter below and can only be reached through getBean.
         */
        cacheEntryHandler,
        deliveryRequestService,
        deliveryRequestPrintService,
        deliveryRequestQueryService,
        deliveryRequestNormalizer,
        drExportService,
        jobService,
        customerService,
        reconCustomerService,
        reconcilableService,
        loginService,
        vcdImportService,
        clientState,
        geographyService,
        infoService,
        reconService,
        distReconciler,
        creditCardValidator,
        currencyService,
        domainObjectCloner,
        shipmentEntryService,
        workgroupService,
        shippingOptionsProcessor,
        outletService,
        favoriteOutletService,
        predefinedGoodSource,
        predefinedGoodService,
        predefinedGoodImportService,
        proxyAllClientService,
        proxyConfigService,
        printConfigService,
        scaleService,
        authorizationService,
        featureAuthorizationService,
        productService,
        distProductService,
        notificationService,
        addressExporter,
        deliveryRequestExporter,
        deliveryRequestBulkShippingService,
        preferenceRuleEngine,
        dataMaintenanceRuleEngine,
        deliveryRequestImportService,
        deliveryRequestBulkOperationService,
        deliveryRequestBulkEditService,
        deliveryRequestInitializerRegistry,
        configService,
        clientPropertyService,
        applicationUpdater,
        nonDelivInstructionsSource,
        paymentMethodSource,
        codMethodOfCollectionSource,
        importTemplateService,
        historyService,
        localeChangeManager,
        prepTypeService,
        mailingPreviewClientService,
        mailingDeliveryRequestArtifactService,
        mailingInductionTypeService,
        containerTypeService,
        drTemplateService,
        descriptionSource,
        sizeClassService,
        categoryGroupService,
        calendarSource,
        orderSearchService,
        clientDBUpdater,
        clientOsSupport,
        storageStateService,
        publishRequestService,
        publishPolicyService,
        operatingModeService,
        reconCheckingService,
        pricingPrintService,
        rmItemValidator,
        featureActivationService,
        pickupUtil,

        mainModel,
        categoryGroupRegistry,
        customers,
        userModel,
        messageModel,
        commonStatusBarModel,
        addressBookNavigation,
        addressGroupListModel,
        workAreaModel,
        navigationModel,
        preferences,
        config,
        dataMaintenanceModel,
        generalPreferenceCustomizer,
        generalCategoryGroupCustomizer,
        generalMoboPreferenceCustomizer,
        generalMoboCategoryGroupCustomizer,
        numberedMessages,
        alertManager,
        messageDialog,
        progressDialog,
        presentationChooser,
        notificationManager,
        offlineActionNotificationManager,
        preferenceEditor,
        configEditor,
        dataMaintenanceEditor,
        dataMaintenanceFileChooser,
        addressBookSelector,
        addressGroupSource,
        addressGroupService,
        addressClientSource,
        addressClientService,
        addressImportService,
        createAddressGroup,
        editAddressGroup,
        addressSearchResults,
        taskRunner,
        taskListModel,
        busy,
        addressEditDialog,
        reconcileResultDialog,
        mailingReconcileResultDialog,
        workgroupWizard,
        custSelectWizard,
        addressBookLocationWizard,
        addressBookMigrationWizard,
        modelAndViewFactory,
        distPreviewClientService,
        thirdPartyVendorService,

        shippingPreferenceCustomizer,
        shippingMenuCustomizer,
        shippingNavigationTreeCustomizer,
        shippingWorkAreaCustomizer,
        shippingAddressBookNavigation,
        shippingAddressGroupListModel,
        createShippingJob,
        editShippingJob,
        exportJob,
        shippingCategoryGroupCustomizer,
        shippingCreateCustomsDetail,
        shippingPricing,
        shippingNotificationDetail,
        shippingBulkEditConfig,
        shippingNumberedMessageHandlerRegistry,
        retailOutletService,
        shippingModeService,
        poaOptionService,
        createDrFromTemplDialog,
        saveDrAsTemplDialog,
        presortEditor,
        drFromMailingPlanEditor,
        editJobPreferences,

        addrMailPreferenceCustomizer,
        addrMailMenuCustomizer,
        addrMailNavigationTreeCustomizer,
        addrMailWorkAreaCustomizer,
        addrMailCategoryGroupCustomizer,
        createAddressedJob,
        editAddressedJob,
        sizeCalculatorEditor,
        productSelectorService,
        registeredLmProductSelectorService,

        uaMailPreferenceCustomizer,
        uaMailMenuCustomizer,
        uaMailNavigationTreeCustomizer,
        uaMailWorkAreaCustomizer,
        uaMailCategoryGroupCustomizer,
        createUAJob,
        editUAJob,
        DIEditor,
        deliveryModeLimitationsSource,
        deliveryInstallationService,
        deliveryGroupService,
        pocService,

        drImporterService,

        uaFSARestructureErrorsEditor,
        costCentreService,
        costCentreImportService,
        containerSource,
        containerService,
        contractDescriptionService,
        trackPackageService,
        javaPreferencesFactory,
        mailingPlanService,
        machImportService,
        mailingReconciler,

        priceRecommendationClientService,
        uaExporter,
        distributionPlanExporter,
        registeredMailItemService,

        aaPieceBulkEditor,
        iilpPieceBulkEditor,
        lmPieceBulkEditor,
        pubsPieceBulkEditor,
        uaPieceBulkEditor,
        fsaRestructureService,

        metricServiceExecutor,

        refundRequestService,
        inductionSetMailingPreviewService
    }

    /**
     * Stays null until init runs; getBean tests it to reject lookups made too early. It is
     * assigned before refresh is called, so BeanCreationNotifier can already query it while the
     * beans are being built.
     */
    private static ClassPathXmlApplicationContext context = null;
    /**
     * CopyOnWriteArrayList lets the notifier loop over a snapshot, so adding a listener while
     * events are being sent cannot throw ConcurrentModificationException. init empties the list
     * once the context has loaded.
     */
    private static CopyOnWriteArrayList<BeanCreationListener> beanCreationListeners = new CopyOnWriteArrayList<>();

    /**
     * Constructor
     */
    private BeanManager()
    {
    }

    /**
     * Add the given bean creation listener to this bean manager.
     * The listener will be notified when a bean is created.
     *
     * @param listener BeanCreationListener
     */
    public static void addBeanCreationListener(BeanCreationListener listener)
    {
        // add appends without checking, so a listener registered twice is notified twice per bean.
        // A listener added after init gets no events for the beans built during init, because the
        // list was already cleared. The notifier stays registered, though, so such a listener is
        // still told about beans created later, for example a prototype returned by getBean.
        beanCreationListeners.add(listener);
    }

    /**
     * Notifies the bean creation listeners after each bean has been initialised.
     */
    private static class BeanCreationNotifier implements BeanPostProcessor
    {

        /**
         * Spring calls this once per bean, after the bean's initialisation callbacks have run.
         * Prototype beans therefore trigger it on every creation, not once per definition.
         * totalBeanCount counts definitions rather than events: a listener that has seen 40 events
         * out of a total of 200 can show progress, but repeated prototypes can push the event
         * count past the total.
         */
        public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException
        {
            // If we have any listeners then notify them about the bean that has been created,
            // so that they can report on the progress of bean creation.
            if (!beanCreationListeners.isEmpty())
            {
                // The try block surrounds the whole loop. A listener that throws therefore stops
                // delivery to the remaining listeners for this bean, but the bean is still
                // returned and context creation continues.
                try
                {
                    // isSingleton looks the name up among registered bean definitions. If it
                    // throws for a name that has no registered definition, the catch below
                    // swallows the exception and no listener hears about that bean.
                    boolean isSingleton = context.isSingleton(beanName);
                    // The count is read again for every event, so it reflects the bean factory at
                    // the moment each bean finishes.
                    int totalBeanCount = context.getBeanFactory().getBeanDefinitionCount();
                    // One event object is shared by all listeners for this bean, carrying the
                    // scope flag, the id and the definition total.
                    BeanCreationEvent evt = new BeanCreationEvent(isSingleton, beanName, totalBeanCount);
                    for (BeanCreationListener listener : beanCreationListeners)
                    {
                        listener.beanCreated(evt);
                    }
                }
                // don't let listeners break spring beans creation; the exception is ignored.
                catch (Throwable e)
                {
                }
            }
            // The same instance is returned unchanged, so listeners can observe beans but cannot
            // replace or wrap them.
            return bean;
        }

        /**
         * Passes the bean through untouched; notification happens only after initialisation, once
         * the bean is fully set up.
         */
        public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException
        {
            return bean;
        }
    }

    /**
     * Initialise the spring context from this file
     *
     * @param contextFiles Spring configuration files
     */
    public static synchronized void init(String... contextFiles)
    {
        // Only the first call builds a context. Later calls do nothing, even when they pass
        // different files, so the configuration chosen at the first call stays for the life of the
        // class. The synchronized modifier ensures that two threads calling at the same time
        // cannot both build one.
        if (context == null)
        {
            // The context is created empty and is not refreshed until the hook and the locations
            // are in place. A constructor that takes locations would refresh straight away, before
            // the notifier could be added.
            context = new ClassPathXmlApplicationContext();
            // A BeanFactoryPostProcessor runs during refresh, before singletons are instantiated.
            // Adding the notifier from here means it already sees the first bean created.
            context.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor()
            {
                public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException
                {
                    // The notifier is added directly to the factory rather than declared in XML,
                    // so it works with any set of context files passed to init.
                    beanFactory.addBeanPostProcessor(new BeanCreationNotifier());
                }
            });
            // The strings are resolved as classpath locations. Every file is merged into one bean
            // factory, so ids must be unique across all of them.
            context.setConfigLocations(contextFiles);
            // Loads all definitions and eagerly creates the non-lazy singletons. The listener
            // events fire during this call, on the calling thread.
            context.refresh();
            // Listeners exist to follow startup. Once the list is empty, the isEmpty check in the
            // notifier skips all later work.
            beanCreationListeners.clear(); // Clear them after the context has been loaded.
        }
    }

    /**
     * Tells the spring context to refresh
     * <p>
     * Warning: do not use this unless you really know what you are doing.
     */
    public static synchronized void refresh()
    {
        // Requires init to have run, since context is otherwise null. Spring's refresh destroys
        // the current singletons and builds new ones, so references taken earlier from the getters
        // are no longer the instances that getBean returns afterwards. No events fire unless
        // listeners were added after init.
        context.refresh();
    }

    /**
     * Get the instance of the component that you want.  You will need to cast it to the proper type accordingly.
     *
     * @param name the name of the bean
     *
     * @return The bean object
     */
    public static Object getBean(BeanNames name)
    {
        // This check turns an early lookup into a clear IllegalStateException instead of a
        // NullPointerException. It is the only guard every typed getter below relies on.
        if (context == null)
        {
            throw new IllegalStateException("The bean manager has not been initialized yet.  Use the init() method first");
        }
        // Spring throws if the id has no definition. A singleton id returns the same instance each
        // time; a prototype id returns a new one on each call.
        return context.getBean(name.toString());
    }

    /**
     * Like every getter below, this throws IllegalStateException before init. It throws
     * ClassCastException if the XML binds the id to a class that does not implement the cast type.
     * Here the bean id is preferenceRuleEngine, which differs from the method name.
     */
    public static PreferenceValidator getPreferenceValidator()
    {
        return (PreferenceValidator)getBean(BeanNames.preferenceRuleEngine);
    }

    /**
     * Reads the bean with id dataMaintenanceRuleEngine; only this id decides which validator is
     * returned.
     */
    public static DataMaintenanceValidator getDataMaintenanceValidator()
    {
        return (DataMaintenanceValidator)getBean(BeanNames.dataMaintenanceRuleEngine);
    }

    /**
     * Resolved on every call with no local cache, so after refresh the caller gets the newly built
     * instance.
     */
    public static TaskRunner getTaskRunner()
    {
        return (TaskRunner)getBean(BeanNames.taskRunner);
    }

    public static TaskListModel getTaskListModel()
    {
        return (TaskListModel)getBean(BeanNames.taskListModel);
    }

    public static AlertManager getAlertManager()
    {
        return (AlertManager)getBean(BeanNames.alertManager);
    }

    /**
     * Looks the registry up on every call, then asks it for the initializer matching the category.
     * What happens for a category with no initializer depends on the registry's getInitializer.
     */
    public static DeliveryRequestInitializer getDeliveryRequestInitializer(ProductCategory productCategory)
    {
        DeliveryRequestInitializerRegistry registry = (DeliveryRequestInitializerRegistry)getBean(BeanNames.deliveryRequestInitializerRegistry);
        return registry.getInitializer(productCategory);
    }

    public static CacheEntryHandler getCacheEntryHandler()
    {
        return (CacheEntryHandler)getBean(BeanNames.cacheEntryHandler);
    }

    /**
     * The id is deliveryRequestService; the query, print, bulk edit and bulk operation services
     * below each use their own ids.
     */
    public static DeliveryRequestService getDeliveryRequestService()
    {
        return (DeliveryRequestService)getBean(BeanNames.deliveryRequestService);
    }

    /**
     * The method name says service but the returned type is CurrencySource; the bean id is
     * currencyService.
     */
    public static CurrencySource getCurrencyService()
    {
        return (CurrencySource)getBean(BeanNames.currencyService);
    }

    public static DeliveryRequestPrintService getDeliveryRequestPrintService()
    {
        return (DeliveryRequestPrintService)getBean(BeanNames.deliveryRequestPrintService);
    }

    public static DeliveryRequestQueryService getDeliveryRequestQueryService()
    {
        return (DeliveryRequestQueryService) getBean(BeanNames.deliveryRequestQueryService);
    }

    public static DeliveryRequestNormalizer getDeliveryRequestNormalizer()
    {
        return (DeliveryRequestNormalizer) getBean(BeanNames.deliveryRequestNormalizer);
    }

    /**
     * The raw cast cannot check DeliveryRequest and Job at runtime because of type erasure. A bean
     * built for other type arguments would only fail later, where its items are used. The id is
     * deliveryRequestImportService.
     */
    public static ImportService<DeliveryRequest, Job> getImportService()
    {
        return (ImportService)getBean(BeanNames.deliveryRequestImportService);
    }

    public static DeliveryRequestBulkEditService getDrBulkEditService()
    {
        return (DeliveryRequestBulkEditService) getBean(BeanNames.deliveryRequestBulkEditService);
    }

    public static DeliveryRequestBulkOperationService getDrBulkOperationService()
    {
        return (DeliveryRequestBulkOperationService) getBean(BeanNames.deliveryRequestBulkOperationService);
    }

    public static JobService getJobService()
    {
        return (JobService)getBean(BeanNames.jobService);
    }

    public static CustomerService getCustomerService()
    {
        return (CustomerService)getBean(BeanNames.customerService);
    }

    /**
     * Uses id reconCustomerService. getReconcilableService further down casts to the same type but
     * reads reconcilableService, so the two getters can return different beans.
     */
    public static ReconcilableService getReconcilableCustomerService()
    {
        return (ReconcilableService)getBean(BeanNames.reconCustomerService);
    }

    public static ImportTemplateService getImportTemplateService()
    {
        return (ImportTemplateService)getBean(BeanNames.importTemplateService);
    }

    public static WorkgroupService getWorkgroupService()
    {
        return (WorkgroupService)getBean(BeanNames.workgroupService);
    }

    public static LoginService getLoginService()
    {
        return (LoginService)getBean(BeanNames.loginService);
    }

    public static OutletService getOutletService()
    {
        return (OutletService)getBean(BeanNames.outletService);
    }

    /**
     * retailOutletService is a separate id from outletService, so this getter and getOutletService
     * can return different beans.
     */
    public static RetailOutletService getRetailOutletService()
    {
        return (RetailOutletService)getBean(BeanNames.retailOutletService);
    }

    public static FavoriteOutletService getFavoriteOutletService()
    {
        return (FavoriteOutletService)getBean(BeanNames.favoriteOutletService);
    }

    public static PredefinedGoodSource getPredefinedGoodSource()
    {
        return (PredefinedGoodSource)getBean(BeanNames.predefinedGoodSource);
    }

    public static NumberedMessages getNumberedMessages()
    {
        return (NumberedMessages)getBean(BeanNames.numberedMessages);
    }

    public static ClientState getClientState()
    {
        return (ClientState)getBean(BeanNames.clientState);
    }

    public static DomainObjectCloner getDomainObjectCloner()
    {
        return (DomainObjectCloner)getBean(BeanNames.domainObjectCloner);
    }

    public static ProductService getProductService()
    {
        return (ProductService) getBean(BeanNames.productService);
    }

    public static DistProductService getDistProductService()
    {
        return (DistProductService) getBean(BeanNames.distProductService);
    }

    public static GeographyService getGeographyService()
    {
        return (GeographyService)getBean(BeanNames.geographyService);
    }

    public static InfoService getInfoService()
    {
        return (InfoService)getBean(BeanNames.infoService);
    }

    /**
     * Reads id reconService; the name of the getter and the id differ.
     */
    public static ReconClientService getReconciliationService()
    {
        return (ReconClientService)getBean(BeanNames.reconService);
    }

    /**
     * Returns the bean with id distReconciler, cast to DistReconciler.
     */
    public static DistReconciler getReconciler()
    {
        return (DistReconciler)getBean(BeanNames.distReconciler);
    }

    /**
     * Reads id creditCardValidator and casts it to CreditCardValidator.
     */
    public static CreditCardValidator getCreditCardValidatorService()
    {
        return (CreditCardValidator)getBean(BeanNames.creditCardValidator);
    }

    public static CategoryGroupRegistry getCategoryGroupRegistry()
    {

        // The bean id is categoryGroupRegistry; the cast goes to the desktop-side registry class.
        return (CategoryGroupRegistry) getBean(BeanNames.categoryGroupRegistry);
    }

    public static MessageDialog getMessageDialog()
    {
        return (MessageDialog) getBean(BeanNames.messageDialog);
    }

    public static ProgressDialog getProgressDialog()
    {
        return (ProgressDialog) getBean(BeanNames.progressDialog);
    }

    public static PresentationChooser getPresentationChooser()
    {
        return (PresentationChooser)getBean(BeanNames.presentationChooser);
    }

    public static NotificationManager getNotificationManager()
    {
        return (NotificationManager) getBean(BeanNames.notificationManager);
    }

    /**
     * offlineActionNotificationManager is its own bean, separate from the one returned by
     * getNotificationManager.
     */
    public static OfflineActionNotificationManager getOfflineActionNotificationManager()
    {
        return (OfflineActionNotificationManager)getBean(BeanNames.offlineActionNotificationManager);
    }

    public static Customers getCustomers()
    {
        return (Customers)getBean(BeanNames.customers);
    }

    /**
     * The id is userModel, but the cast type is UserAdapter.
     */
    public static UserAdapter getUserModel()
    {
        return (UserAdapter)getBean(BeanNames.userModel);
    }

    public static CommonStatusBarModel getCommonStatusBarModel()
    {
        return (CommonStatusBarModel)getBean(BeanNames.commonStatusBarModel);
    }

    public static MessagesModel getMessagesModel()
    {
        // Reads id messageModel (singular), cast to MessagesModel.
        return (MessagesModel)getBean(BeanNames.messageModel);
    }

    public static AddressBookNavigation getAddressBookNavigation()
    {
        return (AddressBookNavigation)getBean(BeanNames.addressBookNavigation);
    }

    public static AddressBookSelector getAddressBookSelector()
    {
        return (AddressBookSelector)getBean(BeanNames.addressBookSelector);
    }

    public static AddressGroupListModel getAddressGroupListModel()
    {
        return (AddressGroupListModel)getBean(BeanNames.addressGroupListModel);
    }

    public static WorkAreaModel getWorkAreaModel()
    {
        return (WorkAreaModel)getBean(BeanNames.workAreaModel);
    }

    public static NavigationModel getNavigationModel()
    {
        return (NavigationModel)getBean(BeanNames.navigationModel);
    }

    /**
     * Reads id preferences, cast to the customer preferences model that getPreferenceEditor works
     * on.
     */
    public static CustomerPreferencesModel getCustomerPreferences()
    {
        return (CustomerPreferencesModel)getBean(BeanNames.preferences);
    }

    /**
     * Reads id config, cast to ConfigCustomerModel.
     */
    public static ConfigCustomerModel getConfigCustomerModel()
    {
        return (ConfigCustomerModel)getBean(BeanNames.config);
    }

    /**
     * The cast to Editor of CustomerPreferencesModel is unchecked because of type erasure; only
     * the raw Editor type is verified at runtime.
     */
    public static Editor<CustomerPreferencesModel> getPreferenceEditor()
    {
        return (Editor<CustomerPreferencesModel>)getBean(BeanNames.preferenceEditor);
    }

    /**
     * As with the preference editor, only the raw Editor type is checked at runtime.
     */
    public static Editor<ConfigCustomerModel> getConfigEditor()
    {
        return (Editor<ConfigCustomerModel>)getBean(BeanNames.configEditor);
    }

    /**
     * dataMaintenanceEditor is a different id from dataMaintenanceModel, which
     * getDataMaintenanceModel returns.
     */
    public static Editor<DataMaintenanceModel> getDataMaintenanceEditor()
    {
        return (Editor<DataMaintenanceModel>)getBean(BeanNames.dataMaintenanceEditor);
    }

    public static DataMaintenanceModel getDataMaintenanceModel()
    {
        return (DataMaintenanceModel)getBean(BeanNames.dataMaintenanceModel);
    }

    public static MainModel getMainModel()
    {
        // The fully qualified name refers to the same MainModel class that is imported above.
        return (cpdt.desktop.pmodel.MainModel)getBean(BeanNames.mainModel);
    }

    public static CostCentreService getCostCentreService()
    {
        return (CostCentreService)getBean(BeanNames.costCentreService);
    }

    public static CostCentreImportService getCostCentreImportService()
    {
        return (CostCentreImportService)getBean(BeanNames.costCentreImportService);
    }

    public static ContainerSource getContainerSource()
    {
        return (ContainerSource)getBean(BeanNames.containerSource);
    }

    public static ContainerService getContainerService()
    {
        return (ContainerService)getBean(BeanNames.containerService);
    }

    public static ContractDescriptionService getContractDescriptionService()
    {
        return (ContractDescriptionService)getBean(BeanNames.contractDescriptionService);
    }

    public static ProxyConfigService getProxyConfigService()
    {
        return (ProxyConfigService)getBean(BeanNames.proxyConfigService);
    }

    public static ProxyClientService getProxyClientService()
    {
        // The id is proxyAllClientService; it is separate from proxyConfigService, which the
        // getter above reads.
        return (ProxyClientService)getBean(BeanNames.proxyAllClientService);
    }

    public static PredefinedGoodService getPredefinedGoodService()
    {
        return (PredefinedGoodService)getBean(BeanNames.predefinedGoodService);
    }

    public static PredefinedGoodImportService getPredefinedGoodImportService()
    {
        return (PredefinedGoodImportService) getBean(BeanNames.predefinedGoodImportService);
    }

    public static ScaleConfigService getScaleConfigService()
    {
        // Shares id scaleService with getScaleAccessService. One bean is expected to implement
        // both interfaces, so both getters return the same singleton.
        return (ScaleConfigService) getBean(BeanNames.scaleService);
    }

    public static ScaleAccessService getScaleAccessService()
    {
        // Same bean as getScaleConfigService, viewed through the access interface.
        return (ScaleAccessService) getBean(BeanNames.scaleService);
    }

    public static PrintConfigurationService getPrintConfigService()
    {
        return (PrintConfigurationService) getBean(BeanNames.printConfigService);
    }

    public static AddressGroupSource getAddressGroupSource()
    {
        // Reads addressGroupSource, which is a different id from addressGroupService below.
        return(AddressGroupSource) getBean(BeanNames.addressGroupSource);
    }

    public static AddressGroupService getAddressGroupService()
    {
        return (AddressGroupService) getBean(BeanNames.addressGroupService);
    }

    public static AddressClientSource getAddressClientSource()
    {
        // addressClientSource and addressClientService are separate ids, so these two getters can
        // return different beans.
        return (AddressClientSource) getBean(BeanNames.addressClientSource);
    }

    public static AddressClientService getAddressClientService()
    {
        return (AddressClientService) getBean(BeanNames.addressClientService);
    }

    public static AddressImportService getAddressImportService()
    {
        return (AddressImportService) getBean(BeanNames.addressImportService);
    }

    public static AuthorizationService getAuthorizationService()
    {
        return (AuthorizationService)getBean(BeanNames.authorizationService);
    }

    public static FeatureAuthorizationService getFeatureAuthorizationService()
    {
        return (FeatureAuthorizationService)getBean(BeanNames.featureAuthorizationService);
    }

    public static NotificationService getNotificationService()
    {
        // Shares id notificationService with getNotificationSenderService, so one bean must
        // implement both NotificationService and NotificationSenderService.
        return (NotificationService)getBean(BeanNames.notificationService);
    }

    public static NotificationSenderService getNotificationSenderService()
    {
        // Same bean as getNotificationService, seen through the sender interface.
        return (NotificationSenderService)getBean(BeanNames.notificationService);
    }

    public static AddressExporter getAddressExporter()
    {
        return (AddressExporter) getBean(BeanNames.addressExporter);
    }

    public static DeliveryRequestExporter getDeliveryRequestExporter()
    {
        return (DeliveryRequestExporter) getBean(BeanNames.deliveryRequestExporter);
    }

    public static ConfigService getConfigService()
    {
        // Shares id configService with getNewsConfigService; the bean must implement both
        // interfaces for both casts to succeed.
        return (ConfigService) getBean(BeanNames.configService);
    }

    public static NewsConfigService getNewsConfigService()
    {
        // Same bean as getConfigService, cast to the news configuration interface.
        return (NewsConfigService) getBean(BeanNames.configService);
    }

    public static Busy getBusy()
    {
        return (Busy) getBean(BeanNames.busy);
    }

    public static AddressEditDialog getAddressEditDialog()
    {
        // Returns whatever instance the XML id addressEditDialog yields, cast to
        // AddressEditDialog.
        return (AddressEditDialog) getBean(BeanNames.addressEditDialog);
    }

    public static ApplicationUpdater getApplicationUpdater()
    {
        // Reads id applicationUpdater and casts it to ApplicationUpdater.
        return (ApplicationUpdater) getBean(BeanNames.applicationUpdater);
    }

    public static NonDelivInstructionsSource getNonDelivInstructionsSource()
    {
        return (NonDelivInstructionsSource) getBean(BeanNames.nonDelivInstructionsSource);
    }

    public static PaymentMethodSource getPaymentMethodSource()
    {
        return (PaymentMethodSource) getBean(BeanNames.paymentMethodSource);
    }

    public static CodMethodOfCollectionSource getCodMethodOfCollectionSource()
    {
        return (CodMethodOfCollectionSource) getBean(BeanNames.codMethodOfCollectionSource);
    }

    public static HistoryService getHistoryService()
    {
        return (HistoryService) getBean(BeanNames.historyService);
    }

    /**
     * The XML decides which implementation sits behind the returned WorkgroupWizardInterface.
     */
    public static WorkgroupWizardInterface getWorkgroupWizard()
    {
        return (WorkgroupWizardInterface)getBean(BeanNames.workgroupWizard);
    }

    public static CustSelectWizardInterface getCustSelectWizard()
    {
        return (CustSelectWizardInterface)getBean(BeanNames.custSelectWizard);
    }

    public static IAddressBookLocationWizard getAddressBookLocationWizard()
    {
        return (IAddressBookLocationWizard)getBean(BeanNames.addressBookLocationWizard);
    }

    /**
     * Uses the same interface type as getAddressBookLocationWizard but the id
     * addressBookMigrationWizard, so a different bean can be returned.
     */
    public static IAddressBookLocationWizard getAddressBookMigrationWizard()
    {
        return (IAddressBookLocationWizard)getBean(BeanNames.addressBookMigrationWizard);
    }

    public static LocaleChangeManager getLocaleManager()
    {
        // Reads id localeChangeManager, cast to LocaleChangeManager.
        return (LocaleChangeManager)getBean(BeanNames.localeChangeManager);
    }

    public static PrepTypeService getPrepTypeService()
    {
        return (PrepTypeService)getBean(BeanNames.prepTypeService);
    }

    public static DescriptionSource getDescriptionSource()
    {
        return (DescriptionSource) getBean(BeanNames.descriptionSource);
    }

    public static CategoryGroupService getCategoryGroupService()
    {
        return (CategoryGroupService) getBean(BeanNames.categoryGroupService);
    }

    /**
     * Returns the bean with id modelAndViewFactory, cast to ModelAndViewFactory.
     */
    public static ModelAndViewFactory getModelAndViewFactory()
    {
        return (ModelAndViewFactory) getBean(BeanNames.modelAndViewFactory);
    }

    /**
     * Reads id reconcilableService, distinct from the reconCustomerService id used by
     * getReconcilableCustomerService.
     */
    public static ReconcilableService getReconcilableService()
    {
        return (ReconcilableService)getBean(BeanNames.reconcilableService);
    }
    public static CalendarSource getCalendarSource()
    {
        // Returns the bean with id calendarSource, cast to CalendarSource.
        return (CalendarSource)getBean(BeanNames.calendarSource);
    }

    public static DeliveryRequestImporterService getDeliveryRequestImporterService()
    {
        // Reads id drImporterService, which is separate from deliveryRequestImportService used by
        // getImportService.
        return (DeliveryRequestImporterService) getBean(BeanNames.drImporterService);
    }

    public static DBUpdater getDBUpdater()
    {
        // Reads id clientDBUpdater, cast to DBUpdater.
        return (DBUpdater) getBean(BeanNames.clientDBUpdater);
    }

    public static ClientPropertyService getClientPropertyService()
    {
        // Returns the bean with id clientPropertyService, cast to ClientPropertyService.
        return (ClientPropertyService) getBean(BeanNames.clientPropertyService);
    }

    public static ClientOsSupport getClientOsSupport()
    {
        return (ClientOsSupport) getBean(BeanNames.clientOsSupport);
    }

    public static PublishRequestService getPublishRequestService()
    {
        // publishRequestService and publishPolicyService are separate ids and separate beans.
        return (PublishRequestService) getBean(BeanNames.publishRequestService);
    }

    public static PublishPolicyService getPublishPolicyService()
    {
        return (PublishPolicyService) getBean(BeanNames.publishPolicyService);
    }

    public static OperatingModeService getOperatingModeService()
    {
        // Returns the bean with id operatingModeService, cast to OperatingModeService.
        return (OperatingModeService) getBean(BeanNames.operatingModeService);
    }

    public static StorageStateService getStorageStateService()
    {
        return (StorageStateService) getBean(BeanNames.storageStateService);
    }

    public static MetricServiceExecutor getMetricServiceExecutor()
    {
        // Reads id metricServiceExecutor, cast to the MetricServiceExecutor implementation class
        // rather than an interface.
        return (MetricServiceExecutor) getBean(BeanNames.metricServiceExecutor);
    }

    public static ReconCheckingService getReconCheckingService()
    {
        // Returns the bean with id reconCheckingService, cast to ReconCheckingService.
        return (ReconCheckingService) getBean(BeanNames.reconCheckingService);
    }

    public static RegisteredMailItemValidator getRegisteredMailItemValidator()
    {
        // Reads id rmItemValidator, cast to RegisteredMailItemValidator.
        return (RegisteredMailItemValidator) getBean(BeanNames.rmItemValidator);
    }

    public static PickupUtilService getPickupUtil()
    {
        // Reads id pickupUtil, cast to PickupUtilService.
        return (PickupUtilService) getBean(BeanNames.pickupUtil);
    }

    public static ProductAvailablitySource getProductAvailablitySource()
    {
        // Reuses id productService, so the bean returned by getProductService must also implement
        // ProductAvailablitySource for this cast to succeed.
        return (ProductAvailablitySource) getBean(BeanNames.productService);
    }

    public static RefundRequestService getRefundRequestService ()
    {
        // Returns the bean with id refundRequestService, cast to RefundRequestService.
        return (RefundRequestService) getBean(BeanNames.refundRequestService);
    }


    public static InductionSetMailingPreviewService getInductionsSetMailingPreviewService() {
        // Reads id inductionSetMailingPreviewService; the getter's own name spells it differently,
        // so search by the id when tracing it.
        return (InductionSetMailingPreviewService) getBean(BeanNames.inductionSetMailingPreviewService);
    }

    public static ThirdPartyVendorService getThirdPartyVendorService()
    {
        // Returns the bean with id thirdPartyVendorService, cast to ThirdPartyVendorService.
        return (ThirdPartyVendorService) getBean(BeanNames.thirdPartyVendorService);
    }

    public static ProofOfAgeOptionService getProofOfAgeOptionService()
    {
        // Reads id poaOptionService, cast to ProofOfAgeOptionService.
        return (ProofOfAgeOptionService) getBean(BeanNames.poaOptionService);
    }

}
