/*
 * Asks the user for a new template name and whether to make it the default, then closes either by
 * saving or by cancelling. setModel must be called before buildContent runs, since editModel backs
 * the text field, the checkbox and the save button's enabled state. A listener on newTemplateName
 * sets tdSaveEnabled, which ViewUtils ties to the button, so saving is possible only while a name
 * has been typed. The label and checkbox reuse the createDrFromTemplateDialog resource keys. Both
 * buttons set isCancelled before closing so callers can check hasBeenCancelled.
 */
package cpdt.desktop.mailing.view.workarea.dr;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.mailing.LoadSaveTemplateEditAdapter;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class SaveDrAsTemplateDialog extends BDTAbstractDialog {

	private LoadSaveTemplateEditAdapter editModel;
	private Action cancelAction;
	/**
	 * Stays true unless ApplyButtonListener runs, so closing by any other path counts as a cancel.
	 */
	private boolean isCancelled = true;

	public SaveDrAsTemplateDialog() {
		super(ViewUtils.getMainFrame(), MailingResourceHelper.getString("saveDrAsTemplateDialog.title"));
	}

	@Override
	protected JComponent buildContent() {
		// The typed text is written to the model's newTemplateName property, which the listener
		// further down watches.
		JTextField txtTemplateName = BDTComponentFactory.createTextField("newTemplateName", editModel, 50, false);
		JCheckBox chkMakeDefault = BDTComponentFactory.createCheckBox("createMakeDefault", editModel,
				"createDrFromTemplateDialog.chkMakeDefault", MailingResourceHelper.getResourceMap());
		final JButton btnLoad = BDTComponentFactory.createButton("saveDrAsTemplate", new ApplyButtonListener(),
				getResourceMap());

		final ButtonBarBuilder2 buttonBuilder = new ButtonBarBuilder2();
		buttonBuilder.addButton(btnLoad);
		buttonBuilder.addRelatedGap();
		buttonBuilder.addButton(createCancelButton());

		// build view
		final CellConstraints cc = new CellConstraints();
		// Same grid as the load dialog but with only a 7dlu gap before the button bar.
		final FormLayout layout = new FormLayout("right:pref,3dlu,fill:pref", "p,2dlu,p,7dlu,p");
		final I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());
		builder.setBorder(Borders.DLU7_BORDER);

		builder.addI15dLabel("createDrFromTemplateDialog.lblTemplate", cc.xy(1, 1));
		builder.add(txtTemplateName, cc.xy(3, 1));
		builder.add(chkMakeDefault, cc.xy(3, 3));
		builder.add(buttonBuilder.getPanel(), cc.xywh(1, 5, 3, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM));
		// Registering the save button as default lets Enter trigger it, but only while the button
		// is enabled.
		setDefaultButton(btnLoad);

		// Disabled up front so an empty name cannot be saved before the first text change reaches
		// the listener.
		btnLoad.setEnabled(false);
		ViewUtils.addBooleanPropControlEnabler(btnLoad, editModel, "tdSaveEnabled", true);

		// set tdSaveEnabled=true only when a non-empty template name is entered
		editModel.getValueModel("newTemplateName").addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				final String templateName = (String) evt.getNewValue();
				// Both null and "" disable saving; any text of length one or more, including " ",
				// enables it.
				final Boolean enable = (templateName != null && templateName.length() > 0);
				editModel.setValue("tdSaveEnabled", enable);

			}
		});

		return builder.getPanel();
	}

	// getters/setters
	public void setModel(LoadSaveTemplateEditAdapter editModel) {
		this.editModel = editModel;
	}

	public LoadSaveTemplateEditAdapter getModel() {
		return editModel;
	}

	public String getHelpIdentifier() {
		return "mailing.dialogs.saveDrAsTemplate";
	}

	public boolean hasBeenCancelled() {
		return isCancelled;
	}

	@Override
	public ResourceMap getResourceMap() {
		return MailingResourceHelper.getResourceMap();
	}

	// Actions
	@Override
	public Action getCancelAction() {
		// Built lazily once and reused on every later call.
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

		public void actionPerformed(final ActionEvent e) {
			// Cleared before close() so hasBeenCancelled reports the save once the dialog has
			// closed.
			isCancelled = false;
			close();
		}
	}

}
