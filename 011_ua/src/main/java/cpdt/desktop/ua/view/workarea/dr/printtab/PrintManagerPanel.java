package cpdt.desktop.ua.view.workarea.dr.printtab;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.UAResourceIDs;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTarget;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.view.table.checktree.CheckTreeTable;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * The print manager of the print tab: the tree of deposit locations, delivery specifications and
 * delivery groups whose labels are printed, with a check box per node; the label counts of the
 * checked nodes; and the print actions. In the printing view the user also chooses which groups
 * the tree shows (not printed, printed or all) and may void printed labels.
 */
public class PrintManagerPanel extends JPanel {

	private static final long serialVersionUID = -4426735123913470161L;

	private CellConstraints cc = new CellConstraints();

	private DRView parentView;
	private UaPrintLabelEditAdapter labelAdapter;

	private JPanel displayPanel;
	private CheckTreeTable printTree;
	private JButton print;
	private JButton preview;
	private JButton changeSort;
	private JButton overrideCounts;
	private JButton voidPrinted;

	public PrintManagerPanel(DRView parentView, DREditAdapter editAdapter) {
		super(new BorderLayout());
		this.parentView = parentView;
		this.labelAdapter = editAdapter.getUaPrintLabelEditAdapter();

		initComponents();
		add(buildPanel(), BorderLayout.CENTER);
	}

	private void initComponents() {
		JRadioButton rbNotPrinted = BDTComponentFactory.createRadioButton("printTarget", labelAdapter,
				PrintTarget.NOT_PRINTED, UAResourceIDs.DrPanel.PrintTab.PM_NOTPRINTED, UAResourceHelper.getResourceMap());
		JRadioButton rbPrinted = BDTComponentFactory.createRadioButton("printTarget", labelAdapter,
				PrintTarget.PRINTED, UAResourceIDs.DrPanel.PrintTab.PM_PRINTED, UAResourceHelper.getResourceMap());
		JRadioButton rbAll = BDTComponentFactory.createRadioButton("printTarget", labelAdapter,
				PrintTarget.ALL, UAResourceIDs.DrPanel.PrintTab.PM_ALL, UAResourceHelper.getResourceMap());

		FormLayout displayLayout = new FormLayout("p, 7dlu, p, 7dlu, p, 7dlu, p", "p");
		I15dPanelBuilder2 displayBuilder = new I15dPanelBuilder2(displayLayout, UAResourceHelper.getResourceMap());
		displayBuilder.addI15dLabel(UAResourceIDs.DrPanel.PrintTab.PM_DISPLAY, cc.xy(1, 1));
		displayBuilder.add(rbNotPrinted, cc.xy(3, 1));
		displayBuilder.add(rbPrinted, cc.xy(5, 1));
		displayBuilder.add(rbAll, cc.xy(7, 1));
		displayPanel = displayBuilder.getPanel();

		// column 1 of the print tree holds the group id; a new root keeps these columns
		printTree = new CheckTreeTable(labelAdapter.getPrintTreeTableModel(), labelAdapter.getPrintTreeSelectionModel(),
				true, "UaPrintTree", false);
		printTree.setAutoCreateColumnsFromModel(false);
		printTree.getColumnExt(1).setVisible(false);
		// the highlighted row is the delivery group whose counts Override Counts edits
		printTree.getTreeSelectionModel().addTreeSelectionListener(e -> labelAdapter.setValue(
				UaPrintLabelModel.OVERRIDE_TREEPATH, printTree.getTreeSelectionModel().getSelectionPath()));

		print = BDTComponentFactory.createActionButton(UaPrintLabelEditAdapter.ACTION_PRINT, labelAdapter);
		preview = BDTComponentFactory.createActionButton(UaPrintLabelEditAdapter.ACTION_PREVIEW, labelAdapter);
		changeSort = BDTComponentFactory.createActionButton(UaPrintLabelEditAdapter.ACTION_CHANGE, labelAdapter);
		overrideCounts = BDTComponentFactory.createActionButton(UaPrintLabelEditAdapter.ACTION_OVERRIDE_COUNTS,
				labelAdapter);
		voidPrinted = BDTComponentFactory.createActionButton(UaPrintLabelEditAdapter.ACTION_VOID_PRINTED, labelAdapter);

		// Printing happens once the request is no longer editable, so these stay usable then; the
		// adapter's action enablement decides when the buttons work.
		parentView.addEnableStateExceptions(rbNotPrinted, rbPrinted, rbAll, printTree, print, preview, changeSort,
				overrideCounts, voidPrinted);
	}

	private JComponent buildPanel() {
		// Rows: separator, display choice, tree, label counts, button bar.
		FormLayout layout = new FormLayout("f:p:g", "p, 3dlu, p, 3dlu, f:80dlu:g, 3dlu, p, 7dlu, p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
		builder.addI15dSeparator(UAResourceIDs.DrPanel.PrintTab.PM_SEP, cc.xy(1, 1));
		builder.add(displayPanel, cc.xy(1, 3));

		JScrollPane treeScroll = ViewUtils.putInUndecoratedScrollPane(printTree);
		builder.add(treeScroll, cc.xy(1, 5));
		builder.add(buildCountsPanel(), cc.xy(1, 7));
		builder.add(buildButtonBar(), cc.xy(1, 9));
		return builder.getPanel();
	}

	/**
	 * The numbers of labels the checked nodes print.
	 */
	private JComponent buildCountsPanel() {
		JLabel pages = BDTComponentFactory.createLabel("pageSelectedCount", labelAdapter, NumberFormat.getIntegerInstance());
		JLabel containerLabels = BDTComponentFactory.createLabel("countainerLabelCount", labelAdapter,
				NumberFormat.getIntegerInstance());
		JLabel msLabels = BDTComponentFactory.createLabel("msLabelCount", labelAdapter, NumberFormat.getIntegerInstance());

		FormLayout layout = new FormLayout("p, 3dlu, p, 14dlu, p, 3dlu, p, 14dlu, p, 3dlu, p", "p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
		builder.addI15dLabel(UAResourceIDs.DrPanel.PrintTab.PM_PAGES, cc.xy(1, 1));
		builder.add(pages, cc.xy(3, 1));
		builder.addI15dLabel(UAResourceIDs.DrPanel.PrintTab.PM_CONTLABELS, cc.xy(5, 1));
		builder.add(containerLabels, cc.xy(7, 1));
		builder.addI15dLabel(UAResourceIDs.DrPanel.PrintTab.PM_MSLABELS, cc.xy(9, 1));
		builder.add(msLabels, cc.xy(11, 1));
		return builder.getPanel();
	}

	private JComponent buildButtonBar() {
		ButtonBarBuilder2 barBuilder = new ButtonBarBuilder2();
		barBuilder.addButton(overrideCounts);
		barBuilder.addRelatedGap();
		barBuilder.addButton(changeSort);
		barBuilder.addGlue();
		barBuilder.addButton(voidPrinted);
		barBuilder.addRelatedGap();
		barBuilder.addButton(preview);
		barBuilder.addRelatedGap();
		barBuilder.addButton(print);
		return barBuilder.getPanel();
	}

	/**
	 * In the calculate view the tree shows all groups, so the display choice and voiding are
	 * hidden; the printing view shows them.
	 */
	public void handleViewChange(boolean showCalculate) {
		displayPanel.setVisible(!showCalculate);
		voidPrinted.setVisible(!showCalculate);
		revalidate();
		repaint();
	}
}
