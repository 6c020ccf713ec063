/*
 * Holds the scale's maker and serial line settings as a bindable bean: each setter stores the new
 * value and then fires a property change named after the field, with the old and new values, so
 * bound views and listeners see every edit. Every field starts null or false until set. The names
 * passed to firePropertyChange must match the property names, or binding cannot find them.
 */
package cpdt.client.scale;

import com.jgoodies.binding.beans.Model;

/**
 * Settings of the scale attached to this computer.
 */
public class ScaleConfig extends Model {

    private static final long serialVersionUID = 1L;

    /**
     * The feature name that enables the scale.
     */
    public static final String SCALE = "scale";

    private Manufacturer manufacturer;
    private Port port;
    private BaudRate baudRate;
    private Parity parity;
    private DataBits dataBits;
    private StopBits stopBits;
    private boolean a217218NativeMode;
    private boolean manualRtsCtsHandshaking;
    private boolean usePitneyBowesDriver;

    public Manufacturer getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(Manufacturer manufacturer) {
        // The old value is captured first so the event carries both; equal non-null old and new
        // values send no event.
        Manufacturer old = this.manufacturer;
        // The field is assigned before the event fires, so a listener that reads the getter during
        // the event already sees the new maker.
        this.manufacturer = manufacturer;
        firePropertyChange("manufacturer", old, manufacturer);
    }

    public Port getPort() {
        return port;
    }

    public void setPort(Port port) {
        Port old = this.port;
        this.port = port;
        firePropertyChange("port", old, port);
    }

    public BaudRate getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(BaudRate baudRate) {
        BaudRate old = this.baudRate;
        this.baudRate = baudRate;
        firePropertyChange("baudRate", old, baudRate);
    }

    public Parity getParity() {
        return parity;
    }

    public void setParity(Parity parity) {
        Parity old = this.parity;
        this.parity = parity;
        firePropertyChange("parity", old, parity);
    }

    public DataBits getDataBits() {
        return dataBits;
    }

    public void setDataBits(DataBits dataBits) {
        DataBits old = this.dataBits;
        this.dataBits = dataBits;
        firePropertyChange("dataBits", old, dataBits);
    }

    public StopBits getStopBits() {
        return stopBits;
    }

    public void setStopBits(StopBits stopBits) {
        StopBits old = this.stopBits;
        this.stopBits = stopBits;
        firePropertyChange("stopBits", old, stopBits);
    }

    public boolean isA217218NativeMode() {
        return a217218NativeMode;
    }

    public void setA217218NativeMode(boolean a217218NativeMode) {
        boolean old = this.a217218NativeMode;
        this.a217218NativeMode = a217218NativeMode;
        // Booleans fire through the boolean overload, so setting a flag to the value it already
        // has notifies no listener.
        firePropertyChange("a217218NativeMode", old, a217218NativeMode);
    }

    public boolean isManualRtsCtsHandshaking() {
        return manualRtsCtsHandshaking;
    }

    public void setManualRtsCtsHandshaking(boolean manualRtsCtsHandshaking) {
        boolean old = this.manualRtsCtsHandshaking;
        this.manualRtsCtsHandshaking = manualRtsCtsHandshaking;
        firePropertyChange("manualRtsCtsHandshaking", old, manualRtsCtsHandshaking);
    }

    public boolean isUsePitneyBowesDriver() {
        return usePitneyBowesDriver;
    }

    public void setUsePitneyBowesDriver(boolean usePitneyBowesDriver) {
        boolean old = this.usePitneyBowesDriver;
        // As with every setter here, bound views learn of a change only through the event named
        // usePitneyBowesDriver; a misspelt name would leave them showing the old value.
        this.usePitneyBowesDriver = usePitneyBowesDriver;
        firePropertyChange("usePitneyBowesDriver", old, usePitneyBowesDriver);
    }
}
