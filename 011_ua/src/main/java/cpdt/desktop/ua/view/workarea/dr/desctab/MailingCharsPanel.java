/*
 * Shows the delivery request's customer reference, piece size, generic promotional code and
 * thickness checkbox, each bound by property path to the edit model through the component factory.
 * The constructor runs initComponents, then initEventHandling, then createLayout. The listener
 * added in initEventHandling uses the seperator field, which is assigned only in createLayout.
 * Whenever the induction type code changes, the separator's label is rewritten to the localized
 * prefix, followed by the induction type description when one is found.
 */
package cpdt.desktop.ua.view.workarea.dr.desctab;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.mailing.inductiontype.service.MailingInductionTypeService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.view.renderers.SizeClassWithDimensionListRenderer;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedUppercaseDocumentFilter;
import cpdt.domain.common.MailingInductionType;
import cpdt.domain.common.MailingInductionTypeCode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This tab part contains the delivery request charateristics 
 * 
 */
public class MailingCharsPanel extends JPanel {

    /**
     * Each of these fields is created in initComponents and placed on the form by createLayout.
     */
    private JTextField txtCustomerReference, genericPromotionalCode;
    private JComboBox cbxSizeOfPiece;
    private JCheckBox chkThick;
    private DRView parentView;
    private DREditAdapter editModel;
    /**
     * Assigned in createLayout. The induction type listener looks for the label inside this
     * separator and changes its text.
     */
    private JComponent seperator;

    public MailingCharsPanel(DRView parentView, DREditAdapter editModel) {
	this.parentView = parentView;
	this.editModel = editModel;
	initComponents();

	initEventHandling();

	createLayout();
        HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.descMailing.mailingChars");
    }

    private void initComponents() {
	txtCustomerReference = BDTComponentFactory.createTextField(
		"deliveryRequestReference.customerRef", editModel, 12);
	cbxSizeOfPiece = BDTComponentFactory.createComboBox(
		"sizeClassCodeForEntireDR", editModel.getPiecesSizeSelectionInList(),
		new SizeClassWithDimensionListRenderer());
	chkThick = BDTComponentFactory.createCheckBox(
		"thicknessCodeForEntireDR", editModel,
		"drPanel.describeTab.mcThicknessOfPiece",
		UAResourceHelper.getResourceMap());
	cbxSizeOfPiece.setName("deliverySpec.sizeClassCode");
	genericPromotionalCode = BDTComponentFactory.createTextField("settlementDetails.genericPromotionalCode", editModel,
                new LimitedUppercaseDocumentFilter(10));
    }

    private void initEventHandling() {
	editModel.getValueModel("inductionSpec.mailingInductionTypeCode")
		.addPropertyChangeListener(new PropertyChangeListener() {

	    public void propertyChange(PropertyChangeEvent evt) {
		// Takes the first JLabel child of the separator. If the separator has no label, the change
		// is ignored and the text stays as it is.
		JLabel label = null;
		// search for the first found label in the seperator component
		for (Component comp : seperator.getComponents()) {
		    if (comp instanceof JLabel) {
			label = (JLabel) comp;
			break;
		    }
		}
		if (label == null) {
		    return;
		}

		MailingInductionTypeService service = (MailingInductionTypeService) BeanManager
			.getBean(BeanManager.BeanNames.mailingInductionTypeService);
		String prefix = UAResourceHelper.getString("drPanel.describeTab.mcSeperator");
		MailingInductionTypeCode mitCode = (MailingInductionTypeCode) evt
			.getNewValue();
		// A null code skips the service lookup. A null type or a null description leaves only the
		// prefix. For example, a prefix "Mailing" with description "Door" gives "Mailing  (Door)",
		// with two spaces before the parenthesis.
		MailingInductionType mit = (mitCode == null ? null
			: service
				.getMailingInductionType((MailingInductionTypeCode) evt
					.getNewValue()));
		String mitDescription = (mit == null ? null : mit
			.getDescription());
		String mitValue = (mitDescription == null ? prefix : prefix
			+ "  (" + mitDescription + ')');
		label.setText(mitValue);
		// Revalidates the enclosing container, so the layout can adjust to the new label width.
		MailingCharsPanel.this.getParent().validate();
	    }
	});

    }

    private void createLayout() {
	CellConstraints cc = new CellConstraints();
	// Eleven columns hold three label/field pairs at columns 1/3, 5/7 and 9/11, with a 14dlu gap
	// and a 50dlu gap between them. Row 1 holds the separator, row 3 the fields and row 5 the
	// thickness checkbox, placed under the size combo in column 7.
	FormLayout layout = new FormLayout(
		"right:pref,3dlu,fill:pref:grow,14dlu,right:pref,3dlu,pref,50dlu,right:pref,3dlu,f:pref:g",
		"p,4dlu,p,2dlu,p");

	I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
		UAResourceHelper.getResourceMap(), this);
	// The separator spans all 11 columns. Its initial text comes from the same key that the
	// listener later uses as the prefix.
	seperator = builder.addI15dSeparator(
		"drPanel.describeTab.mcSeperator", cc.xywh(1, 1, 11, 1,
			CellConstraints.FILL, CellConstraints.FILL));
	builder.addI15dLabel("drPanel.describeTab.mcCustomerRef", cc
		.xy(1, 3));
	builder.add(txtCustomerReference, cc.xy(3, 3));
	builder.addI15dLabel("drPanel.describeTab.mcSizeOfPiece", cc
		.xy(5, 3));
	builder.add(cbxSizeOfPiece, cc.xy(7, 3));
        builder.addI15dLabel("drPanel.describeTab.genericPromotionalCode", cc.xy(9, 3));
        builder.add(genericPromotionalCode, cc.xy(11, 3));

	builder.add(chkThick, cc.xy(7, 5));

	parentView.addEnableStateExceptions(seperator);

    }

    public JTextField getTxtCustomerRef() {
	return txtCustomerReference;
    }

}
