package cpdt.desktop.view.printfiledest;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.filechooser.BDTFileFilter;

/**
 * Access the {@link AbstractPrintFileDestination} to create a File Chooser dialog
 * that accepts only user choices of PDF file types.
 */
public class PrintPDFDestination extends AbstractPrintFileDestination {

	/**
	 * File filter for PDF file types
	 */
	private static final BDTFileFilter ACCEPT_PDF_FILE_FILTER = new BDTFileFilter(new String[]{"pdf", "PDF"},
			ResourceHelper.getString("filechooser.filter.acceptPDFFileFilterText"));

	/**
	 * The filter is one static instance shared by all PDF choosers, and it lists both the
	 * lowercase and uppercase extension.
	 */
	public PrintPDFDestination(String title) {
		super(title, ACCEPT_PDF_FILE_FILTER);
	}

}
