/*
 * Builds, once when the class loads, a help resource map whose parent is the shared help map,
 * keyed by the IILP help resource ID class.
 */
package cpdt.desktop.iilp;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.HelpResourceHelper;

public class IilpHelpResourceHelper
{
  private static ResourceMap RESOURCE_MAP;

  static
  {
    ResourceMap parentMap = HelpResourceHelper.getResourceMap();
    RESOURCE_MAP = new ResourceMap(parentMap, IilpHelpResourceIDs.class);
  }

  public IilpHelpResourceHelper()
  {

  }

  public static ResourceMap getResourceMap()
  {
    return RESOURCE_MAP;
  }
}
