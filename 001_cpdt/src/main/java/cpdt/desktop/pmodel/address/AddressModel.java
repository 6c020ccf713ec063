package cpdt.desktop.pmodel.address;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.address.AddressClient;

/**
 * Wraps an AddressClient for the UI and adds flags for the fields that depend on the country.
 * Equality and hash code go by the wrapped client's id.
 */
public class AddressModel extends WrappedBeanModel<AddressClient> {
	
	public static final String PROP_UPDATE_GROUPS = "updateGroups";
	private boolean updateGroups;
	private boolean allowRegionAndPostal;
	private boolean allowTaxId;
	
	
	public AddressModel(AddressClient address) {
		super(address);
	}
	
	/**
	 * If true the region an postal code field should be allowed to enter field. Can be modified
	 * whenever a country changes
	 * @return
	 */
	public boolean isAllowRegionAndPostal(){
		return this.allowRegionAndPostal;
	}

	
	/**
	 * Set if the region region and postal code fields allow data. Can be changed whenever a country changes
	 * @param allowRegionAndPostal
	 */
	public void setAllowRegionAndPostal(boolean allowRegionAndPostal) {
		this.allowRegionAndPostal = allowRegionAndPostal;
	}

	/**
	 * Return true if the tax id field will allow data. Changes whenever a country changes
	 * @return
	 */
	public boolean isAllowTaxId() {
		return this.allowTaxId;
	}


	/**
	 * Set if the tax Id field allows data to be entered. Changed whenever a country changes
	 * @param allowTaxId
	 */
	public void setAllowTaxId(boolean allowTaxId) {
		this.allowTaxId = allowTaxId;
	}


	public boolean isUpdateGroups() {
		return updateGroups;
	}

	public void setUpdateGroups(boolean updateGroups) {
		this.updateGroups = updateGroups;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// A null id hashes to 0, so every unsaved address lands in the same bucket.
		return getBean().getId() == null ? 0 : getBean().getId().hashCode();
	}



	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o)
			return true;
		// Only the exact same class can be equal, so a subclass instance never is.
		if(o == null || !o.getClass().equals(this.getClass()))
			return false;
		return this.getBean().getId() != null && this.getBean().getId().equals(((AddressModel)o).getBean().getId());
	}
	
	

}
