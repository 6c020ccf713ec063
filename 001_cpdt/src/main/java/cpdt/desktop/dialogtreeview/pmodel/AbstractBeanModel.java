/*
 * Base for bean wrappers that must be able to duplicate themselves and that track the names of
 * mandatory properties still missing.
 */
package cpdt.desktop.dialogtreeview.pmodel;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractBeanModel<T> extends WrappedBeanModel<T> {
  /**
   * Starts empty, so a new model reports nothing missing until a set is supplied.
   */
  private Set<String> missingMandatoryProperties = new HashSet<>();

  public AbstractBeanModel() {
  }

  public AbstractBeanModel(T bean) {
    super(bean);
  }

  public abstract AbstractBeanModel<T> duplicate();

  public Set<String> getMissingMandatoryProperties() {
    return missingMandatoryProperties;
  }

  public void setMissingMandatoryProperties(Set<String> missingMandatoryProperties) {
    this.missingMandatoryProperties = missingMandatoryProperties;
  }

  public String toString() {
    // Delegates to the wrapped bean's own text.
    return getBean().toString();
  }
}
