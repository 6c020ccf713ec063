// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.application;

import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Typed access to the resource bundle {@code <package>.resources.<SimpleName>} of a class, for
 * the current default locale (the bundle is read again when {@link Locale#getDefault()}
 * changes). Keys missing here are looked up in the parent map; a key found nowhere throws a
 * {@link MissingResourceException}. Icons, images and URLs are stored as resource paths,
 * resolved with {@link Class#getResource(String)} of the class (absolute when they start with
 * '/').
 */
public class ResourceMap {

    private final ResourceMap parent;
    private final Class<?> resourceClass;
    private final String bundleName;

    private Locale bundleLocale;
    private ResourceBundle bundle;

    public ResourceMap(Class<?> resourceClass) {
        this(null, resourceClass);
    }

    public ResourceMap(ResourceMap parent, Class<?> resourceClass) {
        this.parent = parent;
        this.resourceClass = resourceClass;
        Package p = resourceClass.getPackage();
        String prefix = p == null || p.getName().length() == 0 ? "" : p.getName() + ".";
        this.bundleName = prefix + "resources." + resourceClass.getSimpleName();
    }

    public String getString(String key) {
        String value = (String) getObject(key, String.class);
        return RecursingResourceConverter.isInstalled() ? RecursingResourceConverter.convert(this, value) : value;
    }

    /**
     * The string under the key, formatted with {@link MessageFormat} when arguments are given.
     */
    public String getString(String key, Object... args) {
        String value = getString(key);
        if (args == null || args.length == 0) {
            return value;
        }
        return new MessageFormat(value, Locale.getDefault()).format(args);
    }

    public char getCharacter(String key) {
        String value = getString(key).trim();
        if (value.length() == 0) {
            throw new MissingResourceException("Empty character resource " + key, bundleName, key);
        }
        return value.charAt(0);
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }

    /**
     * Reads "width, height" (also "width x height").
     */
    public Dimension getDimension(String key) {
        String[] parts = getString(key).trim().split("\\s*[,xX]\\s*");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Resource " + key + " is not a dimension: " + getString(key));
        }
        return new Dimension(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    public URL getURL(String key) {
        ResourceMap owner = ownerOf(key);
        if (owner == null) {
            throw missing(key);
        }
        String path = getString(key).trim();
        URL url = owner.resourceClass.getResource(path);
        if (url == null) {
            throw new MissingResourceException("Resource " + path + " of key " + key + " not found", owner.bundleName, key);
        }
        return url;
    }

    public Icon getIcon(String key) {
        return getImageIcon(key);
    }

    public ImageIcon getImageIcon(String key) {
        return new ImageIcon(getURL(key));
    }

    /**
     * The image under the key, fully loaded (its width and height are known on return).
     */
    public Image getImage(String key) {
        URL url = getURL(key);
        try {
            Image image = ImageIO.read(url);
            if (image == null) {
                throw new MissingResourceException("Resource " + url + " of key " + key + " is no image", bundleName, key);
            }
            return image;
        } catch (IOException e) {
            MissingResourceException mre = new MissingResourceException("Cannot read " + url + " of key " + key, bundleName, key);
            mre.initCause(e);
            throw mre;
        }
    }

    /**
     * The raw resource under the key, which must be of the given type.
     */
    public Object getObject(String key, Class<?> type) {
        ResourceMap owner = ownerOf(key);
        if (owner == null) {
            throw missing(key);
        }
        Object value = owner.bundle().getObject(key);
        if (!type.isInstance(value)) {
            throw new ClassCastException("Resource " + key + " is a " + value.getClass().getName() + ", not a " + type.getName());
        }
        return value;
    }

    boolean containsKey(String key) {
        return ownerOf(key) != null;
    }

    private ResourceMap ownerOf(String key) {
        for (ResourceMap map = this; map != null; map = map.parent) {
            ResourceBundle b = map.bundle();
            if (b != null && b.containsKey(key)) {
                return map;
            }
        }
        return null;
    }

    private MissingResourceException missing(String key) {
        return new MissingResourceException("Can't find resource " + key + " in " + bundleName + " or its parents",
                bundleName, key);
    }

    /**
     * The bundle for the current default locale; null when the class has no bundle.
     */
    private synchronized ResourceBundle bundle() {
        Locale locale = Locale.getDefault();
        if (!locale.equals(bundleLocale)) {
            bundleLocale = locale;
            ClassLoader loader = resourceClass.getClassLoader() != null
                    ? resourceClass.getClassLoader() : ClassLoader.getSystemClassLoader();
            try {
                bundle = ResourceBundle.getBundle(bundleName, locale, loader);
            } catch (MissingResourceException e) {
                bundle = null;
            }
        }
        return bundle;
    }
}
