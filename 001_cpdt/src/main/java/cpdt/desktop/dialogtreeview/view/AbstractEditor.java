/*
 * Base for editor views that carry a fixed icon and title prefix plus a suffix that subclasses may
 * change, and that can move focus to their first input.
 */
package cpdt.desktop.dialogtreeview.view;

import cpdt.desktop.view.util.BDTAbstractView;

import javax.swing.Icon;

public abstract class AbstractEditor extends BDTAbstractView implements View {
    private final Icon   icon;
    private final String titlePrefix;
    private String       titleSuffix;

    public abstract void SetFocusOnFirstInputComponent();

    public AbstractEditor(final Icon icon) {
        this(icon, "");
    }

    public AbstractEditor(final Icon icon, final String titlePrefix) {
        this.icon = icon;
        this.titlePrefix = titlePrefix;
    }

    public AbstractEditor(final String titlePrefix) {
        this(null, titlePrefix);
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        // A space always separates the two parts, so prefix "Edit" with a null suffix gives "Edit
        // " and an empty prefix gives " ".
        return titlePrefix + ' ' + ((titleSuffix == null) ? "" : titleSuffix);
    }

    protected final void setTitleSuffix(String newSuffix) {
        titleSuffix = newSuffix;
    }
}
