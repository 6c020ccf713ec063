/*
 * Builds the first page of the workgroup wizard, which holds only localized text labels stacked in
 * one column. The constructor stores the page id and description, then lays out the labels and
 * sets the page size. The client state's locale picks between two row layouts that differ only in
 * spacing.
 */
package cpdt.desktop.view.workgroupwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.util.LocaleUtil;

import java.awt.Dimension;

import org.netbeans.spi.wizard.WizardPage;

/**
 * An introduction panel for the Workgroup Wizard. Displays
 * a welcome and brief description about creating/joining and 
 * working with workgroups.
 */
public class IntroductionWizardPage extends WizardPage {

	/**
	 * Page id handed to WizardPage; the workgroup wizard identifies its pages by this value.
	 */
	private static String id = "IntroductionWizardPage";

	/**
	 * Resolved once, when the class loads, so a locale change afterwards does not update this
	 * text.
	 */
	private static String description = ResourceHelper
			.getString("workgroupwizard.introductionPanel.description");

	public IntroductionWizardPage() {
		super(id, description);
		initializeComponents();
		buildLayout();
		// Fixed 550x400 preferred size; the wizard frame sizes itself from this page.
		setPreferredSize(new Dimension(550, 400));
	}

	/**
	 * Has no body because the page creates no interactive components; every label is built in
	 * buildLayout.
	 */
	private void initializeComponents() {

	}

	private void buildLayout() {

		CellConstraints cc = new CellConstraints();
		// The two branches add the same six labels to the same rows 1, 3, 5, 7, 9 and 11. Only the
		// gap in row 6 differs: 2dlu for French and 7dlu otherwise, so in French the third and
		// fourth messages sit closer together.
		if (LocaleUtil.isFrench(BeanManager.getClientState().getLocale())) {

			// One growing column. Odd rows hold the labels and even rows are fixed gaps.
			FormLayout bottomLayout = new FormLayout("fill:pref:grow",
					"p,7dlu,p,2dlu,p,2dlu,p,7dlu,p,7dlu,p");
			// Passing this as the target panel makes the builder add the labels straight onto the
			// wizard page.
			I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout,ResourceHelper.getResourceMap(),this);
			builder.setBorder(Borders.DLU7_BORDER);
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.welcomeMessage", cc
							.xy(1, 1));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage", cc
							.xy(1, 3));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage2", cc
							.xy(1, 5));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage3", cc
							.xy(1, 7));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage4", cc
							.xy(1, 9));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage5", cc
							.xy(1, 11));

		} else {

			FormLayout bottomLayout = new FormLayout("fill:pref:grow",
					"p,7dlu,p,2dlu,p,7dlu,p,7dlu,p,7dlu,p");
			I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout,ResourceHelper.getResourceMap(),this);
			builder.setBorder(Borders.DLU7_BORDER);
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.welcomeMessage", cc
							.xy(1, 1));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage", cc
							.xy(1, 3));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage2", cc
							.xy(1, 5));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage3", cc
							.xy(1, 7));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage4", cc
							.xy(1, 9));
			builder.addI15dLabel(
					"workgroupwizard.introductionPanel.instructionMessage5", cc
							.xy(1, 11));
		}
	}

	/**
	 * Returns the class-wide description and not the title given to a particular instance.
	 */
	public static String getDescription() {
		return description;
	}
}
