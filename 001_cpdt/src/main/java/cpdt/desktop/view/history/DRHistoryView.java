/*
 * A workarea view for the history model that only supplies the navigation right-click menu; its
 * display type, icon, panel and title getters all throw UnsupportedOperationException.
 */
package cpdt.desktop.view.history;

import com.jgoodies.uif.builder.PopupMenuBuilder;

import cpdt.desktop.global.DisplayType;
import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.view.workarea.View;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class DRHistoryView implements View {

	private AbstractDRHistoryModel dRHistoryModel;
	public DRHistoryView(AbstractDRHistoryModel dRHistoryModel) {
		this.dRHistoryModel = dRHistoryModel;
	}

	@Override
	public DisplayType getDisplayType() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Icon getIcon() {
		throw new UnsupportedOperationException();
	}

	@Override
	public JPopupMenu getNavigationRightClickMenu() {
		// Builds a new popup on each call, holding the single action the model returns for
		// exportHistoryItem.
		PopupMenuBuilder builder = new PopupMenuBuilder(new JPopupMenu());
		builder.add(this.dRHistoryModel.getAction("exportHistoryItem"));
		return builder.getPopupMenu();
	}
	
	@Override
	public JComponent getPanel() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTitle() {
		throw new UnsupportedOperationException();
	}

}
