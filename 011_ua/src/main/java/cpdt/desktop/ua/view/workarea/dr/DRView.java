/*
 * A Swing work-area view for editing one delivery request, shown as a titled internal frame with
 * three tabs (describe, review mailing plan, print), a close button and a main action toolbar. The
 * constructor registers listeners on the edit adapter's status, finalized, mailingPlanGenerated
 * and labelsCalculated values; buildPanel then creates the components. Tab selection and the
 * adapter's active sub-adapter are kept in step in both directions: a user tab click asks the
 * adapter first, and an adapter switch selects the matching tab. The shared tabChangeInProgress
 * flag stops each direction from triggering the other again.
 */
package cpdt.desktop.ua.view.workarea.dr;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.panel.SimpleInternalFrame;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.view.workarea.dr.DRFormView;
import cpdt.desktop.addressed.view.workarea.dr.NewDrPopupMenu;
import cpdt.desktop.addressed.view.workarea.dr.NewMenuPopupListener;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.StatusFilter;
import cpdt.desktop.ua.view.workarea.dr.desctab.DescribeMailingTab;
import cpdt.desktop.ua.view.workarea.dr.printtab.PrintTab;
import cpdt.desktop.ua.view.workarea.dr.reviewtab.ReviewMailingTab;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.ResourceIDs;
import cpdt.desktop.view.statusbar.DirtyIndicator;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ScrollOnMinSizePanel;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.apache.commons.lang.time.FastDateFormat;

/**
 * This is the main UA Panel responsible for rendering the different phases of a UA DR.
 */
public class DRView extends AbstractWorkAreaView implements DRFormView {
    private DREditAdapter editAdapter;
    protected SimpleInternalFrame outsidePanel;

    private JButton btnClose;

    private JToolBar mainToolbar;
    private AddressedMainModel mainModel;
    
    private DirtyIndicator dirtyIndicator;
    private JButton finalizeButton;
    private IconFeedbackPanel describeIFP;
    private DescribeMailingTab describePanel;

    /**
     * Tabbed pane.
     */
    private JTabbedPane tabbedPane = new JTabbedPane() {
		// Each tab switch, whether from a click or from code, passes through here, so the adapter
		// can veto the switch and the review tab can refresh its search.
		public void setSelectedIndex(int index) {
			// Ignore selecting the tab that is already selected.
			if (index == getSelectedIndex()) {
				return;
			}

			// Index -1 clears the selection and skips the adapter check. A refused change returns
			// before the review-tab refresh below.
			if (index == -1 || allowTabChange(index)) {
				super.setSelectedIndex(index);
			} else {
				return;
			}
			
			// Index 1 is the review tab. The refresh runs only when mailingPlanGenerated is
			// non-null and true, so a null or false flag leaves the filter untouched.
			if ((index == 1) && (editAdapter.getValue("mailingPlanGenerated") != null) && ((Boolean)editAdapter.getValue("mailingPlanGenerated"))) {				
				// If any delivery group of this request has errors, the filter opens on ERRORS; a
				// count of zero opens it on ALL.
				if (editAdapter.getDeliveryGroupService().getDeliveryGroupWithErrorsCount(editAdapter.getBean().getBean().getId()) > 0)
		    		editAdapter.getUaMailingPlanEditAdapter().setValue("statusFilterSelection", StatusFilter.ERRORS);
		    	else {
		    		editAdapter.getUaMailingPlanEditAdapter().setValue("statusFilterSelection", StatusFilter.ALL);
		    	}	    		    			    	
		    	// Runs the review tab's search action directly. The event's source is the tabbed
		    	// pane, because this refers to the anonymous JTabbedPane here.
		    	editAdapter.getUaMailingPlanEditAdapter().getAction("drPanel.reviewTab.searchDI").actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null){});					
			}						
		}
	};

    /**
     * Used to keep track of the enable state of widgets that require specific enable / disable logic.
     */
    private final List<Component> compStateExceptions = new ArrayList<Component>(39);

    /**
     * Used to keep track if the currently active tab has changed.
     * Avoids handling tab change notifications that were triggered by the adapter.
     */
    private boolean tabChangeInProgress = false;
    
    /**
     * Suffix added to an action's resource key to get its large icon, for example "finalizeDr"
     * becomes "finalizeDr.largeIcon".
     */
    public static final String LRGICON_CONST = ".largeIcon";

    /**
     * Panel constructor.
     * @param mainModel the main model
     * @param editAdapter the edit adapter
     */
    public DRView(AddressedMainModel mainModel, DREditAdapter editAdapter) {
        // The frame icon and title come from the same keys that buildPanel later uses for
        // outsidePanel.
        super(AddressedResourceHelper.getIcon("panels.drView.icon"), AddressedResourceHelper.getString("panels.drView.title"));
        this.editAdapter = editAdapter;
        this.mainModel = mainModel;
        // Listeners are attached here, before buildPanel runs, so they can fire before the toolbar
        // and frame exist.
        init();
    }

    private void init() {
    	// Status changes recompute the enabled state and the frame title. The other three values
    	// only restyle toolbar buttons.
    	editAdapter.getValueModel("status").addValueChangeListener(new StatusChangeListener());
    	editAdapter.getValueModel("finalized").addValueChangeListener(new FinalizeButtonHandler());
    	editAdapter.getValueModel("mailingPlanGenerated").addValueChangeListener(new genMailingPlanButtonHandler());
    	editAdapter.getValueModel("labelsCalculated").addValueChangeListener(new calculateLabelsButtonHandler());        
    }

    private void initComponents() {
    }

    protected JComponent buildPanel() {
        initComponents();
        // The main toolbar is built first so that finalizeButton exists before any finalized
        // change arrives after the panel is shown.
        buildMainToolbar();

        // Create toolbar.
        JPanel closePanel = ViewUtils.createPopoutButton(btnClose, editAdapter.getAction("closeDR"));
        BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar", false);
        builder.getToolBar().add(closePanel);
        // The close button is registered as an exception, so the blanket enable/disable done on
        // status changes treats it separately from the rest of the panel.
        addEnableStateExceptions(closePanel);

        outsidePanel = new SimpleInternalFrame(AddressedResourceHelper.getIcon("panels.drView.icon"), AddressedResourceHelper.getString("panels.drView.title"));
        outsidePanel.setToolBar(builder.getToolBar());

        // Describe tab
        describePanel = new DescribeMailingTab(this, editAdapter);
        HelpUtil.setHelpIdentifier(describePanel, "unaddressedAdmail.panels.descMailing.describeMailingTab");
        describeIFP = new IconFeedbackPanel(editAdapter.getValidationResultModel(), describePanel);        
        // Focus given to the frame is passed on to the customer reference field of the describe
        // tab.
        outsidePanel.addFocusListener(new FocusAdapter(){
        	public void focusGained(FocusEvent evt) {        		
        		describePanel.getMailingCharsPanel().getTxtCustomerRef().requestFocusInWindow();
        	}
        });
        // Review mailing tab
        ReviewMailingTab reviewMailingTab = new ReviewMailingTab(this, editAdapter);
        HelpUtil.setHelpIdentifier(reviewMailingTab, "unaddressedAdmail.panels.reviewMailing.reviewMailingTab");
        IconFeedbackPanel reviewIFP = new IconFeedbackPanel(editAdapter.getValidationResultModel(), reviewMailingTab);

        // Print tab
        JPanel printPanel = new PrintTab(this, editAdapter);
        HelpUtil.setHelpIdentifier(printPanel, "unaddressedAdmail.panels.print.printTab");

        // The tab positions 0, 1 and 2 must match the index-to-adapter mapping in allowTabChange,
        // the adapter-to-index switch below, and the index == 1 check in setSelectedIndex.
        tabbedPane.add(ViewUtils.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(describeIFP)), 0);
        tabbedPane.setTitleAt(0, UAResourceHelper.getString("drPanel.describeTab.title"));
        tabbedPane.add(ViewUtils.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(reviewIFP)), 1);
        tabbedPane.setTitleAt(1, UAResourceHelper.getString("drPanel.reviewTab.title"));
        tabbedPane.add(ViewUtils.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(printPanel)), 2);
        tabbedPane.setTitleAt(2, UAResourceHelper.getString("drPanel.printTab.title"));
        outsidePanel.setContent(tabbedPane);

        // Start by diplaying the DR panel.
        tabbedPane.setSelectedIndex(0);
                
        // Listen for any active adapter switches.
        editAdapter.addPropertyChangeListener("activeAdapterChange", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Ignore if a tab change was already in progress
                if (tabChangeInProgress) {
                    return;
                }

                try {
                    // With the flag set, the setSelectedIndex calls below go through
                    // allowTabChange without calling setActiveAdapter again, which would loop back
                    // into this listener.
                    tabChangeInProgress = true;
                    // A null new value makes the switch throw a NullPointerException; an unknown
                    // constant reaches the default branch.
                    DREditAdapter.ACTIVATABLE_ADAPTERS newActiveAdapter = (DREditAdapter.ACTIVATABLE_ADAPTERS) evt.getNewValue();
                    switch (newActiveAdapter) {
                        case DR:
                            tabbedPane.setSelectedIndex(0);
                            break;
                        case MAILING_PLAN:
                            tabbedPane.setSelectedIndex(1);
                            break;
                        case PRINT:
                            tabbedPane.setSelectedIndex(2);
                            break;
                        default:
                            throw new IllegalStateException("Unsupported new active adapter");
                    }
                } finally {
                    // The finally block clears the flag even when the switch throws, so later tab
                    // clicks are not waved through unchecked.
                    tabChangeInProgress = false;
                }
            }
        });

        // Highlight the mandatory properties.
        editAdapter.getValueModel("missingMandatoryProperties").addValueChangeListener(new MandatoryFieldHighlighter(outsidePanel));        
        return outsidePanel;
    }

    /**
     * Switching with the tabbed pane is only allowed if the adapter lets it.
     * @param newTab the new tab to switch to.
     * @return {@code true} if tab change is allowed.
     */
    private boolean allowTabChange(int newTab) {
        // Short circuit if tab change was called by adapter
        if (tabChangeInProgress) {
            // A change started by the adapter listener has already been accepted by the adapter,
            // so it is allowed without asking again.
            return true;
        }

        try {
            // A wait cursor is shown while the adapter decides. Setting the flag makes the
            // activeAdapterChange event that setActiveAdapter may fire get ignored by the listener
            // in buildPanel.
            outsidePanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            tabChangeInProgress = true;

            DREditAdapter.ACTIVATABLE_ADAPTERS newActiveAdapter = null;
            switch (newTab) {
                case 0:
                    newActiveAdapter = DREditAdapter.ACTIVATABLE_ADAPTERS.DR;
                    break;
                case 1:
                    newActiveAdapter = DREditAdapter.ACTIVATABLE_ADAPTERS.MAILING_PLAN;
                    break;
                case 2:
                    newActiveAdapter = DREditAdapter.ACTIVATABLE_ADAPTERS.PRINT;
                    break;
                default:
                    throw new IllegalStateException("Unsupported new tab number");
            }

            // The adapter's answer is the result. On false, setSelectedIndex leaves the current
            // tab selected.
            return editAdapter.setActiveAdapter(newActiveAdapter);
        } finally {
            // The flag and cursor are restored in finally, even when an unknown tab number throws.
            tabChangeInProgress = false;
            outsidePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }    

    public String getHelpIdentifier() {
        return "unaddressedAdmail.panels.drPanel";
    }

    @Override
    public JToolBar getMainToolBar() {
        return mainToolbar;
    }

    public JComponent getStatusBar() {
        // The indicator is created lazily on the first call, and later calls return the same
        // panel.
        if (dirtyIndicator == null) {
            dirtyIndicator = new DirtyIndicator(new BeanAdapter[]{editAdapter});
        }
        return dirtyIndicator.getPanel();
    }

    /**
     * Accept components for which a different enabled value must be set when the content is made read only. <br/>
     * Used by the <code>StatusChangeListener</code>.
     * @param components the components to add to the list of exceptions
     */
    public void addEnableStateExceptions(Component... components) {
        // Components already in the list are skipped, so repeated registration keeps only one
        // entry.
        for (Component comp : components) {
            if (!compStateExceptions.contains(comp)) {
                compStateExceptions.add(comp);
            }
        }
    }

    public IconFeedbackPanel getIconFeedbackPanel() {
        return describeIFP;
    }

    /**
     * Will construct the toolbar once and only once.
     */
    private void buildMainToolbar() {
        // Both buildPanel and getJButtonIndexByText may call this method, so the guard ensures the
        // toolbar and finalizeButton are created only once.
        if (mainToolbar != null) {
            return;
        }

        BDTToolbarFactory builder = new BDTToolbarFactory("MailingToolBar");

        // The New button runs the job list's newDR action and, through NewMenuPopupListener, is
        // tied to a popup menu built from the same job list model.
        NewDrPopupMenu menu = new NewDrPopupMenu(mainModel.getJobListModel());
        Action newAction = mainModel.getJobListModel().getAction("newDR");
        ToolBarButton btnNew = new ToolBarButton(newAction);
        btnNew.setBorderPaintedMode(builder.getBorderPaintedMode());        
        btnNew.setWideMarginMode(builder.getWideMarginMode());
        btnNew.addActionListener(new NewMenuPopupListener(btnNew, menu));
        // The finalize button is kept in a field because FinalizeButtonHandler changes its icon,
        // tooltip and text later.
        finalizeButton = BDTComponentFactory.createActionButton(editAdapter.getAction("finalizeDr"));        
        ToolBarButton.configureButton(finalizeButton, true, false);
        
        // Button order here sets the toolbar's component indexes. The icon handlers find buttons
        // by their text, not by a fixed position.
        builder.add(btnNew, newAction);
        builder.add(mainModel.getJobListModel().getAction("saveDR"));
        builder.add(editAdapter.getAction("deleteDR"));
        builder.addSeparator();
        builder.add(editAdapter.getAction("loadDRTemplate"));
        builder.add(editAdapter.getAction("createDRTemplate"));
        builder.addSeparator();
        builder.add(editAdapter.getAction("import"));
        builder.addSeparator();        
        builder.add(editAdapter.getAction("drPanel.reviewTab.generateMailingPlan"));                
        builder.addSeparator();        
        builder.add(editAdapter.getAction("drPanel.printTab.calculateLabels"));        
        builder.addSeparator();
        builder.add(editAdapter.getAction("startMailingPreview"));        
        builder.add(finalizeButton);
        builder.add(editAdapter.getAction("exportmailingplan"));
        builder.addSeparator();
        builder.add(editAdapter.getAction("transmit"));
        builder.addSeparator();
        mainToolbar = builder.getToolBar();        
    }

    /**
     * Change the enable/disabled state of all components according to the value set in the edit adapter.
     */
    private class StatusChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            updatePanel();
        }

        /**
         * The enabled state is applied on every status event, but the title is rebuilt only when
         * the status is non-null.
         */
        private void updatePanel() {
            String title;

            DeliveryRequestStatus newStatus = (DeliveryRequestStatus)editAdapter.getValue("status");
            // set enabled state of this panel.
            ViewUtils.setContainerEnableState(getPanel(), compStateExceptions, editAdapter.isDRWritable(), true);

            // set title of this panels internal frame
            if (newStatus != null) {
                String objectNamePlural = AddressedResourceHelper.getString("dr.objectnamePlural");
                Job job = editAdapter.getJobModel().getBean().getBean();

                String jobName;
                // The default job and history jobs show the plural object name in place of a job
                // name.
                if (job.isDefaultJob() || editAdapter.getJobModel().isHistoryJob()) {
                    jobName = objectNamePlural;
                } else {
                    jobName = job.getName();
                }

                ProductCategory category = (ProductCategory)editAdapter.getValue("category");
                String categoryDesc = BeanManager.getCategoryGroupRegistry().getProductCategoryDescription(category);

                DeliveryRequestStatus status = (DeliveryRequestStatus)editAdapter.getValue("status");
                String statusDesc = AddressedResourceHelper.getString(ResourceIDs.Dr.Status.getDrStatusID(status) );
                // The title is made of three parts joined by " - ": job name (or plural name),
                // category description and status description.
                title = jobName + " - " + categoryDesc + " - " + statusDesc;

                // A NEW request gets no date. Any other status adds the earliest deposit date in
                // year/month/day form with slashes.
                if (!DeliveryRequestStatus.NEW.equals(newStatus)) {
                    final Date mailingDate = (Date)editAdapter.getValue("earliestDepositDate");
                    String formattedMD;
                    if (mailingDate == null) {
                        formattedMD = "";
                    } else {
                        formattedMD = FastDateFormat.getInstance("yyyy/MM/dd").format(mailingDate);
                    }
                    // A missing date leaves the title without a trailing separator.
                    String dateValue = formattedMD.length()>0 ? " - " + formattedMD : "";
                    title = title + dateValue;
                }

                // If the job is printed, also show the number of labels
                if (DeliveryRequestStatus.PRINTED.equals(newStatus)) {
                    // For a PRINTED request, a label count of 3 appends " (3)", while a count of 1
                    // or less adds nothing.
                    int count = (Integer)editAdapter.getValue("deliverySpec.labelCount");
                    if (count > 1) {
                        title += " (" + count + ')';
                    }
                }

                outsidePanel.setTitle(title);
            }
        }
    }
    /**
     * Shows the opposite operation on the finalize button: a finalized request gets the unfinalize
     * icon, tooltip and label, and any other request gets the finalize ones.
     */
    private class FinalizeButtonHandler implements PropertyChangeListener{

    	private final String finalizeTooltip = AddressedResourceHelper.getString("finalizeDr.tooltip");
    	
    	private final Icon finalizeIcon = AddressedResourceHelper.getIcon("finalizeDr" + LRGICON_CONST);
    	
    	private final String unFinalizeTooltip = AddressedResourceHelper.getString("unFinalizeDr.tooltip");
    	private final Icon unFinalizeIcon = AddressedResourceHelper.getIcon("unFinalizeDr" + LRGICON_CONST);
    	
    	private final String UnfinalizedText = AddressedResourceHelper.getString("unFinalizeDr.label");
    	private final String FinalizedText = AddressedResourceHelper.getString("finalizeDr.label");

		@Override
		public void propertyChange(PropertyChangeEvent evt) {			
			// Events that arrive before buildMainToolbar has created the button are ignored.
			if (null != finalizeButton){
				Boolean isFinalized = (Boolean) evt.getNewValue();
				// A null new value counts as not finalized.
				boolean finalized = (isFinalized == null ? false : isFinalized.booleanValue());
				String tooltip = finalized ? unFinalizeTooltip : finalizeTooltip;
				Icon icon = finalized ? unFinalizeIcon : finalizeIcon;
				String text = finalized ? UnfinalizedText : FinalizedText;
				finalizeButton.setToolTipText(tooltip);
				finalizeButton.setIcon(icon);
				
				String TEXT_VISIBLE_PREFRENCE_NAME = "TOOL_BAR_TEXT_VISIBLE";
				// The user preference is read on each event and defaults to true. The button text
				// is set only when toolbar text is visible.
				boolean iconTextVisible = new Boolean(ApplicationContext.getInstance().getUserPreferences().get(TEXT_VISIBLE_PREFRENCE_NAME, Boolean.TRUE.toString()));
				
		        if (iconTextVisible) {
		        	finalizeButton.setText(text);
		        }
		        // The action's shortlabel is updated whatever the preference is, so the action
		        // always carries the current label.
		        finalizeButton.getAction().putValue("shortlabel", text);
		        
			}			
		}
    	
    }
    /**
     * Show the generated state of the mailing plan.
     */
    private class genMailingPlanButtonHandler implements PropertyChangeListener {
		private final Icon genMailingPlanIcon = AddressedResourceHelper.getIcon("generateMailingPlan" + LRGICON_CONST);

		private final Icon genMailingPlanDoneIcon = AddressedResourceHelper.getIcon("generateMailingPlanDone" + LRGICON_CONST);
        public void propertyChange(PropertyChangeEvent evt) {
        	// The adapter's changed flag is read before the icon update, and resetChanged is
        	// called afterwards only when that flag was true.
        	boolean original = editAdapter.isChanged();
        	String btnText = (String)editAdapter.getAction("drPanel.reviewTab.generateMailingPlan").getValue("shortlabel");
            // The button is found by matching its text to the action's shortlabel. A true
            // mailingPlanGenerated gets the done icon, while null or false gets the plain icon.
            int index = getJButtonIndexByText(btnText);
            // set state of Generate Mailing Plan button
            if (editAdapter.getValue("mailingPlanGenerated") == null){
            	((JButton)mainToolbar.getComponentAtIndex(index)).setIcon(genMailingPlanIcon);
            } else if (editAdapter.getValue("mailingPlanGenerated") != null && (Boolean)editAdapter.getValue("mailingPlanGenerated")) {
            	((JButton)mainToolbar.getComponentAtIndex(index)).setIcon(genMailingPlanDoneIcon);
            } else {
            	((JButton)mainToolbar.getComponentAtIndex(index)).setIcon(genMailingPlanIcon);            	
            }       
            if (original)
            	editAdapter.resetChanged();
        }
    }
    /**
     * Show the calculated state of the labels.
     */
    private class calculateLabelsButtonHandler implements PropertyChangeListener {
		private final Icon calculateLabelsIcon = AddressedResourceHelper.getIcon("calculateLabels" + LRGICON_CONST);

		private final Icon calculateLabelsDoneIcon = AddressedResourceHelper.getIcon("calculateLabelsDone" + LRGICON_CONST);
        public void propertyChange(PropertyChangeEvent evt) {
        	// The adapter's changed flag is read here, and resetChanged is called at the end only
        	// when it was true.
        	boolean original = editAdapter.isChanged();        	
        	String btnText = (String)editAdapter.getAction("drPanel.printTab.calculateLabels").getValue("shortlabel");
            int index = getJButtonIndexByText(btnText);
            // set state of Calculate Labels button
            if (editAdapter.getValue("labelsCalculated") == null)
            	((JButton)mainToolbar.getComponentAtIndex(index)).setIcon(calculateLabelsIcon); 
            // This if/else covers the null case too, so the done icon stays only when
            // labelsCalculated is true; otherwise the plain icon is set.
            if (editAdapter.getValue("labelsCalculated") != null && (Boolean) editAdapter.getValue("labelsCalculated")) 
            	((JButton)mainToolbar.getComponentAtIndex(index)).setIcon(calculateLabelsDoneIcon);
            else 
            	((JButton)mainToolbar.getComponentAtIndex(index)).setIcon(calculateLabelsIcon);            	
            if (original)
            	editAdapter.resetChanged();
        }
    }
    /** Get the index of a JButton in the main toolbar by text of the button
     * @param text to search for
     * @return index or -1
     */
    private int getJButtonIndexByText(String text){
    	// Check that the toolbar has been initialized
    	if (mainToolbar == null)
    		buildMainToolbar();
    	
        // The loop stops at the first JButton whose text equals the argument. Separators and other
        // components are skipped but still counted, so the index fits getComponentAtIndex. If no
        // button matches, the result is -1.
        int index = -1;
        for (int i=0; index == -1 && i< mainToolbar.getComponentCount(); i++) {
        	Component comp = mainToolbar.getComponent(i);
        	if (comp instanceof JButton) {
        		JButton item = (JButton) comp;
        		if (text.equals(item.getText()))
        			index = i;        		
        	}
        }
        return index;
    }
}
