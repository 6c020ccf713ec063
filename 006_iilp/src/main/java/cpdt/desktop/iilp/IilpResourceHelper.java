/*
 * Gives static access to the IILP resource map. The map is created once when the class loads, with
 * the addressed module's map as parent and IilpResourceIDs as its key class. Each getter passes
 * its key straight to that one map.
 */
package cpdt.desktop.iilp;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;

import javax.swing.Icon;

public class IilpResourceHelper
{
   private static final ResourceMap RESOURCE_MAP;

   static
   {
      ResourceMap parentMap = AddressedResourceHelper.getResourceMap();
      RESOURCE_MAP = new ResourceMap(parentMap, IilpResourceIDs.class);
   }

   public IilpResourceHelper() {}

   public static ResourceMap getResourceMap()
   {
      return RESOURCE_MAP;
   }

   public static String getString(String key, Object... args)
   {
      return RESOURCE_MAP.getString(key, args);
   }

   public static Icon getIcon(String key)
   {
      return RESOURCE_MAP.getIcon(key);
   }

   public static int getInt(String key)
   {
      return RESOURCE_MAP.getInt(key);
   }

   public static char getCharacter(String key)
   {
      return RESOURCE_MAP.getCharacter(key);
   }
}
