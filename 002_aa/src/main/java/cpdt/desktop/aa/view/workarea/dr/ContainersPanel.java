/*
 * Adapts the addressed containers panel to this module by supplying its own help identifier,
 * separator resource key and resource map, and leaves construction and layout to the superclass.
 */
package cpdt.desktop.aa.view.workarea.dr;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.aa.AAResourceHelper;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;

public class ContainersPanel
    extends cpdt.desktop.addressed.view.workarea.dr.ContainersPanel
{

  public ContainersPanel(DRView parentView, DREditAdapter editModel)
  {
    super(parentView, editModel);
  }

  // help context identifier for this panel
  @Override
  protected String getHelpIdentifier()
  {
    return "aa.panels.containers";
  }

  @Override
  protected String getSeperatorKey()
  {
    return "panels.drView.containers.seperator";
  }

  @Override
  protected ResourceMap getResourceMap()
  {
    return AAResourceHelper.getResourceMap();
  }
}
