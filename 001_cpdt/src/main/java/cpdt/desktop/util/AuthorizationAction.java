package cpdt.desktop.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed because ActionFactory reads this annotation through reflection. It
 * is only read on actions that need login.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthorizationAction {
    /**
     * 
     * @return List of Authorization tags that must be met for the action to be enabled.
     */
    public String[] authorizations();
}
