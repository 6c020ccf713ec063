package cpdt.desktop.mailing.util;

import cpdt.domain.common.AddressAccuracy;
import cpdt.domain.common.GeoSpecification;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.mailing.ContainerSummary;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestReference;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.DepositSpecification;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.HandlingPreferences;
import cpdt.domain.dr.InductionSpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.Notification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.PreparationDetails;
import cpdt.domain.dr.PublicationSpecification;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.dr.TargetArea;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Null-filling helpers for delivery request trees. Each check method returns its argument with
 * null members replaced by new instances, changing existing objects in place rather than copying
 * them.
 */
public class DRUtil {

	private DRUtil() {
		// Utility Class
	}

	/**
	 * Returns the DeliveryRequest passed in with any null members instantiated.
	 * The deliverySpecification is not touched.
	 * 
	 * @param dr
	 * @return DeliveryRequest
	 */
	public static DeliveryRequest populateDeliveryRequest(DeliveryRequest dr) {
		// A null request is replaced, so the result is never null; callers must use the return
		// value, because the argument may not be the object that was filled.
		if (dr == null) {
			dr = new DeliveryRequest();
		}

		dr.setDeliveryRequestReference(checkDeliveryRequestReference(dr
				.getDeliveryRequestReference()));
		dr.setMessages(checkMessages(dr.getMessages()));
		dr.setSettlementDetails(checkSettlementDetails(dr
				.getSettlementDetails()));
		dr.setInductionSpec(checkInductionSpecification(dr
				.getInductionSpec()));
		dr.setHandlingPreferences(checkHandlingPreferences(dr
				.getHandlingPreferences()));
		if (dr.getDeliverySpecList() == null) {
			dr.setDeliverySpecList(new ArrayList<DeliverySpecification>());
		}
		
		return dr;

	}

	/**
	 * Returns the DeliverySpecification passed in with any null members
	 * instantiated.
	 * 
	 * @param spec
	 * @return DeliverySpecification
	 */
	public static DeliverySpecification populateDeliverySpecification(
			DeliverySpecification spec) {
		return checkDeliverySpec(spec);
	}

	/**
	 * Returns the ItemSpecification passed in with any null members
	 * instantiated.
	 * 
	 * @param itemSpecification
	 * @return ItemSpecification
	 */
	public static ItemSpecification populateItemSpecification(
			ItemSpecification itemSpecification) {
		return checkItemSpecification(itemSpecification);
	}

	/**
	 * Sets the <code>HandlingPreferences</code> if it is null.
	 * 
	 * @param handlingPreferences
	 * @return HandlingPreferences
	 */
	private static HandlingPreferences checkHandlingPreferences(
			HandlingPreferences handlingPreferences) {
		if (handlingPreferences == null) {
			handlingPreferences = new HandlingPreferences();
		}
		return handlingPreferences;
	}

	/**
	 * Sets the <code>InductionSpecification</code> if it is null.
	 * 
	 * @param inductionSpec
	 * @return InductionSpecification
	 */
	private static InductionSpecification checkInductionSpecification(
			InductionSpecification inductionSpec) {
		if (inductionSpec == null) {
			inductionSpec = new InductionSpecification();
		}
		// Runs for existing and new specs alike, so an existing spec with a null container summary
		// is filled too.
		inductionSpec.setContainerSummary(checkContainerSummary(inductionSpec
				.getContainerSummary()));
		return inductionSpec;
	}

	/**
	 * Returns the <code>ContainerSummary</code> passed in if it is not null. Otherwise
	 * a new <code>ContainerSummary</code> is returned.
	 * 
	 * @param containerSummary
	 * @return ContainerSummary
	 */
	private static ContainerSummary checkContainerSummary(
			ContainerSummary containerSummary) {
		if (containerSummary == null) {
			containerSummary = new ContainerSummary();
		}
		return containerSummary;
	}

	/**
	 * Returns the <code>List<Message></code> passed in or a new list if the
	 * one passed in is null.
	 * 
	 * @param messages
	 * @return List<Message>
	 */
	private static List<Message> checkMessages(List<Message> messages) {
		if (messages == null) {
			messages = new ArrayList<Message>();
		}
		return messages;
	}

	/**
	 * Returns the SettlementDetails passed in or a new SettlementDetails if the
	 * one passed in is null.
	 * 
	 * @param details
	 * @return SettlementDetails
	 */
	private static SettlementDetails checkSettlementDetails(
			SettlementDetails details) {
		if (details == null) {
			details = new SettlementDetails();
		}
		// Nested members are filled whether or not the details object was just created.
		details.setAddressAccuracy(checkAddressAccuracy(details
				.getAddressAccuracy()));
		details.setPublicationSpecification(checkPublicationSpecification(details.getPublicationSpecification()));
		return details;
	}

	/**
	 * Sets the <code>PublicationSpecification</code> if it is null.
	 * 
	 * @param ps
	 * @return PublicationSpecification
	 */
	private static PublicationSpecification checkPublicationSpecification(PublicationSpecification ps) {
		if (ps == null) {
			// Both constructor arguments are null, so only the object itself is guaranteed, not
			// its fields.
			ps = new PublicationSpecification(null, null);
		}
		return ps;
	}

	/**
	 * Returns the <code>DeliveryRequestReference</code> passed in or a new
	 * DeliveryRequestReference if the one passed in is null.
	 * 
	 * @param reference
	 * @return DeliveryRequestReference
	 */
	private static DeliveryRequestReference checkDeliveryRequestReference(
			DeliveryRequestReference reference) {
		if (reference == null) {
			reference = new DeliveryRequestReference();
		}
		return reference;
	}

	/**
	 * Returns a <code>DeliverySpecification</code> that has had its members set
	 * if any of them is null
	 * 
	 * @param drSpec
	 * @return DeliverySpecification
	 */
	private static DeliverySpecification checkDeliverySpec(
			DeliverySpecification drSpec) {
		if (drSpec == null) {
			// Starts with an empty option set, which checkOptions below keeps; every other member
			// is filled by the setters that follow.
			drSpec = new DeliverySpecification(null, null, new HashSet<Option>(
					0), null);
		}

		drSpec.setDestination(checkDestination(drSpec.getDestination()));
		drSpec.setReference(checkReference(drSpec.getReference()));
		drSpec.setItemSpecification(checkItemSpecification(drSpec
				.getItemSpecification()));
		drSpec.setOptions(checkOptions(drSpec.getOptions()));
		drSpec.setSender(checkMailingAddress(drSpec.getSender()));
		drSpec.setNotification(checkNotification(drSpec.getNotification()));
		
		drSpec.setDepositSpecification(checkDepositSpecification(drSpec.getDepositSpecification()));
		drSpec.setType(checkDeliverySpecificationType(drSpec.getType()));
		drSpec.setPrepDetails(checkPreparationDetails(drSpec.getPrepDetails()));           
		drSpec.setMessages(checkMessages(drSpec.getMessages()));
		return drSpec;
	}

	private static DeliverySpecificationType checkDeliverySpecificationType(DeliverySpecificationType deliverySpecificationType) {
		if (deliverySpecificationType == null) {
			// A missing type becomes MANUAL, so a populated spec never has a null type.
			deliverySpecificationType = DeliverySpecificationType.MANUAL;
		}
		return deliverySpecificationType;
	}

	private static DepositSpecification checkDepositSpecification(DepositSpecification depositSpecification) {
		if (depositSpecification == null) {
			depositSpecification = new DepositSpecification();
		} 
		return depositSpecification;
	}

	@SuppressWarnings("unused")
    private static Payment checkPayment(Payment payment) {
		if (payment == null) {
			payment = new Payment (PaymentMethodId.ACCOUNT); // need to check if this is a reasonable default.
		}
		return payment;
	}

	private static AddressAccuracy checkAddressAccuracy(
			AddressAccuracy accuracy) {
		if (accuracy == null) {
			accuracy = new AddressAccuracy();
		}
		return accuracy;
	}


	private static Set<Option> checkOptions(Set<Option> options) {
		if (options == null) {
			options = new HashSet<Option>();
		}
		return options;
	}

	private static Notification checkNotification(Notification notification) {
		if (notification == null) {
			notification = new Notification ();
		}
		return notification;
	}

	private static MailingAddress checkMailingAddress(MailingAddress address) {
		if (address == null) {
			address = new MailingAddress ();
		}
		return address;
	}

	private static DeliverySpecReference checkReference(
			DeliverySpecReference reference) {
		if (reference == null) {
			reference = new DeliverySpecReference ();
		}
		return reference;
	}

	private static Destination checkDestination(Destination destination) {
		if (destination == null) {
			// A new destination gets an empty mailing address instead of null. Its target area is
			// filled below for new and existing destinations.
			destination = new Destination(new MailingAddress ());
		}
		destination.setTargetArea(checkTargetArea(destination.getTargetArea()));
		return destination;
	}

	private static TargetArea checkTargetArea(TargetArea targetArea) {
		if (targetArea == null) {
			targetArea = new TargetArea();
		}
		// Geo filter and geo spec are filled even when the target area already existed.
		targetArea.setGeoFilter(checkGeoFilter(targetArea.getGeoFilter()));
		targetArea.setGeoSpec(checkGeoSpecification(targetArea.getGeoSpec()));
		return targetArea;
	}


	private static GeoFilter checkGeoFilter(GeoFilter geoFilter) {
		if (geoFilter == null) {
			// The lists are set only on a newly created filter; an existing filter whose lists are
			// null is returned unchanged.
			geoFilter = new GeoFilter();
			geoFilter.setDeliveryModes(new ArrayList<>());
			geoFilter.setDwellingTypes(new ArrayList<>());
		}
		return geoFilter;
	}

	private static GeoSpecification checkGeoSpecification(GeoSpecification geoSpec) {
		if (geoSpec == null) {
			geoSpec = new GeoSpecification(new ArrayList<>());
		}
		return geoSpec;
	}

	/**
	 * Returns the <code>ItemSpecification</code> passed in or a new
	 * <code>ItemSpecification</code> if the one passed in is null.
	 * 
	 * @param item
	 * @return ItemSpecification
	 */
	private static ItemSpecification checkItemSpecification(
			ItemSpecification item) {
		if (item == null) {
			item = new ItemSpecification();
		}
		// Customs summary and physical characteristics are filled even on an existing item.
		item.setCustomsSummary(checkCustomsSpecification(item
				.getCustomsSummary()));
		item.setPhysicalCharacteristics(checkPhysicalCharacteristics(item
				.getPhysicalCharacteristics()));
		item.setMessages(checkMessages(item.getMessages()));
		return item;
	}

	/**
	 * Returns the <code>PreparationDetails</code> passed in or a new
	 * <code>PreparationDetails</code> if the one passed in is null.
	 * 
	 * @param details
	 * @return PreparationDetails
	 */
	private static PreparationDetails checkPreparationDetails(
			PreparationDetails details) {
		if (details == null) {
			// The constructor argument is null, so only the details object is guaranteed.
			details = new PreparationDetails(null);
		}
		return details;
	}

	/**
	 * Returns the <code>PhysicalCharacteristics</code> passed in or a new
	 * <code>PhysicalCharacteristics</code> if the one passed in is null.
	 * 
	 * @param physical
	 * @return PhysicalCharacteristics
	 */
	private static PhysicalCharacteristics checkPhysicalCharacteristics(
			PhysicalCharacteristics physical) {
		if (physical == null) {
			// All four constructor arguments are null; callers still have to handle null fields
			// inside.
			physical = new PhysicalCharacteristics(null, null, null
					, null);
		}
		return physical;
	}

	/**
	 * Returns the <code>CustomsSummary</code> passed in if it is not null. Otherwise
	 * a new <code>CustomsSummary</code> is returned.
	 * 
	 * @param customsSummary
	 * @return CustomsSummary
	 */
	private static CustomsSummary checkCustomsSpecification(
			CustomsSummary customsSummary) {
		if (customsSummary == null) {
			customsSummary = new CustomsSummary();
		}
		return customsSummary;
	}

}
