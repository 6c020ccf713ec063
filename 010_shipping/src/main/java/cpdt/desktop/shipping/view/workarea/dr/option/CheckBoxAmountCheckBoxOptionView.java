package cpdt.desktop.shipping.view.workarea.dr.option;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.OptionCode;
import cpdt.domain.dr.Option;

import java.math.BigDecimal;

import javax.swing.JCheckBox;

/**
 * Class that represents the enabling of an option based on a checkbox plus a currency amount
 * (and a second checkbox for the max coverage amount).
 */
public class CheckBoxAmountCheckBoxOptionView extends CheckBoxAmountOptionView
{
    /**
     * Assigned in both constructor branches, so it is never null afterwards.
     */
    private JCheckBox secondCheckbox = null;
    private boolean isPreferences = false;
    /**
     * The second checkbox is shown, and follows the selection, only while this is false.
     */
    private boolean isDomestic = true;

    /**
     * @return true if second checkbox is selected.
     */
    public boolean isMaxSelected()
    {
        return secondCheckbox.isSelected();
    }

    public void showCheckBox() {
        isDomestic = false;
        // In preferences mode the checkbox stays hidden, but the domestic flag is still recorded.
        if (!isPreferences) { secondCheckbox.setVisible(true); }
    }

    public void hideCheckBox() {
        isDomestic = true;
        if (!isPreferences) { secondCheckbox.setVisible(false); }
    }

    public void changeForTracked() {
        secondCheckbox.setVisible(false);
        super.setSelectedForTracked(true);
    }

    /**
     * Constructor.
     * If DRModel is null, will be for preferences. Construct as if in production mode, but don't hook into single DR's model
     * @param optionCode the option represented by this view
     * @param maxDigitsLeftOfDecimal maximum number of digits to the left of the decimal place for this view
     */
    public CheckBoxAmountCheckBoxOptionView(final OptionCode optionCode, final int maxDigitsLeftOfDecimal, ShippingDREditAdapter drEditAdapter, ShippingPreferenceAdapter preferenceAdapter)
    {
        super(optionCode, maxDigitsLeftOfDecimal);

        if (drEditAdapter != null) {
            secondCheckbox = BDTComponentFactory.createCheckBox(
                    "deliverySpec.itemSpecification.customsSummary.useMaxCoverage",
                    drEditAdapter,
                    "shipping.options.maxCoverage",
                    ShippingResourceHelper.getResourceMap());

            // The trailing false, where the panel's allow flags pass true, ties the amount field
            // to the max-coverage property. setOption below likewise locks the amount while max
            // coverage is selected.
            ViewUtils.addBooleanPropControlEnabler(txtAmount, drEditAdapter,
                    "deliverySpec.itemSpecification.customsSummary.useMaxCoverage",false);

            addComponent(secondCheckbox);
            isPreferences = false;
        } else {
            // This placeholder is bound to no model. It keeps isMaxSelected and the visibility
            // calls working and reads false unless something selects it.
            secondCheckbox = new JCheckBox();
            secondCheckbox.setVisible(false);
            addComponent(secondCheckbox);
            isPreferences = true;
        }
    }

    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        if (!isDomestic) {
            // For domestic shipments the second checkbox's enabled state is left untouched.
            secondCheckbox.setEnabled(selected);
        }
    }

    /**
     * This replaces the base version rather than extending it. It repeats the amount locking and
     * also clears the max-coverage checkbox for non-domestic shipments.
     */
    public void setOptionEnabled(boolean enabled) {
        if (!enabled) {
            txtAmount.setEditable(false);
            txtAmount.setEnabled(false);
            if (!isDomestic) {
                secondCheckbox.setEnabled(false);
                secondCheckbox.setSelected(false);
            }
        }
    }

    /**
     * Sets the option, and loads the associated amount into the entry field.
     */
    public void setOption(Option option)
    {
        // The base call already loads the amount and sets editability. The steps below redo both
        // so that max coverage can override them.
        super.setOption(option);
        final BigDecimal newAmount;
        final boolean editable;
        if (option == null)
        {
            newAmount = null;
            editable = false;
        }
        else
        {
            newAmount = option.getAmount();
            editable = true;
        }

        //super.setOption sets txtAmount editable/visible to true -- need to correct
        if (!isMaxSelected())
        {
            txtAmount.setEditable(editable);
            txtAmount.setEnabled(editable);
        }
        else
        {
            // While max coverage is selected the amount stays locked, even when an option is
            // present.
            txtAmount.setEditable(false);
            txtAmount.setEnabled(false);
        }

        setValue(newAmount);
    }

    /**
     * Sets the amount of coverage.
     * @param amount the amount of coverage
     */
    public void setValue(BigDecimal amount) {
        super.setValue(amount);
    }

}
