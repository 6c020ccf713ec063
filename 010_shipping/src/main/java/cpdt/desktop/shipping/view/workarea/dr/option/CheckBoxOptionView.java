package cpdt.desktop.shipping.view.workarea.dr.option;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.ShippingResourceIDs;
import cpdt.domain.common.OptionCode;
import cpdt.domain.dr.Option;
import cpdt.domain.product.OptionDetails;
import cpdt.domain.shipping.ShippingConst;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Class representing an option based on a simple checkbox.
 */
public class CheckBoxOptionView extends OptionView {
    private JCheckBox selectionCheckbox = null;

    private JLabel jLabel;

    /**
     * Constructor.
     * @param optionCode the associated option
     */
    public CheckBoxOptionView(OptionCode optionCode) {
        super(optionCode);

        // The label comes from the resource bundle first, then the product service description,
        // then the option code itself.
        String label = ShippingResourceIDs.Shipping.Options.getResourceKey(optionCode);
        try {
            jLabel = DefaultComponentFactory.getInstance().createLabel(ShippingResourceHelper.getString(label));
        } catch (MissingResourceException e) {
            // the bundle does not contain the wanted option description
            // try to get it from product support
            // in this case the description is used as is
            label = null;
            OptionDetails optionDetails = BeanManager.getProductService().getOptionDetails(ShippingConst.CATEGORY,
                optionCode);
            if (optionDetails != null) {
                label = optionDetails.getDescription();
            }
            // An empty description is treated the same as a missing one.
            if (label == null || label.length() == 0) {
                // forget about translating, just print the optionCode
                label = getOptionCodeString();
            }
            jLabel = DefaultComponentFactory.getInstance().createLabel(label);
        }

        addComponent(jLabel);

        selectionCheckbox = new JCheckBox();
        selectionCheckbox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Calls the overridable setSelected, so subclasses' amount handling also runs on
                // clicks. Setting the same state again raises no further item event.
                CheckBoxOptionView.this.setSelected(e.getStateChange() == ItemEvent.SELECTED);
                // Also fires when selection changes programmatically, for example from setOption
                // below.
                CheckBoxOptionView.this.fireOptionChangedEvent(CheckBoxOptionView.this, true);
            }
        });
        addComponent(selectionCheckbox);

        // Name the checkbox after the option label
        selectionCheckbox.setName(label);
    }

    /**
     * Changes whether the checkbox is enabled to allow the user to
     * specify whether to provide the option.
     * @param allowChangeSelected true if user can change whether their order
     * to provides this option, false if user can't change whether the order should provide this option
     */
    public void setAllowChangeSelected(boolean allowChangeSelected) {
        selectionCheckbox.setEnabled(allowChangeSelected);
    }

    /**
     * Sets whether the checkbox is checked or not.
     * @param selected true if the option is selected
     */
    public void setSelected(boolean selected) {
        selectionCheckbox.setSelected(selected);
    }

    /**
     * Enables or disables the option view
     * @param enabled if true, both the option label and checkbox will be enabled.
     * If false, both the option label and checkbox will be disabled
     */
    public void setEnabled(boolean enabled)
    {
        selectionCheckbox.setEnabled(enabled);
        jLabel.setEnabled(enabled);
        // A hook for subclasses, run after the checkbox and label are updated.
        setOptionEnabled(enabled);
    }

    /**
     * Enables or disables the option - for DR's that override to tweak additional
     * option subcomponents.
     * @param enabled if true, option is enabled. If false, the option is disabled.
     */
    public void setOptionEnabled(boolean enabled) {
    }

    /**
     * Sets the option to the given value and displays it with a selected
     * checkbox, or sets the option to null and the associated checkbox to unselected.
     * @param option the option value to display, or null to clear it
     */
    public void setOption(Option option) {
        super.setOption(option);
        selectionCheckbox.setSelected(option != null);
    }

    public void resetOption()
    {
        // The order matters. Disabling first means the amount field is already disabled when
        // setOption(null) clears it, so it shows empty text instead of the entry hint.
        setEnabled(false);
        setOption(null);
    }

    /**
     * Returns whether the option should be provided, namely whether the checkbox
     * is currently checked or not.
     * @return true if the option should be provided, false if the option is not
     * to be provided
     */
    public boolean isSelected() {
        return selectionCheckbox.isSelected();
    }
}
