/*
 * Template view that only supplies the navigation tree's right-click menu; the display type, icon,
 * panel and title methods all throw UnsupportedOperationException, so callers may use this view
 * only for that menu.
 */
package cpdt.desktop.mailing.view.workarea.template;

import com.jgoodies.uif.builder.PopupMenuBuilder;

import cpdt.desktop.global.DisplayType;
import cpdt.desktop.mailing.pmodel.template.DRTemplateMainModel;
import cpdt.desktop.view.workarea.View;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Work area view for delivery request templates; only provides the navigation
 * right click menu.
 */
public class DRTemplateView implements View {
	private final DRTemplateMainModel dRTemplateMainModel;
	
	/**
	 * Constructor.
	 */
	public DRTemplateView(final DRTemplateMainModel dRTemplateMainModel) {
		this.dRTemplateMainModel = dRTemplateMainModel;
	}

	public DisplayType getDisplayType() {
		throw new UnsupportedOperationException();
	}

	public Icon getIcon() {
		throw new UnsupportedOperationException();
		
	}

	public JPopupMenu getNavigationRightClickMenu() {
		// A new menu is built on every call, holding the list model's "importTemplateItem" action.
		final PopupMenuBuilder builder = new PopupMenuBuilder(new JPopupMenu());
		builder.add(dRTemplateMainModel.getDRTemplatListModel().getAction("importTemplateItem"));
		return builder.getPopupMenu();
	}

	public JComponent getPanel() {
		throw new UnsupportedOperationException();
	}

	public String getTitle() {
		throw new UnsupportedOperationException();
	}

}
