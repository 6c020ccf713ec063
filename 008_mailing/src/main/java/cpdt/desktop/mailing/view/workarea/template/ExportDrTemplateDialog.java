/*
 * Modal dialog that asks for the file a template is exported to and records whether the user
 * confirmed. The constructor has the adapter initialise its input data before the components are
 * bound to it. The browse button writes the chosen absolute path to "templateFile" and its parent
 * directory to "templatePath", and the OK button stays disabled until the adapter's "applyEnabled"
 * property turns true. Accepting validates through the adapter first and keeps the dialog open
 * while the validation result has entries, which the icon feedback panel marks on the content.
 */
package cpdt.desktop.mailing.view.workarea.template;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.template.ExportDrTemplateAdapter;
import cpdt.desktop.mailing.pmodel.template.ExportDrTemplateModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.history.ExportDRHistoryFileChooser;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public class ExportDrTemplateDialog extends BDTAbstractDialog {

	private final ExportDrTemplateAdapter exportAdapter;

	private boolean isCancelled = true;

	// UI components
	private JTextField txtFile;
	private JButton btnOpenFile;
	private JButton btnApply;
	private JButton btnCancel;

	/**
	 * Constructor.
	 */
	public ExportDrTemplateDialog(ExportDrTemplateAdapter exportAdapter) {
		super(ViewUtils.getMainFrame(), MailingResourceHelper.getString("exportDrTemplateDialog.title"));
		setModal(true);
		this.exportAdapter = exportAdapter;

		// Runs before initComponents, so the text field is bound only after the adapter's data is
		// set up.
		exportAdapter.initInputData();

		initComponents();
	}

	private void initComponents() {
		txtFile = BDTComponentFactory.createTextField("templateFile", exportAdapter, 500, false);
		txtFile.setColumns(30);

		btnOpenFile = new JButton(ResourceHelper.getIcon("filechooser.icon"));
		btnOpenFile.setToolTipText(ResourceHelper.getString("filechooser.tooltip"));

		btnOpenFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ExportDrTemplateModel model = exportAdapter.getBean();

				ExportDRHistoryFileChooser fileChooser = new ExportDRHistoryFileChooser(false);
				fileChooser.setDialogTitle(MailingResourceHelper.getString("exportDrTemplateDialog.title"));

				// A blank or whitespace-only path becomes null, and the chooser then opens with no
				// file preselected.
				String templateFile = StringUtils.trimToNull(model.getTemplateFile());
				if (templateFile != null) {
					fileChooser.setSelectedFile(new File(templateFile));
				}

				if (fileChooser.showSaveDialog(ViewUtils.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
					templateFile = fileChooser.getSelectedFile().getAbsolutePath();

					exportAdapter.setValue("templateFile", templateFile);

					// For example, "/exports/t.xml" gives the path "/exports"; a name with no
					// separator is kept whole as the path.
					int i = templateFile.lastIndexOf(File.separator);
					String templatePath = i > -1 ? templateFile.substring(0, i) : templateFile;

					exportAdapter.setValue("templatePath", templatePath);
				}

			}
		});

		btnApply = new JButton(getOKAction());
		// Starts disabled and then follows the adapter's boolean "applyEnabled" property.
		btnApply.setEnabled(false);
		ViewUtils.addBooleanPropControlEnabler(btnApply, exportAdapter, "applyEnabled", true);

		btnCancel = new JButton(getCancelAction());

		setInitialComponent(txtFile);
	}

	protected JComponent buildContent() {
		CellConstraints cc = new CellConstraints();

		// Layout for file chooser.
		FormLayout detailLayout = new FormLayout("right:pref, 3dlu, pref:grow, 1dlu, pref", "p, 2dlu, p");
		I15dPanelBuilder2 detailBuilder = new I15dPanelBuilder2(detailLayout, getResourceMap());

		detailBuilder.addI15dLabel("history.export.file", cc.xy(1, 1));
		detailBuilder.add(txtFile, cc.xy(3, 1));
		detailBuilder.add(btnOpenFile, cc.xy(5, 1));

		ButtonBarBuilder2 buttonBuilder = new ButtonBarBuilder2();
		buttonBuilder.addGlue();
		buttonBuilder.addButton(btnApply);
		buttonBuilder.addRelatedGap();
		buttonBuilder.addButton(btnCancel);

		FormLayout outSideLayout = new FormLayout("fill:p:grow", "p,7dlu,p");
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outSideLayout, getResourceMap());
		outsideBuilder.setBorder(Borders.DLU7_BORDER);

		outsideBuilder.add(detailBuilder.getPanel(), cc.xy(1, 1));
		outsideBuilder.add(buttonBuilder.getPanel(), cc.xy(1, 3));

		// Wraps the content so that entries in the adapter's validation result model are marked on
		// the fields.
		return new IconFeedbackPanel(exportAdapter.getValidationResultModel(), outsideBuilder.getPanel());

	}

	/**
	 * Whether or not the dialog was cancelled without exporting the template.
	 */
	public boolean hasBeenCancelled() {
		return isCancelled;
	}

	@Override
	public void doAccept() {
		// Any validation entry leaves the dialog open, with the cancelled flag still set.
		if (!exportAdapter.validate().getResult().isEmpty()) {
			return;
		}

		isCancelled = false;
		super.doAccept();
	}

	@Override
	public void doCancel() {
		// The flag is set after the base class handles the cancel.
		super.doCancel();
		isCancelled = true;
	}

	public String getHelpIdentifier() {
		return "mailing.dialogs.exportDrTemplate";
	}

}
