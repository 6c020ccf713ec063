/*
 * Builds the first page of both address book wizards from resource keys. The welcome and
 * introduction messages are always shown, and an instruction message only when its key is not
 * null. Each text becomes a read-only, auto-wrapping text area, and the areas are stacked in one
 * growing column. AddressBookLocationWizard passes null for the instruction key, while
 * AddressBookMigrationWizard passes one.
 */
package cpdt.desktop.view.ablwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Introduction wizard page for the AddressBookLocationWizard
 */
public class IntroductionWizardPage extends WizardPage {

    /**
     * The keys must be stored before buildLayout runs, because it reads them to create the message
     * areas.
     */
    private final String        welcomeMsgResourceKey;
    private final String        introMsgResourceKey;
    private final String        instructionMsgResKey;
    private static String       id          = "IntroductionWizardPage";
    private static String       description = ResourceHelper
                                                    .getString("addrbooklocationwizard.introductionPanel.description");

    /**
     * Create an introduction WizardPage for the AddressBookLocation wizards.
     * 
     * @param welcomeMsgResKey
     *            The resource key of the welcome message.
     * 
     * @param introMsgResKey
     *            The resource key of the introduction message.
     * 
     * @param instructionMsgResKey
     *            The resource key of the optional instruction message, or
     *            null.
     * 
     */
    public IntroductionWizardPage(String welcomeMsgResKey, String introMsgResKey,
            String instructionMsgResKey) {

        super(id, description);

        this.welcomeMsgResourceKey = welcomeMsgResKey;
        this.introMsgResourceKey = introMsgResKey;
        this.instructionMsgResKey = instructionMsgResKey;

        // Runs after the key fields are assigned, since the layout is built from them.
        buildLayout();
        
        Dimension prefSize;

        Locale currentLocal = BeanManager.getClientState().getLocale();
        // A null locale counts as not French, and only the exact text "fr_CA" matches; "fr_FR" or
        // "fr" give false.
        boolean isFrench =  currentLocal != null && "fr_CA".equals(currentLocal.toString());
        
        if (isFrench)
        {
    
            prefSize = new Dimension(700, 530);
        }
        else
        {
            prefSize = new Dimension(700, 530);
        }
        
        // Both branches yield a preferred size of 700 by 530 pixels.
        setPreferredSize(prefSize);
    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();

        // Content layout
        FormLayout bottomLayout = new FormLayout("fill:pref:grow", "p,7dlu,p,7dlu,p");

        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ResourceHelper.getResourceMap(), new JPanel());
        builder.setBorder(Borders.DLU7_BORDER);

        builder.add(createMessageArea(welcomeMsgResourceKey), cc.xy(1, 1));

        builder.add(createMessageArea(introMsgResourceKey), cc.xy(1, 3));

        if (instructionMsgResKey != null) {
            builder.add(createMessageArea(instructionMsgResKey), cc.xy(1, 5));
        }

        JScrollPane sPane = ViewUtils.putInUndecoratedScrollPane(builder.getPanel());

        setLayout(new BorderLayout());
        add(sPane, BorderLayout.CENTER);
    }

    private JTextArea createMessageArea(String msgResKey) {
        String msg;
        msg = ResourceHelper.getString(msgResKey);

        JTextArea txtArea = BDTComponentFactory.createAutoWrappingTextArea(msg);
        // With no border and editing off, the area reads like a wrapped label.
        txtArea.setBorder(new EmptyBorder(0, 0, 0, 0));
        txtArea.setEditable(false);

        return txtArea;
    }

    /**
     * Returns the description of this page.
     */
    public static String getDescription() {
        // Returns the static description looked up at class initialization, the same string passed
        // to the WizardPage constructor.
        return description;
    }
}
