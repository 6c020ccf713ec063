/*
 * A modal, resizable dialog that lets the user edit pieces in a PiecePanel, which works on the DR
 * edit adapter, with Apply and Cancel buttons and a blue message label below. buildContent first
 * creates the buttons, then places the piece panel, button bar and message in a form layout and
 * wraps the result in a scroll pane. Apply runs two checks on the DS edit adapter and either shows
 * a numbered error message or calls doAccept. Cancel stores the dialog sizes, asks the DR edit
 * adapter to cancel the piece changes, and then calls doCancel.
 */
package cpdt.desktop.ua.view.workarea.dr.desctab;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PieceUpdateDialog extends BDTAbstractDialog implements StorableSizes {

	private JButton btnApply;
	private JButton btnCancel;
	private Action cancelAction;

	private final DREditAdapter drEditAdapter;
	private final DSEditAdapter dsEditAdapter;
	/**
	 * Handed to the PiecePanel built in buildContent; this class never adds to the list itself.
	 */
	private final List<Component> compStateExceptions = new ArrayList<Component>();

	public PieceUpdateDialog(final DREditAdapter drEditAdapter, final DSEditAdapter dsEditAdapter) {
		super(ViewUtils.getMainFrame(), UAResourceHelper.getString("pieceUpdateDialog.title"), true);
		this.drEditAdapter = drEditAdapter;
		this.dsEditAdapter = dsEditAdapter;
	}

	@Override
	protected JComponent buildContent() {

		// Must run before getButtonPanel, which reads btnApply and btnCancel; called later, the
		// button bar would receive null buttons.
		initComponents();

		JPanel panel = new JPanel() {
			@Override
			public boolean isValidateRoot() {
				// As a validate root, revalidate calls from inside this panel stop here instead of
				// laying out the whole dialog again.
				return true;
			}
		};

		PiecePanel piecePanel = new PiecePanel(drEditAdapter, compStateExceptions);

		CellConstraints messagePanelcc = new CellConstraints();
		FormLayout messagePanelLayout = new FormLayout("fill:d:grow", "fill:p:grow");
		I15dPanelBuilder2 messagePanel = new I15dPanelBuilder2(messagePanelLayout, UAResourceHelper.getResourceMap());
		JLabel label = messagePanel
				.addI15dLabel("pieceUpdateDialog.deliveryCoverageMessage", messagePanelcc.xy(1, 1));
		label.setForeground(Color.blue);

		CellConstraints cc = new CellConstraints();
		// Extra width is split 80/20 between columns one and three. The piece panel and the
		// message span all three columns on rows 1 and 5, while the button bar sits right-aligned
		// in the narrow third column on row 3.
		FormLayout layout = new FormLayout(
				"fill:p:grow(0.8),7dlu,fill:p:grow(0.2)",
				"p,7dlu,p,3dlu,p"
				);

		PanelBuilder builder = new PanelBuilder(layout, panel);
		builder.add(piecePanel, cc.xyw(1, 1, 3));
		builder.add(getButtonPanel(), cc.xywh(3, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		builder.add(messagePanel.getPanel(), cc.xyw(1, 5, 3));
		JScrollPane spane = ViewUtils.putInUndecoratedScrollPane(builder.getPanel());
		// Fixes the viewport's preferred size to the size computed for the initial content, so
		// later changes in content size no longer change it.
		spane.getViewport().setPreferredSize(spane.getPreferredSize());
		return spane;
	}

	private JPanel getButtonPanel() {
		ButtonBarBuilder2 bbBuilder = new ButtonBarBuilder2();
		bbBuilder.addGlue();
		bbBuilder.addButton(this.btnApply);
		bbBuilder.addRelatedGap();
		bbBuilder.addButton(this.btnCancel);
		return bbBuilder.getPanel();
	}

	private void initComponents() {

		this.btnApply = BDTComponentFactory.createButton("applyDcDialog", new ApplyButtonListener(),
				UAResourceHelper.getResourceMap());

		// getCancelAction creates the CancelAction lazily, so this button and every other caller
		// share one instance.
		this.btnCancel = new JButton(this.getCancelAction());
	}

	@Override
	public String getHelpIdentifier() {
		return "unaddressedAdmail.dialogs.deliveryCoverage";
	}

	@Override
	public ResourceMap getResourceMap() {
		return UAResourceHelper.getResourceMap();
	}

	public Action getCancelAction() {
		if (this.cancelAction == null) {
			this.cancelAction = new CancelAction();
		}
		return this.cancelAction;
	}

	@Override
	protected void setResizable() {
		setResizable(true);
	}

	@Override
	protected void resizeHook(final JComponent component) {
		component.setPreferredSize(new Dimension(850, 250));
	}

	@Override
	public int getDividerLocation() {
		// The layout has no split pane, so the StorableSizes divider value is always 0 and the
		// setter ignores its input.
		return 0;
	}

	@Override
	public void setDividerLocation(final int location) {
		// Not used here
	}

	@Override
	public String getScreenId() {
		return "PieceUpdateDialog";
	}

	private final class CancelAction extends AbstractAction {

		private CancelAction() {
			super(PieceUpdateDialog.this.getString("dialog.options.Cancel"));
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(final ActionEvent e) {
			// Sizes are saved before the adapter cancels the changes and the dialog is closed.
			ViewUtils.storeSizes(PieceUpdateDialog.this);
			PieceUpdateDialog.this.drEditAdapter.cancelPieceChanges(e);
			PieceUpdateDialog.this.doCancel();
		}

	}

	private final class ApplyButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The checks run in order, so a failed isValidForDcDialog shows M7331 and skips the
			// date check. Only when both checks pass is doAccept called; on an error neither
			// doAccept nor doCancel is called.
			if (!PieceUpdateDialog.this.dsEditAdapter.isValidForDcDialog()) {
				String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7331);
				BeanManager.getMessageDialog().showLocalizedError(e, message);
			} else if (!PieceUpdateDialog.this.dsEditAdapter.isDateGreaterThanEqualToday()) {
				String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7023);
				BeanManager.getMessageDialog().showLocalizedError(e, message);
			} else {
				PieceUpdateDialog.this.doAccept();
			}
		}
	}
}
