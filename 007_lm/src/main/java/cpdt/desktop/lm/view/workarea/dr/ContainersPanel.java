package cpdt.desktop.lm.view.workarea.dr;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.lm.LMResourceHelper;

/**
 * LM Extension to ContainersPanel adapted to the LM GUI.
 */
public class ContainersPanel extends
    cpdt.desktop.addressed.view.workarea.dr.ContainersPanel {

  /**
   * Construction is left to the base panel; the LM behaviour comes only from the overrides below.
   */
  public ContainersPanel(DRView parentView, DREditAdapter editModel) {

    super(parentView, editModel);
  }

  /**
   * Overridden to provide Help ID for LM specific panel.
   */
  protected String getHelpIdentifier() {

    return "lm.panels.containers";
  }

  /**
   * Overridden to set the panel heading for LM specific panel.
   */
  protected String getSeperatorKey() {

    return "panels.drView.containers.seperator";
  }

  /**
   * Method to define resource map for LM specific panel.
   */
  protected ResourceMap getResourceMap() {

    // Returns the LM resource map in place of the base one for this panel.
    return LMResourceHelper.getResourceMap();
  }
}
