package cpdt.client.scale;

/**
 * Serial ports a scale can be attached to.
 */
public enum Port {
    COM1,
    COM2,
    COM3,
    COM4,
    COM5,
    COM6,
    COM7,
    COM8;

    /**
     * The port with the given name, e.g. "COM1", or null when there is none.
     */
    public static Port get(String name) {
        for (Port port : values()) {
            if (port.name().equals(name)) {
                return port;
            }
        }
        return null;
    }
}
