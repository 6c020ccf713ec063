/*
 * Shows the edit model's piece count and total weight as two value labels in a single form row.
 * The constructor builds the labels, registers listeners on the model's "totalPieces" and
 * "totalWeight" value models, lays out the row, then creates the two number formats. Each listener
 * formats the new value with its own format, writes it into its label and lays the panel out
 * again.
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.view.util.TextFieldFormatters;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PiecesSummaryPanel extends JPanel {
	private DRFormView parentView;
	private DREditAdapter editModel;
	
	private JLabel txtNumberOfPieces;
	private JLabel txtTotalWeight;
	
	/**
	 * Integer format for the count, and a decimal format padded to two fraction digits for the
	 * weight. The change listeners read both of them.
	 */
	private NumberFormat pieceCountFmt;
	private NumberFormat weightFmt;
	
	public PiecesSummaryPanel(DRFormView parentView, DREditAdapter editModel) {
		this.parentView = parentView;
		this.editModel  = editModel;
		
		initComponents();
		initEventHandling();
		createLayout();
		
		pieceCountFmt = TextFieldFormatters.createIntegerFormat();
		weightFmt     = TextFieldFormatters.createDecimalFormat(2);
		weightFmt.setMinimumFractionDigits(2);
	}
	
	private void initComponents() {
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		
		// A single space keeps the label at text height until the first model change fills it in.
		txtNumberOfPieces = compFactory.createLabel(" ");
		
		txtTotalWeight = compFactory.createLabel(" ");
	}
	
	private void initEventHandling() {
		editModel.getValueModel("totalPieces").addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Number pieceCount = (Number) evt.getNewValue();
				
				// A cleared count is shown as zero rather than handed to the formatter as null.
				if (pieceCount == null) {
					pieceCount = 0;
				}
				String value = pieceCountFmt.format(pieceCount); 
				txtNumberOfPieces.setText(value);
				// The label's text width changes with the value, so the panel is laid out again.
				PiecesSummaryPanel.this.validate();
			}
		});

		editModel.getValueModel("totalWeight").addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Number totalWeight = (Number) evt.getNewValue();
				
				// A cleared weight is shown as zero. With the minimum of two fraction digits, it
				// reads 0.00 in a locale that uses a period.
				if (totalWeight == null) {
					totalWeight = BigDecimal.ZERO;
				}
				String value = weightFmt.format(totalWeight); 
				txtTotalWeight.setText(value);
				PiecesSummaryPanel.this.validate();
			}
		});
	}
	
	private void createLayout() {
		CellConstraints cc = new CellConstraints();
		
		// Columns 1 and 5 hold the captions and columns 3 and 7 hold the values, with a 14dlu gap
		// between the two pairs.
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, r:p, 14dlu, r:p, 3dlu, r:p",
				"p");
		
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, AddressedResourceHelper.getResourceMap(), this);
		
		builder.addI15dLabel("panels.drView.piecesSummary.numberPieces", cc.xy(1, 1));
		builder.add(txtNumberOfPieces, cc.xy(3,1));
		
		builder.addI15dLabel("panels.drView.piecesSummary.weight", cc.xy(5, 1));
		builder.add(txtTotalWeight, cc.xy(7, 1));
		
		parentView.addEnableStateExceptions(txtNumberOfPieces, txtTotalWeight);
	}
}
