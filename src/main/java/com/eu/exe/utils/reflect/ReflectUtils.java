/*
 * Copies values from a map into an object's fields by matching each declared field name to a map
 * key. Float, int, double, boolean, String and long fields get the value converted from its string
 * form, and fields of any other type get the map value as it is.
 */
package com.eu.exe.utils.reflect;

import java.lang.reflect.Field;
import java.util.Map;

public class ReflectUtils {

	public static void switchMaptoObject(Map map, Object obj) {
		// Only fields declared on the object's own class are visited, because getDeclaredFields
		// leaves out inherited ones.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			Object temp = map.get(field.getName());
			// A missing key or a null value leaves the field unchanged.
			if (temp != null) {

				try {
					// Primitive targets are parsed from toString, so an Integer 3 or the string
					// "3" both set an int field to 3. The string "3.5" throws
					// NumberFormatException for an int field; the Throwable catch prints it and
					// the loop moves on to the next field.
					if (field.getType().equals(float.class)) {
						field.set(obj, Float.valueOf(temp.toString()));
					} else if (field.getType().equals(int.class)) {
						field.set(obj, Integer.valueOf(temp.toString()));
					} else if (field.getType().equals(double.class)) {
						field.set(obj, Double.valueOf(temp.toString()));
					} else if (field.getType().equals(boolean.class)) {
						field.set(obj, Boolean.valueOf(temp.toString()));
					} else if (field.getType().equals(String.class)) {
						field.set(obj, String.valueOf(temp));
					} else if (field.getType().equals(long.class)) {
						field.set(obj, Long.valueOf(temp.toString()));
					}else{
						// A value whose type does not fit the field raises
						// IllegalArgumentException, which is printed and skipped.
						field.set(obj, temp);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}catch (Throwable t) {
					t.printStackTrace();
				}
			}
			field.setAccessible(false);

		}
	}

}
