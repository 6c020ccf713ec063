package cpdt.desktop.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation indicates that the method on the controller is user-initiated and remains enabled when the server is offline. Do not apply this
 * annotation to methods that talk to the server unless there is a reasonable behaviour when the server is offline.
 * 
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OfflineAction {

}
