package cpdt.desktop.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation indicates that a method on the controller is user-initiated but doesn't require a valid user to be logged in i.e., forgot password,
 * request account. For most actions this isn't required, but for Enterprise installations sometimes the context will not be valid because the user
 * will not have been logged in.
 * 
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoLoginNeededAction {

}
