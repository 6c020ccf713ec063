package cpdt.shipping.rules;

/**
 * Fields of the customs data of an international item that ITMATT validation messages name by a
 * token. The user-facing name of each token is in the bundle
 * {@code cpdt.desktop.shipping.resources.ITMATTErrorFieldNames}.
 */
public enum ITMATTFieldName {
    SENDER_NAME("SenderName"),
    SENDER_ADDRESS("SenderAddress"),
    RECIPIENT_NAME("RecipientName"),
    RECIPIENT_ADDRESS("RecipientAddress"),
    RECIPIENT_POSTAL_CODE("RecipientPostalCode"),
    RECIPIENT_COUNTRY("RecipientCountry"),
    CURRENCY("Currency"),
    ITEM_DESCRIPTION("ItemDescription"),
    ITEM_QUANTITY("ItemQuantity"),
    ITEM_VALUE("ItemValue"),
    ITEM_WEIGHT("ItemWeight"),
    HS_TARIFF_CODE("HSTariffCode"),
    COUNTRY_OF_ORIGIN("CountryOfOrigin");

    private final String tokenName;

    ITMATTFieldName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getTokenName() {
        return tokenName;
    }
}
