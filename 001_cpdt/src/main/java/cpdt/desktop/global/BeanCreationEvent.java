/*
 * Holds the details of one bean creation, set once in the constructor and read only through
 * getters: whether the bean is a singleton, its name and a total bean count.
 */
package cpdt.desktop.global;

/**
 * This class represents the event of a bean creation in BeanManager
 */
public class BeanCreationEvent {

   private boolean singleton;

   private String beanName;

   private int totalBeanCount;

   public BeanCreationEvent(boolean singleton, String beanName, int totalBeanCount) {
      this.singleton = singleton;
      this.beanName = beanName;
      this.totalBeanCount = totalBeanCount;
   }

   public boolean isSingleton() {
      return singleton;
   }

   public String getBeanName() {
      return beanName;
   }

   public int getTotalBeanCount() {
      return totalBeanCount;
   }

}
