/*
 * Static helpers for the print workflow, with no shared state between them. The three mode
 * predicates map each PrintMode to whether PDF, XML or printer output is produced, and the
 * container-label lookup builds on the XML predicate. choosePrintOutputFile runs a save dialog
 * until it gets a usable path. The two getters fetch services from BeanManager by bean name.
 */
package cpdt.desktop.util;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.client.ua.dg.impl.PrintMode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.view.printfiledest.AbstractPrintFileDestination;
import cpdt.desktop.view.printfiledest.PrintPDFDestination;
import cpdt.desktop.view.printfiledest.PrintXMLDestination;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.PaperTypeId;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * <pre>
 * PrintFileUtil
 *      Utility class containing
 *      common print file functionality and simple print helper methods.
 * </pre>
 */
public class PrintFileUtil {

	/**
	 * True only for PDFOnly and PrintAndPDF; a constant outside the four listed reaches default
	 * and throws IllegalArgumentException, and a null mode throws NullPointerException from the
	 * enum switch.
	 */
	public static boolean isPDFRenderRequired(PrintMode printMode) {
		boolean isPDFRenderRequired = true;
		switch (printMode) {
		case PDFOnly:
			isPDFRenderRequired = true;
			break;

		case PrintAndPDF:
			isPDFRenderRequired = true;
			break;

		case PrintOnly:
			isPDFRenderRequired = false;
			break;

		case XMLOnly:
			isPDFRenderRequired = false;
			break;

		default:
			throw new IllegalArgumentException();
		}
		return isPDFRenderRequired;
	}

	/**
	 * Only XMLOnly yields true, so XML output never goes with PDF or printer output.
	 */
	public static boolean isXMLRenderRequired(PrintMode printMode) {
		boolean isXMLRenderRequired = false;
		switch (printMode) {
		case PDFOnly:
			isXMLRenderRequired = false;
			break;

		case PrintAndPDF:
			isXMLRenderRequired = false;
			break;

		case PrintOnly:
			isXMLRenderRequired = false;
			break;

		case XMLOnly:
			isXMLRenderRequired = true;
			break;

		default:
			throw new IllegalArgumentException();
		}
		return isXMLRenderRequired;
	}

	/**
	 * Returns the destination File to generate a print document to.
	 * 
	 * @return File - destination or null if file destination selection was
	 *         cancelled.
	 */
	public static File choosePrintOutputFile(String title, boolean xml) {

		// The same extension picks the dialog type below and is appended to names that lack it.
		String expectedExtension = xml ? ".xml" : ".pdf"; //$NON-NLS-1$ //$NON-NLS-2$

		int response;
		File file;

		// Each pass builds a fresh dialog, so declining an overwrite shows the chooser again.
		do {
			AbstractPrintFileDestination destination = xml ? new PrintXMLDestination(
					title)
					: new PrintPDFDestination(title);

			// Attempt to find an appropriate file.
			int result = destination.showSaveDialog(ViewUtils.getMainFrame());

			// If user has selected cancel then no file is returned.
			if (result != JFileChooser.APPROVE_OPTION) {
				// Any result other than approve, such as cancel, ends the method with null at
				// once.
				return null;
			} else {
				// Extract and validate the selected file.
				file = destination.getSelectedFile();

				// The check is case-insensitive, so "Report.PDF" is kept, while "report" becomes
				// the absolute path plus ".pdf".
				if (file.getName() != null
						&& !file.getName().toLowerCase()
								.endsWith(expectedExtension)) {
					file = new File(file.getAbsoluteFile() + expectedExtension);
				}

				// A path that does not exist yet leaves the loop with no prompt; break skips the
				// loop condition, so response needs no value on this path.
				if (!file.exists()) {
					break;
				}

				// If selected file already exists then warn user and ask if
				// he/she wants to overwrite.
				MessageDialog messageDialog = BeanManager.getMessageDialog();

				// Index 0 is the Yes option; any other answer repeats the loop and asks for a new
				// file.
				response = messageDialog
						.showLocalizedOptionDialog(
								null,
								MessageDialog.DialogType.Question,
								new String[] {
										ResourceHelper.getString("dialog.options.Yes"), //$NON-NLS-1$
										ResourceHelper
												.getString("dialog.options.Cancel") }, //$NON-NLS-1$
								ResourceHelper.getString("dialog.titles.Confirm"), //$NON-NLS-1$
								ApplicationMessages.M7080, file.getAbsolutePath());
			}
		} while (response != 0);

		// Either a new path, or an existing one whose overwrite the user confirmed.
		return file;
	}

	/**
	 * Opening a FileOutputStream creates the file or truncates an existing one to zero length;
	 * IOExceptions are caught and ignored, so the caller gets no signal.
	 */
	public static void createEmptyFile(File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (IOException ex) {
			// Do nothing
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					// Do nothing
				}
			}
		}
	}

	/**
	 * True for PrintAndPDF and PrintOnly, the two modes that send output to a printer.
	 */
	public static boolean isPrintRenderRequired(PrintMode printMode) {
		boolean isPrintRenderRequired = false;
		switch (printMode) {
		case PDFOnly:
			isPrintRenderRequired = false;
			break;

		case PrintAndPDF:
			isPrintRenderRequired = true;
			break;

		case PrintOnly:
			isPrintRenderRequired = true;
			break;

		case XMLOnly:
			isPrintRenderRequired = false;
			break;

		default:
			throw new IllegalArgumentException();
		}

		return isPrintRenderRequired;
	}

	public static String getContainerLabelArtifactType(PrintMode printMode) {
		String artifactType;

		// XML mode returns the plain-paper code without reading the printer config.
		if (isXMLRenderRequired(printMode)) {
			artifactType = "CTN_CL_PP";
		} else {
			List<UserPrinterConfig> userPrinterConfigList = BeanManager
					.getPrintConfigService().getUserPrintConfig();
			PaperTypeId paperType = PaperTypeId.PLAIN_PAPER_TYPE;

			// The first config for the container label document type decides; with none, plain
			// paper stays the default.
			for (UserPrinterConfig config : userPrinterConfigList) {
				if (config.getDocumentTypeId().equals(
						DocumentTypeId.CONTAINER_LABEL_ID)) {
					paperType = config.getPaperType();
					break;
				}
			}

			// Only thermo paper gives "CTN_CL_TP"; any other paper type gives the plain-paper
			// code.
			if (paperType.equals(PaperTypeId.THERMO_PAPER_TYPE)) {
				artifactType = "CTN_CL_TP";
			} else {
				artifactType = "CTN_CL_PP";
			}
		}

		return artifactType;
	}

	
	public static DeliveryGroupService getDeliveryGroupService() {
		// The cast throws ClassCastException if the bean has another type.
		return (DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
	}
	
	public static DeliveryRequestService getDeliveryRequestService() {
		return (DeliveryRequestService) BeanManager.getBean(BeanManager.BeanNames.deliveryRequestService);
	}

}
