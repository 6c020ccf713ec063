/*
 * Lists one or two stop bits for the serial port, each carrying its count.
 */
package cpdt.client.scale;

/**
 * Serial port stop bits.
 */
public enum StopBits {
    STOPBITS_1(1),
    STOPBITS_2(2);

    private final int value;

    private StopBits(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
