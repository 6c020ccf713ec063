package cpdt.desktop.view.util;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Interface for screens whose location and sizes can be stored.
 */
public interface StorableSizes {
    
    /** Key for storing positions in preferences. */
    public static final String KEY_LOCATION = "location";
    
    /** Key for storing sizes in preferences. */
    public static final String KEY_SIZE = "size";
    
    /** Key for storing divider location in preferences. */
    public static final String KEY_DIVIDER_LOCATION = "divider";
    
    /**
     * Identifies the screen whose location, size and divider location are stored under the keys
     * above.
     */
    public String getScreenId();
    public Point getLocation();
    public void setLocation(Point location);
    public int getDividerLocation();
    public void setDividerLocation(int dividerLocation);
    public Dimension getSize();
    public void setSize(Dimension size);
}
