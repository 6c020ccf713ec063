// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.application;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method as an action method. An empty name means that the method name is the
 * action name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {

    String name() default "";
}
