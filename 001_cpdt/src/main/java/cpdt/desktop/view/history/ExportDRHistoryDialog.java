/*
 * A modal dialog that collects history export settings (a date range, an optional customer, XML or
 * CSV format and a target path) through fields bound to a shared ExportDRHistoryAdapter.
 * initComponents creates and binds the controls. A listener on csvFormat calls onFormatChange,
 * which relabels the path field and shows or hides the suffix. buildContent lays the controls out
 * in a form whose rows shift when the customer combo exists. doAccept hands on to the base accept
 * only after validation passes, and hasBeenCancelled reports the outcome to the caller.
 */
package cpdt.desktop.view.history;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.component.UIFButton;

import cpdt.desktop.pmodel.history.ExportDRHistory;
import cpdt.desktop.pmodel.history.ExportDRHistoryAdapter;
import cpdt.desktop.pmodel.history.ExportDRHistoryModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CustomerComboBoxRenderer;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXDatePicker;

public class ExportDRHistoryDialog extends BDTAbstractDialog {

	/**
	 * for collection data
	 */
	private ExportDRHistoryAdapter exportAdapter;
	/**
	 * Starts true, so closing the dialog in any way other than a validated accept reads as
	 * cancelled.
	 */
	private boolean isCancelled = true;

	private JXDatePicker txtStartDate;
	private JXDatePicker txtEndDate;
	private JComboBox cbxMoboCustomer;
	private JRadioButton rbtnXMLFormat;
	private JRadioButton rbtnCSVFormat;

	/*
	 * either folder if CSV format is chosen or file if XML format is chosen
	 */
	private JTextField txtFileOrFolder;
	/* changes accordingly label of txtFileOrFolder */
	private JLabel fileOrFolderLabel;
	private JTextField txtSuffix;
	private JLabel suffixLabel;
	private JButton btnOpenFile;

	private JButton btnApply;
	private JButton btnCancel;

	public ExportDRHistoryDialog(ExportDRHistoryAdapter exportAdapter) {
		super(ViewUtils.getMainFrame(), ResourceHelper.getString("history.export.exportHistoryTitle"));
		setModal(true);
		// Assigned before initComponents, which reads the adapter to bind the fields.
		this.exportAdapter = exportAdapter;
		initComponents();

	}

	private void initComponents() {
		txtStartDate = BDTComponentFactory.createDateField("startDate", exportAdapter,
				"interrimStartDate");

		txtEndDate = BDTComponentFactory.createDateField("endDate", exportAdapter,
				"interrimEndDate");

		// The customer combo is created only when the list holds more than one entry; otherwise
		// the field stays null and buildContent leaves out its row.
		if (getExportDRHistoryAdapter().getMoboCustomerList().getList().size() > 1) {
			cbxMoboCustomer = BDTComponentFactory.createComboBox("moboCustomerId",
					getExportDRHistoryAdapter().getMoboCustomerList(), new CustomerComboBoxRenderer());
		}

		// Both radio buttons bind to the same csvFormat property, XML for FALSE and CSV for TRUE,
		// so the property value decides which one is selected.
		rbtnXMLFormat = BDTComponentFactory.createRadioButton("csvFormat", exportAdapter,
				Boolean.FALSE, "history.export.xmlFormat", getResourceMap());

		rbtnCSVFormat = BDTComponentFactory.createRadioButton("csvFormat", exportAdapter,
				Boolean.TRUE, "history.export.csvFormat", getResourceMap());

		fileOrFolderLabel = BDTComponentFactory.createLabel(getResourceMap(), "history.export.file");
		txtFileOrFolder = BDTComponentFactory.createTextField("fileOrFolder", exportAdapter, 500,
				false);
		txtFileOrFolder.setColumns(30);

		btnOpenFile = new JButton(ResourceHelper.getIcon("filechooser.icon"));
		btnOpenFile.setToolTipText(ResourceHelper.getString("filechooser.tooltip"));

		btnOpenFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the current format from the bean so the chooser opens in folder mode for
				// CSV and file mode for XML.
				ExportDRHistory bean = exportAdapter.getBean().getBean();
				boolean csv = bean.isCsvFormat();
				ExportDRHistoryFileChooser fileChooser = new ExportDRHistoryFileChooser(csv);
				// A blank or whitespace-only path becomes null and is not preselected.
				String fileOrFolder = StringUtils.trimToNull(bean.getFileOrFolder());
				if (fileOrFolder != null) {
					fileChooser.setSelectedFile(new File(fileOrFolder));
				}
				// Only an approved choice writes back, and it goes through the adapter so the
				// bound text field shows the new absolute path; cancelling the chooser keeps the
				// old value.
				if (fileChooser.showSaveDialog(ViewUtils.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
					exportAdapter.setValue("fileOrFolder",
							fileChooser.getSelectedFile().getAbsolutePath());
				}
			}

		});

		suffixLabel = BDTComponentFactory.createLabel(getResourceMap(), "history.export.suffix");
		txtSuffix = BDTComponentFactory.createTextField("suffix", exportAdapter, 30, false);
		txtSuffix.setColumns(30);

		btnApply = new JButton(getOKAction());
		// Disabled until the applyEnabled property, wired up below, reports true.
		btnApply.setEnabled(false);
		btnCancel = new JButton(getCancelAction());

		ViewUtils.addBooleanPropControlEnabler(btnApply, exportAdapter, "applyEnabled", true);

		exportAdapter.getValueModel("csvFormat").addValueChangeListener(
				new PropertyChangeListener() {

					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						// A null value is treated as XML.
						Boolean value = (Boolean) evt.getNewValue();
						boolean csv = Boolean.TRUE.equals(value);
						onFormatChange(csv);
					}
				});
		// Syncs the label and suffix visibility with the starting format, since the listener only
		// fires on later changes; the cast value is unboxed, so csvFormat must hold a non-null
		// Boolean here.
		onFormatChange((Boolean) exportAdapter.getValue("csvFormat"));
		setInitialComponent(txtFileOrFolder);
	}

	/**
	 * Hides the suffix row for XML, names the path a folder for CSV or a file for XML, and repacks
	 * so the dialog resizes to the changed contents.
	 */
	private void onFormatChange(boolean csv) {
		txtSuffix.setVisible(csv);
		suffixLabel.setVisible(csv);
		String fileOrFolderTxt = ResourceHelper.getString(csv ? "history.export.folder" : "history.export.file");
		fileOrFolderLabel.setText(fileOrFolderTxt);
		pack();

	}

	public ResourceMap getResourceMap() {
		return ResourceHelper.getResourceMap();
	}

	protected JComponent buildContent() {
		CellConstraints cc = new CellConstraints();

		// Five component rows separated by 2dlu gaps. With a customer combo, two rows are
		// prepended and every later row moves down by two; for example, the format row goes from 5
		// to 7 and the suffix row from 9 to 11.
		String layout = "p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu,p";
		String cbxMoboUnit = "p, 2dlu, ";
		int cbxMoboHight = 0;

		if (cbxMoboCustomer != null) {
			layout = cbxMoboUnit + layout;
			cbxMoboHight = 2;
		}

		// The columns hold the label, the first field, the second field and the file button;
		// full-width fields span columns 3 to 7.
		FormLayout detailLayout = new FormLayout("right:pref, 3dlu, pref:grow, 3dlu, pref:grow, 1dlu, pref", layout);
		I15dPanelBuilder2 detailBuilder = new I15dPanelBuilder2(detailLayout, getResourceMap());

		detailBuilder.addI15dLabel("history.export.startDate", cc.xy(1, 1));
		detailBuilder.add(txtStartDate, cc.xyw(3, 1, 5));

		detailBuilder.addI15dLabel("history.export.endDate", cc.xy(1, 3));
		detailBuilder.add(txtEndDate, cc.xyw(3, 3, 5));

		if (cbxMoboCustomer != null) {
			detailBuilder.addI15dLabel("mobo.objectname", cc.xy(1, 5));
			detailBuilder.add(cbxMoboCustomer, cc.xyw(3, 5, 5));
		}

		detailBuilder.addI15dLabel("history.export.formatTitle", cc.xy(1, 5 + cbxMoboHight));
		detailBuilder.add(rbtnXMLFormat, cc.xy(3, 5 + cbxMoboHight));
		detailBuilder.add(rbtnCSVFormat, cc.xy(5, 5 + cbxMoboHight));

		detailBuilder.add(fileOrFolderLabel, cc.xy(1, 7 + cbxMoboHight));
		// The path field spans columns 3 to 5, leaving column 7 for the chooser button.
		detailBuilder.add(txtFileOrFolder, cc.xyw(3, 7 + cbxMoboHight, 3));
		detailBuilder.add(btnOpenFile, cc.xy(7, 7 + cbxMoboHight));

		detailBuilder.add(suffixLabel, cc.xy(1, 9 + cbxMoboHight));
		detailBuilder.add(txtSuffix, cc.xyw(3, 9 + cbxMoboHight, 5));

		// Create the Button Builder
		ButtonBarBuilder2 buttonBuilder = new ButtonBarBuilder2();
		buttonBuilder.addGlue();
		buttonBuilder.addButton(btnApply);
		buttonBuilder.addRelatedGap();
		buttonBuilder.addButton(btnCancel);

		// final panel build
		FormLayout outSideLayout = new FormLayout("fill:p:grow", "p,7dlu,p");
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outSideLayout, getResourceMap());
		outsideBuilder.setBorder(Borders.DLU7_BORDER);
		outsideBuilder.add(detailBuilder.getPanel(), cc.xy(1, 1));
		outsideBuilder.add(buttonBuilder.getPanel(), cc.xy(1, 3));

		// Wrapping the form in IconFeedbackPanel ties it to the adapter's validation result model.
		return new IconFeedbackPanel(exportAdapter.getValidationResultModel(), outsideBuilder.getPanel());
	}

	@Override
	protected String getString(String key) {
		// Maps the base dialog's OK and close button text keys, ignoring case, to the Apply and
		// Cancel labels.
		if ("button.ok.text".equalsIgnoreCase(key)) {
			return ResourceHelper.getString("dialog.options.Apply");
		}
		if ("button.close.text".equalsIgnoreCase(key)) {
			return ResourceHelper.getString("dialog.options.Cancel");
		}
		return super.getString(key);
	}

	/**
	 * Returns {@code true} if the dialog has been cancelled by the user,
	 * otherwise {@code false}
	 * 
	 * @return true if the dialog has been cancelled by the user
	 */
	public boolean hasBeenCancelled() {
		return isCancelled;
	}

	@Override
	protected UIFButton createOKButton(boolean isDefault) {
		return super.createOKButton(isDefault);
	}

	public void doClose() {
		// Closing by this route counts as a cancel.
		doCancel();
	}

	@Override
	public void doAccept() {
		// Any validation message keeps the dialog open and leaves isCancelled unchanged.
		if (!exportAdapter.validate().getResult().isEmpty()) {
			return;
		}
		isCancelled = false;

		super.doAccept();
	}

	@Override
	public void doCancel() {
		super.doCancel();
		isCancelled = true;
	}

	@Override
	public String getHelpIdentifier() {
		return "dialogs.exportdrhistory";
	}

	public ExportDRHistoryAdapter getExportDRHistoryAdapter() {
		return exportAdapter;
	}
}
