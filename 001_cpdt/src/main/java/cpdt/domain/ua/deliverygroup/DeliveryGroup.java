/*
 * Carries one delivery group of an unaddressed delivery specification. It holds the group's ids,
 * its status, the installation and outlet it goes to, its deposit and delivery-start dates, four
 * handling flags, two free-text references, piece counts, bundling sizes, container counts,
 * dwelling types and messages. It only stores values: no setter checks a value or derives another,
 * so counts, dates and flags stay as the caller set them. DeliveryGroupBulkEditTemplate holds one
 * of these as its template, and DeliveryGroupWalks refers to a group by its id.
 */
package cpdt.domain.ua.deliverygroup;

import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.Message;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.di.DeliveryInstallationId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The pieces of an unaddressed delivery specification that go to one delivery installation, with deposit and container data.
 */
public class DeliveryGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts null and stays so until setId; nothing generates it here.
     */
    private DeliveryGroupId id;
    private DeliverySpecId deliverySpecId;
    /**
     * One of CALCULATED or PRINTED once set, null before; nothing here moves it from one to the
     * other.
     */
    private DeliveryGroupStatus status;
    private DeliveryInstallationId deliveryInstallation;
    private OutletId depositOutlet;
    /**
     * Both dates are mutable java.util.Date objects held by reference: the getter returns the
     * stored object, so a caller changing it alters this group too.
     */
    private Date depositDate;
    private Date deliveryStartDate;
    private DepositDateType specifiedDateType;
    /**
     * The four flags are primitives that start false and never read as null; they are not checked
     * against one another here, nor is brickPiled checked against whether the installation allows
     * brick piling.
     */
    private boolean directToDi;
    private boolean earlyDeposit;
    private boolean brickPiled;
    private boolean nps;
    /**
     * Free text that may be null; the bulk edit template carries a separate request to clear each
     * of these two references.
     */
    private String reference1;
    private String reference2;
    private DemandTypeCode demandTypeCode;
    /**
     * totalPieces and originalPieceCount are separate ints starting at 0; setting one leaves the
     * other as it was, so keeping the original while changing the total is up to the caller.
     */
    private int totalPieces;
    private int originalPieceCount;
    /**
     * Bundling sizes are Integer and start null, unlike the counts around them; any division by
     * them needs a null and a zero check first.
     */
    private Integer piecesPerBundle;
    private Integer bundlesPerContainer;
    private ContainerTypeCode containerTypeCode;
    /**
     * Container and mono-skid counts are primitive ints, 0 until set, and are not derived here
     * from pieces, bundle size or bundles per container.
     */
    private int containerCount;
    private int monoSkidCount;
    /**
     * Both lists start empty and the getters return the live lists, so callers add to them in
     * place; a setter swaps in the given list, which may be null.
     */
    private List<DwellingTypeCode> dwellingTypes = new ArrayList<DwellingTypeCode>();
    private List<Message> messages = new ArrayList<Message>();

    public DeliveryGroupId getId() {
        return id;
    }

    public void setId(DeliveryGroupId id) {
        this.id = id;
    }

    public DeliverySpecId getDeliverySpecId() {
        return deliverySpecId;
    }

    public void setDeliverySpecId(DeliverySpecId deliverySpecId) {
        this.deliverySpecId = deliverySpecId;
    }

    public DeliveryGroupStatus getStatus() {
        return status;
    }

    public void setStatus(DeliveryGroupStatus status) {
        this.status = status;
    }

    public DeliveryInstallationId getDeliveryInstallation() {
        return deliveryInstallation;
    }

    public void setDeliveryInstallation(DeliveryInstallationId deliveryInstallation) {
        this.deliveryInstallation = deliveryInstallation;
    }

    public OutletId getDepositOutlet() {
        return depositOutlet;
    }

    public void setDepositOutlet(OutletId depositOutlet) {
        this.depositOutlet = depositOutlet;
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        this.depositDate = depositDate;
    }

    public Date getDeliveryStartDate() {
        return deliveryStartDate;
    }

    public void setDeliveryStartDate(Date deliveryStartDate) {
        this.deliveryStartDate = deliveryStartDate;
    }

    public DepositDateType getSpecifiedDateType() {
        return specifiedDateType;
    }

    public void setSpecifiedDateType(DepositDateType specifiedDateType) {
        this.specifiedDateType = specifiedDateType;
    }

    public boolean isDirectToDi() {
        return directToDi;
    }

    public void setDirectToDi(boolean directToDi) {
        this.directToDi = directToDi;
    }

    public boolean isEarlyDeposit() {
        return earlyDeposit;
    }

    public void setEarlyDeposit(boolean earlyDeposit) {
        this.earlyDeposit = earlyDeposit;
    }

    public boolean isBrickPiled() {
        return brickPiled;
    }

    public void setBrickPiled(boolean brickPiled) {
        this.brickPiled = brickPiled;
    }

    public boolean isNps() {
        return nps;
    }

    public void setNps(boolean nps) {
        this.nps = nps;
    }

    public String getReference1() {
        return reference1;
    }

    public void setReference1(String reference1) {
        this.reference1 = reference1;
    }

    public String getReference2() {
        return reference2;
    }

    public void setReference2(String reference2) {
        this.reference2 = reference2;
    }

    public DemandTypeCode getDemandTypeCode() {
        return demandTypeCode;
    }

    public void setDemandTypeCode(DemandTypeCode demandTypeCode) {
        this.demandTypeCode = demandTypeCode;
    }

    public int getTotalPieces() {
        return totalPieces;
    }

    public void setTotalPieces(int totalPieces) {
        this.totalPieces = totalPieces;
    }

    public int getOriginalPieceCount() {
        return originalPieceCount;
    }

    public void setOriginalPieceCount(int originalPieceCount) {
        this.originalPieceCount = originalPieceCount;
    }

    public Integer getPiecesPerBundle() {
        return piecesPerBundle;
    }

    public void setPiecesPerBundle(Integer piecesPerBundle) {
        this.piecesPerBundle = piecesPerBundle;
    }

    public Integer getBundlesPerContainer() {
        return bundlesPerContainer;
    }

    public void setBundlesPerContainer(Integer bundlesPerContainer) {
        this.bundlesPerContainer = bundlesPerContainer;
    }

    public ContainerTypeCode getContainerTypeCode() {
        return containerTypeCode;
    }

    public void setContainerTypeCode(ContainerTypeCode containerTypeCode) {
        this.containerTypeCode = containerTypeCode;
    }

    public int getContainerCount() {
        return containerCount;
    }

    public void setContainerCount(int containerCount) {
        this.containerCount = containerCount;
    }

    public int getMonoSkidCount() {
        return monoSkidCount;
    }

    public void setMonoSkidCount(int monoSkidCount) {
        this.monoSkidCount = monoSkidCount;
    }

    public List<DwellingTypeCode> getDwellingTypes() {
        return dwellingTypes;
    }

    public void setDwellingTypes(List<DwellingTypeCode> dwellingTypes) {
        this.dwellingTypes = dwellingTypes;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
