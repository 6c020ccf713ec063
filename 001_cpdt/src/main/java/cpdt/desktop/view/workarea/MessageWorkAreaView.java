/*
 * Shows one fixed text centred inside a thin gray border across the whole work area; it passes no
 * icon and no title prefix, so its title is built from empty parts.
 */
package cpdt.desktop.view.workarea;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class MessageWorkAreaView extends AbstractWorkAreaView {

	private String message;
	
	public MessageWorkAreaView(String message) {
		super(null, null);
		this.message = message;
	}
	
    protected JComponent buildPanel() {
    	JPanel panel = new JPanel(new BorderLayout());
    	
    	JLabel lbl = new JLabel(message);
    	lbl.setHorizontalAlignment(SwingConstants.CENTER);
    	lbl.setVerticalAlignment(SwingConstants.CENTER);
    	lbl.setBorder(new LineBorder(Color.gray,1));

    	// Added without a constraint, the label takes the BorderLayout centre and fills the panel.
    	panel.add(lbl);
    	return panel;
    }

	@Override
	public String getHelpIdentifier() {
		return "views.messageworkareaview";
	}
}
