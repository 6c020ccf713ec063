/*
 * Holds fixed product identifiers as shared ProductId constants, grouped under domestic, USA,
 * international and other products. Each constant is built once, when the class loads, from a
 * dot-separated code whose first segment matches its group (DOM, USA or INT). Code that needs one
 * of these products can then refer to a shared instance instead of repeating the code string.
 */
package cpdt.desktop.pmodel.dr;

import cpdt.domain.common.ProductId;

/**
 * A plain class rather than a Java enum, so these constants can't be switched on or iterated as
 * enum values.
 */
public class ProductIDEnum
{
    // domestic 
    public static final ProductId DOMESTIC_PRIORITY = new ProductId("DOM.PC");
    /**
     * A variant reuses its base code and adds a segment, as DOM.PC becomes DOM.PC.INTERLINE here.
     */
    public static final ProductId DOMESTIC_PRIORITY_INTERLINE = new ProductId("DOM.PC.INTERLINE");
    public static final ProductId DOMESTIC_EXPRESSPOST = new ProductId("DOM.XP");
    public static final ProductId DOMESTIC_REGULAR = new ProductId("DOM.RP");
    public static final ProductId DOMESTIC_EXPEDITED = new ProductId("DOM.EP");

    // USA
    public static final ProductId USA_EXPRESSPOST = new ProductId("USA.XP");
    public static final ProductId USA_COMMERCIAL_EXPEDITED = new ProductId("USA.EP.COMMER");
    public static final ProductId USA_EXPEDITED_PARCEL = new ProductId("USA.EP");
    public static final ProductId USA_TRACKED_PACKET = new ProductId("USA.TP");
    public static final ProductId USA_SMALL_PACKET_AIR = new ProductId("USA.SP.AIR");
    /**
     * Likewise USA.SP.AIR gains an LVM segment, while the international small packet codes split
     * into AIR and SURF.
     */
    public static final ProductId USA_SMALL_PACKET_AIR_LVM = new ProductId("USA.SP.AIR.LVM");
    public static final ProductId USA_LETTER_POST = new ProductId("USA.LP");
    
    // International
    public static final ProductId INTL_EXPRESSPOST = new ProductId("INT.XP");
    public static final ProductId INTL_PARCEL_AIR = new ProductId("INT.IP.AIR");
    public static final ProductId INTL_PARCEL_SURFACE = new ProductId("INT.IP.SURF");
    public static final ProductId INT_TRACKED_PACKET= new ProductId("INT.TP");
    public static final ProductId INTL_SMALL_PACKET_AIR = new ProductId("INT.SP.AIR");
    public static final ProductId INTL_SMALL_PACKET_SURFACE = new ProductId("INT.SP.SURF");
    public static final ProductId INTL_LETTER_POST = new ProductId("INT.LP");

    //Others
    public static final ProductId DOMESTIC_LETTERMAIL_INCENTIVE = new ProductId("DOM.LM.INC");
}
