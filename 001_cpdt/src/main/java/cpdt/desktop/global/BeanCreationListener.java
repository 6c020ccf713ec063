package cpdt.desktop.global;

/**
 * This interface represents an event listener for bean creation events
 */
public interface BeanCreationListener {
   
   /**
    * Receives an event naming the created bean and whether it is a singleton.
    */
   public void beanCreated(BeanCreationEvent event);
   
}
