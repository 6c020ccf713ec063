/*
 * Binds a GeneralPreferenceModel to its editor views through three selection lists over property
 * paths of the model: site country, site region and meter manufacturer. The constructor registers
 * two change handlers and then builds the lists. Each time a bean is set, afterSetBean reloads the
 * regions for that bean's country and restores the stored region code, so the region selection
 * matches the new bean. The region list goes through a RegionToStringConverter, and
 * updateSiteRegionsList keeps that converter and the list in step. Other public methods edit the
 * preferred category groups and the CIF flags through setValue.
 */
package cpdt.desktop.preference.general;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.converters.MeterManufacturerConverter;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.preference.PreferenceAdapter;
import cpdt.desktop.preference.general.propertychangehandlers.AllowDefaultCIFChangeHandler;
import cpdt.desktop.preference.general.propertychangehandlers.SiteContactCountryChangeHandler;
import cpdt.desktop.util.MeterUtil;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Region;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.MeterInformationPreference;
import cpdt.domain.preference.Preference;
import cpdt.domain.preference.PreferenceSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The PreferenceAdapter implementation for the GeneralPreference class. Its purpose is to glue
 * together the model for general preference and the views for it.
 */
public final class GeneralPreferenceAdapter extends PreferenceAdapter<GeneralPreferenceModel>
{
    /**
     * Views bind to the same SelectionInList object for the adapter's whole life;
     * updateSiteRegionsList swaps or clears only the list inside the region one.
     */
    private SelectionInList<CountryCode> siteCountrySelectionInList;
    private SelectionInList<Region> siteRegionSelectionInList;

    /**
     * A specialized ValueModel that wraps the underlying provState value of the model behind the
     * general preferences. This is needed as the actual provState values are really Region IDs.
     */
    private RegionToStringConverter siteRegionValueModel = null;

    private SelectionInList<String> meterManufacturerSelectionInList;


    /**
     * Default constructor.
     */
    public GeneralPreferenceAdapter()
    {
        // The lists below are built on value models taken from this adapter, so they are created
        // only after the superclass is set up.
        super(GeneralPreference.PREFERENCE_CATEGORY);

        this.registerPropertyChangeHandler(new SiteContactCountryChangeHandler());
        this.registerPropertyChangeHandler(new AllowDefaultCIFChangeHandler());

        initializeSiteCountrySelection();
        // The region list starts with Canada's regions whatever the bean holds; afterSetBean
        // replaces it once a bean is set.
        initializeSiteRegionSelection();
        initializeMeterManufacturerSelection();
    }


    /*
     * (non-Javadoc)
     *
     * @see cpdt.desktop.preference.PreferenceAdapter#loadCustomer(cpdt.desktop.pmodel.customer.CustomerModel)
     */
    @Override
    public void loadCustomer(final CustomerModel moboCustomer)
    {
        // Do nothing.
    }


    /*
     * (non-Javadoc)
     *
     * @see cpdt.desktop.preference.PreferenceAdapter#loadPreferencesInEditor(cpdt.domain.preference.PreferenceSet)
     */
    @Override
    public void loadPreferencesInEditor(final PreferenceSet preferencesToLoad)
    {
        super.loadPreferencesInEditor(preferencesToLoad);
    }


    /*
     * (non-Javadoc)
     *
     * @see cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter#afterSetBean(java.lang.Object)
     */
    @Override
    protected void afterSetBean(final GeneralPreferenceModel newBean)
    {
        // The country and region code are read before the region list is replaced and written back
        // after it, so the stored code survives any change that replacing the list makes to the
        // bound selection.
        super.afterSetBean(newBean);

        final CountryCode newSiteCountryCode =
            (CountryCode)getValue("siteAddress.siteContactInfo.mailingAddress.country");
        final String newSiteRegionCode =
            (String)getValue("siteAddress.siteContactInfo.mailingAddress.provState");
        // A null country empties the region list; for example CANADA loads Canada's regions sorted
        // by description.
        updateSiteRegionsList(newSiteCountryCode);

        // Setting the value to force a fire update
        setValue("siteAddress.siteContactInfo.mailingAddress.provState", newSiteRegionCode);

        // Get the selected region out and set the selection
        final Region newSiteRegion = (Region)siteRegionValueModel.convertFromSubject(newSiteRegionCode);
        // The lookup runs against the regions the converter has just been given, so it must follow
        // updateSiteRegionsList.
        siteRegionSelectionInList.setSelection(newSiteRegion);
    }


    /**
     * Rejects null with NullPointerException and any other Preference type with
     * IllegalArgumentException; otherwise wraps the preference in a new model whose
     * allowDefaultCif flag starts false.
     */
    @Override
    public GeneralPreferenceModel putInPreferenceModel(final Preference preferences)
    {
        if (preferences == null)
        {
            throw new NullPointerException("The customer preferences must be supplied");
        }

        if (!(preferences instanceof GeneralPreference))
        {
            throw new IllegalArgumentException("Wrong type of customer preference object");
        }

        return new GeneralPreferenceModel((GeneralPreference)preferences);
    }


    /**
     * The converter sits between the domain meterManufacturer value and the strings shown. The
     * list is built from the converter's view items and uses the converter as its selection
     * holder, so choosing an item writes back through it.
     */
    private void initializeMeterManufacturerSelection()
    {
        final List<MeterInformationPreference.MeterManufacturer> manufacturerList = MeterUtil.getSortedMeterManufacturers(true);

        final ValueModel domainModel = getValueModel("meterInfo.meterManufacturer");
        final MeterManufacturerConverter converter =
            new MeterManufacturerConverter(domainModel, manufacturerList);
        meterManufacturerSelectionInList = new SelectionInList(converter.getViewItems(), converter);
    }


    /**
     * Offers only Canada then USA, and binds the selection straight to the country value, since
     * CountryCode is stored as is.
     */
    private void initializeSiteCountrySelection()
    {
        final List<CountryCode> countryList = getCanadaUsaCountryList();
        final ValueModel newModel = this.getValueModel("siteAddress.siteContactInfo.mailingAddress.country");
        siteCountrySelectionInList = new SelectionInList(countryList, newModel);
    }


    private void initializeSiteRegionSelection()
    {
        final List<Region> regionList = this.getRegionList(CountryCode.CANADA);
        // The converter wraps the provState value model and must hold the same regions as the list
        // so that it can map between a Region and its stored code.
        siteRegionValueModel = new RegionToStringConverter(this.getValueModel("siteAddress.siteContactInfo.mailingAddress.provState"));
        siteRegionValueModel.setRegions(regionList);

        siteRegionSelectionInList = new SelectionInList(regionList, siteRegionValueModel);
    }


    private List<CountryCode> getCanadaUsaCountryList()
    {
        List<CountryCode> countryList = new ArrayList<CountryCode>();
        countryList.add(CountryCode.CANADA);
        countryList.add(CountryCode.USA);

        return countryList;
    }


    /**
     * The service's regions are copied into a new list before sorting, so the sort never touches
     * the collection the service returned.
     */
    private List<Region> getRegionList(CountryCode countryCode)
    {
        Collection<Region> regions = BeanManager.getGeographyService().getRegions(countryCode);

        List<Region> regionList = new ArrayList<Region>(regions);

        Collections.sort(regionList, new I18dDescriptionComparator());
        return regionList;
    }


    public List<CategoryGroupModel> getAllowedCategoryGroups()
    {
        return BeanManager.getCategoryGroupRegistry().getSupportedCategories();
    }


    /**
     * With a null country the current list is emptied in place after the selection is cleared, and
     * the converter gets an empty list, so no region can be chosen until a country is set.
     */
    public void updateSiteRegionsList(final CountryCode countryCode)
    {
        if (countryCode == null)
        {
            if (siteRegionSelectionInList != null)
            {
                siteRegionSelectionInList.clearSelection();
                siteRegionSelectionInList.getList().clear();
                siteRegionValueModel.setRegions(new ArrayList<Region>(0));
            }
        }
        else
        {
            final List<Region> regions = this.getRegionList(countryCode);
            // The list held by the SelectionInList is replaced so that bound views receive list
            // events. The converter gets the new regions in the same step.
            siteRegionValueModel.setRegions(regions);
            siteRegionSelectionInList.setList(regions);
        }
    }


    /**
     * Turning the flag off also clears billingInfo.defaultCIFSelected, and does so first, so a
     * default CIF is never left selected while not allowed; turning it on leaves that selection as
     * it was.
     */
    public void updateCifState(final boolean cifFlag)
    {
        if (cifFlag)
        {
            setValue("allowDefaultCif", Boolean.TRUE);
        }
        else
        {
            setValue("billingInfo.defaultCIFSelected", Boolean.FALSE);
            setValue("allowDefaultCif", Boolean.FALSE);
        }
    }


    public SelectionInList<Region> getSiteRegionSelectionInList()
    {
        return siteRegionSelectionInList;
    }


    public SelectionInList<CountryCode> getSiteCountrySelectionInList()
    {
        return siteCountrySelectionInList;
    }


    public SelectionInList<String> getMeterManufacturerSelectionInList()
    {
        return meterManufacturerSelectionInList;
    }


    /**
     * The stored list is copied and the copy changed and set back, so setValue gets a new object
     * and the old list is never changed. For example, with [A, B], selecting C gives [A, B, C] and
     * then unselecting A gives [B, C]. Selecting a group already present adds a second entry, and
     * unselecting removes only the first match.
     */
    public void addRemovePreferredCategoryGroup(final CategoryGroupCode categoryGroup,
                                                final boolean selected)
    {
        final List<CategoryGroupCode> oldPreferredCategories = (List)getValue("serviceTypes.serviceTypes");
        List<CategoryGroupCode> newPreferredCategories = new ArrayList(oldPreferredCategories);

        if (selected)
        {
            newPreferredCategories.add(categoryGroup);
        }
        else
        {
            newPreferredCategories.remove(categoryGroup);
        }

        setValue("serviceTypes.serviceTypes", newPreferredCategories);
    }


    /*
     * Returns true if the category group is the currently active one and so cannot be unselected
     */
    public boolean isCategoryUnselectable(final CategoryGroupModel model)
    {
        // The active group is read from the registry on each call, so the answer follows the
        // current selection there.
        CategoryGroupModel activeCat =
            BeanManager.getCategoryGroupRegistry().getSelectableCategoryGroups()
                .getSelection();
        return model.equals(activeCat);
    }
}
