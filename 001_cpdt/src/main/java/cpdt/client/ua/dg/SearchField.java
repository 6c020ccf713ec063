package cpdt.client.ua.dg;

/**
 * The delivery group field a quick search looks in.
 */
public enum SearchField {
    province, deliveryArea, diName, depositDate, deliveryStartDate, depositLocation, costCentre, titleOfMailPiece,
    reference1, reference2
}
