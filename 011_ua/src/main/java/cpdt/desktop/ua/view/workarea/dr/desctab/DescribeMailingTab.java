/*
 * Builds the "describe mailing" tab as one column of stacked sections: billing info, mailing
 * characteristics, a localized pieces separator, the piece list button bar, the piece list itself
 * and a pieces summary. Every section gets the same parent view and edit adapter, so they all read
 * and write one shared delivery request model. Of these sections, only the mailing characteristics
 * panel is kept in a field, so that callers can reach it through the getter.
 */
package cpdt.desktop.ua.view.workarea.dr.desctab;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.view.workarea.dr.BillingInfoPanel;
import cpdt.desktop.addressed.view.workarea.dr.PiecesSummaryPanel;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This tab part contains the delivery request charateristics 
 * and the mailing piece booklet
 * 
 */
public class DescribeMailingTab extends JPanel {

    private DRView parentView;
    private DREditAdapter editAdapter;
    private MailingCharsPanel mailingCharsPanel;

    public DescribeMailingTab(DRView parentView,
	    DREditAdapter editAdapter) {
	this.parentView = parentView;
	this.editAdapter = editAdapter;
	// The layout is built last because createLayout hands parentView and editAdapter to every
	// child panel, so both fields must already be assigned.
	createLayout();
    }

    private void createLayout() {
	
	BillingInfoPanel billingInfoPanel = new BillingInfoPanel(parentView, 
		editAdapter);
	HelpUtil.setHelpIdentifier(billingInfoPanel, "unaddressedAdmail.panels.descMailing.billingInfo");

	mailingCharsPanel = new MailingCharsPanel(parentView,
		editAdapter);

	CellConstraints cc = new CellConstraints();
	// Odd rows hold the six sections and even rows are 7dlu gaps. Only row 9, the piece list, has
	// grow, so it takes all extra vertical space while the other sections stay at their preferred
	// height.
	FormLayout layout = new FormLayout(
		"fill:pref:grow",
		"top:pref,7dlu,top:pref,7dlu,p,7dlu,p,7dlu,fill:pref:grow,7dlu,p");
	I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(
		layout, UAResourceHelper.getResourceMap(), this);
	outsideBuilder.setBorder(Borders.DLU7_BORDER);

	outsideBuilder.add(billingInfoPanel, cc.xy(1, 1));
	outsideBuilder.add(mailingCharsPanel, cc.xy(1, 3));

	JComponent mailingPiecesSeparator = outsideBuilder
		.addI15dSeparator("drPanel.describeTab.piecesBorder",
			cc.xy(1, 5));

	// The pieces separator is passed to the parent view's enable-state exceptions, just as
	// MailingCharsPanel does with its own separator.
	parentView.addEnableStateExceptions(mailingPiecesSeparator);

	// The LEFT alignment keeps the button panel at its preferred width instead of stretching it
	// across the filled column.
	outsideBuilder.add(new PieceListButtonPanel(parentView, editAdapter),
		cc.xywh(1, 7, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

	outsideBuilder.add(new PieceListPanel(parentView, editAdapter),
		cc.xy(1, 9));

	outsideBuilder.add(new PiecesSummaryPanel(parentView, editAdapter),
		cc.xy(1, 11));
    }

    public MailingCharsPanel getMailingCharsPanel() {
	return mailingCharsPanel;
    }

}
