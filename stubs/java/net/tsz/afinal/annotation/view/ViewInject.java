// Stand-in for the afinal library (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that FinalActivity.initInjectedView fills with the view of the given id, and
 * whose view gets a click listener calling the named method when click is set.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	/**
	 * The R.id of the view to find.
	 */
	int id();

	/**
	 * Name of a method of the injected object taking one View, called on click; empty for none.
	 */
	String click() default "";
}
