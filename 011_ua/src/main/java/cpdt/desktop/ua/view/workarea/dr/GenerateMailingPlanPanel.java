package cpdt.desktop.ua.view.workarea.dr;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The panel that encapsulates all components on the ReviewMailing tab.
 *
 * @see DRView
 */
@SuppressWarnings("serial")
public class GenerateMailingPlanPanel extends JPanel {
    private DRView parentView;
    private DREditAdapter editAdapter;

    protected JButton generateButton;

    //Note: DRView is passed in only to register the button as an enable state exception
    public GenerateMailingPlanPanel(DRView parentView, DREditAdapter editAdapter) {
        this.parentView = parentView;
        this.editAdapter = editAdapter;

        initComponents();
        initEventHandling();
        createLayout();

        HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.reviewMailing.generateMailingPlan");
    }

    /**
     * Creates the nested layout for the tab
     */
    private void createLayout() {
        CellConstraints cc = new CellConstraints();
        // One growing column and row, so the button fills the whole panel.
        FormLayout layout = new FormLayout("fill:pref:grow", "fill:pref:grow");
        I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(),
                this);
        outsideBuilder.setBorder(Borders.DLU7_BORDER);
        outsideBuilder.add(generateButton, cc.xy(1, 1));
    }

    private void initEventHandling() {
        //bind the button visibility property to the state of the model
        ViewUtils.addBooleanPropVisibilityController(this, editAdapter.getUaMailingPlanEditAdapter(),
                "generateMailingPlanVisible", true);
    }

    private void initComponents() {
        //the actual title button
        //make it basically invisible
        generateButton = BDTComponentFactory.createActionButton(
                editAdapter.getAction("drPanel.reviewTab.generateMailingPlan"), false);
        generateButton.setText(UAResourceHelper.getString("drPanel.reviewTab.generateMailingPlanInstructions"));
        // With icon, tooltip, margin and border removed, only the instruction text is drawn, so it
        // reads as a clickable heading.
        generateButton.setIcon(null);
        generateButton.setToolTipText(null);
        generateButton.setMargin(new Insets(0, 0, 0, 0));
        generateButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        Font font = generateButton.getFont();
        // Bold and 4 points larger than the default, e.g. 12 becomes 16.
        font = font.deriveFont(Font.BOLD, font.getSize() + 4);
        generateButton.setFont(font);
        generateButton.setHorizontalAlignment(SwingConstants.CENTER);

        //Exempt the button from the view's enable state handling
        parentView.addEnableStateExceptions(generateButton);
    }
}
