/*
 * Implements the JDK PreferencesFactory by delegating to the JdbcJavaPreferencesFactory bean,
 * which is fetched from BeanManager when each instance is constructed, so that bean must be
 * available by then.
 */
package cpdt.desktop.global;

import cpdt.client.properties.JdbcJavaPreferencesFactory;

import java.util.prefs.Preferences;

/**
 * This custom PreferencesFactory wraps the JdbcJavaPreferencesFactory bean and caches its system root.
 */
public class PreferencesFactory implements java.util.prefs.PreferencesFactory {

   private final JdbcJavaPreferencesFactory jpf = (JdbcJavaPreferencesFactory) BeanManager.getBean(BeanManager.BeanNames.javaPreferencesFactory);
   
   private Preferences systemRoot;
   
   public PreferencesFactory() {
   }

   @Override
   public Preferences systemRoot() {
      // The system root is fetched on first use and reused afterwards, while userRoot asks the
      // bean again on every call.
      if (null == systemRoot) {
         systemRoot = jpf.systemRoot();
      }
      return systemRoot;
   }

   @Override
   public Preferences userRoot() {
      return jpf.userRoot();
   }
}
