/*
 * Static factories that wrap a new Swing component in a DefaultCellEditor for table columns. The
 * limited text variants install a document filter that limits length or numeric format, and they
 * clear the field's border.
 */
package cpdt.desktop.view.util;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AbstractDocument;

public class BDTTableCellEditorFactory {

	public static TableCellEditor createTextFieldEditor()
	{
		JTextField textField = new JTextField();
		
		// Unlike the other text variants, this editor keeps the default border and accepts any
		// text.
		return new DefaultCellEditor(textField);
	}
	
	public static TableCellEditor createTextFieldEditor(int maxLength)
	{
		// The cast to AbstractDocument relies on JTextField's default document, a PlainDocument,
		// which supports setDocumentFilter.
		JTextField textField = new JTextField();
		((AbstractDocument) textField.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(maxLength));
		textField.setBorder(new EmptyBorder(0, 0, 0, 0));

		return new DefaultCellEditor(textField);
	}
	
	public static TableCellEditor createNumericTextFieldEditor(int maxIntDigits, int maxFracDigits,
            BigDecimal maxValue, boolean allowNegative)
	{
		JTextField textField = new JTextField();
		((AbstractDocument) textField.getDocument()).setDocumentFilter(new NumericDocumentFilter(maxIntDigits, maxFracDigits,
                   maxValue, allowNegative, ViewUtils.getAllowDecimalSeparators()));
		// An empty border means the field takes no border space inside the cell.
		textField.setBorder(new EmptyBorder(0, 0, 0, 0));

		return new DefaultCellEditor(textField);
	}
	
	
	@SuppressWarnings("unchecked")
	public static TableCellEditor createComboBoxEditor()
	{
		//Set up the editor for the column cells.
		JComboBox cb = new JComboBox();
		return new DefaultCellEditor(cb);
	}
	
	public static TableCellEditor createCheckBoxEditor()
	{
		//Set up the editor for the column cells.
		JCheckBox cb = new JCheckBox();
		return new DefaultCellEditor(cb);
	}
}
