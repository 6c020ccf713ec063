/*
 * Builds a dialog that edits print-count overrides for one delivery group, showing a
 * `MailPrepParameterPanel` bound to `mailPrepAdapter` above an OK/Cancel bar. `setModel` must be
 * called before `buildContent`, because the title is built from the model's label. OK commits
 * pending binding edits and asks the print-label adapter to apply the counts with the triggering
 * event, and the dialog closes only when that succeeds. Cancel and closing the window both mark
 * the dialog cancelled, and stored sizes are restored on show and saved on close.
 */
package cpdt.desktop.ua.view.workarea.dr.printtab;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.UaPrintCalcParamEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;
import cpdt.desktop.ua.util.DeliveryInstallationUtil;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class UAPrintCountOverrideDialog extends BDTAbstractDialog implements Editor<DeliveryGroup>, StorableSizes {

    private JPanel content;
    private DeliveryGroup model;

    private final UaPrintLabelEditAdapter editAdapter;
    private final UaPrintCalcParamEditAdapter mailPrepAdapter;

    /**
     * This is set to false only after a successful apply and to true on cancel or window close,
     * and callers read it through `hasBeenCancelled`.
     */
    private boolean cancelled = false;

    private Action okAction = null;
    private Action cancelAction = null;

    /**
     * The event that opened the dialog, passed unchanged to `applyOverrideCounts`.
     */
    private final ActionEvent evt;

    public UAPrintCountOverrideDialog(UaPrintLabelEditAdapter editAdapter, UaPrintCalcParamEditAdapter mailPrepAdapter, ActionEvent evt) {
	super(ViewUtils.getMainFrame());
	this.editAdapter = editAdapter;
	this.mailPrepAdapter = mailPrepAdapter;
	this.evt = evt;
    }

    public String getHelpIdentifier() {
	return "unaddressedAdmail.dialogs.deliveryInstallationOverride";
    }

    @Override
    public boolean hasBeenCancelled() {
	return cancelled;
    }

    @Override
    public void setModel(DeliveryGroup model) {
	this.model = model;
    }

    protected void setResizable() {
	super.setResizable(true);
    }

    @Override
    public void setVisible(boolean visible) {
	// The sizes are restored before showing, so the dialog appears at its stored size.
	if(visible)
	    ViewUtils.restoreSizes(this);

	super.setVisible(visible);
    }

    @Override
    public void close() {
	// The sizes are stored before `super.close()`, while the dialog still has its current bounds.
	ViewUtils.storeSizes(this);
	super.close();
    }

    protected JComponent buildContent() {
	initEventHandling();
	createLayout();

	String titlebase = UAResourceHelper.getString("drPanel.printTab.overrideDialog.title");
	// This uses `model`, so it is null unless `setModel` was called first.
	String diName = DeliveryInstallationUtil.getLabel(model);

	// For example, a base title "Override" and a label "DI 5" give "Override (DI 5)".
	setTitle(titlebase + " (" + diName + ')');

	return content;
    }

    private void initEventHandling() {
    }

    private void createLayout() {
	content = new JPanel(new BorderLayout());
	content.add(new MailPrepParameterPanel(null, mailPrepAdapter), BorderLayout.CENTER);
	content.add(buildButtonBar(), BorderLayout.SOUTH);
    }

    private JComponent buildButtonBar() {
	JPanel bar = ButtonBarFactory.buildOKCancelBar(createOKButton(true), createCancelButton());
	bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
	return bar;
    }

    public ResourceMap getResourceMap() {
	return UAResourceHelper.getResourceMap();
    }

    protected void doCloseWindow() {
	// Closing the window counts as cancelling.
	cancelled = true;
	doCancel();
    }

    public Action getOKAction() {
	// The action is created lazily on first request and the same instance is returned afterwards.
	if(okAction == null)
	    okAction = new OkAction();
	return okAction;
    }

    public Action getCancelAction() {
	if(cancelAction == null)
	    cancelAction = new CancelAction();
	return cancelAction;
    }

    /**
     * There is no divider, so 0 is returned and `setDividerLocation` ignores its argument.
     */
    public int getDividerLocation() {
	// do not support dividers
	return 0;
    }

    public String getScreenId() {
	return "DeliveryGroupOverride";
    }

    public void setDividerLocation(int location) {
	// do not support dividers
    }

    private final class OkAction extends AbstractAction {

	private OkAction() {
	    super(getString("dialog.options.Apply"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    // This flushes edits still pending in bound fields into their models, so the bean read
	    // next holds the typed values.
	    Bindings.commitImmediately();
	    // When `applyOverrideCounts` returns false, the dialog stays open with `cancelled`
	    // unchanged, so the user can correct the input.
	    if(editAdapter.applyOverrideCounts(evt, model, mailPrepAdapter.getBean().getBean()))
	    {
		cancelled = false;
		close();
	    }
	}
    }

    private final class CancelAction extends AbstractAction {

	private CancelAction() {
	    super(getString("dialog.options.Cancel"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    // `cancelled` is set before `close()`, so it is already true when code that waits for the
	    // dialog checks it.
	    cancelled = true;
	    close();
	}
    }
}
