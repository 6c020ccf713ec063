/*
 * Keeps beans in one map keyed by a type string, so callers can fetch the bean for a given type.
 */
package cpdt.desktop.dialogtreeview.bean;

import java.util.HashMap;
import java.util.Map;

public class BeanSet {

  private Map<String, Object> beanMap = new HashMap<>();

  public BeanSet() {
  }

  public BeanSet(BeanSet value) {
    // Shares the source set's map rather than copying it, so a put through either object shows in
    // both.
    this.beanMap = value.beanMap;
  }

  public Map<String, Object> getBeans() {
    return this.beanMap;
  }

  public void setBeans(Map<String, Object> beans) {
    this.beanMap = beans;
  }

  public Object getBean(String type) {
    Object bean = beanMap.get(type);
    // The check runs only with assertions enabled; otherwise an unknown type simply returns null.
    assert (bean != null) : "Bean for type " + type + " is not supported";
    return bean;
  }
}
