package cpdt.desktop.pmodel.dr;

import com.jgoodies.binding.beans.Model;

/**
 * Behaviour that can be modified to alter the results of searches performed 
 * in local mode.
 */
public class LocalModeSearchBehaviour extends Model
{
    /**
     * Name of the forceIncludeServerPostAcceptedStatus property.
     */
    public static final String PROP_FORCE_INCLUDE_SERVER_POST_ACCEPTED_STATUS = "forceIncludeServerPostAcceptedStatus";
    
    /**
     * Name of the allowSelectLocalSearchBehavior property
     */
    public static final String PROP_ALLOW_SELECT_LOCAL_SEARCH_BEHAVIOR = "allowSelectLocalSearchBehavior";
    /**
     * Name of the showLocalSearchBehavior property
     */
    public static final String PROP_SHOW_LOCAL_SEARCH_BEHAVIOR = "showLocalSearchBehavior";
    
    /**
     * Determines whether local search behaviour is including accepted server delivery requests in the search results.
     */
    private boolean forceIncludeServerPostAcceptedStatus;
    
    /**
     * Holds the forceIncludeServerPostAcceptedStatus value kept while going online or offline;
     * null means no value has been saved.
     */
    private Boolean savedForceIncludeServerPostAcceptedStatusWhenOnline;

    private boolean allowSelectLocalSearchBehavior;

    private boolean showLocalSearchBehavior;

	/**
	 * Marks that an online/offline switch is in progress; it is stored only, and no change event
	 * is fired for it.
	 */
	private boolean onlineOfflineTransition;

    public boolean isAllowSelectLocalSearchBehavior()
	{
		return allowSelectLocalSearchBehavior;
	}

	public void setAllowSelectLocalSearchBehavior(
			boolean allowSelectLocalSearchBehavior)
	{
    	boolean old = this.allowSelectLocalSearchBehavior;
		this.allowSelectLocalSearchBehavior = allowSelectLocalSearchBehavior;
    	 // java.beans fires nothing when the old and new values are equal, so listeners hear only
    	 // real changes.
    	 firePropertyChange(PROP_ALLOW_SELECT_LOCAL_SEARCH_BEHAVIOR, old,
    			 allowSelectLocalSearchBehavior);
	}

	/**
     * Gets the showLocalSearchBehavior property value.
     */
	public boolean isShowLocalSearchBehavior()
	{
		return showLocalSearchBehavior;
	}

	/**
     * Sets the showLocalSearchBehavior property value.
     */
	public void setShowLocalSearchBehavior(boolean showLocalSearchBehavior)
	{
    	boolean old = this.showLocalSearchBehavior;
		this.showLocalSearchBehavior = showLocalSearchBehavior;
    	 firePropertyChange(PROP_SHOW_LOCAL_SEARCH_BEHAVIOR, old,
    			 showLocalSearchBehavior);
	}

	/**
     * Gets the forceIncludeServerPostAcceptedStatus property value.
     */
    public boolean isForceIncludeServerPostAcceptedStatus()
	{
        return forceIncludeServerPostAcceptedStatus;
    }

    /**
     * Sets the forceIncludeServerPostAcceptedStatus property value.
     */
    public void setForceIncludeServerPostAcceptedStatus(boolean forceIncludeServerPostAcceptedStatus)
	{
    	boolean old = this.forceIncludeServerPostAcceptedStatus;
        this.forceIncludeServerPostAcceptedStatus = forceIncludeServerPostAcceptedStatus;
    	 firePropertyChange(PROP_FORCE_INCLUDE_SERVER_POST_ACCEPTED_STATUS, old,
    			 forceIncludeServerPostAcceptedStatus);
    }

	public Boolean getSavedForceIncludeServerPostAcceptedStatusWhenOnline()
	{
		return savedForceIncludeServerPostAcceptedStatusWhenOnline;
	}

	/**
	 * Unlike the three properties above, this setter fires no property change, so bound views are
	 * not told.
	 */
	public void setSavedForceIncludeServerPostAcceptedStatusWhenOnline(
			Boolean savedForceIncludeServerPostAcceptedStatusWhenOnline)
	{
		this.savedForceIncludeServerPostAcceptedStatusWhenOnline = savedForceIncludeServerPostAcceptedStatusWhenOnline;
	}

	public boolean isOnlineOfflineTransition()
	{
		return onlineOfflineTransition;
	}

	/**
	 * No property change is fired here either.
	 */
	public void setOnlineOfflineTransition(boolean onlineOfflineTransition)
	{
		this.onlineOfflineTransition = onlineOfflineTransition;
	}
}
