/*
 * Builds the review-tab section where the user searches delivery installations and then views and
 * updates the selected one. The constructor runs three steps in a fixed order: create the controls
 * bound to the mailing plan edit adapter, attach visibility controllers driven by that adapter's
 * boolean properties, then lay everything out in nested FormLayouts. The three status radio
 * buttons share one adapter property, and the text field, province combo and date picker share one
 * grid cell, with each one's visibility switched by its own adapter property. The edit, button and
 * list sub-panels receive the same view and edit adapter as this panel.
 */
package cpdt.desktop.ua.view.workarea.dr.reviewtab;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.StatusFilter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.view.renderers.SearchInComboBoxRenderer;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.renderers.ToStringKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Review Panel - section for viewing and updating DI's
 */
public class DIViewUpdatePanel extends JPanel {
    /**
     * Taken from editAdapter in the constructor; most search controls bind their values to it.
     */
    private UaMailingPlanEditAdapter uaMailingPlanEditAdapter;
    private DRView parentView;
    private DREditAdapter editAdapter;

    private JComponent seperator;
    protected JButton searchButton;
    private JPanel detailsPanel;
    private JScrollPane parentScrollPane;
    private JTextField searchCriteria;
    private JComboBox cbxDIIn;
    private JComboBox cbxProvince;
    private JXDatePicker dpDate;
    /**
     * These sub-panels are built in initComponents and only placed in createLayout.
     */
    private EditSelectedDIPanel editSelectedDIPanel;
    private DIUpdateButtonPanel dIUpdateButtonPanel;
    private DeliveryGroupListPanel mailingPlanListPanel;

    private JLabel txtTotalCountsMessage;
    private JLabel lblSearchIn;
    private JLabel lblSearchFor;
    private JLabel lblSearchStatus;
    private JRadioButton searchAll;
    private JRadioButton searchErrors;
    private JRadioButton searchValid;

    /**
     * The three init steps depend on each other: event handling and layout read fields that
     * initComponents assigns, so reordering them would pass null components.
     */
    public DIViewUpdatePanel(DRView parentView, DREditAdapter editAdapter) {
        this.parentView = parentView;
        this.editAdapter = editAdapter;
        // Must be set before initComponents, because every bound control is created against this
        // adapter.
        this.uaMailingPlanEditAdapter = this.editAdapter
                .getUaMailingPlanEditAdapter();
        initComponents();
        initEventHandling();
        createLayout();
        // Registers the context-help key for the whole panel once it is fully built.
        HelpUtil
                .setHelpIdentifier(
                        this,
                        "unaddressedAdmail.panels.reviewMailing.diViewUpdate");
    }

    /**
     * initialize component
     */
    private void initComponents() {
        // create Find controls
        searchCriteria = BDTComponentFactory.createTextField(
                "diSearchCriteria", uaMailingPlanEditAdapter, 80);
        // Overrides the preferred width to 30 columns after the factory has created the field.
        searchCriteria.setColumns(30);
        cbxProvince = BDTComponentFactory.createComboBox(
                "diSearchProvince", uaMailingPlanEditAdapter
                        .getRegionSelectionInList(),
                new InternationalizedDescriptionComboBoxRenderer(),
                new InternationalizedDescriptionKeySelectionManager());
        dpDate = BDTComponentFactory.createDateField(
                "diSearchDate", uaMailingPlanEditAdapter,
                "diSearchDateString");
        // Fixes the preferred size at 110 by 21 pixels, so the picker's width does not follow its
        // contents.
        dpDate.setPreferredSize(new Dimension(110, 21));
        cbxDIIn = BDTComponentFactory.createComboBox(
                "searchIn", uaMailingPlanEditAdapter
                        .getSearchInSelectionInList(), new SearchInComboBoxRenderer(),
                new ToStringKeySelectionManager());

        // All three buttons bind to the same "statusFilterSelection" property, each with its own
        // StatusFilter value, so choosing one writes that value and the property's current value
        // decides which button shows as selected.
        searchAll = BDTComponentFactory.createRadioButton(
                "statusFilterSelection",
                uaMailingPlanEditAdapter, StatusFilter.ALL,
                "drPanel.reviewTab.searchAll", UAResourceHelper.getResourceMap());
        searchErrors = BDTComponentFactory.createRadioButton(
                "statusFilterSelection",
                uaMailingPlanEditAdapter, StatusFilter.ERRORS,
                "drPanel.reviewTab.searchErrors", UAResourceHelper.getResourceMap());
        searchValid = BDTComponentFactory.createRadioButton(
                "statusFilterSelection",
                uaMailingPlanEditAdapter, StatusFilter.VALID,
                "drPanel.reviewTab.searchValid", UAResourceHelper.getResourceMap());

        txtTotalCountsMessage = BDTComponentFactory.createLabel(
                "totalCountsMessage", uaMailingPlanEditAdapter);
        lblSearchFor = BDTComponentFactory.createLabel(UAResourceHelper.getResourceMap(),
                "drPanel.reviewTab.searchFor");
        lblSearchIn = BDTComponentFactory.createLabel(UAResourceHelper.getResourceMap(),
                "drPanel.reviewTab.searchIn");
        lblSearchStatus = BDTComponentFactory.createLabel(UAResourceHelper.getResourceMap(),
                "drPanel.reviewTab.searchStatusLabel");
        // default status filter selection to "All"
        uaMailingPlanEditAdapter.setValue(
                "statusFilterSelection", StatusFilter.ALL);
        // The button is built only from a resource key and the adapter; this panel adds no
        // listener to it.
        searchButton = BDTComponentFactory.createActionButton("drPanel.reviewTab.searchDI",
                uaMailingPlanEditAdapter);

        // add enable state exceptions
        parentView.addEnableStateExceptions(searchCriteria, searchAll, searchErrors, searchValid, cbxDIIn,
                lblSearchFor, lblSearchIn, lblSearchStatus, searchButton, cbxProvince, dpDate);

        // create sub-panels
        editSelectedDIPanel = new EditSelectedDIPanel(parentView, editAdapter);
        // Each sub-panel gets the same parentView and editAdapter, so all of them work on the same
        // edit state.
        dIUpdateButtonPanel = new DIUpdateButtonPanel(parentView, editAdapter);
        mailingPlanListPanel = new DeliveryGroupListPanel(parentView, editAdapter);
    }

    /**
     * add event handling for components
     */
    private void initEventHandling() {
        // Shows or hides this whole panel as the adapter's "editMailingPlanVisible" property
        // changes.
        ViewUtils.addBooleanPropVisibilityController(this, editAdapter
                .getUaMailingPlanEditAdapter(), "editMailingPlanVisible", true);
        // The next three controllers each follow a separate boolean property; these controls
        // overlap in the search panel, so these properties decide what the user sees in that cell.
        ViewUtils.addBooleanPropVisibilityController(cbxProvince, editAdapter
                .getUaMailingPlanEditAdapter(), "diSearchProvinceVisible", true);

        ViewUtils.addBooleanPropVisibilityController(searchCriteria, editAdapter
                .getUaMailingPlanEditAdapter(), "diSearchCriteriaVisible", true);

        ViewUtils.addBooleanPropVisibilityController(dpDate, editAdapter
                .getUaMailingPlanEditAdapter(), "diSearchDateVisible", true);

    }

    /**
     * create UI layout
     */
    private void createLayout() {
        detailsPanel = new JPanel();
        CellConstraints cc = new CellConstraints();
        // Thirteen columns and eleven rows; even rows are gaps. For example, xyw(3, 1, 7) spans
        // columns 3 to 9, and the sub-panels use xyw(1, row, 13) to span the full width.
        FormLayout layout = new FormLayout(
                "6dlu, 1dlu, right:d, 3dlu, fill:d:grow, 3dlu, right:d, 3dlu, right:d, 7dlu, fill:d:grow, 7dlu, fill:d:grow",
                "p, 4dlu, p, 4dlu, fill:p, 4dlu, p, 4dlu, fill:d:grow, 4dlu, p");

        I15dPanelBuilder2 insideBuilder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(),
                detailsPanel);
        // The search and status panels share columns 5 to 9, so their controls line up across rows
        // 1 and 3.
        insideBuilder.add(getSearchPanel(), cc.xyw(3, 1, 7));
        insideBuilder.add(lblSearchStatus, cc.xy(3, 3));
        insideBuilder.add(getStatusFilterPanel(), cc.xyw(5, 3, 7));
        // xywh(13, 1, 1, 3) puts the instructions in the last column, spanning rows 1 to 3, beside
        // both the search row and the status row.
        insideBuilder.add(getMailingPlanMessagePanel(), cc.xywh(13, 1, 1, 3));
        insideBuilder.add(editSelectedDIPanel, cc.xyw(1, 5, 13));
        insideBuilder.add(dIUpdateButtonPanel, cc.xyw(1, 7, 13));
        insideBuilder.add(mailingPlanListPanel, cc.xyw(1, 9, 13));
        insideBuilder.add(txtTotalCountsMessage, cc.xyw(1, 11, 13));

        // The separator takes column 1 of the first row, and the details panel spans all three
        // columns below it and takes the extra vertical space.
        FormLayout outsidelayout = new FormLayout("d:grow,2dlu,default"
                        + "", "d, 4dlu, fill:pref:grow"
        );

        I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsidelayout, UAResourceHelper
                .getResourceMap(), this);
        // The separator only exists after this call, so it is registered as an enable-state
        // exception here rather than with the other controls in initComponents.
        seperator = outsideBuilder.addI15dSeparator("drPanel.reviewTab.diViewUpdate", cc
                .xy(1, 1));
        outsideBuilder.add(insideBuilder.getPanel(), (cc.xyw(1, 3, 3)));
        parentView.addEnableStateExceptions(seperator);

    }

    /**
     * Method to set the parent scroll pane
     *
     * @param parentScrollPane
     */
    public void setParentScrollPane(JScrollPane parentScrollPane) {
        // Only stores the reference; nothing else in this panel reads it.
        this.parentScrollPane = parentScrollPane;
    }
    
    /**
     * get Status filter panel
     */
    private JPanel getStatusFilterPanel() {
        CellConstraints cc = new CellConstraints();
        // Column 1 stays empty as an indent, the radio buttons go in columns 3, 5 and 7, and the
        // search button follows after a 10dlu gap; the 2dlu rows pad above and below.
        FormLayout layout = new FormLayout("d, 3dlu, d, 3dlu, d, 3dlu, d, 10dlu, d", "2dlu,p, 2dlu");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(),
                new JPanel());

        builder.add(searchAll, cc.xy(3, 2));
        builder.add(searchErrors, cc.xy(5, 2));
        builder.add(searchValid, cc.xy(7, 2));

        // addGridded gives the search button the builder's standard button width rather than its
        // text width.
        ButtonBarBuilder buttonBuilder = ButtonBarBuilder.createLeftToRightBuilder();
        buttonBuilder.addGridded(searchButton);
        builder.add(buttonBuilder.getPanel(), cc.xy(9, 2));

        // Uses the same help key as the search panel, so both parts of the search area open the
        // same help topic.
        HelpUtil.setHelpIdentifier(builder.getPanel(),
                "unaddressedAdmail.panels.reviewMailing.selectDeliveryInstallations");

        return builder.getPanel();
    }

    /**
     * get Mailing plan message panel
     */
    private JPanel getMailingPlanMessagePanel() {
        CellConstraints builder2cc = new CellConstraints();
        // A single fixed 200dlu column holds both instruction lines, left-aligned, one gap row
        // apart.
        FormLayout builder2Layout = new FormLayout("left:200dlu", "p, 3dlu, p");
        I15dPanelBuilder2 builder2 = new I15dPanelBuilder2(builder2Layout, UAResourceHelper
                .getResourceMap(), new JPanel());

        JLabel i15dLabel1 = builder2.addI15dLabel(
                "drPanel.reviewTab.mailingPlanInstructions1", builder2cc.xy(1, 1));
        JLabel i15dLabel2 = builder2.addI15dLabel(
                "drPanel.reviewTab.mailingPlanInstructions2", builder2cc.xy(1, 3));

        // Both instruction labels are drawn in blue, apart from the default label colour.
        i15dLabel1.setForeground(Color.blue);
        i15dLabel2.setForeground(Color.blue);

        return builder2.getPanel();
    }

    /**
     * get JPanel containing the search criteria
     */
    private JPanel getSearchPanel() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("d, 3dlu, d, 3dlu, d, 3dlu, d", "p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(),
                new JPanel());

        builder.add(lblSearchIn, cc.xy(1, 1));
        builder.add(cbxDIIn, cc.xy(3, 1));
        builder.add(lblSearchFor, cc.xy(5, 1));
        builder.add(searchCriteria, cc.xy(7, 1));
        // The text field, province combo and date picker are all placed in cell (7, 1) and
        // overlap; only their visibility, set by the controllers from initEventHandling, decides
        // which one shows.
        builder.add(cbxProvince, cc.xy(7, 1));
        builder.add(dpDate, cc.xy(7, 1));

        HelpUtil.setHelpIdentifier(builder.getPanel(),
                "unaddressedAdmail.panels.reviewMailing.selectDeliveryInstallations");

        return builder.getPanel();
    }
}
