package cpdt.desktop.iilp.view.workarea.dr;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.iilp.IilpResourceHelper;

/**
 * IILP variant of the addressed containers panel. It changes only the help id, the separator key
 * and the resource map, so its labels resolve from the IILP resources.
 */
public class ContainersPanel extends cpdt.desktop.addressed.view.workarea.dr.ContainersPanel {

  /**
   * Constructor for <code>ContainersPanel</code>
   * 
   * @param parentView
   *          the parent view
   * @param editModel
   *          the validation aware edit model
   */

  public ContainersPanel(DRView parentView, DREditAdapter editModel) {
    super(parentView, editModel);
  }

  /**
   * Returns the context help id.
   * 
   * @return the panel context help id
   */
  protected String getHelpIdentifier() {
    return "iilp.panels.containers";
  }

  protected String getSeperatorKey() {
    return "panels.drView.containers.seperator";
  }

  protected ResourceMap getResourceMap() {
    return IilpResourceHelper.getResourceMap();
  }

}
