/*
 * Fills the work area with a localized please-select message and nothing else.
 */
package cpdt.desktop.view.workarea;

import cpdt.desktop.util.ResourceHelper;

public class NullWorkAreaView extends MessageWorkAreaView {

	public NullWorkAreaView() {
		super(ResourceHelper.getString("categoryGroup.pleaseSelect"));
	}
}
