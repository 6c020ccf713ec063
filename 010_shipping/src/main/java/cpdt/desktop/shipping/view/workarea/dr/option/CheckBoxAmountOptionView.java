package cpdt.desktop.shipping.view.workarea.dr.option;

import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.view.util.CurrencyDocumentFilter;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.OptionCode;
import cpdt.domain.dr.Option;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * Checkbox option with an amount field. The amount shows with grouping when unfocused and without
 * grouping while being edited. The field may instead hold a message or a hint, and the document
 * filter is removed while it does.
 */
public class CheckBoxAmountOptionView extends CheckBoxOptionView
{

    protected final JTextField txtAmount;

    protected final DecimalFormat format;

    protected final CurrencyDocumentFilter numericFilter;

    /**
     * While true, document edits made by setValue raise no option-changed event.
     */
    protected boolean silentTextUpdate;

    /**
     * The last amount set or read. Focus loss compares against it to detect a real change.
     */
    protected BigDecimal currentValue;

    /**
     * When non-null, this text is shown instead of any amount.
     */
    protected String message;

    /**
     * Default hint for when field is empty.
     */
    protected String defaultEmptyFieldHint = ShippingResourceHelper.getString("dataEntryHints.enterAmount");

    /**
     * Constructor.
     *
     * @param optionCode             the option represented by this view
     * @param maxDigitsLeftOfDecimal maximum number of digits to the left of the decimal place
     */
    public CheckBoxAmountOptionView(final OptionCode optionCode, int maxDigitsLeftOfDecimal)
    {
        super(optionCode);

        format = TextFieldFormatters.createCurrencyFormat();
        numericFilter = new CurrencyDocumentFilter(maxDigitsLeftOfDecimal, ViewUtils
                .getAllowDecimalSeparators());
        // The width grows with the digit limit. For example, 5 digits gives 20 columns.
        txtAmount = new JTextField(maxDigitsLeftOfDecimal + 15)
        {
            // The filter rejects grouping separators while the user types. Programmatic text may
            // be formatted with them, so they are allowed only for the duration of this call.
            public void setText(String t)
            {
                //turn on number grouping character when setting text
                numericFilter.setAllowThousands(true);
                super.setText(t);
                numericFilter.setAllowThousands(false);
            }
        };
        // Replace content with focus handler,
        // so format doesn't interfere with user trying to enter digits...
        txtAmount.addFocusListener(new FocusHandler());

        // The same name keys validation messages to this field and names the component.
        String amountName = "OPTION_AMOUNT_" + optionCode.toString();
        ValidationComponentUtils.setMessageKey(txtAmount, amountName);
        txtAmount.setName(amountName);
        addComponent(txtAmount);

        ((AbstractDocument) txtAmount.getDocument()).addDocumentListener(
        new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                // Plain text components don't fire these events
            }

            public void insertUpdate(DocumentEvent e)
            {
                // setText can fire both a remove and an insert, so one programmatic change may
                // raise two events unless silenced.
                if (!silentTextUpdate)
                {
                    fireOptionChangedEvent(CheckBoxAmountOptionView.this, false);
                }
            }

            public void removeUpdate(DocumentEvent e)
            {
                if (!silentTextUpdate)
                {
                    fireOptionChangedEvent(CheckBoxAmountOptionView.this, false);
                }
            }
        });
    }



    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Returns null for empty text, the hint or a message. Otherwise the value is rounded to 2
     * places half-up, so 12.345 becomes 12.35.
     */
    private BigDecimal getValue() {

        final String strValue = this.txtAmount.getText().trim();

        // check if valid double, and ignore all other values (e.g. default field hint)
        try {
            // Any failure, including a null result from parsing, counts as no value.
            Double.parseDouble(ViewUtils.parseBigDecimal(strValue).toString());
        } catch (Exception e) {
            return null;
        }

        final BigDecimal value = ViewUtils.parseBigDecimal(strValue);
        if (value == null) return null;

        return value.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    protected void setValue(BigDecimal value)
    {
        final String strValue;
        if (value == null)
        {
            strValue = "";
        }
        else
        {
            strValue = format.format(value);
        }

        //silence updates to doc unless a change to value has taken place
        silentTextUpdate =
                ((value == null) && (currentValue == null)) ||
                        (value != null && currentValue != null && value.compareTo(currentValue) == 0);
        currentValue = value;

        //set text
        try
        {
            final AbstractDocument doc = (AbstractDocument) txtAmount.getDocument();
            if (message != null)
            {
                // Message and hint text are not numeric and would be rejected by the filter. The
                // focus handler also reads a null filter as meaning a message is showing.
                doc.setDocumentFilter(null);
                txtAmount.setText(message);
            }
            else if (value == null && txtAmount.isEnabled())
            {
                //value is null and it's enabled. Unenabled => value prob. just set to null due to state change or user hit "remove"
                // in this case we don't want to show a hint (such as "Enter amount").
                doc.setDocumentFilter(null);
                // The hint only appears while the field is enabled. A disabled field with no value
                // shows as empty.
                txtAmount.setText(defaultEmptyFieldHint);
            }
            else
            {
                doc.setDocumentFilter(numericFilter);
                txtAmount.setText(strValue);
            }
        } finally
        {
            // Always cleared, even if setText throws, so later user edits keep raising events.
            silentTextUpdate = false;
        }

    }

    /**
     * Sets the check box option to indicate whether this option is selected or not,
     * and enables/disables the related amount field accordingly.
     *
     * @param selected true if the check box should be selected
     */
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        txtAmount.setEditable(selected);
        txtAmount.setEnabled(selected);
    }

    /**
     * Checks the box but keeps the amount locked, unlike setSelected.
     */
    public void setSelectedForTracked(boolean selected)
    {
        super.setSelected(selected);
        txtAmount.setEditable(false);
        txtAmount.setEnabled(false);
    }

    public void setOptionEnabled(boolean enabled) {
        if (!enabled) {
            txtAmount.setEditable(false);
            txtAmount.setEnabled(false);
        }
    }

    /**
     * Sets the option, and loads the associated amount into the entry field.
     */
    public void setOption(Option option)
    {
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
        txtAmount.setEditable(editable);
        txtAmount.setEnabled(editable);
        setValue(newAmount);
    }

    /**
     * Retrieves the option, with optionally associated amount, from this view.
     */
    public Option getOption()
    {
        final Option localOption = super.getOption();
        // Side effect: this refreshes currentValue from the field text, and the amount becomes
        // null when the text is not a number.
        currentValue = getValue();
        localOption.setAmount(currentValue);
        return localOption;
    }

    /**
     * Focus handler that swaps the field content each time focus switches, so
     * it is always formatted correctly whenever editing. Also alerts the DR Model when the amount has changed.
     */
    private final class FocusHandler implements FocusListener
    {
        /**
         * A separate format with grouping turned off, so the editing text contains no grouping
         * separators.
         */
        private final NumberFormat noGroupingFormat = TextFieldFormatters.createCurrencyFormat();

        private String contentNoGrouping;

        private String contentOnFocus;
        private boolean showingMessage;

        public FocusHandler()
        {
            noGroupingFormat.setGroupingUsed(false);
        }

        public void focusGained(FocusEvent evt)
        {
            // Unformat the field value before we start editing it
            // so that it can be easily reformatted later...
            contentOnFocus = txtAmount.getText();
            // A hint or message parses to null, so the field is emptied for typing.
            currentValue = getValue();
            contentNoGrouping = currentValue == null ? "" : noGroupingFormat.format(currentValue);
            final AbstractDocument doc = (AbstractDocument) txtAmount.getDocument();
            // A null filter here means a message or hint was on display.
            showingMessage = (doc.getDocumentFilter() == null);
            doc.setDocumentFilter(numericFilter);
            txtAmount.setText(contentNoGrouping);
        }

        public void focusLost(FocusEvent evt)
        {
            final String content = txtAmount.getText();
            // When the text is unchanged, the exact original text is put back. The filter is
            // dropped again if it was a message.
            if (content.equals(contentNoGrouping))
            {
                // They didn't edit the field - replace the original
                // content - this saves us having to reformat the value
                if (showingMessage)
                {
                    final AbstractDocument doc = (AbstractDocument) txtAmount.getDocument();
                    doc.setDocumentFilter(null);
                }
                txtAmount.setText(contentOnFocus);
            }
            else
            {
                final BigDecimal amount = getValue();
                // compareTo treats 1.0 and 1.00 as equal, so only a different amount counts as a
                // change.
                final boolean changed = (amount == null && currentValue != null) ||
                        (amount != null && (currentValue == null || amount.compareTo(currentValue) != 0));

                setValue(amount);
                if (changed)
                {
                    fireOptionChangedEvent(CheckBoxAmountOptionView.this, false);
                }
            }
        }
    }
}
