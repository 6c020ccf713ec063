/*
 * Modal dialog that asks for a deposit copy number and tells the caller whether the user chose
 * Print or Cancel. setModel wraps the header model in an adapter, buildContent binds the numeric
 * field to that adapter, and both buttons use lazily built actions. Print commits pending edits
 * and validates before closing; Cancel closes at once. After the dialog closes, the caller reads
 * hasBeenCancelled to decide whether to go ahead.
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.InductionSetHeaderAdapter;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HistoryPrintDepositSOMDialog extends BDTAbstractDialog implements
		Editor<InductionSetHeaderModel> {
	private JTextField txtDepositNumber;
	private InductionSetHeaderAdapter ishEditModel;

	/**
	 * Only CancelAction sets this to true, and ApplyAction sets it back to false once validation
	 * passes, so the flag reflects the last button used.
	 */
	private boolean isCancelled = false;

	private Action cancelAction;
	private Action applyAction;

	public HistoryPrintDepositSOMDialog() {
		super(ViewUtils.getMainFrame(), AddressedResourceHelper
				.getString("dialogs.historyPrintDepositSOM.title")); //$NON-NLS-1$
		setModal(true);
	}

	@Override
	protected JComponent buildContent() {
		// Binds the "depositCopyNumber" property of the adapter, so setModel has to run before the
		// content is built. The field takes at most 2 digits with an upper bound of 99.
		txtDepositNumber = BDTComponentFactory.createNumericIntField(
				"depositCopyNumber", ishEditModel, 2, new BigDecimal("99"),
				false, false);

		txtDepositNumber.setColumns(4);

		ButtonBarBuilder2 buttonBarBuilder = new ButtonBarBuilder2();
		buttonBarBuilder.addButton(getApplyAction());
		buttonBarBuilder.addRelatedGap();
		buttonBarBuilder.addButton(getCancelAction());

		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("right:pref, 3dlu, fill:pref:grow",
				"p,7dlu,p");

		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
				getResourceMap(), new JPanel());
		builder.setBorder(Borders.DLU7_BORDER);
		builder.addI15dLabel("dialogs.historyPrintDepositSOM.depositNumber", cc //$NON-NLS-1$
				.xy(1, 1));
		builder.add(txtDepositNumber, cc.xy(3, 1));
		builder.add(buttonBarBuilder.getPanel(), cc.xyw(2, 3, 2));

		return builder.getPanel();
	}

	public boolean hasBeenCancelled() {
		return isCancelled;
	}

	public void setModel(InductionSetHeaderModel model) {
		// The adapter is created once and then reused. Later calls only swap its bean, so the
		// field binding made in buildContent stays attached to the new model.
		if (ishEditModel == null) {
			ishEditModel = new InductionSetHeaderAdapter(model);
		}
		ishEditModel.setBean(model);
	}

	public Action getCancelAction() {
		// Built on first use, so the button bar and any other caller share one action instance.
		if (cancelAction == null) {
			cancelAction = new CancelAction();
		}
		return cancelAction;
	}

	public Action getApplyAction() {
		if (applyAction == null) {
			applyAction = new ApplyAction();
		}
		return applyAction;
	}

	private final class CancelAction extends AbstractAction {
		private CancelAction() {
			super(getString("dialog.options.Cancel")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			isCancelled = true;
			close();
		}
	}

	private final class ApplyAction extends AbstractAction {
		private ApplyAction() {
			super(getString("dialog.options.Print")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			// Pushes any uncommitted text from the bound field into the model, so validation
			// checks the number just typed rather than the previous value.
			Bindings.commitImmediately();
			if (!ishEditModel.validateDepositNumber(e, ishEditModel.getBean())) {
				// When validation fails, the dialog stays open and the cancelled flag is left
				// unchanged.
				return;
			}

			isCancelled = false;
			close();
		}
	}

	@Override
	public ResourceMap getResourceMap() {
		return AddressedResourceHelper.getResourceMap();
	}

	@Override
	public String getHelpIdentifier() {
		return "historyPrintDepositSOM"; //$NON-NLS-1$
	}

	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		if (isVisible) {
			txtDepositNumber.requestFocusInWindow();
		}
	}
}
