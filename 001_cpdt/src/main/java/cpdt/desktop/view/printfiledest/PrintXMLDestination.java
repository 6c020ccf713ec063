package cpdt.desktop.view.printfiledest;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.filechooser.BDTFileFilter;

/**
 * Access the {@link AbstractPrintFileDestination} to create a File Chooser dialog
 * that accepts only user choices of XML file types.
 */
public class PrintXMLDestination extends AbstractPrintFileDestination {

	/**
	 * File filter for XML file types
	 */
	private static final BDTFileFilter ACCEPT_XML_FILE_FILTER = new BDTFileFilter(new String[]{"xml", "XML"},
			ResourceHelper.getString("filechooser.filter.acceptXmlFileFilterText"));

    /**
     * The filter is one static instance shared by all XML choosers, and it lists both the
     * lowercase and uppercase extension.
     */
    public PrintXMLDestination(String title) {
        super(title, ACCEPT_XML_FILE_FILTER);
    }

}
