package cpdt.desktop.view.filechooser;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.ResourceIDs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files ending in one of its extensions.
 */
public class BDTFileFilter extends FileFilter {

    public static final BDTFileFilter ACCEPT_XML_FILE_FILTER = new BDTFileFilter(new String[] {"xml", "XML"},
            ResourceHelper.getString(ResourceIDs.FileChooser.Filter.ACCEPT_XML_FILE_FILTER_TEXT));

    public static final BDTFileFilter ACCEPT_TXT_FILE_FILTER = new BDTFileFilter(new String[] {"txt", "TXT"},
            ResourceHelper.getString(ResourceIDs.FileChooser.Filter.ACCEPT_TXT_FILE_FILTER_TEXT));

    public static final BDTFileFilter ACCEPT_CSV_FILE_FILTER = new BDTFileFilter(new String[] {"csv", "CSV"},
            ResourceHelper.getString(ResourceIDs.FileChooser.Filter.ACCEPT_CSV_FILE_FILTER_TEXT));

    public static final BDTFileFilter ACCEPT_ZIP_FILE_FILTER = new BDTFileFilter(new String[] {"zip", "ZIP"},
            ResourceHelper.getString(ResourceIDs.FileChooser.Filter.ACCEPT_ZIP_FILE_FILTER_TEXT));

    private final String[] extensions;

    private final String description;

    /**
     * @param extensions the accepted extensions without the dot; matching is exact, so list each
     *            spelling that should match
     * @param description the text shown in the chooser's file type list
     */
    public BDTFileFilter(String[] extensions, String description) {
        this.extensions = extensions.clone();
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1);
        for (String accepted : extensions) {
            if (accepted.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
