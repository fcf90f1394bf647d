package com.eu.exe.injects;

import android.content.Context;

import com.eu.exe.AppContext;
import com.google.inject.Inject;

import java.lang.reflect.Field;

/**
 * 给标了 {@link InjectImageFetcher} 的属性注入图片加载器：Photo 为头像加载器，Picture 为图片加载器
 */
public class CustomInjector {
	private final AppContext appContext;

	@Inject
	public CustomInjector(Context context) {
		appContext = (AppContext) context.getApplicationContext();
	}

	public void injectMembers(Object target) {
		doInjectMembers(target);
	}

	public void doInjectMembers(Object target) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectImageFetcher annotation = field.getAnnotation(InjectImageFetcher.class);
				if (annotation == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(target, annotation.value() == InjectImageFetcher.ImageType.Photo
							? appContext.getHeadImageFetcher() : appContext.getImageFetcher());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
