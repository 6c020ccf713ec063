/*
 * Shows the selected template's name and asks for a destination job and a make-default flag, then
 * records whether the user confirmed or cancelled. buildContent reads the edit adapter for the job
 * list, the template name and the bound properties, so setModel must be called before the content
 * is built. The load button starts disabled and then follows the adapter's "tdLoadEnabled"
 * property, which a listener on the "detination" value sets to whether a job is chosen. The load
 * button and the cancel action each set the cancelled flag before closing, so callers read
 * hasBeenCancelled once the dialog is closed.
 */
package cpdt.desktop.mailing.view.workarea.template;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.mailing.LoadSaveTemplateEditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.LoadSaveTemplateModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.job.Job;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Dialog displays details of template and asks for correct job.
 */
public class CreateDrFromTemplateDialog extends BDTAbstractDialog {

	private LoadSaveTemplateEditAdapter editModel;
	private Action cancelAction;
	/**
	 * Starts true, so only the load button's listener clears it; the cancel action sets it back to
	 * true.
	 */
	private boolean isCancelled = true;

	/**
	 * Constructor.
	 */
	public CreateDrFromTemplateDialog() {
		super(ViewUtils.getMainFrame(), MailingResourceHelper.getString("createDrFromTemplateDialog.title"));
	}

	protected JComponent buildContent() {
		// job combo box
		JComboBox cbxJob = BDTComponentFactory.createComboBox("detination", editModel.getJobSelectionInList(),
				new JobListCellRenderer());

		// Bound to the adapter's "saveAsMakeDefault" property, with its label text taken from the
		// mailing resource map.
		JCheckBox chkMakeDefault = BDTComponentFactory.createCheckBox("saveAsMakeDefault", editModel,
				"createDrFromTemplateDialog.chkMakeDefault", MailingResourceHelper.getResourceMap());

		// load button to close dialog.
		JButton btnSave = BDTComponentFactory.createButton("loadDrFromTemplate", new ApplyButtonListener(),
				getResourceMap());
		// The load button comes first, then a related gap and the base dialog's cancel button.
		ButtonBarBuilder2 buttonBuilder = new ButtonBarBuilder2();
		buttonBuilder.addButton(btnSave);
		buttonBuilder.addRelatedGap();
		buttonBuilder.addButton(createCancelButton());

		CellConstraints cc = new CellConstraints();
		// Rows 1, 3 and 5 hold the template, the destination and the check box; row 7, after a
		// wider 14dlu gap, holds the button bar.
		FormLayout layout = new FormLayout("right:pref,3dlu,fill:pref", "p,2dlu,p,2dlu,p,14dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());
		builder.setBorder(Borders.DLU7_BORDER);
		builder.addI15dLabel("createDrFromTemplateDialog.lblTemplate", cc.xy(1, 1));
		// The selected template's name fills the value column of the first row.
		builder.addI15dLabel(editModel.getBean().getSelectedTemplate().getName(), cc.xy(3,
				1));
		builder.addI15dLabel("createDrFromTemplateDialog.lblDestination", cc.xy(1, 3));
		builder.add(cbxJob, cc.xy(3, 3));
		builder.add(chkMakeDefault, cc.xy(3, 5));
		// The button bar spans all three columns and sits at the bottom right.
		builder.add(buttonBuilder.getPanel(), cc.xywh(1, 7, 3, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM));

		// add control feedback
		btnSave.setEnabled(false);
		// The button starts disabled and from here on follows the boolean "tdLoadEnabled"
		// property.
		ViewUtils.addBooleanPropControlEnabler(btnSave, editModel, "tdLoadEnabled", true);
		editModel.getValueModel("detination").addPropertyChangeListener(
				new PropertyChangeListener() {

					// Choosing any job makes the new value non-null and enables loading; a null
					// selection stores false and disables it again.
					public void propertyChange(PropertyChangeEvent evt) {
						Job job = (Job) evt.getNewValue();
						Boolean enable = job != null;
						editModel.setValue("tdLoadEnabled", enable);
					}
				});

		return builder.getPanel();
	}

	public void setModel(LoadSaveTemplateEditAdapter editModel) {
		this.editModel = editModel;
	}

	public LoadSaveTemplateEditAdapter getModel() {
		return editModel;
	}

	public String getHelpIdentifier() {
		return "mailing.dialogs.createDrFromTemplate";
	}

	/**
	 * Whether or not the dialog was cancelled without loading a template.
	 */
	public boolean hasBeenCancelled() {
		return isCancelled;
	}

	@Override
	public ResourceMap getResourceMap() {
		return MailingResourceHelper.getResourceMap();
	}

	/**
	 * Created lazily on the first call and reused afterwards, so every caller gets the same action
	 * instance.
	 */
	@Override
	public Action getCancelAction() {
		if (cancelAction == null) {
			cancelAction = new CancelAction();
		}

		return cancelAction;
	}

	private final class CancelAction extends AbstractAction {
		private CancelAction() {
			super(getString("dialog.options.Cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			isCancelled = true;
			close();
		}
	}

	private final class ApplyButtonListener implements ActionListener {

		/**
		 * Marks the dialog as confirmed before closing, so hasBeenCancelled returns false
		 * afterwards.
		 */
		public void actionPerformed(ActionEvent e) {
			isCancelled = false;
			close();
		}
	}

	/**
	 * Renderer that shows a dedicated label for the default job instead of its
	 * name.
	 */
	public class JobListCellRenderer extends BasicComboBoxRenderer {

		/**
		 * The super call applies the list's selection colours and font; only the text is replaced
		 * afterwards. The default job shows the plural object name label, a null value shows an
		 * empty string, and any other job shows its own name.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			Job job = (Job) value;

			String displayValue = "";

			if (job != null && job.isDefaultJob()) {
				// label for the default job
				displayValue = MailingResourceHelper.getString("dr.objectnamePlural");
			} else {
				displayValue = job == null ? "" : job.getName();
			}

			setText(displayValue);

			return this;
		}
	}

	/**
	 * Makes the dialog resizable by the user.
	 */
	protected void setResizable() {
		super.setResizable(true);
	}
}
