/*
 * Fills an object's fields by reflection: injectView looks up views by the ids in roboguice
 * InjectView annotations, and injectResource loads typed values from the Context's resources for
 * InjectResource annotations. Both scan only the fields declared directly on the object's runtime
 * class, so inherited fields are left untouched. Both are static and keep no state; the object
 * must already exist, and injectView needs the view tree that holds the ids.
 */
package com.eu.exe.injects;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
  *
  * 一些使用反射实现对象属性的初始化赋值工作
  */
public class ViewInjetor {

	/**
	 * 注入布局控件
	 */
	public static void injectView(Object root, View view) throws IllegalArgumentException, IllegalAccessException {
		try {
			// getDeclaredFields includes private fields but no inherited ones, and it returns them
			// in no particular order, so no field's injection may depend on another's.
			for (Field field : root.getClass().getDeclaredFields()) {

				if (field.isAnnotationPresent(InjectView.class)) {
					for (Annotation a : field.getDeclaredAnnotations()) {
					}

					InjectView view_a = field.getAnnotation(InjectView.class);
					// The id is looked up inside the given view's subtree; a missing id ends the
					// whole pass with a RuntimeException, leaving fields already visited set and
					// later ones untouched.
					View v = view.findViewById(view_a.value());
					if (v == null) {
						throw new RuntimeException("field" + field + "has point to null value");
					}
					// Private fields need this; without it set throws IllegalAccessException,
					// which this method passes on to its caller instead of catching.
					field.setAccessible(true);
					field.set(root, v);
				}
			}
		} catch (SecurityException e) {
			// Only SecurityException is swallowed, so the pass stops at the failing field and the
			// method returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * 注入资源属性
	 */
	public static void injectResource(Context context, Object root) {

		try {

			for (Field field : root.getClass().getDeclaredFields()) {
				if (field.isAnnotationPresent(InjectResource.class)) {
					for (Annotation a : field.getDeclaredAnnotations()) {
					}
					InjectResource mResource = field.getAnnotation(InjectResource.class);
					int resId = mResource.value();
					// Zero or negative ids are rejected before any lookup; a positive id that the
					// resources lack fails later, inside the Resources getter.
					if (resId <= 0) {
						throw new RuntimeException("field" + field + "has point to null value");
					}

					Resources resources = context.getResources();
					// Stays null when the field type matches none of the branches below; the
					// branches are tested in order, and a field typed as a subclass, such as a
					// Drawable subtype, still matches its base type's branch.
					Object resource = null;

					// string
					if (String.class.isAssignableFrom(field.getType())) {
						resource = resources.getString(resId);
						// Boolean
					} else if (boolean.class.isAssignableFrom(field.getType())
							|| Boolean.class.isAssignableFrom(field.getType())) {
						resource = resources.getBoolean(resId);
						// Color State
					} else if (ColorStateList.class.isAssignableFrom(field.getType())) {
						resource = resources.getColorStateList(resId);
					} else if (int.class.isAssignableFrom(field.getType()) || Integer.class.isAssignableFrom(field.getType())) {
						resource = resources.getInteger(resId);
					} else if (Drawable.class.isAssignableFrom(field.getType())) {
						resource = resources.getDrawable(resId);
					} else if (String[].class.isAssignableFrom(field.getType())) {
						resource = resources.getStringArray(resId);
					} else if (int[].class.isAssignableFrom(field.getType()) || Integer[].class.isAssignableFrom(field.getType())) {
						int[] ints = resources.getIntArray(resId);
						// getIntArray only returns primitives, so an Integer[] field gets a boxed
						// copy built element by element; assigning the int[] directly would fail
						// in Field.set.
						if (Integer[].class.isAssignableFrom(field.getType())) {
							Integer[] boxed = new Integer[ints.length];
							for (int i = 0; i < ints.length; i++) {
								boxed[i] = ints[i];
							}
							resource = boxed;
						} else {
							resource = ints;
						}
					} else if (Animation.class.isAssignableFrom(field.getType())) {
						resource = AnimationUtils.loadAnimation(context, resId);
					} else if (Movie.class.isAssignableFrom(field.getType())) {
						resource = resources.getMovie(resId);
					} else if (Drawable.class.isAssignableFrom(field.getType())) {
						resource = resources.getDrawable(resId);
					}

					field.setAccessible(true);
					try {
						// If resource is still null, a reference-typed field is set to null, while
						// an unmatched primitive field such as a long cannot take null and ends in
						// the catch below.
						field.set(root, resource);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						// Prints the stack trace, then rethrows with the value's class, the value,
						// and the field's type and name so the mismatch can be traced.
						throw new IllegalArgumentException(String.format("Can't assign %s value %s to %s field %s",
								resource != null ? resource.getClass() : "(null)", resource, field.getType(), field.getName()));
					}
				}
			}
		} catch (SecurityException e) {
			// SecurityException and IllegalAccessException are only printed, so the method returns
			// normally and the fields after the failing one stay unset.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
