/*
 * Specializes the inherited containers panel for pubs by supplying a pubs help identifier, a pubs
 * separator resource key and the pubs resource map, while the inherited constructor builds the
 * panel from the DR view and edit adapter.
 */
package cpdt.desktop.pubs.view.workarea.dr;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.pubs.PubsResourceHelper;

public class ContainersPanel extends cpdt.desktop.addressed.view.workarea.dr.ContainersPanel {

	public ContainersPanel(DRView parentView, DREditAdapter editModel) {
		super(parentView, editModel);
	}

	protected String getHelpIdentifier() {
		return "pubs.panels.containers";
	}

	@Override
	protected String getSeperatorKey() {
		return "panels.drView.containers.seperator";
	}

	@Override
	protected ResourceMap getResourceMap() {
		return PubsResourceHelper.getResourceMap();
	}
}
