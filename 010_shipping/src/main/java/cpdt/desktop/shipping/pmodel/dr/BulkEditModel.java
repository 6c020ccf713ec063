package cpdt.desktop.shipping.pmodel.dr;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;

import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.product.service.PrepaidProduct;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.desktop.fooshi.pmodel.dr.DRUtil;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.preference.general.GeneralMoboPreferenceHelper;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.WrappedAction;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.DomainObjectCloner;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.JobId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Payment;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.customer.Customer;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.Notification;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.job.Job;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.shipping.ShippingConst;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.MailingAddressUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class BulkEditModel implements ActionProvider, DesktopNotificationListener
{
    public static final String ACTION_RESET_BULK_EDIT = "resetBulkEdit";
    public static final String ACTION_BULK_USE_PREFERENCES = "bulkUsePreferences";

    private ProductCategory category;

    private MessageDialog messageDialog;

    //we special case certain ValueModels, like current containers, that must be different when
    //initializing the models than when editing from the UI
    private boolean inInitModels;

    //we special case certain ValueModels during apply prefs since we want to override what is there
    private boolean inApplyPrefs;

    //we special case certain ValueModels, when we are creating the BulkEditModel from a copy
    private boolean createdFromCopy;

    private boolean domestic;
    private boolean usa;
    private boolean international;

    private DeliveryRequest domesticTemplate;
    private DeliveryRequest usaTemplate;
    private DeliveryRequest intlTemplate;

    private ShippingDREditAdapter domesticTemplateModel;
    private ShippingDREditAdapter usaTemplateModel;
    private ShippingDREditAdapter intlTemplateModel;

    //shared among all countries that have a customs page (for now, USA and Intl)
    private ShippingDREditAdapter sharedModel;
    private NotificationDetailEditAdapter notificationModel;

    private ActionRegistry actionRegistry;

    //when true, will automatically print all labels after the bulk edit page is complete
    private ValueModel printAfterEdit;

    private ValueModel promptForPrint;

    //If the value of this flag is false, then setting promptForPrint to true caused by user select one step product is prevented.
    private boolean globalPromptForPrint;

    private JobId jobID;

    //for confirmation that DR data should be cleared when user resets all or applies preferences
    private boolean templateChanged;

    //track if user makes at least one change, and then plans to save, print the job contained by this
    //BulkEditModel afterwards without doing another bulk edit. If the user does not change anything
    //in the bulk edit, we can avoid doing another pass on the JobCache, for performance
    private boolean modelChanged;

    private ValueModel prepaidOption;

    private ValueModel prepaidAllowed;

    private ValueModel domesticOptionsApplicable;

    private ValueModel usaOptionsApplicable;

    //flag that pre-determines the smbMode is base on preference instead of customers
    private boolean smbModeBasedOnPreferences;

    public BulkEditModel(boolean domestic, boolean usa, boolean international,
            boolean smbModeBasedOnPreferences)
    {
        this.domestic = domestic;
        this.usa = usa;
        this.international = international;

        this.printAfterEdit = new ValueHolder(false);

        messageDialog = BeanManager.getMessageDialog();

        this.prepaidOption = new ValueHolder(false);
        this.prepaidAllowed = new ValueHolder(true);
        this.domesticOptionsApplicable = new ValueHolder(true);
        this.usaOptionsApplicable = new ValueHolder(true);

        this.globalPromptForPrint = true;
        this.promptForPrint = new ValueHolder(true);

        this.smbModeBasedOnPreferences = smbModeBasedOnPreferences;

        // Runs before createModels and createTemplateDRs because it sets category, which both of
        // them use. It also needs the value holders above to exist already, since it writes to
        // prepaidOption, printAfterEdit, prepaidAllowed and promptForPrint. No listener is
        // attached to prepaidOption yet, so forcing it to false here does not clear any product or
        // SKU.
        updateSMBMode(null);

        createModels();
        createTemplateDRs();

        BeanManager.getNotificationManager().addListener(this);
        BeanManager.getOfflineActionNotificationManager().notify(this,
                new NotificationCategory[]
                { NotificationCategory.DR_LOCAL_OFFLINE });
    }

    /**
     * Creates a copy of the given model with the same templates and configuration. Will not have the
     * same state of the FAProperties, or the property change listeners that were hooked up
     * post-construction.
     */
    public BulkEditModel(BulkEditModel toCopy)
    {
        this.category = toCopy.category;
        this.domestic = toCopy.domestic;
        this.usa = toCopy.usa;
        // Templates are cloned only for the scopes in this copy. createTemplateDRs then refills
        // them instead of creating new ones, so a payment that is not null survives the copy.
        this.international = toCopy.international;
        this.printAfterEdit = new ValueHolder(toCopy.isPrintAfterEdit());
        this.prepaidOption = new ValueHolder(toCopy.isPrepaidOption());
        this.prepaidAllowed = new ValueHolder(toCopy.isPrepaidAllowed());
        this.domesticOptionsApplicable = new ValueHolder(toCopy.getDomesticOptionsApplicable()
                .getValue());
        this.usaOptionsApplicable = new ValueHolder(toCopy.getUsaOptionsApplicable().getValue());

        this.messageDialog = BeanManager.getMessageDialog();

        DomainObjectCloner cloner = BeanManager.getDomainObjectCloner();

        if (domestic)
        {
            this.domesticTemplate = cloner.createClone(toCopy.getDomesticTemplate());
        }

        if (usa)
        {
            this.usaTemplate = cloner.createClone(toCopy.getUsaTemplate());
        }

        if (international)
        {
            this.intlTemplate = cloner.createClone(toCopy.getIntlTemplate());
        }

        this.globalPromptForPrint = toCopy.globalPromptForPrint;
        this.promptForPrint = new ValueHolder(toCopy.isPromptForPrint());

        this.jobID = toCopy.jobID;

        // Makes the next initModels keep the notification subject selection instead of clearing
        // it.
        this.createdFromCopy = true;
        this.smbModeBasedOnPreferences = toCopy.smbModeBasedOnPreferences;

        createModels();
        createTemplateDRs();

        BeanManager.getNotificationManager().addListener(this);
        BeanManager.getOfflineActionNotificationManager().notify(this,
                new NotificationCategory[]
                { NotificationCategory.DR_LOCAL_OFFLINE });
    }

    public ProductCategory getCategory()
    {
        return category;
    }

    private void createModels()
    {
        // A single listener instance is shared by all template models, so an edit in any of them
        // marks this model as changed.
        ChangeListener changeListener = new ChangeListener();

        ShippingMainModel mainModel = new ShippingMainModel();
        // Must exist before linkModels is called below, because linkModels registers a listener on
        // it.
        this.notificationModel = new NotificationDetailEditAdapter(null);

        if (domestic)
        {
            // Each scope gets its own job, with a distinct id, in one shared ShippingMainModel.
            Job job = new Job(new JobId("BulkEditD"));
            JobEditAdapter jobModel = new JobEditAdapter(mainModel, job);
            jobModel.setBulkEditJob(true);
            mainModel.getJobListModel().getJobs().add(jobModel);

            domesticTemplateModel = (ShippingDREditAdapter) jobModel.getDREditModel(category);
            domesticTemplateModel.setInBulkEdit();
            domesticTemplateModel.addBeanPropertyChangeListener(changeListener);
            domesticTemplateModel.getValueModel("skuProductWithDetails").addPropertyChangeListener(
                    new PropertyChangeListener()
                    {
                        public void propertyChange(PropertyChangeEvent evt)
                        {
                            PrepaidProduct prepaidProduct = (PrepaidProduct) evt.getNewValue();

                            // If prepaid product is null or the label type is 'No Label', we show service options.
                            boolean showServiceOptions = prepaidProduct == null
                                    || prepaidProduct.getPrepaidQualifier().getCustomerLabelType() == CustomerLabelType.NO_LABEL;
                            getDomesticOptionsApplicable().setValue(showServiceOptions);
                        }
                    });

            // The first scope in domestic, USA, international order becomes the shared model.
            // Scopes added later are linked to it and do not replace it.
            sharedModel = domesticTemplateModel;
        }

        if (usa)
        {
            Job job = new Job(new JobId("BulkEditU"));
            JobEditAdapter jobModel = new JobEditAdapter(mainModel, job);
            jobModel.setBulkEditJob(true);
            mainModel.getJobListModel().getJobs().add(jobModel);

            usaTemplateModel = (ShippingDREditAdapter) jobModel.getDREditModel(category);
            usaTemplateModel.setInBulkEdit();
            usaTemplateModel.addBeanPropertyChangeListener(changeListener);
            usaTemplateModel.getValueModel("skuProductWithDetails").addPropertyChangeListener(
                    new PropertyChangeListener()
                    {
                        public void propertyChange(PropertyChangeEvent evt)
                        {
                            PrepaidProduct prepaidProduct = (PrepaidProduct) evt.getNewValue();

                            // If prepaid product is null or the label type is 'No Label', we show service options.
                            boolean showServiceOptions = prepaidProduct == null
                                    || prepaidProduct.getPrepaidQualifier().getCustomerLabelType() == CustomerLabelType.NO_LABEL;
                            getUsaOptionsApplicable().setValue(showServiceOptions);
                        }
                    });

            if (sharedModel == null)
            {
                sharedModel = usaTemplateModel;
            } else
            {
                linkModels(sharedModel, usaTemplateModel);
            }
        }

        if (international)
        {
            Job job = new Job(new JobId("BulkEditI"));
            JobEditAdapter jobModel = new JobEditAdapter(mainModel, job);
            jobModel.setBulkEditJob(true);
            mainModel.getJobListModel().getJobs().add(jobModel);

            intlTemplateModel = (ShippingDREditAdapter) jobModel.getDREditModel(category);
            intlTemplateModel.setInBulkEdit();
            intlTemplateModel.addBeanPropertyChangeListener(changeListener);

            if (sharedModel == null)
            {
                sharedModel = intlTemplateModel;
            } else
            {
                linkModels(sharedModel, intlTemplateModel);
            }
        }

        // Reached only when all three scope flags are false.
        if (sharedModel == null)
        {
            throw new IllegalArgumentException("Must specify at least one country scope");
        }

        sharedModel.enableAction("editContainers");
        sharedModel.enableAction("editCostCenters");

        // Only the shared model's payer drives one-step mode. Payer values copied into the linked
        // models do not call updateSMBMode again.
        sharedModel.getValueModel("settlementDetails.paidByCustomer").addValueChangeListener(
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        CustomerId payer = (CustomerId) evt.getNewValue();
                        updateSMBMode(payer);
                    }
                });

        prepaidOption.addValueChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                Boolean prepaid = (Boolean) evt.getNewValue();

                // A null value is ignored, so neither the service selection nor the product is
                // touched.
                if (prepaid != null)
                {
                    boolean showService = !prepaid;

                    // The international model is not changed by the prepaid toggle, and
                    // getIntlTemplate returns null while prepaid is on.
                    if (domestic)
                    {
                        domesticTemplateModel.setValue("showServiceSelection", showService);
                        if (prepaid.booleanValue())
                        {
                            domesticTemplateModel.setValue("deliverySpec.itemSpecification.itemType", ItemType.CPC_PREPAID);
                        } else
                        {
                            domesticTemplateModel.setValue("deliverySpec.itemSpecification.itemType", ItemType.USER_SUPPLIED);
                        }

                        // set productId and sku to null, user need select appropriate product again.
                        domesticTemplateModel.setValue("deliverySpec.productId", null);
                        domesticTemplateModel.setValue("deliverySpec.sku", null);
                    }

                    if (usa)
                    {
                        usaTemplateModel.setValue("showServiceSelection", showService);
                        if (prepaid.booleanValue())
                        {
                            usaTemplateModel.setValue("deliverySpec.itemSpecification.itemType", ItemType.CPC_PREPAID);
                        } else
                        {
                            usaTemplateModel.setValue("deliverySpec.itemSpecification.itemType", ItemType.USER_SUPPLIED);
                        }

                        // set productId and sku to null, user need select appropriate product again.
                        usaTemplateModel.setValue("deliverySpec.productId", null);
                        usaTemplateModel.setValue("deliverySpec.sku", null);
                    }
                }
            }
        });
    }

    public boolean isModelChanged()
    {
        return modelChanged;
    }

    public JobId getJobID()
    {
        return jobID;
    }

    /**
     * Also applied to the templates that already exist. Templates created later take jobID in
     * createTemplateDRs.
     */
    public void setJobID(JobId jobID)
    {
        this.jobID = jobID;

        if (domesticTemplate != null)
        {
            domesticTemplate.setJobId(jobID);
        }

        if (usaTemplate != null)
        {
            usaTemplate.setJobId(jobID);
        }

        if (intlTemplate != null)
        {
            intlTemplate.setJobId(jobID);
        }
    }

    private void createTemplateDRs()
    {
        CustomerId mailedByID = BeanManager.getCustomers().getMailedByCustomerId();
        CustomerId moboCustomerID = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getBean().getId();

        if (domestic)
        {
            // Keep the previous payment if the domestic DR payment is not null.
            boolean clearPayment = domesticTemplate == null || domesticTemplate.getSettlementDetails().getPayment() == null;

            domesticTemplate = DRUtil.populateDeliveryRequest(domesticTemplate);
            // Each scope's template gets a fixed recipient country of CANADA, USA or GB while
            // editing. The template getters clear it again.
            domesticTemplate.getDeliverySpec().getDestination().getRecipient().setCountry(
                    CountryCode.CANADA);
            domesticTemplate.setCategory(category);
            domesticTemplate.setJobId(jobID);
            domesticTemplate.getSettlementDetails().setMailedByCustomer(mailedByID);
            domesticTemplate.getSettlementDetails().setMailedOnBehalfOfCustomer(moboCustomerID);

            if (clearPayment)
            {
                domesticTemplate.getSettlementDetails().setPayment(null);
            }
        }

        if (usa)
        {
            boolean clearPayment = usaTemplate == null || usaTemplate.getSettlementDetails().getPayment() == null;

            usaTemplate = DRUtil.populateDeliveryRequest(usaTemplate);
            usaTemplate.getDeliverySpec().getDestination().getRecipient().setCountry(CountryCode.USA);
            usaTemplate.setCategory(category);
            usaTemplate.setJobId(jobID);
            usaTemplate.getSettlementDetails().setMailedByCustomer(mailedByID);
            usaTemplate.getSettlementDetails().setMailedOnBehalfOfCustomer(moboCustomerID);

            if (clearPayment)
            {
                usaTemplate.getSettlementDetails().setPayment(null);
            }
        }

        if (international)
        {
            boolean clearPayment = intlTemplate == null || intlTemplate.getSettlementDetails().getPayment() == null;

            intlTemplate = DRUtil.populateDeliveryRequest(intlTemplate);
            intlTemplate.getDeliverySpec().getDestination().getRecipient().setCountry(CountryCode.GB);
            intlTemplate.setCategory(category);
            intlTemplate.setJobId(jobID);
            intlTemplate.getSettlementDetails().setMailedByCustomer(mailedByID);
            intlTemplate.getSettlementDetails().setMailedOnBehalfOfCustomer(moboCustomerID);

            if (clearPayment)
            {
                intlTemplate.getSettlementDetails().setPayment(null);
            }

            if (usa)
            {
                linkCustoms();
            }
        }
    }

    /**
     * Sets up the models internal to this model. Should be called after isPrepaidOption is set appropriately.
     */
    public void initModels()
    {
        try
        {
            inInitModels = true;

            // Order is important here! The following code copies information from the previous template (if we have one).
            // It is important to copy the contract and payment information before we set the address list (because
            // doing so sets default values for that stuff in the sharedModel and it would take that as the latest
            // change and override the previous information.
            if (domestic)
            {
                ContractId contractId = null;
                CustomerId paidByCustomerId = null;
                Payment payment = null;

                if (domesticTemplate != null)
                {
                    SettlementDetails sd = domesticTemplate.getSettlementDetails();
                    contractId = sd.getContractId();
                    paidByCustomerId = sd.getPaidByCustomer();
                    payment = sd.getPayment();
                }

                // Contract, payer and payment were read from the old template above this line.
                // They are read before setBean and before updateFromAddressListModel, because
                // those calls can put default values into the shared model.
                domesticTemplateModel.setBean(new ShippingDRModel(domesticTemplate));

                // In bulk edit, we want to retain the existing contract and payment information when we come back to
                // the screen.
                if (inApplyPrefs)
                {
                    domesticTemplateModel.updateContainerSelection();
                } else
                {
                    domesticTemplateModel.getContainerSelectionInList().clearSelection();

                    domesticTemplateModel.setValue("settlementDetails.contractId", contractId);
                    domesticTemplateModel.setValue("settlementDetails.paidByCustomer", paidByCustomerId);
                    domesticTemplateModel.setValue("settlementDetails.payment", payment);
                }

                // The from-address list is rebuilt on every initModels, so preference changes to
                // the customer or site address show up.
                updateFromAddressListModel(domesticTemplateModel); // This call will change the shared model (even though
                // its set to the domestic one here)
                domesticTemplateModel.setValue("showServiceSelection", !isPrepaidOption());

            }

            if (usa)
            {
                ContractId contractId = null;
                CustomerId paidByCustomerId = null;
                Payment payment = null;

                if (usaTemplate != null)
                {
                    SettlementDetails sd = usaTemplate.getSettlementDetails();
                    contractId = sd.getContractId();
                    paidByCustomerId = sd.getPaidByCustomer();
                    payment = sd.getPayment();
                }

                usaTemplateModel.setBean(new ShippingDRModel(usaTemplate));

                if (inApplyPrefs)
                {
                    usaTemplateModel.updateContainerSelection();
                } else
                {
                    usaTemplateModel.getContainerSelectionInList().clearSelection();

                    usaTemplateModel.setValue("settlementDetails.contractId", contractId);
                    usaTemplateModel.setValue("settlementDetails.paidByCustomer", paidByCustomerId);
                    usaTemplateModel.setValue("settlementDetails.payment", payment);
                }

                updateFromAddressListModel(usaTemplateModel); // This call will change the shared model (even though
                // its set to the USA one here)
                usaTemplateModel.setValue("showServiceSelection", !isPrepaidOption());
            }

            if (international)
            {
                ContractId contractId = null;
                CustomerId paidByCustomerId = null;
                Payment payment = null;

                if (intlTemplate != null)
                {
                    SettlementDetails sd = intlTemplate.getSettlementDetails();
                    contractId = sd.getContractId();
                    paidByCustomerId = sd.getPaidByCustomer();
                    payment = sd.getPayment();
                }

                intlTemplateModel.setBean(new ShippingDRModel(intlTemplate));
                if (inApplyPrefs)
                {
                    intlTemplateModel.updateContainerSelection();
                } else
                {
                    intlTemplateModel.getContainerSelectionInList().clearSelection();

                    intlTemplateModel.setValue("settlementDetails.contractId", contractId);
                    intlTemplateModel.setValue("settlementDetails.paidByCustomer", paidByCustomerId);
                    intlTemplateModel.setValue("settlementDetails.payment", payment);
                }

                updateFromAddressListModel(intlTemplateModel); // This call will change the shared model (even though
                // its set to the international one here)
            }

            // Notification details are taken only from the shared model. With a single
            // notificationModel, every linked scope edits the same notification values.
            Notification notif = (Notification) sharedModel.getValue("deliverySpec.notification");
            NotificationDetailModel notifModel = new NotificationDetailModel(notif);

            notificationModel.setBean(notifModel);

            // Clear the subject selection unless we're applying preferences or just created our model from a copy,
            // so that in those cases the bulk edit screen keeps the same defaults.
            if (!inApplyPrefs && !createdFromCopy)
            {
                notificationModel.getSubjectSelection().clearSelection();
            }
        } finally
        {
            // Both flags are cleared in finally, so a failure part way through cannot leave
            // listeners muted. createdFromCopy is consumed by the first initModels after the copy
            // constructor. Later calls clear the subject selection as usual.
            createdFromCopy = false;
            inInitModels = false;
        }
    }

    public void updateSMBMode(CustomerId payerID)
    {
        boolean smbMode;

        // With no payer yet, the mode comes either from the default shipping category in
        // preferences or from the active customer, depending on the constructor flag.
        if (payerID == null)
        {
            if (smbModeBasedOnPreferences)
            {
                ShippingModeService shippingModeService = (ShippingModeService) BeanManager.getBean(BeanManager.BeanNames.shippingModeService);
                ProductCategory newDRCategory = shippingModeService.getDefaultShippingCategory();
                smbMode = ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(newDRCategory);
            } else
            {
                smbMode = BeanManager.getCustomerService().isSMBCustomer();
            }
        } else
        {
            smbMode = BeanManager.getCustomerService().isSMBCustomer(payerID);
        }

        // Changing the payer can switch the category. The template models keep the category they
        // were built with, but applyPreferences and createTemplateDRs use the new value.
        category = smbMode ? ShippingConst.ONE_STEP_SHIPPING_CATEGORY : ShippingConst.CATEGORY;

        // In one-step mode, both the prepayment and print dialog are disabled and unchecked.
        if (smbMode)
        {
            prepaidOption.setValue(false);
            printAfterEdit.setValue(false);
        }

        // In one-step mode, the prepayment is disabled and therefore it can't be selected at all, even if
        // the CPC prepaid product has been enabled by admin.
        prepaidAllowed.setValue(!smbMode);

        // In one-step mode, set prompt for print according to global setting from preference.
        promptForPrint.setValue(!smbMode && globalPromptForPrint);
    }

    public void updateFromAddressListModel(ShippingDREditAdapter editModel)
    {
        GeneralPreference preferences = GeneralPreferenceHelper.getPreferences();
        GeneralMoboPreference moboPreferences = GeneralMoboPreferenceHelper.getPreferences();
        // The list has the customer address first, then the site address only if it is usable as a
        // from address and is in Canada, and a blank address last. It therefore holds two or three
        // entries.
        List<MailingAddress> fromList = new ArrayList<MailingAddress>();
        //This value is always added since it is the base global address
        MailingAddress customerAddress = moboPreferences.getCustomerAddress().getCustomerContactInfo().getMailingAddress();
        fromList.add(customerAddress);
        MailingAddress siteAddress = preferences.getSiteAddress().getSiteContactInfo().getMailingAddress();
        if (MailingAddressUtil.isUsableAsFromAddress(siteAddress)
                && CountryCode.CANADA.equals(siteAddress.getCountry()))
        {
            fromList.add(siteAddress);
        }
        //blank address should always be the last one
        fromList.add(new MailingAddress());
        editModel.getFromAddressSelectionInList().setList(fromList);
    }

    public ValueModel getPromptForPrintValueModel()
    {
        return promptForPrint;
    }

    public boolean isPromptForPrint()
    {
        return ((Boolean) promptForPrint.getValue()).booleanValue();
    }

    /**
     * Sets whether the print dialog on edit should use its default value, if enabled
     * (Default is true). If set to false, then the print after dialog checkbox will
     * be disabled until set back to true.
     */
    public void setGlobalPromptForPrint(boolean globalPromptForPrint)
    {
        this.globalPromptForPrint = globalPromptForPrint;
    }

    /**
     * Returns the model that will hold the values of the customs pages for each country.
     * The returned model could have any country code set.
     */
    public ShippingDREditAdapter getModelForCustoms()
    {
        // USA is chosen over international, matching the direction in which linkCustoms shares the
        // customs summary. The result is null when neither is in scope.
        if (usa)
        {
            return usaTemplateModel;
        } else if (international)
        {
            return intlTemplateModel;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the model that will hold the values of the return label pages for each country.
     * The returned model could have any country code set.
     */
    public ShippingDREditAdapter getModelForReturnLabel()
    {
        if (domestic)
        {
            return domesticTemplateModel;
        }
        else
        {
            return null;
        }
    }

    public NotificationDetailEditAdapter getModelForNotifications()
    {
        return notificationModel;
    }

    public boolean isPrintAfterEdit()
    {
        return ((Boolean) printAfterEdit.getValue()).booleanValue();
    }

    public boolean isPrepaidOption()
    {
        return ((Boolean) prepaidOption.getValue()).booleanValue();
    }

    public boolean isPrepaidAllowed()
    {
        return ((Boolean) prepaidAllowed.getValue()).booleanValue();
    }

    //==================================================
    // Bulk Edit Button Click Handlers
    //==================================================
    @Action(name = ACTION_RESET_BULK_EDIT)
    @EnabledAction
    public void reset(ActionEvent evt)
    {
        // Flushes pending edits from bound fields first, so that templateChanged reflects what the
        // user has typed before deciding whether to confirm.
        Bindings.commitImmediately();

        if (templateChanged)
        {
            String[] options =
            { ResourceHelper.getString("dialog.options.Yes"), ResourceHelper.getString("dialog.options.No") };

            int result = messageDialog.showLocalizedOptionDialog(evt, MessageDialog.DialogType.Question, options,
                    ResourceHelper.getString("dialog.titles.Confirm"), ApplicationMessages.M7099, new Object[0]);

            // Index 0 is the first option, "Yes". Any other choice, including closing the dialog,
            // aborts the reset.
            if (result != 0)
            {
                return;
            }
        }

        // Nulling the templates makes createTemplateDRs build fresh ones and clear their payments.
        // It also makes initModels restore null contract, payer and payment values.
        domesticTemplate = null;
        usaTemplate = null;
        intlTemplate = null;

        createTemplateDRs();
        initModels();

        templateChanged = false;
    }

    @Action(name = ACTION_BULK_USE_PREFERENCES)
    @EnabledAction
    public void applyPreferences(ActionEvent evt)
    {
        Bindings.commitImmediately();

        if (templateChanged)
        {
            String[] options =
            { ResourceHelper.getString("dialog.options.Yes"), ResourceHelper.getString("dialog.options.No") };

            int result = messageDialog.showLocalizedOptionDialog(evt, MessageDialog.DialogType.Question, options,
                    ResourceHelper.getString("dialog.titles.Confirm"), ApplicationMessages.M7099, new Object[0]);

            if (result != 0)
            {
                return;
            }
        }

        try
        {
            inApplyPrefs = true;

            if (domestic)
            {
                applyPreferences(domesticTemplateModel);
            }
            if (usa)
            {
                applyPreferences(usaTemplateModel);
            }
            if (international)
            {
                applyPreferences(intlTemplateModel);
            }

            initModels();
        } finally
        {
            inApplyPrefs = false;

            // Set in finally, so both flags become true even if applying preferences fails part
            // way through.
            templateChanged = true;
            modelChanged = true;
        }
    }

    private void applyPreferences(ShippingDREditAdapter templateModel)
    {
        ShippingDRModel drModel = templateModel.getBean();
        DeliveryRequest dr = drModel.getBean();

        DeliveryRequestInitializer initializer = BeanManager.getDeliveryRequestInitializer(category);
        // Uses the category current at the time of the call, which updateSMBMode may have changed
        // since the models were built.
        initializer.applyPreferences(dr, BeanManager.getCustomerPreferences().getAllPreferences());

        // Re-set the template's notification previous emails
        Notification notif = dr.getDeliverySpec().getNotification();
        if (notif != null)
        {
            notif.getClientNotifEmail().setEmail(null);
            notif.getClientNotifEmail().setOnDelivery(false);
            notif.getClientNotifEmail().setOnException(false);
            notif.getClientNotifEmail().setOnShipment(false);

            notif.getClientNotifEmail2().setEmail(null);
            notif.getClientNotifEmail2().setOnDelivery(false);
            notif.getClientNotifEmail2().setOnException(false);
            notif.getClientNotifEmail2().setOnShipment(false);
        }
    }

    /**
     * Each listener is added to sourceModel, the first model in scope. A change there is copied to
     * secondaryModel. Changes made directly in secondaryModel are never copied back.
     */
    private void linkModels(final ShippingDREditAdapter sourceModel, final ShippingDREditAdapter secondaryModel)
    {
        linkProperty(sourceModel, secondaryModel, "deliverySpec.itemSpecification.physicalCharacteristics.weight");
        linkProperty(sourceModel, secondaryModel, "deliverySpec.itemSpecification.physicalCharacteristics.length");
        linkProperty(sourceModel, secondaryModel, "deliverySpec.itemSpecification.physicalCharacteristics.width");
        linkProperty(sourceModel, secondaryModel, "deliverySpec.itemSpecification.physicalCharacteristics.height");
        linkProperty(sourceModel, secondaryModel, "deliverySpec.sender");

        linkProperty(sourceModel, secondaryModel, "settlementDetails.contractId");
        linkProperty(sourceModel, secondaryModel, "settlementDetails.paidByCustomer");
        linkProperty(sourceModel, secondaryModel, "settlementDetails.payment");
        linkPropertyCheckNull(sourceModel, secondaryModel, "continuousInboundFreight");

        // One of these listeners is added for every call to linkModels. With domestic, USA and
        // international all in scope, a single notification edit is therefore written into both
        // secondary models.
        notificationModel.addBeanPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (inInitModels)
                {
                    // ignore this event
                } else
                {
                    String propName = evt.getPropertyName();
                    // Notification bean property names are relative to the notification. This
                    // prefix turns, for example, "email" into "deliverySpec.notification.email"
                    // inside the DR.
                    String propNameWithinDR = "deliverySpec.notification." + propName; // search whole bean path

                    secondaryModel.setValue(propNameWithinDR, evt.getNewValue());
                }

            }
        });

        linkProperty(sourceModel, secondaryModel, "deliverySpec.reference.costCentre");
        linkProperty(sourceModel, secondaryModel, "deliverySpec.reference.customerRef2");

    }

    private void linkCustoms()
    {
        //There is usually one page in premises model but there may be multiple items in
        //a DR model, so we only allow linking from a usa model to an international model
        //since that is most likely in this product.
        intlTemplate.getDeliverySpec().getItemSpecification().setCustomsSummary(
                usaTemplate.getDeliverySpec().getItemSpecification().getCustomsSummary());
    }

    private void linkProperty(final ShippingDREditAdapter sourceModel,
            final ShippingDREditAdapter secondaryModel, final String propName)
    {
        sourceModel.getValueModel(propName).addValueChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                Object newValue = evt.getNewValue();
                if (inInitModels)
                {
                    // ignore this event
                } else
                {
                    // this will cause the "missing property" envelope icon to potentially appear
                    secondaryModel.setValue(propName, newValue);
                }
            }
        });
    }

    private void linkPropertyCheckNull(final ShippingDREditAdapter sourceModel,
            final ShippingDREditAdapter secondaryModel, final String propName)
    {
        sourceModel.getValueModel(propName).addValueChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                Object newValue = evt.getNewValue();
                // A null value is never copied, so clearing continuousInboundFreight in the source
                // model leaves the secondary model's value unchanged.
                if (newValue == null)
                {
                    // ignore this event
                } else if (inInitModels)
                {
                    // ignore this event
                } else
                {
                    // this will cause the "missing property" envelope icon to potentially appear
                    secondaryModel.setValue(propName, newValue);
                }
            }
        });
    }

    public boolean isDomestic()
    {
        return domestic;
    }

    public boolean isUsa()
    {
        return usa;
    }

    public boolean isInternational()
    {
        return international;
    }

    public ShippingDREditAdapter getDomesticTemplateModel()
    {
        // we don't provide the domestic page as the bulk edit panel, but we save the current value entered to a
        // DeliveryRequest to avoid requiring the user to re-enter one DR template each time they revisit the screen
        return domesticTemplateModel;
    }

    public DeliveryRequest getDomesticTemplate()
    {
        if (!domestic)
        {
            return null;
        }

        ShippingDRModel model = domesticTemplateModel.getBean();

        if (model == null)
        {
            return null;
        }

        // Clear the country code; we don't want it even if it has a uniform value each time to be put back
        // into the DR
        DeliveryRequest dr = model.getBean();
        // This mutates the DR held by the model itself, not a copy. After any call to this getter,
        // the domestic model's recipient country is null until createTemplateDRs sets it again.
        dr.getDeliverySpec().getDestination().getRecipient().setCountry(null);

        return dr;

    }

    public ShippingDREditAdapter getUsaTemplateModel()
    {
        return usaTemplateModel;
    }

    public DeliveryRequest getUsaTemplate()
    {
        if (!usa)
        {
            return null;
        }

        ShippingDRModel model = usaTemplateModel.getBean();

        if (model == null)
        {
            return null;
        }

        // Clear the country code; we don't want it even if it has a uniform value each time to be put back
        // into the DR
        DeliveryRequest dr = model.getBean();
        dr.getDeliverySpec().getDestination().getRecipient().setCountry(null);

        return dr;
    }

    public ShippingDREditAdapter getIntlTemplateModel()
    {
        return intlTemplateModel;
    }

    /**
     * @return nothing if user selects a prepaid product
     */
    public DeliveryRequest getIntlTemplate()
    {
        // A prepaid selection yields no international template, even when international is in
        // scope.
        if (!international || isPrepaidOption())
        {
            return null;
        }

        ShippingDRModel model = intlTemplateModel.getBean();

        if (model == null)
        {
            return null;
        }

        // Clear the country code; we don't want it even if it has a uniform value each time to be put back
        // into the DR
        DeliveryRequest dr = model.getBean();
        dr.getDeliverySpec().getDestination().getRecipient().setCountry(null);

        return dr;
    }

    public ShippingDREditAdapter getSharedModel()
    {
        return sharedModel;
    }

    public ValueModel getPrintValueModel()
    {
        return printAfterEdit;
    }

    public ValueModel getPrepaidValueModel()
    {
        return prepaidOption;
    }

    public ValueModel getPrepaidAllowed()
    {
        return prepaidAllowed;
    }

    public ValueModel getDomesticOptionsApplicable()
    {
        return domesticOptionsApplicable;
    }

    public ValueModel getUsaOptionsApplicable()
    {
        return usaOptionsApplicable;
    }

    private ActionRegistry getActionRegistry()
    {
        // Created on first use and kept for the life of this model.
        if (actionRegistry == null)
        {
            actionRegistry = new ActionRegistry(this, ShippingResourceHelper.getResourceMap());
        }

        return actionRegistry;
    }

    public void disableAction(String actionName)
    {
        getActionRegistry().disableAction(actionName);
    }

    public void enableAction(String actionName)
    {
        getActionRegistry().enableAction(actionName);
    }

    public javax.swing.Action getAction(String actionName)
    {
        return getActionRegistry().getAction(actionName);
    }

    private class ChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            // "missingMandatoryProperties" changes do not count as user edits. Neither do changes
            // fired while the models are being initialised. Either would otherwise mark the
            // template as changed and cause the reset and preferences confirmation to be shown
            // needlessly.
            if (!inInitModels && !"missingMandatoryProperties".equals(evt.getPropertyName()))
            {
                templateChanged = true;
                modelChanged = true;
            }
        }
    }

    @Override
    public void handleDesktopNotification(DesktopNotification notification)
    {
        List<javax.swing.Action> actions = new ArrayList<javax.swing.Action>();
        // Any message identifier other than ENABLED_DURING_OFFLINE disables the two actions while
        // offline.
        boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification.getMessageIdentifier());

        switch (notification.getCategory())
        {
        case DR_LOCAL_OFFLINE:
            actions.add(getAction(ACTION_RESET_BULK_EDIT));
            actions.add(getAction(ACTION_BULK_USE_PREFERENCES));
            break;

        // For other categories the list stays empty, so no action is changed.
        default:
            // skip the unrelated notification category
            break;
        }

        for (javax.swing.Action action : actions)
        {
            // A missing action is skipped. Every action that is found is cast to WrappedAction.
            if (action != null)
            {
                ((WrappedAction) action).setEnabledDuringOffline(enabled);
            }
        }
    }
}
