package cpdt.desktop.ua.view.workarea.dr.printtab;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * This panel contains the elements for the display of the mail preparation properties together
 * with the calculate and cancel calculate buttons.
 * 
 */
public class MailPrepPanel extends JXCollapsiblePane {
	/**
	 * For easier access to the cell constraints of a panel
	 */
	private CellConstraints cc = new CellConstraints();

	/**
	 * Only parentView and editAdapter must be set before initComponents(), which uses both.
	 */
	private DRView parentView;
	private DREditAdapter editAdapter;

	private JButton calculate;
	private JButton cancelCalculate;
	private JPanel contentPanel;
	private JComponent calculateButtonBar;
	private JComponent printButtonBar;
	/**
	 * The single cell that holds whichever button bar is shown. Both layout methods place their
	 * bar here.
	 */
	private int buttonBarX;
	private int buttonBarY;
	private int buttonBarWidth;
	private JTextArea type4mixLbl;
	private MailPrepParameterPanel parameterPanel;

	public MailPrepPanel(DRView parentView, DREditAdapter editAdapter) {

		this.parentView = parentView;
		this.editAdapter = editAdapter;

		// Order matters: components before the content panel and bars that place them, and the
		// content panel before layoutForCalculate() adds to it.
		initComponents();
		initContentPanel();
		initCalculateButtonBar();
		initPrintButtonBar();
		initEventHandling();

		getContentPane().add(this.contentPanel);

		// start with the calculate button bar displayed
		layoutForCalculate();
		HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.print.mailPrep");
	}

	/**
	 * Instantiates the necessary components to display the properties to edit as well as the
	 * buttons
	 */
	private void initComponents() {

		this.parameterPanel = new MailPrepParameterPanel(this.parentView, this.editAdapter.getUaPrintLabelEditAdapter());

		this.calculate = BDTComponentFactory.createActionButton("drPanel.printTab.calculate",
				this.editAdapter.getUaPrintLabelEditAdapter());

		this.cancelCalculate = BDTComponentFactory.createActionButton("drPanel.printTab.cancelCalculate",
				this.editAdapter.getUaPrintLabelEditAdapter());

		this.type4mixLbl = BDTComponentFactory.createAutoWrappingTextArea(UAResourceHelper.getResourceMap(),
				"drPanel.printTab.type4mix", false);
		// Hidden at first; the controller below then ties visibility to the "calculateMix"
		// property.
		this.type4mixLbl.setVisible(false);
		ViewUtils.addBooleanPropVisibilityController(this.type4mixLbl, this.editAdapter.getUaPrintLabelEditAdapter(),
				"calculateMix", true);

		// Both are registered as exceptions to the parent view's enable-state handling.
		this.parentView.addEnableStateExceptions(this.cancelCalculate, this.type4mixLbl);
	}

	private void initEventHandling() {

		// highlight missing mandatory properties
		this.editAdapter.getUaPrintLabelEditAdapter().getValueModel("missingMandatoryProperties")
				.addValueChangeListener(new MandatoryFieldHighlighter(this));
	}

	/**
	 * Builds the overall content panel
	 */
	private void initContentPanel() {

		// Row 1 holds the parameters, row 3 the button bar and row 5 a separator.
		FormLayout layout = new FormLayout("f:p:g", "p, 7dlu, p, 7dlu, p");

		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
		builder.add(this.parameterPanel, this.cc.xy(1, 1));

		// Row 3 is left empty here and is filled later by layoutForCalculate() or
		// layoutForPrinting().
		this.buttonBarX = 1;
		this.buttonBarY = 3;
		this.buttonBarWidth = 1;

		builder.addSeparator(null, this.cc.xy(1, 5));

		this.contentPanel = builder.getPanel();
	}

	/**
	 * Builds the bar of buttons that occur with the Calculate button.
	 */
	private void initCalculateButtonBar() {

		// Equal growing side columns keep the button centred. The mix label goes in the right
		// column, so showing it does not move the button.
		FormLayout layout = new FormLayout("f:10dlu:g, 3dlu, p, 3dlu, f:10dlu:g", "t:p");

		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
		builder.add(this.calculate, this.cc.xy(3, 1));
		builder.add(this.type4mixLbl, this.cc.xy(5, 1));
		this.calculateButtonBar = builder.getPanel();
	}

	/**
	 * Creates the button bar shown while printing, holding the cancel calculate button.
	 */
	private void initPrintButtonBar() {

		// Glue on both sides centres the cancel button.
		ButtonBarBuilder2 barBuilder = new ButtonBarBuilder2();
		barBuilder.addGlue();
		barBuilder.addButton(this.cancelCalculate);
		barBuilder.addGlue();
		this.printButtonBar = barBuilder.getPanel();
	}

	/**
	 * Switches the panel from printing and canceling to calculating or vice versa.
	 * 
	 * @param showCalculate
	 *            If true show the calculate button bar, otherwise show the print button bar
	 */
	protected void handleViewChange(boolean showCalculate) {

		// do the needed stuff for rendering the required parts of the panel
		if (showCalculate) {
			layoutForCalculate();
		} else {
			layoutForPrinting();
		}
		this.contentPanel.revalidate();
		this.contentPanel.repaint();
	}

	private void layoutForCalculate() {

		// Removing a bar that is not in the panel has no effect, so this also works on the first
		// call.
		this.contentPanel.remove(this.printButtonBar);
		this.contentPanel.add(this.calculateButtonBar, this.cc.xyw(this.buttonBarX, this.buttonBarY, this.buttonBarWidth));
	}

	private void layoutForPrinting() {

		this.contentPanel.remove(this.calculateButtonBar);
		this.contentPanel.add(this.printButtonBar, this.cc.xyw(this.buttonBarX, this.buttonBarY, this.buttonBarWidth));
	}
}
