package cpdt.desktop.pmodel.dr;

import cpdt.client.dr.service.StorageState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * This model wraps a DeliveryRequest and also holds fields that are 
 * associated with the DeliveryRequest but are not part of the regular
 * model.
 */

public class DRModel extends WrappedBeanModel<DeliveryRequest> {
	
	/** The set of property names for which we do not have values. */
	private Set<String> missingMandatoryProperties = new HashSet<String>();
	/** The storage state of the DeliveryRequest. */
	private StorageState storageState;
	
	/**
	 * Constructs a DRModel for a DeliveryRequest.
	 * @param deliveryRequest  The DeliveryRequest to wrap.
	 */
	public DRModel(DeliveryRequest deliveryRequest) {
		// deliveryRequest must not be null, because its id is read right away.
		super(deliveryRequest);
		DeliveryRequestId drID = deliveryRequest.getId();
		// A DR without an id is REMOTE without asking the service. Otherwise the state is read
		// once here and kept until setStorageState.
		storageState = drID == null ? StorageState.REMOTE : BeanManager.getStorageStateService().getStorageState(drID);
	}

	/**
	 * @return The set of property names for which we do not have values.
	 */
	public Set<String> getMissingMandatoryProperties() {
		return missingMandatoryProperties;
	}

	/**
	 * Sets the set of property names for which we do not have values.
	 * @param missingMandatoryProperties The set of property names for which we do not have values.
	 */
	public void setMissingMandatoryProperties(
			Set<String> missingMandatoryProperties) {
		this.missingMandatoryProperties = missingMandatoryProperties;
	}
	
	public StorageState getStorageState() {
		return storageState;
	}

	public void setStorageState(StorageState storageState) {
		this.storageState = storageState;
	}
		
	@Override
	public int hashCode() {
		// Identity is the DR id, so models wrapping different instances of the same DR are equal.
		// A null id hashes to 0.
		return getBean().getId() == null ? 0 : getBean().getId().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Requires the exact class, so a subclass model never equals a plain DRModel with the same
		// id.
		if (o == null || !o.getClass().equals(this.getClass())) {
			return false;
		}
		return this.getBean().getId() == null ? this == o : this.getBean().getId().equals(((DRModel) o).getBean().getId());
	}
	
}
