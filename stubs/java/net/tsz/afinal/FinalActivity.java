// Stand-in for the afinal library (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Activity whose setContentView(int) fills the @ViewInject fields declared in its class.
 */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	/**
	 * Injects the @ViewInject fields of an activity from its window's views.
	 */
	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Injects the @ViewInject fields declared in the class of injectedSource (an activity or a
	 * fragment) with the views of the same id under sourceView, and sets each field's view an
	 * OnClickListener calling the method that click names with that view.
	 */
	public static void initInjectedView(Object injectedSource, View sourceView) {
		for (Field field : injectedSource.getClass().getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null)
				continue;
			View view = sourceView.findViewById(viewInject.id());
			try {
				field.setAccessible(true);
				field.set(injectedSource, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			String click = viewInject.click();
			if (view != null && click.length() > 0) {
				view.setOnClickListener(new MethodClickListener(injectedSource,
						findMethod(injectedSource.getClass(), click)));
			}
		}
	}

	/**
	 * The method name(View) of the class or of one of its superclasses.
	 */
	private static Method findMethod(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new RuntimeException("No method " + name + "(View) in " + cls.getName());
	}

	/**
	 * Calls a method of the target with the clicked view.
	 */
	private static class MethodClickListener implements OnClickListener {

		private final Object target;
		private final Method method;

		MethodClickListener(Object target, Method method) {
			this.target = target;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(target, v);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException)
					throw (RuntimeException) cause;
				if (cause instanceof Error)
					throw (Error) cause;
				throw new RuntimeException(cause);
			}
		}
	}
}
