/*
 * Modal dialog over the main frame that shows five localized lines of text and a button that opens
 * a web page. buildContent stacks the labels in one column of an eight-row form and puts the
 * button on the last row. The button reads its target address from the config service.
 */
package cpdt.desktop.view.carbonneutral;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Dialog displaying Info and link to Carbon Neutral website
 * 
 */
public class CarbonNeutralInfoDialog extends BDTAbstractDialog {

	public CarbonNeutralInfoDialog() {
		super(ViewUtils.getMainFrame(), ResourceHelper
				.getString("carbonNeutral.tittle"));
		setModal(true);
	}

	public ResourceMap getResourceMap() {
		return ResourceHelper.getResourceMap();
	}

	protected JComponent buildContent() {

		// Eight rows: the labels fill rows 1, 2, 4, 5 and 6, while rows 3 and 7 stay empty as
		// gaps. The taller row 8 holds the button panel, and the second column receives nothing.
		FormLayout layout1 = new FormLayout("default,right:d",// columns
				"10dlu, 10dlu, 10dlu, 10dlu, 10dlu, 10dlu, 10dlu, 14dlu" // rows
		);

		CellConstraints cc = new CellConstraints();
		I15dPanelBuilder2 carbonNeutralInfoBuilder = new I15dPanelBuilder2(
				layout1, ResourceHelper.getResourceMap());
		carbonNeutralInfoBuilder.setDefaultDialogBorder();
		JLabel info1 = new JLabel(ResourceHelper
				.getString("carbonNeutral.textInfo1"));
		carbonNeutralInfoBuilder.add(info1, cc.xy(1, 1));
		JLabel info2 = new JLabel(ResourceHelper
				.getString("carbonNeutral.textInfo2"));
		carbonNeutralInfoBuilder.add(info2, cc.xy(1, 2));
		JLabel info3 = new JLabel(ResourceHelper
				.getString("carbonNeutral.textInfo3"));
		carbonNeutralInfoBuilder.add(info3, cc.xy(1, 4));
		JLabel info4 = new JLabel(ResourceHelper
				.getString("carbonNeutral.textInfo4"));
		carbonNeutralInfoBuilder.add(info4, cc.xy(1, 5));
		JLabel info5 = new JLabel(ResourceHelper
				.getString("carbonNeutral.textInfo5"));
		carbonNeutralInfoBuilder.add(info5, cc.xy(1, 6));
		JButton viewButton = new JButton(ResourceHelper
				.getString("carbonNeutral.viewButton"));
		// The URL is read from the config service on each click, not while the dialog is built, so
		// a changed setting applies without rebuilding.
		viewButton.addActionListener(e -> BrowserLauncher
				.openURL(BeanManager.getConfigService()
				.getCarbonNeutralUrl()));

		// The panel has three columns, but only the first one is filled. The button keeps its
		// preferred width instead of stretching across the dialog row.
		FormLayout typeLayout = new FormLayout("default, 3dlu, default", "p");
		PanelBuilder viewBuilder = new PanelBuilder(typeLayout);
		viewBuilder.add(viewButton, cc.xy(1, 1));
		carbonNeutralInfoBuilder.add(viewBuilder.getPanel(), cc.xy(1, 8));

		return carbonNeutralInfoBuilder.getPanel();
	}

	@Override
	public String getHelpIdentifier() {
		return null;
	}

}
