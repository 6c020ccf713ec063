/*
 * Lists the baud rates a scale's serial port can be set to, each carrying its rate in bits per
 * second as an int.
 */
package cpdt.client.scale;

/**
 * Serial port baud rate.
 */
public enum BaudRate {
    BAUDRATE_1200(1200),
    BAUDRATE_2400(2400),
    BAUDRATE_4800(4800),
    BAUDRATE_9600(9600),
    BAUDRATE_19200(19200),
    BAUDRATE_38400(38400),
    BAUDRATE_57600(57600),
    BAUDRATE_115200(115200);

    private final int value;

    private BaudRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
