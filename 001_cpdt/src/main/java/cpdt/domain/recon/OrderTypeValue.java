/*
 * Lists the fixed OrderType values; each constant's toString is its name.
 */
package cpdt.domain.recon;

/**
 * The order types.
 */
public enum OrderTypeValue implements OrderType {
    DOM_CIF,
    DOM_REG,
    DOM_DT,
    INT_COURIER,
    US_INT_REG,
    US_INT_SP
}
