/*
 * Work area view shown under the default address group's icon and name when that group is missing;
 * its body is a single centered bold label reading Missing!. getHelpIdentifier returns null, so
 * the view has no help topic.
 */
package cpdt.desktop.view.workarea.address;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is an error view that shows what happened if the DefaultAddressGroup isn't initialized.
 * 
 *
 */
public class MissingDefaultAddressGroupView extends AbstractWorkAreaView {

	public MissingDefaultAddressGroupView(){
		super(ResourceHelper.getIcon("tree.addressGroup.defaultIcon"),ResourceHelper.getString("tree.addressGroup.defaultName"));
	}

	public String getHelpIdentifier() {
		return null;
	}

	@Override
	protected JComponent buildPanel() {
		JPanel p = new JPanel(new BorderLayout());
		Font font = p.getFont();
		// Bold and four points larger than the panel font; a 12 point font becomes 16 point bold.
		font = font.deriveFont(Font.BOLD,font.getSize()+4);
		JLabel lbl = new JLabel("Missing!",SwingConstants.CENTER);
		lbl.setFont(font);
		p.add(lbl,BorderLayout.CENTER);
		
		return p;
	}

}
