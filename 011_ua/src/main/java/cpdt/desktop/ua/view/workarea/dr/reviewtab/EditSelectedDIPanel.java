/*
 * Builds the panel for editing the selected deposit item. Each control is made by
 * BDTComponentFactory from a property name and the mailing plan edit adapter, which is taken from
 * the DR edit adapter. The constructor creates the controls, then attaches the m1439Visible
 * listener, then lays them out. The layout puts a separator on top, the location, date, before-11
 * and reference fields on the left, and the M1439 message text area on the right. When
 * m1439Visible changes, the text area is shown or hidden and brutalValidate re-lays out the
 * enclosing containers.
 */
package cpdt.desktop.ua.view.workarea.dr.reviewtab;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.view.renderers.DepositBefore11Renderer;
import cpdt.desktop.ua.view.renderers.DepositDateTypeRenderer;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Container;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Panel to display the columns of the deposit item for editing.
 * 
 */
public class EditSelectedDIPanel extends JPanel {
	
    /**
     * Supplies the selection lists for the combo boxes and is the model passed to every field
     * factory call; set once in the constructor.
     */
    private UaMailingPlanEditAdapter uaMailingPlanEditAdapter;
	
	/**
	 * Receives components through addEnableStateExceptions.
	 */
	private DRView parentView;
	
	/**
	 * The parent adapter.
	 */
	private DREditAdapter drEditAdapter;
	
	/**
	 * The seperator.
	 */
	private JComponent seperator;
	
	/**
	 * The bulk seperator.
	 */	
	private JComponent bulkSeperator;
	
	/**
	 * The cbxLocation.
	 */	
	private JComboBox cbxLocation;
	/**
	 * The btnEditLocation.
	 */
	private JButton btnEditLocation;
	/**
	 * The dpDate.
	 */
	private JXDatePicker dpDate;
	/**
	 * The cbxDateType.
	 */
	private JComboBox cbxDateType;

	/**
	 * The cbxBefore11.
	 */
	private JComboBox cbxBefore11;	
	
	/**
	 * The reference1Txt.
	 */
	private JTextField reference1Txt;
	
	/**
	 * The reference2Txt.
	 */
	private JTextField reference2Txt;

    /**
     * Check box for the clearReference1 property, placed beside reference1Txt.
     */
    private JCheckBox clearRef1;

    /**
     * Check box for the clearReference2 property, placed beside reference2Txt.
     */
    private JCheckBox clearRef;
	
    /**
     * Shows the localized M1439 message; its visibility follows the m1439Visible value model.
     */
    private JTextArea lbl1439;

    /** 
	 * Constructor, build the layout.
	 * @param drEditAdapter Dr edit adapter
	 */
	public EditSelectedDIPanel(DRView parentView,
	                            DREditAdapter drEditAdapter) {
		this.parentView = parentView;
		this.drEditAdapter = drEditAdapter;
		// Must be assigned before initComponents, because every factory call there reads this
		// field.
		this.uaMailingPlanEditAdapter = drEditAdapter.getUaMailingPlanEditAdapter();
		
		// Components must exist before createLayout adds them and before the listener can touch
		// lbl1439.
		initComponents();
		initEventHandling();
		createLayout();
		HelpUtil.setHelpIdentifier(this,
		                "unaddressedAdmail.panels.reviewMailing.eidtSelectedDi");
	}

	/**
	 * Initialise components.
	 */	
	private void initComponents() {
        cbxLocation = BDTComponentFactory.createComboBox("depositSpecOutletId",
                uaMailingPlanEditAdapter.getDepositLocationSelectionInList(),
                new OutletIdListCellRenderer());
		btnEditLocation = BDTComponentFactory.createActionButton("drPanel.reviewTab.editDILocation", 
																uaMailingPlanEditAdapter);
        // A zero margin keeps the button small in its narrow default-width column next to the
        // location combo.
        btnEditLocation.setMargin(new Insets(0, 0, 0, 0));
		dpDate = BDTComponentFactory.createDateField("dateOfDeposit", uaMailingPlanEditAdapter,
														"dateOfDepositInterrimValue");
        cbxDateType = BDTComponentFactory.createComboBox("depositSpecDepositDateType",
                uaMailingPlanEditAdapter.getDepositDateTypeSelectionInList(),
                new DepositDateTypeRenderer());
        // widen the drop down so the full option text gets displayed
        cbxDateType.addPopupMenuListener(new WideComboPopupMenu());
        ViewUtils.setMinimumSize(cbxDateType);
        cbxBefore11 = BDTComponentFactory.createComboBox("before11Selection",
                uaMailingPlanEditAdapter.getDepositBefore11SelectionInList(),
                new DepositBefore11Renderer());
		reference1Txt = BDTComponentFactory.createTextField("reference1", 
															uaMailingPlanEditAdapter, 20, false);
        reference2Txt = BDTComponentFactory.createTextField("reference2",
                                                            uaMailingPlanEditAdapter, 20, false);
        clearRef1 = BDTComponentFactory.createCheckBox("clearReference1", uaMailingPlanEditAdapter,
                                                       "drPanel.reviewTab.diClearReference1",
                                                       UAResourceHelper.getResourceMap());
        clearRef = BDTComponentFactory.createCheckBox("clearReference2", uaMailingPlanEditAdapter,
                                                      "drPanel.reviewTab.diClearReference2",
                                                      UAResourceHelper.getResourceMap());
        lbl1439 = BDTComponentFactory.createAutoWrappingTextArea(
                BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M1439));
        // Registered like the two separators, so the parent view handles it apart from the other
        // controls.
        parentView.addEnableStateExceptions(lbl1439);
	}

    private void initEventHandling() {
        uaMailingPlanEditAdapter.getValueModel("m1439Visible").addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // A null new value is ignored, so the text area keeps its current visibility.
                Boolean visible = (Boolean) evt.getNewValue();
                if(visible == null) {
                    return;
                }
                lbl1439.setVisible(visible);
                // Showing or hiding the text area changes the panel's preferred size, so the
                // containers are laid out again.
                brutalValidate();
            }
        });
    }


	
	/**
	 * Create the layout: separator, then left and right panels.
	 */
	private void createLayout() {
		CellConstraints cc = new CellConstraints();
		
		// Columns are a 7dlu indent, the growing left panel, a 15dlu gap and a fixed 160dlu right
		// panel; rows are the separator, a 4dlu gap and the content.
		FormLayout layout = new FormLayout(
		/* columns */
				"7dlu, fill:d:grow, 15dlu, 160dlu",
				/* rows */
				"top:p, 4dlu, fill:p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
																	UAResourceHelper.getResourceMap(),
		                                                          		this);

		// Spans all four columns of row 1.
		seperator = builder.addI15dSeparator("drPanel.reviewTab.eidtSelectedDi",
		                                     cc.xywh(1, 1, 4, 1, CellConstraints.FILL, CellConstraints.FILL));
		builder.add(getLeftPanel(), cc.xy(2, 3));
		builder.add(getRightPanel(), cc.xy(4, 3));
		parentView.addEnableStateExceptions(seperator);
	}
	
	/**
	 * The lowest level left panel
	 * @return JPanel
	 */
	private JPanel getLeftPanel() {
		CellConstraints cc = new CellConstraints();

		// Column 1 holds labels, 3 the date picker, 5 and 7 grow, and 9 holds the edit button;
		// rows 3 to 11 are the five field rows.
		FormLayout layout = new FormLayout(
				/* columns */
				"right:p, 3dlu, fill:d, 3dlu, fill:d:grow, 3dlu, fill:d:grow, 1dlu, default",
				/* rows */
				"p, 4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");	
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());

		// Spans columns 1 to 7, so it does not reach the edit-button column 9.
		bulkSeperator = builder.addI15dSeparator("drPanel.reviewTab.mpBulkSeperator", 
				cc.xywh(1, 1, 7, 1, CellConstraints.FILL, CellConstraints.FILL));
		parentView.addEnableStateExceptions(bulkSeperator);
		
		builder.addI15dLabel("drPanel.reviewTab.diLocation", cc.xy(1, 3));
		// Spans columns 3 to 7, for example, leaving column 9 for btnEditLocation.
		builder.add(cbxLocation, cc.xyw(3, 3, 5));
		builder.add(btnEditLocation, cc.xy(9, 3));
		
		builder.addI15dLabel("drPanel.describeTab.ddDate", cc.xy(1, 5));
		builder.add(dpDate, cc.xy(3, 5));
		// Spans columns 5 to 9, so it ends at the same edge as the edit button.
		builder.add(cbxDateType, cc.xyw(5, 5, 5));

        builder.addI15dLabel("drPanel.reviewTab.diList.depositBefore11", cc.xy(1, 7));
        builder.add(cbxBefore11, cc.xyw(3, 7, 7));

		builder.addI15dLabel("drPanel.reviewTab.diReference1", cc.xy(1, 9));
		// Reference fields span columns 3 to 5; their clear check boxes span 7 to 9.
		builder.add(reference1Txt, cc.xyw(3, 9, 3));
        builder.add(clearRef1, cc.xyw(7, 9, 3));

		builder.addI15dLabel("drPanel.reviewTab.diReference2", cc.xy(1, 11));
		builder.add(reference2Txt, cc.xyw(3, 11, 3));
        builder.add(clearRef, cc.xyw(7, 11, 3));

		return builder.getPanel();
	}	
	
	/**
	 * The second level right panel
	 * @return JPanel
	 */
	private JPanel getRightPanel() {
		CellConstraints cc = new CellConstraints();
		
		// A single cell whose width is at least 10dlu and height at least 75dlu, both growing to
		// fill.
		FormLayout layout = new FormLayout(
				/* columns */
				"f:max(10dlu;d):g",
				/* rows */
				"f:min(75dlu;p):g");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
		
		builder.add(lbl1439, cc.xy(1, 1));
		return builder.getPanel();
	}
    /**
     * Revalidates the direct parent, or invalidates it if it is not a JComponent, then does the
     * same for the nearest JViewport ancestor and forces its layout and repaint at once. Returns
     * early if the panel has no parent yet or sits in no viewport.
     */
    public void brutalValidate() {
        Container parent = getParent();
        if(parent == null) {
            return;
        }
        if(parent instanceof JComponent) {
            ((JComponent)parent).revalidate();
        } else {
            parent.invalidate();
        }
        parent = SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if(parent == null) {
            return;
        }
        if(parent instanceof JComponent) {
            ((JComponent)parent).revalidate();
        } else {
            parent.invalidate();
        }
        parent.doLayout();
        parent.repaint();
    }
}
