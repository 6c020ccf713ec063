/*
 * Wizard page that asks where imported addresses should go: a new group named in a text field, an
 * existing non-default group picked from a list, or the group given in the file. The constructor
 * creates the components, fills the list from the address group list model held by BeanManager,
 * and then lays them out. Each radio click runs enableComponents, so the text field is editable
 * only for the new-group choice and the list is enabled for the other two. validateContents checks
 * that the chosen option has its input. The names set on the components act as keys for their
 * values in the wizard settings.
 */
package cpdt.desktop.view.addressimport;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupWrapper;
import cpdt.desktop.util.ResourceHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.netbeans.spi.wizard.WizardPage;

/**
 * DestinationWizardPage is used by the address import wizard to prompt the user
 * for the name of an address group (existing or new) to import addresses from a
 * file.
 * 
 */
public class DestinationWizardPage extends WizardPage implements ActionListener
{
    /**
     * Step id passed to the WizardPage constructor.
     */
    private static String id = "AddressImportPanel";
    /**
     * Resolved once per class load. It is shared by the super call and by the static
     * getDescription.
     */
    private static String description = ResourceHelper.getString("addressImportWizard.destinationWizardPage.description");

    /**
     * The two messages below are the only non-null results validateContents can return.
     */
    private static String validationMessageSelectGroup = ResourceHelper.getString("addressImportWizard.destinationWizardPage.validationMessageSelectGroup");
    private static String validationMessageSpecifyGroupName = ResourceHelper.getString("addressImportWizard.destinationWizardPage.validationMessageSpecifyGroupName");

    /**
     * Component names below are set with setName, so other wizard code can refer to these inputs
     * by a fixed string.
     */
    public static final String NEW_GROUP = "newGroup";
    public static final String EXISTING_GROUP = "existingGroup";
    public static final String NEW_GROUP_RADIO = "newGroupRadio";
    public static final String EXISTING_GROUP_RADIO = "existingGroupradio";
    public static final String EXISTING_ADDRESS_GROUP_IN_FILE_RADIO = "existingAddressGroupInFileradio";

    /**
     * Radio button allows the user to have a new address group created.
     */
    private JRadioButton rbtnNew;

    /**
     * Radio button allows the user to add the addresses to an existing group.
     */
    private JRadioButton rbtnExisting;
    
        /**
     * Radio button allows the user to add the addresses to the existing group defined in the file.
     */
    private JRadioButton rbtnAddressGroupExisting;

    /**
     * The name of a new group (only used if the rbtnNew is selected).
     */
    private JTextField txtNew;

    private JList lstExisting;
    private JScrollPane lstScroller;

    /**
     * Descriptions of all non-default groups, in the model's order. This is the source for the
     * list's contents.
     */
    ArrayList<String> addressGroups = new ArrayList<String>();

    public DestinationWizardPage()
    {
        // initializeComponents must run before buildLayout, because the layout adds the fields it
        // creates.
        super(id, description);
        initializeComponents();
        buildLayout();
    }

    private void initializeComponents()
    {

        this.rbtnNew = new JRadioButton();
        this.rbtnNew.setText(ResourceHelper.getString("addressImportWizard.destinationWizardPage.newGroup"));
        this.rbtnNew.setName(NEW_GROUP_RADIO);
        this.rbtnExisting = new JRadioButton();
        this.rbtnExisting.setText(ResourceHelper.getString("addressImportWizard.destinationWizardPage.existingGroup"));
        this.rbtnExisting.setName(EXISTING_GROUP_RADIO);
        this.rbtnAddressGroupExisting = new JRadioButton();
        this.rbtnAddressGroupExisting.setText(ResourceHelper.getString("addressImportWizard.destinationWizardPage.addressGroupInFile"));
        this.rbtnAddressGroupExisting.setName(EXISTING_ADDRESS_GROUP_IN_FILE_RADIO);
        
        // The three radios are mutually exclusive, so exactly one choice drives validation and
        // enabling.
        ButtonGroup rbtnGroup = new ButtonGroup();
        rbtnGroup.add(rbtnNew);
        rbtnGroup.add(rbtnExisting);
        rbtnGroup.add(rbtnAddressGroupExisting);
        

        this.txtNew = new JTextField();
        this.txtNew.setName(NEW_GROUP);

        // Get the current group name list
        List<AddressGroupAdapter> groupModels = BeanManager.getAddressGroupListModel().getAddressGroups();
        for (AddressGroupAdapter groupModel : groupModels)
        {
            /*
             * Don't allow the user to specify the default address group as a
             * destination
             */
            if (!groupModel.getBean().getBean().isDefaultGroup())
            {
                // The list shows group descriptions, so a selection identifies a group only by its
                // description text.
                addressGroups.add(groupModel.getBean().getBean().getAddressGroupDesc());
            }
        }

        // The JList is built from this array copy, so later additions to addressGroups do not
        // reach the list.
        String groupNames[] = addressGroups.toArray(new String[addressGroups.size()]);
        this.lstExisting = new JList(groupNames);
        this.lstExisting.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.lstExisting.setLayoutOrientation(JList.VERTICAL);
        // With VERTICAL orientation, -1 lets the list show as many rows as fit the 200x325 scroll
        // pane set below.
        this.lstExisting.setVisibleRowCount(-1);
        this.lstExisting.setName(EXISTING_GROUP);
        lstScroller = new JScrollPane(lstExisting);
        lstScroller.setPreferredSize(new Dimension(200, 325));
        
        // New group is the starting choice, so an empty name fails validation until the user types
        // one.
        this.rbtnNew.setSelected(true);

        // Select the first existing group
        if (this.lstExisting.getModel().getSize() > 0)
        {
            // Preselecting row 0 lets the existing-group choice pass validation without a click.
            // With no non-default groups the index stays -1, and validateContents reports the
            // select-group message.
            this.lstExisting.setSelectedIndex(0);
        }

        this.txtNew.setEditable(true);

        // Each radio calls enableComponents so the inputs follow the current choice.
        this.rbtnNew.addActionListener(this);
        this.rbtnExisting.addActionListener(this);
        this.rbtnAddressGroupExisting.addActionListener(this);

        // Applies the initial state: the text field is editable and the list is disabled, because
        // new group is selected.
        enableComponents();

    }

    private void buildLayout()
    {
        CellConstraints cc = new CellConstraints();

        // Inner one-column panel stacks the existing-group radio (row 1) above the in-file radio
        // (row 2).
        FormLayout  layout = new FormLayout("left:pref",                 //cols
              "top:p:grow,p");                              //rows
        
        I15dPanelBuilder2 rowBuilder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        rowBuilder.add(this.rbtnExisting, cc.xy(1, 1));
        rowBuilder.add(this.rbtnAddressGroupExisting, cc.xy(1, 2));
        
        FormLayout bottomLayout = new FormLayout("left:pref,3dlu,fill:default:grow ", "p,2dlu,p,top:p:grow");
        
        // Passing this as the panel puts the components directly on the wizard page.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ResourceHelper.getResourceMap(), this);
      

        builder.setBorder(Borders.DLU7_BORDER);  
        // Row 1 holds the new-group radio and name field, and row 2 is a 2dlu gap. Row 4 holds the
        // nested radio panel beside the list.
        builder.add(this.rbtnNew, cc.xy(1, 1));
        builder.add(this.txtNew, cc.xy(3, 1));
        builder.add(rowBuilder.getPanel(), cc.xy(1, 4));
        builder.add(this.lstScroller, cc.xy(3, 4));

    }

    /**
     * Returns null when the page is valid, otherwise the message to show. For example, new group
     * with text "   " trims to length 0 and yields the specify-name message. The in-file option
     * has no check and always passes.
     */
    protected String validateContents(Component component, Object event)
    {
        boolean validationFailed = false;
        String validationMessage = null;

        if (this.rbtnNew.isSelected())
        {
            // Ensure the name was provided
            if (this.txtNew.getText().trim().length() <= 0)
            {
                validationFailed = true;
                validationMessage = validationMessageSpecifyGroupName;
            }
        }
        else if (this.rbtnExisting.isSelected())
        {
            // Ensure an existing group was selected
            if (this.lstExisting.getSelectedIndex() < 0)
            {
                validationFailed = true;
                validationMessage = validationMessageSelectGroup;
            }
        }

        return (validationFailed ? validationMessage : null);

    }

    public static String getDescription()
    {
        return description;
    }

    private void enableComponents()
    {
        // The name field is editable only while new group is selected. Focus then moves to
        // whichever input is active.
        this.txtNew.setEditable(this.rbtnNew.isSelected());

        if (this.rbtnNew.isSelected())
        {
            this.txtNew.grabFocus();
        }
        else
             this.lstExisting.grabFocus();
        
        // The list stays enabled for both the existing-group and the in-file choices.
        this.lstExisting.setEnabled(!this.rbtnNew.isSelected());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the three destination radios are registered, but the source check keeps other
        // events from changing the inputs.
        if (e.getSource().equals(rbtnExisting) || e.getSource().equals(rbtnNew) || e.getSource().equals(rbtnAddressGroupExisting))
        {
            enableComponents();
        }
    }

}
