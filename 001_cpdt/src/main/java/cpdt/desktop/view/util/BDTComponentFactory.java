package cpdt.desktop.view.util;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uifextras.util.HTMLUtils;
import com.jgoodies.uifextras.util.UIFactory;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.swing.AutoResizingTextArea;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.BigDecimalConverter;
import cpdt.desktop.pmodel.converters.IntegerConverter;
import cpdt.desktop.util.ActionFactory;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.LocaleChangeListener;
import cpdt.util.LocaleUtil;
import cpdt.util.MessageIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.border.EtchedBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXLabel;

/**
 * Static factory for Swing components bound to JGoodies value models. Bound fields get the
 * property name as both component name and validation message key, so validation results can be
 * matched back to them.
 */
public class BDTComponentFactory {

    public static JXDatePicker createDateField(String propertyName, BeanAdapter<?> model) {
        final ValueModel valueModel = model.getValueModel(propertyName);

        final JXDatePicker datePicker = new JXDatePicker();
        ValidationComponentUtils.setMessageKey(datePicker, propertyName);
        datePicker.setName(propertyName);
        // Input and display both use the year/month/day pattern, for example 2024/03/09. The
        // tooltip only changes the letters shown for French.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        final JFormattedTextField editorField = new JFormattedTextField(sdf);
        ValidationComponentUtils.setMessageKey(editorField, propertyName);
        editorField.setName(propertyName);
        if (LocaleUtil.isFrench(BeanManager.getClientState().getLocale())) {
            editorField.setToolTipText("aaaa/mm/jj");
        } else {
            editorField.setToolTipText("yyyy/mm/dd");
        }

        editorField.setColumns(10);
        datePicker.setEditor(editorField);
        // Only a non-null initial value is copied, leaving an empty editor for a null property.
        if (valueModel.getValue() != null) {
            editorField.setValue(valueModel.getValue());
        }

        // The property must hold a Date or null, or this cast fails. This keeps the editor in step
        // when the model changes elsewhere.
        valueModel.addValueChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Date date = (Date) evt.getNewValue();
                editorField.setValue(date);
            }
        });

        // A pick from the calendar popup writes the chosen date into the model.
        datePicker.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                valueModel.setValue(datePicker.getDate());
            }
        });

        // Typed text is parsed on focus loss and written to the model whatever the parse result,
        // so leaving the field always overwrites the property.
        editorField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                String text = ((JFormattedTextField)e.getSource()).getText();
                Date dateValue = ViewUtils.getDate(text);
                valueModel.setValue(dateValue);
            }
        });
        return datePicker;
    }

    public static JXDatePicker createDateField(String propertyName, BeanAdapter<?> model, String changePropertyName) {
        final ValueModel valueModel = model.getValueModel(propertyName);
        final ValueModel changeValueModel = model.getValueModel(changePropertyName);

        final JXDatePicker datePicker = new JXDatePicker();
        ValidationComponentUtils.setMessageKey(datePicker, propertyName);
        datePicker.setName(propertyName);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        final JFormattedTextField editorField = new JFormattedTextField(sdf);
        ValidationComponentUtils.setMessageKey(editorField, propertyName);
        editorField.setName(propertyName);
        if (LocaleUtil.isFrench(BeanManager.getClientState().getLocale())) {
            editorField.setToolTipText("aaaa/mm/jj");
        } else {
            editorField.setToolTipText("yyyy/mm/dd");
        }
        editorField.setColumns(10);
        datePicker.setEditor(editorField);
        if (valueModel.getValue() != null) {
            editorField.setValue(valueModel.getValue());
        }
        // The property must hold a Date or null, or this cast fails.
        valueModel.addValueChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Date date = (Date) evt.getNewValue();
                editorField.setValue(date);
            }
        });
        datePicker.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                valueModel.setValue(datePicker.getDate());
            }
        });
        editorField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                String text = ((JFormattedTextField)e.getSource()).getText();
                Date dateValue = ViewUtils.getDate(text);
                valueModel.setValue(dateValue);
            }
        });
        // This listener is registered without a property name, so it runs on every bound property
        // change of the editor, not only its value. Blank or whitespace-only text is never copied
        // to the change property.
        editorField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String text = ((JFormattedTextField)evt.getSource()).getText();
                if (text != null && text.trim().length() > 0) {
                    // The change property receives the raw editor text, not a Date.
                    changeValueModel.setValue(text);
                }
            }
        });
        return datePicker;

    }

    public static <E> JList createJList(SelectionInList<E> selectionInList, ListCellRenderer cellRenderer) {
        return BasicComponentFactory.createList(selectionInList, cellRenderer);
    }

    public static <E> JList createJList(SelectionInList<E> selectionInList) {
        return BasicComponentFactory.createList(selectionInList);
    }

    /**
     * Creates and returns a JLabel that is tied to a specific {@code ResourceMap},
     * looking up the given resourceKey.
     *
     * @param resourceMap resource map the text is loaded from
     * @param resourceKey identifies the String resource to be loaded from the resource map
     * @return a JLabel initialized in accordance with the initial {@code Locale} and changing with it.
     */
    public static JLabel createLabel(ResourceMap resourceMap, String resourceKey) {
        return new LocalizedJLabel(resourceMap, resourceKey);
    }
    
    public static JLabel createLabel(String propertyName, BeanAdapter<?> model) {
        // The label shows the bound value with the library's default rendering, so a null value
        // shows as the library renders it.
        JLabel label = BasicComponentFactory.createLabel(model.getValueModel(propertyName));
        ValidationComponentUtils.setMessageKey(label, propertyName);
        return label;
    }

    /**
     * Label component that avoids the display of "null" string values
     * @param propertyName
     * @param model
     * @return
     */
    public static JLabel createLabel(String propertyName, BeanAdapter<?> model, Format format) {
        JLabel label = BasicComponentFactory.createLabel(model.getValueModel(propertyName), new NullValueFormatWrapper(format));
        ValidationComponentUtils.setMessageKey(label, propertyName);
        return label;
    }

    /**
     * Wraps another Format so that a null value shows as nothing instead of the text "null". An
     * empty string reads back as null.
     */
    private static class NullValueFormatWrapper extends Format {
        private final Format format;
        
        public NullValueFormatWrapper(Format format) {
            this.format = format;
        }
        
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            if (obj == null) {
                // Nothing is appended for null, so the label shows an empty text.
                return toAppendTo;
            }
            return format.format(obj, toAppendTo, pos);
        }

        public Object parseObject(String source, ParsePosition pos) {
            if (source == null || source.length() == 0) {
                // Returns null without advancing the parse position, and the wrapped format is
                // never called for empty input.
                return null;
            }
            return format.parseObject(source, pos);
        }
        
    }

    /**
     * Creates and returns a JXLabel that is tied to a specific {@code ResourceMap},
     * looking up the given resourceKey.
     *
     * @param resourceMap resource map the text is loaded from
     * @param resourceKey identifies the String resource to be loaded from the resource map
     * @return a JXLabel initialized in accordance with the initial {@code Locale} and changing with it.
     */
    @Deprecated
    public static JXLabel createLineWrappingLabel(ResourceMap resourceMap, String resourceKey) {
        return new LocalizedJXLabel(resourceMap, resourceKey);
    }

    /**
     * Creates and returns a JXLabel that is tied to a specific MessageIdentifier,
     * and localizes its text.
     *
     *
     * @param messageIdentifier
     * @return a JXLabel initialized in accordance with the initial {@code Locale} and changing with it.
     */
    @Deprecated
    public static JXLabel createLineWrappingLabel(MessageIdentifier messageIdentifier, Object... params) {
        return new LocalizedJXLabel(messageIdentifier, params);
    }

    /**
     * Creates and returns a TextArea that is tied to a specific {@code ResourceMap},
     * looking up the given resourceKey. The TextArea is not editable, and the text area
     * and text wraps lines at word boundaries.
     *
     * @param resourceMap resource map the text is loaded from
     * @param resourceKey identifies the String resource to be loaded from the resource map
     * @param focusable whether the text area can receive focus
     * @return an AutoResizingTextArea initialized in accordance with the initial {@code Locale} and changing with it.
     */
    public static AutoResizingTextArea createAutoWrappingTextArea(ResourceMap resourceMap, String resourceKey, boolean focusable) {
       LocalizedWrappingTextArea txtArea = new LocalizedWrappingTextArea(resourceMap, resourceKey);
       txtArea.setFocusable(focusable);
       return txtArea;
    }

    /**
     * Creates and returns a TextArea that is tied to a specific MessageIdentifier,
     * and localizes its text. The TextArea is not editable, and the text area
     * and text wraps lines at word boundaries.
     *
     * @param messageIdentifier
     * @param params
     * @param focusable
     * @return a AutoWrappingTextArea initialized in accordance with the initial {@code Locale} and changing with it.
     */
    public static AutoResizingTextArea createAutoWrappingTextArea(MessageIdentifier messageIdentifier, Object[] params, boolean focusable) {
       LocalizedWrappingTextArea txtArea = new LocalizedWrappingTextArea(messageIdentifier, params);
       txtArea.setFocusable(focusable);
       return txtArea;}

    /**
     * JXLabel label with wrapping text
     * @param msg text of the label
     * @return the JXLabel
     */
    @Deprecated
    public static JXLabel createLineWrappingLabel(String msg) {
        final JXLabel label = new JXLabel(msg);
        label.setLineWrap(true);
        // Revalidating on resize lets the wrapped text re-layout for the new width.
        label.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                label.revalidate();
            }
        });
        return label;
    }

    @Deprecated
    public static JXLabel createLineWrappingLabel(String propertyName, BeanAdapter<?> model) {
        final JXLabel label = new JXLabel();
        label.setLineWrap(true);
        Bindings.bind(label, model.getValueModel(propertyName));
        ValidationComponentUtils.setMessageKey(label, propertyName);

        // Revalidating on resize lets the wrapped text re-layout for the new width.
        label.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                label.revalidate();
            }
        });
        return label;
    }

    public static AutoResizingTextArea createAutoWrappingTextArea(String msg) {
        AutoResizingTextArea label = new AutoResizingTextArea();
        label.setEditable(false);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setText(msg);
        // Not focusable, so tab navigation skips this read-only text.
        label.setFocusable(false);

        return label;
    }

    public static AutoResizingTextArea createAutoWrappingTextArea(String propertyName, BeanAdapter<?> model) {
        AutoResizingTextArea label = new AutoResizingTextArea();
        label.setEditable(false);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        // Not focusable, so tab navigation skips this read-only text.
        label.setFocusable(false);
        Bindings.bind(label, model.getValueModel(propertyName));
        ValidationComponentUtils.setMessageKey(label, propertyName);
        return label;
    }

    /**
     * Label that registers with the locale manager and updates its text
     * when the locale changes.
     */
    static class LocalizedJLabel extends JLabel implements LocaleChangeListener {
        private final ResourceMap resourceMap;
        private final String resourceKey;

        public LocalizedJLabel(ResourceMap resourceMap, String resourceKey) {
            this.resourceKey = resourceKey;
            this.resourceMap = resourceMap;
            // The text is set before registering, so the label is never shown empty even if no
            // locale change ever arrives.
            updateText();
            // Registration keeps the label referenced by the locale manager. No code here removes
            // it.
            BeanManager.getLocaleManager().addListener(this);
        }

        private void updateText() {
            DefaultComponentFactory.setTextAndMnemonic(this, resourceMap.getString(resourceKey));
        }

        @Override
        public void localeChanged(Locale oldLocale, Locale newLocale) {
            updateText();
        }
    }

    /**
     * Line wrapping label that registers with the locale manager and updates
     * its text when the locale changes.
     */
    static class LocalizedJXLabel extends JXLabel implements LocaleChangeListener {

        private ResourceMap resourceMap;
        private String resourceKey;
        private MessageIdentifier messageIdentifier;
        private Object[] params;

        private enum LBL_TYPE {RESOURCE_MAP, MESSAGE_ID};
        private final LBL_TYPE labelType;
        
        public LocalizedJXLabel(ResourceMap resourceMap, String resourceKey) {
            // Both values are checked at construction, because updateText reads them again on
            // every locale change.
            if (resourceMap == null || resourceKey == null) {
                throw new NullPointerException("Both the resourceMap and resourceKey must be supplied");
            }
            this.resourceKey = resourceKey;
            this.resourceMap = resourceMap;
            this.labelType = LBL_TYPE.RESOURCE_MAP;
            setLineWrap(true);
            updateText();
            BeanManager.getLocaleManager().addListener(this);

            // Revalidating on resize lets the wrapped text recompute its line count for the new
            // width.
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    revalidate();
                }
            });

        }

        public LocalizedJXLabel(MessageIdentifier messageIdentifier, Object... params) {
            if (messageIdentifier == null) {
                throw new NullPointerException("The messageIdentifier must be supplied");
            }
            this.messageIdentifier = messageIdentifier;
            // The params are reused on every locale change, so the message is rebuilt with the
            // same arguments in the new language.
            this.params = params;
            this.labelType = LBL_TYPE.MESSAGE_ID;
            setLineWrap(true);
            updateText();
            BeanManager.getLocaleManager().addListener(this);

            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    revalidate();
                }
            });

        }

        private void updateText() {
            switch (labelType) {
                case RESOURCE_MAP:
                    // The resource form goes through setTextAndMnemonic, so '&' marks a mnemonic.
                    // Message-identifier text is set as is.
                    DefaultComponentFactory.setTextAndMnemonic(this, resourceMap.getString(resourceKey));
                    break;
                case MESSAGE_ID:
                    String msg = BeanManager.getNumberedMessages().getLocalizedString(messageIdentifier, params);
                    setText(msg);
                    break;
            }
            
        }

        @Override
        public void localeChanged(Locale oldLocale, Locale newLocale) {
            updateText();
        }
    }

    /**
     * Wrapping text area that registers with the locale manager and updates
     * its text when the locale changes.
     */
    static class LocalizedWrappingTextArea extends AutoResizingTextArea implements LocaleChangeListener {

        private ResourceMap resourceMap;
        private String resourceKey;
        private MessageIdentifier messageIdentifier;
        private Object[] params;

        private enum LBL_TYPE {RESOURCE_MAP, MESSAGE_ID};
        private final LBL_TYPE labelType;

        public LocalizedWrappingTextArea(ResourceMap resourceMap, String resourceKey) {
            if (resourceMap == null || resourceKey == null) {
                throw new NullPointerException("Both the resourceMap and resourceKey must be supplied");
            }
            this.resourceKey = resourceKey;
            this.resourceMap = resourceMap;
            this.labelType = LBL_TYPE.RESOURCE_MAP;
            init();

        }

        public LocalizedWrappingTextArea(MessageIdentifier messageIdentifier, Object... params) {
            if (messageIdentifier == null) {
                throw new NullPointerException("The messageIdentifier must be supplied");
            }
            this.messageIdentifier = messageIdentifier;
            this.params = params;
            this.labelType = LBL_TYPE.MESSAGE_ID;
            init();
        }

        private void init() {
            setEditable(false);
            setLineWrap(true);
            setWrapStyleWord(true);

            // The text is filled before the area registers for locale changes.
            updateText();
            BeanManager.getLocaleManager().addListener(this);
        }

        private void updateText() {
            String msg = null;
            switch (labelType) {
                case RESOURCE_MAP:
                    msg = resourceMap.getString(resourceKey);
                    break;
                case MESSAGE_ID:
                    msg = BeanManager.getNumberedMessages().getLocalizedString(messageIdentifier, params);
                    break;
            }
            // Unlike the labels, resource-map text is set verbatim here with no mnemonic
            // processing.
            setText(msg);
        }

        @Override
        public void localeChanged(Locale oldLocale, Locale newLocale) {
            updateText();
        }
    }

    /**
     * Creates a JTextField for display of numeric decimal data
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer (to left of decimal point) digits
     * @param maxFracDigits maximum number of decimal digits
     * @return the JTextField
     */
    public static JTextField createNumericField(String id, BeanAdapter<?> model, int maxIntDigits, int maxFracDigits) {
        return createNumericField(id, model, maxIntDigits, maxFracDigits, null, false, true);
    }

    /**
     * Creates a JTextField for display of numeric decimal data
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer (to left of decimal point) digits
     * @param maxFracDigits maximum number of decimal digits
     * @param maxValue maximum allowable value
     * @param allowNegative true if user can enter a negative value
     * @param commitOnFocusLost if true, the field commits the value to the underlying value model
     *                          when it loses focus. If false, the field commits the value on every
     *                          keystroke.
     * @return the JTextField
     */
    public static JTextField createNumericField(final String id, BeanAdapter<?> model, final int maxIntDigits,
                                                final int maxFracDigits, BigDecimal maxValue,
                                                final boolean allowNegative, boolean commitOnFocusLost) {
        final ValueModel valueModel = model.getValueModel(id);
        return createNumericField(id, valueModel, maxIntDigits, maxFracDigits, maxValue, allowNegative, true, commitOnFocusLost);
    }

    /**
     * Creates a JTextField for display of numeric decimal data
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer (to left of decimal point) digits
     * @param maxFracDigits maximum number of decimal digits
     * @param maxValue maximum allowable value
     * @param allowNegative true if user can enter a negative value
     * @param allowThousands if true, thousands holder can be entered
     * @param commitOnFocusLost if true, the field commits the value to the underlying value model
     *                          when it loses focus. If false, the field commits the value on every
     *                          keystroke.
     * @return the JTextField
     */
    public static JTextField createNumericField(final String id, BeanAdapter<?> model, final int maxIntDigits,
                                                final int maxFracDigits, BigDecimal maxValue,
                                                final boolean allowNegative, final boolean allowThousands,
                                                boolean commitOnFocusLost) {
        final ValueModel valueModel = model.getValueModel(id);
        return createNumericField(id, valueModel, maxIntDigits, maxFracDigits, maxValue, allowNegative, allowThousands, commitOnFocusLost);
    }

    /**
     * Creates a JTextField for display of numeric decimal data
     * @param id
     * @param valueModel
     * @param maxIntDigits maximum number of integer (to left of decimal point) digits
     * @param maxFracDigits maximum number of decimal digits
     * @param maxValue maximum allowable value
     * @param allowNegative true if user can enter a negative value
     * @param allowThousands if true, thousands holder can be entered
     * @param commitOnFocusLost if true, the field commits the value to the underlying value model
     *                          when it loses focus. If false, the field commits the value on every
     *                          keystroke.
     * @return the JTextField
     */
    public static JTextField createNumericField(final String id, final ValueModel valueModel,
                                                         final int maxIntDigits, final int maxFracDigits,
                                                         BigDecimal maxValue, final boolean allowNegative,
                                                         final boolean allowThousands, boolean commitOnFocusLost) {


        final DecimalFormat format = TextFieldFormatters.createDecimalFormat(maxFracDigits);
        // When committing on every keystroke, grouping is switched off, so text the converter
        // writes back while the user types never carries separators.
        if (!commitOnFocusLost) {
           format.setGroupingUsed(false);
        }
        // This second format is used only for the editing text shown on focus gain. Grouping is
        // always off, so 1234567.5 is shown as 1234567.5 rather than with separators.
        final NumberFormat noGroupingFormat = TextFieldFormatters.createDecimalFormat(maxFracDigits);
        noGroupingFormat.setGroupingUsed(false);
        final BigDecimalConverter converter = new BigDecimalConverter(valueModel, format);
        final NumericDocumentFilter numericFilter = new NumericDocumentFilter(maxIntDigits, maxFracDigits, maxValue,
                                                                            allowNegative, ViewUtils.getAllowDecimalSeparators());

        
        // When thousands are allowed, the override lets text set by code, such as the converter's
        // grouped output, pass the filter with separators, then closes the gap again. Typed input
        // still cannot contain separators. Both calls must stay around super.setText, or the
        // filter stays permissive.
        final JTextField fld =  !allowThousands ? new JTextField() : new JTextField() {
            @Override
            public void setText(String t) {
                numericFilter.setAllowThousands(true); //allow thousands holder
                super.setText(t);
                numericFilter.setAllowThousands(false); //disallow thousands holder
            }
        };

        ValidationComponentUtils.setMessageKey(fld, id);
        ((AbstractDocument) fld.getDocument()).setDocumentFilter(numericFilter);
        fld.setName(id);
        Bindings.bind(fld, converter, commitOnFocusLost);
        if (maxIntDigits >= 0 && maxFracDigits >= 0) {
            // With 5 integer and 2 fraction digits this gives 9 columns. The column count is left
            // at its default when either limit is negative.
            int maxCols = maxIntDigits + maxFracDigits + 2; //add 2 for the decimal point and possible sign character
            fld.setColumns(maxCols);
        }
        // While the field has focus it shows the ungrouped form of the model value so it can be
        // edited. If the text is unchanged when focus leaves, the earlier display text is put
        // back. Edited text is left as typed.
        fld.addFocusListener(new FocusAdapter() {
            String contentNoGrouping = null;
            String contentOnFocus = null;
            @Override
            public void focusGained(FocusEvent evt) {
               contentOnFocus = fld.getText(); 
               // The bound property must hold a BigDecimal or null. Any other type fails this cast
               // on every focus gain.
               BigDecimal value = (BigDecimal)valueModel.getValue();
               if (value != null) {
                   String strValue = noGroupingFormat.format(value);
                   fld.setText(strValue);
               }
               contentNoGrouping = fld.getText();
            }

            @Override
            public void focusLost(FocusEvent evt) {
                String content = fld.getText();
                // Only an untouched field is restored. Comparing with the text captured after the
                // swap means any keystroke, even one that restores the same digits elsewhere,
                // keeps the edit.
                if (content.equals(contentNoGrouping)) {
                   fld.setText(contentOnFocus);
                }
            }
        });
        return fld;
    }


    public static JTextField createTextField(String id, BeanAdapter<?> model, int maxLength) {
        return createTextField(id, model, maxLength, true);
    }

    public static JTextField createTextField(String id, ValueModel valueModel, DocumentFilter documentFilter) {
        return createTextField(id, valueModel, true, documentFilter);
    }

    public static JTextField createTextField(String id, BeanAdapter<?> model, int maxLength, boolean commitOnFocusLost) {
        return createTextField(id, model.getValueModel(id), maxLength, commitOnFocusLost);
    }

    public static JTextField createTextField(String id, ValueModel valueModel, int maxLength) {
        return createTextField(id, valueModel, maxLength, true);
    }

    public static JTextField createTextField(String id, BeanAdapter<?> model) {
        return createTextField(id, model, new DefaultDocumentFilter());
    }

    public static JTextField createTextField(String id, BeanAdapter<?> model, DocumentFilter documentFilter) {
        final ValueModel valueModel = model.getValueModel(id);
        return createTextField(id, valueModel, true, documentFilter);
    }

    public static JTextField createTextField(String id, BeanAdapter<?> model, boolean commitOnFocusLost, DocumentFilter documentFilter) {
        final ValueModel valueModel = model.getValueModel(id);
        return createTextField(id, valueModel, commitOnFocusLost, documentFilter);
    }

    public static JTextField createTextField(String id, ValueModel valueModel, int maxLength, boolean commitOnFocusLost) {
        return createTextField(id, valueModel, commitOnFocusLost, new LimitedLengthDocumentFilter(maxLength));
    }

    public static JTextField createTextField(String id, ValueModel valueModel, boolean commitOnFocusLost, DocumentFilter documentFilter) {
        
        final JTextField txtFld = new JTextField();
        ValidationComponentUtils.setMessageKey(txtFld, id);
        // A null filter leaves the document unfiltered.
        if (documentFilter != null) {
            ((AbstractDocument) txtFld.getDocument()).setDocumentFilter(documentFilter);
        }
        txtFld.setName(id);
        Bindings.bind(txtFld, valueModel, commitOnFocusLost);
        return txtFld;
    }

    public static JTextField createTextField(DocumentFilter documentFilter) {

        final JTextField txtFld = new JTextField();
        if (documentFilter != null) {
            ((AbstractDocument) txtFld.getDocument()).setDocumentFilter(documentFilter);
        }
        return txtFld;
    }

    /**
     * Creates a JTextArea with an etched border, bound to the given property.
     * @param id
     * @param model
     * @param editable whether the created text area is editable
     * @return a JTextArea
     */
    public static JTextArea createTextArea(String id, BeanAdapter<?> model, boolean editable) {
        JTextArea txtArea = BasicComponentFactory.createTextArea(model.getValueModel(id));
        txtArea.setBorder(new EtchedBorder());
        txtArea.setEditable(editable);
        ValidationComponentUtils.setMessageKey(txtArea, id);
        txtArea.setName(id);
        return txtArea;
    }

    /**
     * Creates a JTextField whose content is limited to non-negative integer digits
     * @param id id of the property bound to the field 
     * @param model model to which the field is bound
     * @param maxIntDigits maximum number of digits allowed in the field
     * @param commitOnFocusLost if true, the field commits its value when it loses focus
     * @return JTextField
     */
    public static JTextField createStringIntField(String id, BeanAdapter<?> model, int maxIntDigits, boolean commitOnFocusLost) {
       // No separators, no sign, no maximum and zero fraction digits: only up to maxIntDigits
       // plain digits are accepted. The property still holds a String.
       NumericDocumentFilter filter = new NumericDocumentFilter(maxIntDigits, 0, null, false, new HashSet<Character>());
       return createTextField(id, model.getValueModel(id), commitOnFocusLost, filter);
    }

    /**
     * Creates a JTextField whose content is filtered by an {@code AlphaDocumentFilter}
     * @param id id of the property bound to the field
     * @param model model to which the field is bound
     * @param maxDigits maximum number of digits allowed in the field
     * @return JTextField
     */
    public static JTextField createAlphaField(String id, BeanAdapter<?> model, int maxDigits) {
       AlphaDocumentFilter filter = new AlphaDocumentFilter(maxDigits);
       return createTextField(id, model, filter);
    }

    /**
     * Creates a JTextField whose content is filtered by an {@code AlphaDocumentFilter}
     * @param id id of the property bound to the field
     * @param model model to which the field is bound
     * @param maxDigits maximum number of digits allowed in the field
     * @param upperCaseonly uppercase only.
     * @return JTextField
     */
    public static JTextField createAlphaField(String id, BeanAdapter<?> model, int maxDigits, boolean upperCaseonly) {
       AlphaDocumentFilter filter = new AlphaDocumentFilter(maxDigits, upperCaseonly);
       return createTextField(id, model, filter);
    }

    /**
     * Creates a JTextField for display of numeric integer data
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer digits
     * @return the JTextField
     */
    public static JTextField createNumericIntField(String id, BeanAdapter<?> model, final int maxIntDigits, BigDecimal maxValue, final boolean allowNegative, final boolean allowNull, boolean allowThousands) {
        return createNumericIntField(id, model, maxIntDigits, maxValue, allowNegative, allowNull, allowThousands, true);
    }

    /**
     * Creates a JTextField for display of numeric integer data
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer digits
     * @param maxValue allowed maximum value
     * @param allowNegative flag allowing negative values
     * @return the JTextField
     */
    public static JTextField createNumericIntField(String id, BeanAdapter<?> model, final int maxIntDigits, BigDecimal maxValue, final boolean allowNegative, final boolean allowNull) {
        return createNumericIntField(id, model, maxIntDigits, maxValue, allowNegative, allowNull, true, true);
    }

    /**
     * Creates a JTextField for display of numeric integer data that allows null values
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer digits
     * @param maxValue maximum value allowed in the field
     * @param allowNegative true if negative values are allowed
     * @return the JTextField
     */
    public static JTextField createNumericIntField(String id, BeanAdapter<?> model, final int maxIntDigits, BigDecimal maxValue, final boolean allowNegative) {
        return createNumericIntField(id, model, maxIntDigits, maxValue, allowNegative, true);
    }


    /**
     * Creates a JTextField for display of numeric integer data
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer digits
     * @param maxValue allowed maximum value
     * @param allowNegative flag allowing negative values
     * @param commitOnFocusLost if true, the field commits its value when it loses focus;
     *                          otherwise on every keystroke.
     * @return the JTextField
     */
    public static JTextField createNumericIntField(final String id, BeanAdapter<?> model, final int maxIntDigits, BigDecimal maxValue, final boolean allowNegative, final boolean allowNull, final boolean allowThousands, boolean commitOnFocusLost) {
       final ValueModel valueModel = model.getValueModel(id);
       DecimalFormat format = null;
       if (allowThousands) {
          format =  TextFieldFormatters.createDecimalFormat(0);
       }
       // When thousands are not allowed the converter is handed a null format.
       final IntegerConverter converter = new IntegerConverter(valueModel, format, allowNull);
       // No decimal separators are passed and there are zero fraction digits, so only whole
       // numbers get through the filter.
       final NumericDocumentFilter numericFilter = new NumericDocumentFilter(maxIntDigits, 0, maxValue, allowNegative, new HashSet<Character>());

       // Same temporary widening as the decimal field: code-set text may carry separators, typed
       // text may not.
       final JTextField fld = !allowThousands ? new JTextField() : new JTextField() {
            @Override
            public void setText(String t) {
                numericFilter.setAllowThousands(true); //allow thousands holder
                super.setText(t);
                numericFilter.setAllowThousands(false); //disallow thousands holder
            }
        };
       ValidationComponentUtils.setMessageKey(fld, id);
       ((AbstractDocument) fld.getDocument()).setDocumentFilter(numericFilter);
       fld.setName(id);
       Bindings.bind(fld, converter, commitOnFocusLost);
       // One extra column is kept for a sign, so 6 digits give 7 columns.
       fld.setColumns(maxIntDigits+1);
       final NumberFormat noGroupingFormat = TextFieldFormatters.createDecimalFormat(0);
       noGroupingFormat.setGroupingUsed(false);
       // Swaps to the ungrouped text on focus and restores the grouped text if nothing was edited,
       // as in the decimal field.
       fld.addFocusListener(new FocusAdapter() {
           String contentNoGrouping = null;
           String contentOnFocus = null;

           @Override
           public void focusGained(FocusEvent evt) {
              contentOnFocus = fld.getText();
              // The bound property must hold an Integer or null, or this cast fails.
              Integer value = (Integer)valueModel.getValue();
              if (value != null) {
                  String strValue = noGroupingFormat.format(value);
                  fld.setText(strValue);
              }
              contentNoGrouping = fld.getText();
           }

           @Override
           public void focusLost(FocusEvent evt) {
               String content = fld.getText();
               if (content.equals(contentNoGrouping)) {
                  fld.setText(contentOnFocus);
              }
           }
       });
       return fld;
    }

    /**
     * Creates a JTextField for display of numeric integer data that commits its value on every
     * keystroke. Allows thousands separators
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer digits
     * @param maxValue allowed maximum value
     * @param allowNegative flag allowing negative values
     * @return the JTextField
     */
    public static JTextField createNumericIntFieldImmediateCommit(String id, BeanAdapter<?> model, final int maxIntDigits, BigDecimal maxValue, final boolean allowNegative, final boolean allowNull) {
        return createNumericIntField(id, model, maxIntDigits, maxValue, allowNegative, allowNull, true, false);
    }

    /**
     * Creates a JTextField for display of numeric integer data that commits its value on every
     * keystroke. Allows thousands separators
     * @param id
     * @param model
     * @param maxIntDigits maximum number of integer digits
     * @param maxValue allowed maximum value
     * @param allowNegative flag allowing negative values
     * @return the JTextField
     */
    public static JTextField createNumericIntFieldImmediateCommit(String id, BeanAdapter<?> model, final int maxIntDigits, BigDecimal maxValue, final boolean allowNegative) {
        return createNumericIntField(id, model, maxIntDigits, maxValue, allowNegative, true, true, false);
    }




    public static JComboBox createEditableComboBox(String id, BeanAdapter<?> model,
                                                          EventList<?> list,  DocumentFilter documentFilter) {

        final JComboBox combo = new JComboBox();
        combo.setEditable(true);
        // Non-strict completion lets the user keep text that matches no list entry.
        AutoCompleteSupport.install(combo, list).setStrict(false);
        // The editor component must be a text component for this cast. The filter applies to typed
        // text only.
        if (documentFilter != null) {
           ((AbstractDocument) ((JTextComponent)combo.getEditor().getEditorComponent()).getDocument()).setDocumentFilter(documentFilter);
        }
        new ComboBoxBinder(combo, list, model.getValueModel(id));
        ValidationComponentUtils.setMessageKey(combo, id);
        combo.setName(id);
        return combo;
    }

    public static JComboBox createComboBox(String id, SelectionInList<?> selectionInList,
                                                  ListCellRenderer renderer) {
         // A null renderer falls back to the library's default rendering.
         JComboBox comboBox = renderer == null ? BasicComponentFactory.createComboBox(selectionInList) :
                                             BasicComponentFactory.createComboBox(selectionInList,renderer);
         ValidationComponentUtils.setMessageKey(comboBox, id);
         comboBox.setName(id);
         return comboBox;
    }

    public static JComboBox createComboBox(String id, SelectionInList<?> selectionInList,
                                                  ListCellRenderer renderer, JComboBox.KeySelectionManager keySelectionManager) {
         JComboBox comboBox = createComboBox(id, selectionInList, renderer);
         comboBox.setKeySelectionManager(keySelectionManager);
         return comboBox;
    }

    public static JComboBox createComboBox(String id, BeanAdapter<?> model, ListModel listModel,
                                                  ListCellRenderer renderer) {
         SelectionInList<?> selectionInList = new SelectionInList(listModel, model.getValueModel(id));
         return createComboBox(id, selectionInList, renderer);
    }

      public static JRadioButton createRadioButton(String id, BeanAdapter<?> model,
                                                    Object val,String labelId,
                                                    ResourceMap resourceMap) {

        // A null labelId gives an empty label and leaves the button unnamed. The resource map is
        // then never consulted and may be null.
        String label = labelId == null ? "" : resourceMap.getString(labelId);
        ValueModel valueModel = model.getValueModel(id);
        JRadioButton radio = BasicComponentFactory.createRadioButton(valueModel, val, label);
        if (labelId != null) {
            radio.setName(labelId);
        }
        return radio;
    }

    public static JRadioButton createRadioButton(ValueModel valueModel,
                                                    Object val,String labelId,
                                                    ResourceMap resourceMap) {

        String label = labelId == null ? "" : resourceMap.getString(labelId);
        JRadioButton radio = BasicComponentFactory.createRadioButton(valueModel, val, label);
        if (labelId != null) {
            radio.setName(labelId);
        }
        return radio;
    }
    

    public static JCheckBox createCheckBox(String propertyName, BeanAdapter<?> model, String labelId,
                                           ResourceMap resourceMap) {

        String label = labelId == null ? "" : resourceMap.getString(labelId);
        ValueModel valueModel = model.getValueModel(propertyName);
        JCheckBox checkbox = BasicComponentFactory.createCheckBox(valueModel, label);
        // Message key and name are only set when a property name is given.
        if (propertyName != null) {
           ValidationComponentUtils.setMessageKey(checkbox, propertyName);
           checkbox.setName(propertyName);
        }
        return checkbox;
    }

    public static JCheckBox createCheckBox(String propertyName, ValueModel valueModel, String labelId,
                                           ResourceMap resourceMap) {

        // A null labelId gives an empty label without touching the resource map.
        String label = labelId == null ? "" : resourceMap.getString(labelId);
        JCheckBox checkbox = BasicComponentFactory.createCheckBox(valueModel, label);
        if (propertyName != null) {
           ValidationComponentUtils.setMessageKey(checkbox, propertyName);
           checkbox.setName(propertyName);
        }
        return checkbox;
    }

    public static JButton createButton(String id, final ActionListener l, ResourceMap resourceMap) {
        String labelProp = id + ".label";
        // Both the ".label" and ".tooltip" resources must exist in the map. Nothing here handles a
        // missing one.
        String label = resourceMap.getString(labelProp);

        String tooltipProp = id + ".tooltip";
        String tooltip = resourceMap.getString(tooltipProp);

        JButton button = new JButton();
        //determine if & in text means that it denotes a mnemonic
        int ampPos = label.indexOf("&");
        // An '&' as the last character sets no mnemonic, but it is still removed below.
        if (ampPos > -1 && ampPos + 1 < label.length()) {
            char mnemonic = label.charAt(ampPos + 1);
            button.setMnemonic(mnemonic);
        }
        StringBuilder labelBuilder = new StringBuilder(label);
        // Only the first '&' is removed. Any later ones stay in the shown text.
        if (labelBuilder.indexOf("&") > -1) {
            labelBuilder.deleteCharAt(ampPos);
        }
        button.setText(labelBuilder.toString());
        button.setToolTipText(tooltip);
        button.setName(id);
        button.addActionListener(l);
        return button;
    }

    public static JButton createActionButton(String actionName, ActionProvider actionProvider) {
        return createActionButton(actionProvider.getAction(actionName));
    }

    public static JButton createActionButton(Action action) {
        return createActionButton(action, true);
    }

    public static JButton createActionButton(Action action, boolean removeLargeIcon) {
        JButton button = new JButton(action);
        if (removeLargeIcon) {
           // This changes the Action passed in, not a copy, so every other component sharing the
           // action also loses its large icon.
           button.getAction().putValue(Action.LARGE_ICON_KEY, null);
        }
        // The action must carry a String under "ActionIdentifier", or this cast fails.
        button.setName((String)action.getValue("ActionIdentifier"));
        // "hotKeyList" must hold a KeyStroke array or nothing. Its keys are bound for the whole
        // focused window, so they fire whichever component has focus.
        KeyStroke[] hotKeys = (KeyStroke[])button.getAction().getValue("hotKeyList");
        if (hotKeys != null) {
           for (KeyStroke hotKey:hotKeys) {
               button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(hotKey,action);
           }
           // The action object itself is the action-map key, matching the value stored in the
           // input map above.
           button.getActionMap().put(action, action);
        }
        return button;
    }

    /**
     * Retrieve hotkey commands from the resource map and assign them to the relevant action
     * @param resourceId
     * @param resourceMap
     * @param component
     * @param action
     */
     public static void assignHotKeyList(String resourceId, ResourceMap resourceMap, JComponent component, Action action) {
     // A missing hot-key resource is not an error. The component simply gets no extra bindings.
     try {
          String hotKeyList = resourceMap.getString(resourceId);
          KeyStroke[] ks = ActionFactory.convertHotKeyList(hotKeyList);
          // A null conversion result also leaves the component's input and action maps untouched.
          if (ks != null ) {
              for (KeyStroke hotKey:ks) {
                  component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(hotKey, action);
              }
              component.getActionMap().put(action, action);
          }
         } catch (MissingResourceException e) {
          //do nothing, a missing hot key resource is ignored
         }
    }

    public static JPasswordField createPasswordField(String id, BeanAdapter<?> model, int maxLength, boolean commitOnFocusLost) {
         return createPasswordField(id, model.getValueModel(id), maxLength, commitOnFocusLost);
    }

    public static JPasswordField createPasswordField(String id, ValueModel valueModel, int maxLength, boolean commitOnFocusLost) {
        return createPasswordField(id, valueModel, commitOnFocusLost, new LimitedLengthDocumentFilter(maxLength));
    }

    public static JPasswordField createPasswordField(String id, ValueModel valueModel, boolean commitOnFocusLost, DocumentFilter documentFilter) {

        final JPasswordField txtFld = new JPasswordField();
        ValidationComponentUtils.setMessageKey(txtFld, id);
        ((AbstractDocument) txtFld.getDocument()).setDocumentFilter(documentFilter);
        txtFld.setName(id);
        Bindings.bind(txtFld, valueModel, commitOnFocusLost);
        return txtFld;
    }

    public static JTextComponent createHtmlTextDisplayComponent(String localizedText) {
		JEditorPane pane = UIFactory.createHTMLPane(false, false);
		// Makes the pane use the component's own font and colours instead of the HTML defaults.
		pane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        HTMLUtils.addDefaultStyleSheet(pane);
		pane.setOpaque(false);
		// The content type is set before the text, so the text is parsed as HTML rather than shown
		// as markup.
		pane.setContentType("text/html");
		pane.setText(localizedText);
		pane.setEditable(false);
		return pane;
	}


    public static JTextComponent createHtmlTextDisplayComponent(String property, final BeanAdapter<?> model) {
        // The property must hold a String or null.
        final JTextComponent component = createHtmlTextDisplayComponent((String)model.getValue(property));
        model.getValueModel(property).addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                // The value is read again from the model rather than taken from the event.
                component.setText((String)model.getValue(property));
            }
        });
        return component;
    }



    public static JScrollPane getWizardExceptionPane(String messageText) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // The area wraps at word boundaries and is read-only.
        JTextArea txtArea = new JTextArea(messageText);
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setEditable(false);
        panel.add(txtArea, BorderLayout.CENTER);
        JScrollPane sPane = ViewUtils.putInUndecoratedScrollPane(panel);
        // The panel's preferred size is pinned to the viewport's preferred size as it is when this
        // runs.
        panel.setPreferredSize(sPane.getViewport().getPreferredSize());
        return sPane;
    }

    /**
     * Focus listener that brightens a check box's background while it has focus.
     */
    public static class CheckBoxHighLighter extends FocusAdapter {
        private final JCheckBox chkBox;
        private final Color bgColor;
        private final Color hlColor;

        public CheckBoxHighLighter(JCheckBox chkBox) {
            this.chkBox = chkBox;
            // The background is captured once, so on focus loss any colour set later is replaced
            // by this one.
            bgColor = chkBox.getBackground();
            hlColor = bgColor.brighter();
        }

        @Override
        public void focusGained(FocusEvent e) {
            chkBox.setBackground(hlColor);
        }

        @Override
        public void focusLost(FocusEvent e) {
            chkBox.setBackground(bgColor);
        }
    }

}
