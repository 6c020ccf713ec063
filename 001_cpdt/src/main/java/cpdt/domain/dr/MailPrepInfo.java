/*
 * Groups a mailing's container, brick-pile and consolidation preparation parameters with a list of
 * messages, each stored as given with no checks or defaults.
 */
package cpdt.domain.dr;

import cpdt.domain.common.Message;
import java.util.List;

/**
 * Parameters for preparing the bundles and containers of an unaddressed mailing.
 */
public class MailPrepInfo {

    /**
     * Nothing requires one of the three parts to be set, and nothing stops all three from being
     * set.
     */
    private ContainerMailPrepInfo containerInfo;
    private BrickPileMailPrepInfo brickPileInfo;
    private ConsolidationMailPrepInfo consolidationInfo;
    /**
     * Null until setMessages is called, unlike the item specification's list, so readers must
     * check for null before iterating.
     */
    private List<Message> messages;

    public MailPrepInfo() {
    }

    public ContainerMailPrepInfo getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(ContainerMailPrepInfo containerInfo) {
        this.containerInfo = containerInfo;
    }

    public BrickPileMailPrepInfo getBrickPileInfo() {
        return brickPileInfo;
    }

    public void setBrickPileInfo(BrickPileMailPrepInfo brickPileInfo) {
        this.brickPileInfo = brickPileInfo;
    }

    public ConsolidationMailPrepInfo getConsolidationInfo() {
        return consolidationInfo;
    }

    public void setConsolidationInfo(ConsolidationMailPrepInfo consolidationInfo) {
        this.consolidationInfo = consolidationInfo;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
