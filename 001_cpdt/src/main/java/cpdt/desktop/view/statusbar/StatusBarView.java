/*
 * Lays out the status bar as one row of up to five slots: common left, category-group left, work
 * area, category-group right and common right. Each setter stores its components and rebuilds the
 * whole row. A category-group customizer fills the two category slots when it is loaded and clears
 * them when it is unloaded.
 */
package cpdt.desktop.view.statusbar;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.categorycustomizer.CategoryGroupCustomizable;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.global.DisplayType;
import cpdt.desktop.view.util.BDTAbstractView;
import cpdt.desktop.view.workarea.View;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class StatusBarView extends BDTAbstractView implements CategoryGroupCustomizable, View {

	private JComponent workAreaStatusBar;
	private JComponent categoryLeftStatusBar;
	private JComponent categoryRightStatusBar;
	private JComponent commonLeftStatusBar;
	private JComponent commonRightStatusBar;

	@Override
	public String getHelpIdentifier() {
		return "views.statusbarview";
	}

	protected JComponent buildPanel() {
		// Columns 2, 4, 6, 8 and 10 hold the slots. Column 2 and the spacer column 3 both grow,
		// which keeps the common left part at the left and pushes slots 4 to 10 to the right. The
		// 7dlu columns separate those slots, and the 2px columns pad the ends.
		PanelBuilder toolbarPanel = new PanelBuilder(new FormLayout(
				"2px, d:grow, min(0;min):grow, d, 7dlu, d, 7dlu, d, 7dlu, d, 2px", "d"));
		return toolbarPanel.getPanel();
	}

	public void setWorkAreaStatusBar(JComponent components) {
		workAreaStatusBar = components;
		refreshStatusbar();
	}

	private void refreshStatusbar() {
		// Everything is removed first and only the non-null slots are added back, so a slot set to
		// null leaves its column empty.
		getPanel().removeAll();
		CellConstraints cc = new CellConstraints();
		if (commonLeftStatusBar != null) {
			getPanel().add(commonLeftStatusBar, cc.xy(2, 1));
		}
		if (categoryLeftStatusBar != null) {
			getPanel().add(categoryLeftStatusBar, cc.xy(4, 1));
		}
		if (workAreaStatusBar != null) {
			getPanel().add(workAreaStatusBar, cc.xy(6, 1));
		}
		if (categoryRightStatusBar != null) {
			getPanel().add(categoryRightStatusBar, cc.xy(8, 1));
		}
		if (commonRightStatusBar != null) {
			getPanel().add(commonRightStatusBar, cc.xy(10, 1));
		}
		// revalidate and repaint are needed because the components change on a panel that may
		// already be displayed.
		getPanel().revalidate();
		getPanel().repaint();
	}

	public void setCategoryGroupStatusBar(JComponent leftComponents, JComponent rightComponents) {
		categoryLeftStatusBar = leftComponents;
		categoryRightStatusBar = rightComponents;
		refreshStatusbar();
	}

	public void setCommonStatusBar(JComponent leftComponents, JComponent rightComponents) {
		commonLeftStatusBar = leftComponents;
		commonRightStatusBar = rightComponents;
		refreshStatusbar();
	}

	@Override
	public void loadCustomizer(CategoryGroupCustomizer customizer) {
		// Takes both sides from the customizer's status bar customizer. unloadCustomizer passes
		// nulls to empty those two slots again.
		setCategoryGroupStatusBar(customizer.getStatusBarCustomizer().getStatusBarLeftSide(),
				customizer.getStatusBarCustomizer().getStatusBarRightSide());
	}

	@Override
	public void unloadCustomizer() {
		setCategoryGroupStatusBar(null, null);
	}

    @Override
    public void reset() {

    }

    @Override
    public DisplayType getDisplayType() {
        return null;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public JPopupMenu getNavigationRightClickMenu() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
