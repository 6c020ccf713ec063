/*
 * Lists the serial data bit widths, five to eight, each carrying its count as an int.
 */
package cpdt.client.scale;

/**
 * Serial port data bits.
 */
public enum DataBits {
    DATABITS_5(5),
    DATABITS_6(6),
    DATABITS_7(7),
    DATABITS_8(8);

    private final int value;

    private DataBits(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
