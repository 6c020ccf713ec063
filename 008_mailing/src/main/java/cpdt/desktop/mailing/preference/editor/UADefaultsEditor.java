/*
 * Builds the preferences page for UA defaults: a top panel of general options, then a print
 * section with checkboxes, a PDF notice and combo boxes for copy count and sort order.
 * buildPreferencePanel calls initComponents to create each control from the
 * MailingPreferenceAdapter and its resource map, then nests the first FormLayout panel inside a
 * second one. Besides the controls, which stay null until the panel is built, the only state is
 * the shared cc field and a help identifier that can be replaced.
 */
package cpdt.desktop.mailing.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jidesoft.swing.AutoResizingTextArea;

import cpdt.desktop.mailing.preference.MailingPreferenceAdapter;
import cpdt.desktop.mailing.view.renderers.PrintSortIdentifierComboBoxRenderer;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UADefaultsEditor extends AbstractPreferenceEditor<MailingPreferenceAdapter> {

	private JCheckBox allowAllPOC;
 
	private JTextArea allowAllPOCNotice;
   
	private JCheckBox paperChange;
 
	private JCheckBox printRemaining;

	private JCheckBox renderToPDF;
	
	private AutoResizingTextArea renderToPDFNotice;

	private JComboBox numberOfCopies;

	private JComboBox sortBy;

    private JCheckBox userRef1;

    /**
     * Reused for every cell of both layouts; FormLayout keeps its own copy of each constraint when
     * a component is added.
     */
    private CellConstraints cc = new CellConstraints();

	/**
	 * Default help key, returned by getHelpIdentifier until setHelpIdentifier replaces it.
	 */
	private String helpIdentifier = "mailing.editors.uaprintpreference";

	public UADefaultsEditor(MailingPreferenceAdapter preferenceAdapter) {
		// The title is read through preferenceAdapter before super runs, so a null adapter fails
		// here with NullPointerException.
		super(preferenceAdapter.getResourceMap().getString("preferences.uaDefaults.title") , preferenceAdapter);
	}

	private void initComponents() {
		allowAllPOC = BDTComponentFactory.createCheckBox(
				  "uaDefaults.allowAllPOC"
				, getAdapter()
				, "preferences.uaDefaults.allowAllPOC"
				, getAdapter().getResourceMap()
		);
		// Built from a resource key plus the resource map and false, whereas renderToPDFNotice
		// below is built from an already looked-up string.
		allowAllPOCNotice = BDTComponentFactory.createAutoWrappingTextArea(getAdapter().getResourceMap(),"preferences.uaDefaults.allowAllPOC.notice",false);
		paperChange = BDTComponentFactory.createCheckBox(
				  "uaDefaults.requestPaperChange"
				, getAdapter()
				, "preferences.uaDefaults.paperChange"
				, getAdapter().getResourceMap()
		);
		printRemaining = BDTComponentFactory.createCheckBox(
				  "uaDefaults.printRemaining"
				, getAdapter()
				, "preferences.uaDefaults.printRemaining"
				, getAdapter().getResourceMap()
		);
		renderToPDF = BDTComponentFactory.createCheckBox(
				  "uaDefaults.renderToPDF"
				, getAdapter()
				, "preferences.uaDefaults.renderToPDF"
				, getAdapter().getResourceMap()
		);

		renderToPDFNotice = BDTComponentFactory.createAutoWrappingTextArea(getAdapter().getResourceMap().getString("preferences.uaDefaults.renderToPDF.notice"));
		// The copy-count combo passes null where sortBy passes a renderer.
		numberOfCopies = BDTComponentFactory.createComboBox(
				  "uaDefaults.numCopiesForMonoSkidLabels"
				, getAdapter().getNumberOfCopiesSelectionInList()
				, null
		);

		sortBy = BDTComponentFactory.createComboBox(
				  "uaDefaults.printSortIdentifier"
				, getAdapter().getPrintSortSelectionInList() 
				, new PrintSortIdentifierComboBoxRenderer()
		);
		userRef1 = BDTComponentFactory.createCheckBox(
				  "uaDefaults.useRef1"
				, getAdapter()
				, "preferences.uaDefaults.useRef1"
				,getAdapter().getResourceMap()
		);
		
		// Both calls run after every control exists; each pairs a checkbox with a boolean adapter
		// property name and true.
		ViewUtils.addBooleanPropControlEnabler(renderToPDF, getAdapter(), "renderToPdf", true);

		ViewUtils.addBooleanPropControlEnabler(paperChange, getAdapter(), "allowRequestPaperChange", true);
	}

	@Override
	protected JComponent buildPreferencePanel() {
		initComponents();

		FormLayout layout;
		I15dPanelBuilder2 builder;

		// The first column is a fixed 28dlu indent: the checkboxes span both columns, while the
		// notice in row 3 sits only in the growing second column, so it appears indented under its
		// checkbox.
		layout = new FormLayout ("28dlu, f:pref:g", "pref, 2dlu, f:pref,2dlu,pref");
		builder = new I15dPanelBuilder2 (layout, getAdapter().getResourceMap());
		builder.add(allowAllPOC,cc.xyw(1,1,2));
		builder.add(allowAllPOCNotice,cc.xy(2,3));
		builder.add(userRef1,cc.xyw(1,5,2));
		JPanel topPanel = builder.getPanel();


		// Columns 1 and 2 are fixed 4dlu and 6dlu indents: paperChange and printRemaining start in
		// column 2, renderToPDF and its notice in column 3, and the right-aligned labels in column
		// 3 face the combos in column 5.
		layout = new FormLayout("4dlu, 6dlu, pref, 3dlu, pref, f:pref, f:p:g" , 
								"f:pref, 7dlu, pref, 4dlu," +  //top panel and print separator
								"pref, 2dlu," + //paper change
								"pref, 2dlu," + //print remaining
								"pref, 2dlu," +   //render to PDF
								"pref, 2dlu," +     //render to PDF notice
								"pref, 2dlu," +     //number of copies
								"pref, 2dlu," +     //sort by
								"pref");


		builder = new I15dPanelBuilder2 (layout, getAdapter().getResourceMap());
		// Only this outer panel gets the dialog border; the nested top panel is added without one.
		builder.setDefaultDialogBorder();
		builder.add(topPanel, cc.xyw(1, 1, 7));
		builder.addSeparator(getAdapter().getResourceMap().getString("preferences.uaDefaults.printSeperator"),cc.xyw(1,3,7));
		builder.add(paperChange, cc.xyw(2,5,5));
		builder.add(printRemaining, cc.xyw(2,7,5));
		builder.add(renderToPDF, cc.xyw(3,9,5));
		builder.add(renderToPDFNotice, cc.xyw(3,11,5));
		builder.addI15dLabel("preferences.uaDefaults.numCopies", cc.xy(3,13,"r, f"));
		// "l, f" keeps the copy-count combo at its preferred width on the left of column 5 while
		// filling the row height; sortBy uses the default alignment.
		builder.add(numberOfCopies, cc.xy(5,13,"l, f"));
		builder.addI15dLabel("preferences.uaDefaults.sortBy", cc.xy(3,15,"r, f"));
		builder.add(sortBy, cc.xy(5,15));
		
		return builder.getPanel();
	}

	/* (non-Javadoc)
	 * @see cpdt.desktop.preference.AbstractPreferenceEditor#getHelpIdentifier()
	 */
    @Override
    public String getHelpIdentifier() {
        return helpIdentifier;
    }
    
    
	/**
	 * @param helpIdentifier the helpIdentifier to set
	 */
	public void setHelpIdentifier(String helpIdentifier) {
		this.helpIdentifier = helpIdentifier;
	}

	/* (non-Javadoc)
	 * @see cpdt.desktop.preference.PreferenceEditor#SetFocusOnFirstInputComponent()
	 */
	public void SetFocusOnFirstInputComponent() {
		// allowAllPOC is the first control in the layout; it is null until buildPreferencePanel
		// has run.
		allowAllPOC.grabFocus();
	}
}
