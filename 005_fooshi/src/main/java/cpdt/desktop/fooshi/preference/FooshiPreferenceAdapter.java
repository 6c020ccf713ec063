/*
 * Base adapter for shipping preference editors that binds drop-down lists to paths in the
 * preference bean. Each list is a JGoodies SelectionInList created lazily on first get and bound
 * to a bean path such as billingInfo.contractNumber, so choosing an item writes that value back
 * into the bean. Whenever a non-null bean is about to be set, beforeSetBean refreshes the outlet,
 * container, cost center and contract lists; payer and payment method lists are filled only
 * through their public update methods. The constructor registers the property handlers, and
 * subclasses supply the outlets, resource map and shipping flag.
 */
package cpdt.desktop.fooshi.preference;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.fooshi.preference.propertychangehandlers.CostCenterChangeHandler;
import cpdt.desktop.fooshi.preference.propertychangehandlers.MOPChangeHandler;
import cpdt.desktop.fooshi.preference.propertychangehandlers.PaiedByChangeHandler;
import cpdt.desktop.fooshi.preference.propertychangehandlers.PickupChangeHandler;
import cpdt.desktop.fooshi.preference.propertychangehandlers.UseCostCenterAsRef2ChangeHandler;
import cpdt.desktop.pmodel.converters.OutletConverter;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.preference.PreferenceAdapter;
import cpdt.desktop.util.ContainerUtil;
import cpdt.desktop.util.ContractUtil;
import cpdt.desktop.util.CostCenterUtil;
import cpdt.desktop.util.PayerUtil;
import cpdt.domain.common.ContainerId;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.preference.PreferenceCategory;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.util.Units;

import java.util.ArrayList;
import java.util.List;

public abstract class FooshiPreferenceAdapter<T extends FooshiPreferenceModel> extends PreferenceAdapter<T> {

    public FooshiPreferenceAdapter(PreferenceCategory preferenceCategory) {
        super(preferenceCategory);
        registerPropertyChangeHandler(new UseCostCenterAsRef2ChangeHandler());
        registerPropertyChangeHandler(new CostCenterChangeHandler());
        registerPropertyChangeHandler(new PaiedByChangeHandler());
        registerPropertyChangeHandler(new MOPChangeHandler());
        registerPropertyChangeHandler(new PickupChangeHandler());
    }

    /**
     * Calls the superclass first, then refreshes lists only for a non-null bean; with null the
     * lists keep their previous contents. The contract is read from the incoming bean before the
     * update so the list builder receives it as currentContract.
     */
    protected void beforeSetBean(T newBean) {
        super.beforeSetBean(newBean);

        if (newBean != null) {

            updateOutletList();
            updateContainers();
            updateCostCenters();

            ContractId currentContract = (ContractId) newBean.getValue("billingInfo.contractNumber");
            updateContractIdList(productCategory, currentContract);
        }
    }

    public void loadCustomer(CustomerModel moboCustomer) {

    }

    protected ProductCategory getProductCategory() {
        return productCategory;
    }

    private SelectionInList<ContractId> contractIdSelectionInList;

    public SelectionInList<ContractId> getContractIdSelectionInList() {
        if (contractIdSelectionInList == null) {
            contractIdSelectionInList = new SelectionInList<ContractId>(new ArrayList<ContractId>(),
                    getValueModel("billingInfo.contractNumber"));
        }
        return contractIdSelectionInList;
    }

    /**
     * Replaces the contract choices with sorted active contracts, then selects the first only when
     * nothing is selected and the list is non-empty. Example: list [C1, C2] and a bean with no
     * contract gives index 0, so C1 is written to billingInfo.contractNumber; a bean already
     * holding C2 keeps C2.
     */
    private void updateContractIdList(ProductCategory productCategory, ContractId currentContract) {
        getContractIdSelectionInList().setList(
                ContractUtil.getSortedActiveMoboContracts(productCategory, true, currentContract));
        if (!getContractIdSelectionInList().hasSelection() && !getContractIdSelectionInList().getList().isEmpty())
            getContractIdSelectionInList().setSelectionIndex(0);
    }

    private SelectionInList<CustomerId> payerCustomerIdSelectionInList;

    public SelectionInList<CustomerId> getPayerCustomerIdSelectionInList() {
        if (payerCustomerIdSelectionInList == null) {
            payerCustomerIdSelectionInList = new SelectionInList<CustomerId>(new ArrayList<CustomerId>(),
                    getValueModel("billingInfo.paidByCustomerNumber"));
        }
        return payerCustomerIdSelectionInList;
    }

    public void updatePayerCustomerIdList() {
        // Replaces the payer choices; the selection is left to the
        // billingInfo.paidByCustomerNumber value and no default is picked here.
        getPayerCustomerIdSelectionInList().setList(PayerUtil.getSortedActiveMoboPayers(false));
    }

    private SelectionInList<PaymentMethodId> mopSelectionInList;

    public SelectionInList<PaymentMethodId> getMOPSelectionInList() {
        if (mopSelectionInList == null) {
            mopSelectionInList = new SelectionInList<PaymentMethodId>(new ArrayList<PaymentMethodId>(),
                    getValueModel("billingInfo.methodOfPayment"));
        }
        return mopSelectionInList;
    }

    /**
     * Lists the given payer's payment methods for the fixed product category; the selection is
     * left to the billingInfo.methodOfPayment value.
     */
    public void updateMOPList(CustomerId payerID) {
        getMOPSelectionInList().setList(
                PayerUtil.getSortedActiveMoboPaymentMethods(productCategory, payerID, false));

    }

    private SelectionInList<Outlet> outletSelectionInList;

    private OutletConverter outletValueModel;

    /**
     * Builds the outlet selection on an OutletConverter wrapped around the billingInfo.outlet
     * value model, so a selected Outlet goes through the converter rather than straight to the
     * bean path; the converter is kept in outletValueModel so updateOutletList can hand it new
     * lists.
     */
    public SelectionInList<Outlet> getOutletSelectionInList() {
        if (outletSelectionInList == null) {
            List<Outlet> outletList = new ArrayList<Outlet>();
            outletValueModel = new OutletConverter(getValueModel("billingInfo.outlet"), outletList);
            outletSelectionInList = new SelectionInList<Outlet>(new ArrayList<Outlet>(), outletValueModel);
        }
        return outletSelectionInList;
    }

    public void updateOutletList() {
        // Called for its side effect of creating outletSelectionInList and outletValueModel, which
        // the next lines use directly.
        getOutletSelectionInList();
        List<Outlet> outlets = getOutlets();
        outletSelectionInList.setList(outlets);
        outletValueModel.setList(outlets);
        // set the list again after updating the converter
        outletSelectionInList.setList(outlets);
    }

    /**
     * @return list of Outlets
     */
    public abstract List<Outlet> getOutlets();

    private SelectionInList<Units> unitsSelectionInList;

    /**
     * Uses every Units constant as a fixed list, so unlike the other lists it has no update
     * method.
     */
    public SelectionInList<Units> getUnitsSelectionInList() {
        if (unitsSelectionInList == null) {
            unitsSelectionInList = new SelectionInList<Units>(Units.values(),
                    getValueModel("parcelInfo.units"));
        }
        return unitsSelectionInList;
    }

    private SelectionInList<ContainerId> containerSelectionInList;

    public SelectionInList<ContainerId> getContainerSelectionInList() {
        if (containerSelectionInList == null) {
            containerSelectionInList = new SelectionInList<ContainerId>(new ArrayList<ContainerId>(),
                    getValueModel("parcelInfo.containerId"));
        }
        return containerSelectionInList;
    }

    /**
     * Defaults to the first container whenever the bean has no container selected after the
     * refresh.
     */
    private void updateContainers() {
        getContainerSelectionInList().setList(ContainerUtil.getSortedActiveMoboContainers(true));
        if (!getContainerSelectionInList().hasSelection())
            getContainerSelectionInList().setSelectionIndex(0);
    }

    private SelectionInList<CostCentreId> costCenterSelectionInList;

    public SelectionInList<CostCentreId> getCostCenterSelectionInList() {
        if (costCenterSelectionInList == null) {
            costCenterSelectionInList = new SelectionInList<CostCentreId>(new ArrayList<CostCentreId>(),
                    getValueModel("additionalInfo.costCenterId"));
        }
        return costCenterSelectionInList;
    }

    public abstract boolean isShipping();

    public abstract ResourceMap getResourceMap();

    /**
     * Replaces the cost center choices without picking a default, unlike containers and contracts.
     */
    private void updateCostCenters() {
        List<CostCentreId> costCenterIdList = CostCenterUtil.getSortedActiveMoboCostCenters(true);
        getCostCenterSelectionInList().setList(costCenterIdList);
    }

    /**
     * Fixed to the shipping category for every instance; getProductCategory, the contract list and
     * the payment method list all use it.
     */
    private final ProductCategory productCategory = ShippingConst.CATEGORY;
}
