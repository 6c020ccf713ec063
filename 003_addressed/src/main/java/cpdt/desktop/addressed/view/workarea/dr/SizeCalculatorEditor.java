/*
 * Dialog that collects a length, width and height, each field bound to the property of the same
 * name on a SizeCalculatorAdapter. setModel has to precede the build: buildContent throws without
 * an adapter, and the fields are created only when the main panel is built. OK pushes pending
 * field edits into the adapter and asks it to calculate. The dialog closes only when that
 * calculation succeeds. hasBeenCancelled tells the caller whether it was closed through Cancel or
 * the window's close button.
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.dr.SizeCalculatorAdapter;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for entering length, width and height to calculate a size.
 */
public class SizeCalculatorEditor extends BDTAbstractDialog implements Editor<SizeCalculatorAdapter> {

	private JTextField lengthTxt;
	private JTextField widthTxt;
	private JTextField heightTxt;
	
	private SizeCalculatorAdapter adapter;
	private boolean cancelled = false;
	
	private Action okAction;
	private Action cancelAction;
	
	/**
	 * Upper bound that is handed to each of the three numeric fields.
	 */
	private static final BigDecimal MAX_VALUE = new BigDecimal(1000);
	
	public SizeCalculatorEditor() {
		super(ViewUtils.getMainFrame());
	}
	
	public boolean hasBeenCancelled() {
		return cancelled;
	}

	public void setModel(SizeCalculatorAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Builds and answers the dialog's content panel.
	 */
	protected JComponent buildContent() {
		if (adapter == null) {
			throw new IllegalStateException("The model has to be set before opening the dialog");
		}
		setTitle(getString("sizeCalculator.title"));
		
		JPanel content = new JPanel(new BorderLayout());
		content.add(buildMainPanel(), BorderLayout.CENTER);
		content.add(buildButtonBar(), BorderLayout.SOUTH);
		
		initEventHandling();
		
		return content;
	}
	
	private void initComponents() {
		// Each field binds to the adapter property named by its first argument. They are created
		// at build time rather than in the constructor because they need the adapter.
		lengthTxt = BDTComponentFactory.createNumericField("length", adapter, 3, 1, MAX_VALUE, false, true);
		widthTxt  = BDTComponentFactory.createNumericField("width", adapter, 3, 1, MAX_VALUE, false, true);
		heightTxt = BDTComponentFactory.createNumericField("height", adapter, 3, 1, MAX_VALUE, false, true);
	}
	
	private JComponent buildMainPanel() {
		initComponents();
		CellConstraints cc = new CellConstraints();
		
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, min(50dlu;pref), 7dlu, right:pref, 3dlu, min(50dlu;pref), 7dlu, right:pref, 3dlu, min(50dlu;pref)",
				"pref");
		
		// Grouping columns 3, 7 and 11 gives the three input fields one common width.
		layout.setColumnGroups(new int[][]{{3, 7, 11}});
		
		I15dPanelBuilder2 builder  = new I15dPanelBuilder2(layout, getResourceMap());
		builder.addI15dLabel("sizeCalculator.length", cc.xy(1, 1));
		builder.add(lengthTxt, cc.xy(3, 1));
		builder.addI15dLabel("sizeCalculator.width", cc.xy(5, 1));
		builder.add(widthTxt, cc.xy(7, 1));
		builder.addI15dLabel("sizeCalculator.height", cc.xy(9, 1));
		builder.add(heightTxt, cc.xy(11, 1));
		
		return builder.getPanel();
	}
	
	private JComponent buildButtonBar() {
		JPanel bar = ButtonBarFactory.buildOKCancelBar(createOKButton(true), createCancelButton());
		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		
		return bar;
	}
	
	public ResourceMap getResourceMap() {
		return AddressedResourceHelper.getResourceMap();
	}

	private void initEventHandling() {}

	public Action getOKAction() {
		if (okAction == null) {
			okAction = new OkAction();
		}
		return okAction;
	}

	public Action getCancelAction() {
		if (cancelAction == null) {
			cancelAction = new CancelAction();
		}
		return cancelAction;
	}

	/**
	 * Closing the dialog with the window close button is equivalent to clicking Cancel.
	 */
	@Override
	protected void doCloseWindow() {
		// Treated like Cancel, so hasBeenCancelled returns true afterwards.
		cancelled = true;
		doCancel();
	}
	
	private final class OkAction extends AbstractAction {

		private OkAction() {
			super(getString("sizeCalculator.applyAction"));
		}

		public void actionPerformed(ActionEvent e) {
			// Commits edits still pending in the bound fields, so calculateSize sees the values
			// just typed rather than the last committed ones.
			Bindings.commitImmediately();
			// When the adapter reports failure, the dialog stays open and focus returns to the
			// length field for correction.
			if (adapter.calculateSize()) {
			    cancelled = false;
			    close();
			}
			else { // validation error
				lengthTxt.requestFocus();
			}
		}
	}
	
	private final class CancelAction extends AbstractAction {

		private CancelAction() {
			super(getString("dialog.options.Cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			// Sets the flag that hasBeenCancelled reports, so the caller can tell that the
			// calculation was not applied.
			cancelled = true;
			close();
		}
	}

	public String getHelpIdentifier() {
		return "dialogs.sizeCalculator";
	}
}
