/*
 * Lets the user pick a template from a combo box, optionally mark it as default, and close the
 * dialog either by loading or by cancelling. buildContent binds the combo box, the checkbox and
 * the load button to editModel, so setModel must be called before buildContent runs. A listener on
 * the model's selectedTemplate value keeps tdLoadEnabled in step with the selection, and ViewUtils
 * ties the load button's enabled state to that flag. Both buttons set isCancelled and then close,
 * so callers read hasBeenCancelled afterwards to learn which one ended the dialog.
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
import cpdt.desktop.mailing.view.renderers.TemplateListRenderer;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.mailing.DrTemplate;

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

public class CreateDrFromTemplateDialog extends BDTAbstractDialog {

	private LoadSaveTemplateEditAdapter editModel;
	private Action cancelAction;
	/**
	 * Starts as true and only ApplyButtonListener sets it to false, so any other way of closing
	 * reports a cancel.
	 */
	private boolean isCancelled = true;

	public CreateDrFromTemplateDialog() {
		super(ViewUtils.getMainFrame(), MailingResourceHelper.getString("createDrFromTemplateDialog.title"));
	}

	@Override
	protected JComponent buildContent() {
		// The combo box's selection is written to the model's selectedTemplate property, which the
		// listener further down watches.
		JComboBox cbxTemplate = BDTComponentFactory.createComboBox("selectedTemplate", editModel
				.getTemplatesSelectionInList(), new TemplateListRenderer());
		JCheckBox chkMakeDefault = BDTComponentFactory.createCheckBox("saveAsMakeDefault", editModel,
				"createDrFromTemplateDialog.chkMakeDefault", MailingResourceHelper.getResourceMap());
		JButton btnSave = BDTComponentFactory.createButton("loadDrFromTemplate", new ApplyButtonListener(),
				getResourceMap());
		final ButtonBarBuilder2 buttonBuilder = new ButtonBarBuilder2();
		buttonBuilder.addButton(btnSave);
		buttonBuilder.addRelatedGap();
		buttonBuilder.addButton(createCancelButton());

		// build view
		final CellConstraints cc = new CellConstraints();
		// Three rows of content: template row, checkbox row, and the button bar after a 14dlu gap;
		// column 3 holds the inputs, and the button bar spans all three columns aligned
		// bottom-right.
		final FormLayout layout = new FormLayout("right:pref,3dlu,fill:pref", "p,2dlu,p,14dlu,p");
		final I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());
		builder.setBorder(Borders.DLU7_BORDER);

		builder.addI15dLabel("createDrFromTemplateDialog.lblTemplate", cc.xy(1, 1));
		builder.add(cbxTemplate, cc.xy(3, 1));
		builder.add(chkMakeDefault, cc.xy(3, 3));
		builder.add(buttonBuilder.getPanel(), cc.xywh(1, 5, 3, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM));

		// The button starts disabled, so nothing can be loaded before a selection event sets
		// tdLoadEnabled.
		btnSave.setEnabled(false);
		// make btnSave enabled only if tdLoadEnabled==true
		ViewUtils.addBooleanPropControlEnabler(btnSave, editModel, "tdLoadEnabled", true);

		// set tdLoadEnabled=true only when a template is selected
		editModel.getValueModel("selectedTemplate").addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				final DrTemplate template = (DrTemplate) evt.getNewValue();
				// A cleared selection arrives as null and turns the flag off; any DrTemplate value
				// turns it on.
				final Boolean enable = (template != null);
				editModel.setValue("tdLoadEnabled", enable);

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
		return "mailing.dialogs.createDrFromTemplate";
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
		// Created on first request and cached, so every later call returns the same action
		// instance.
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
			// Set again here because the dialog may be reused after an earlier apply cleared the
			// flag.
			isCancelled = true;
			close();
		}
	}

	private final class ApplyButtonListener implements ActionListener {

		public void actionPerformed(final ActionEvent e) {
			// Cleared before close() so a caller that checks hasBeenCancelled once the dialog
			// closes sees the apply result.
			isCancelled = false;
			close();
		}
	}

}
