/*
 * Guice binding annotation for fields and parameters whose ImageType value, Picture or Photo,
 * becomes part of the binding key; leaving the value out means Photo.
 */
package com.eu.exe.injects;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
  *图片对象的注解
  */
@BindingAnnotation
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectImageFetcher {
	/**
	  * 图片的类型
	  */
	enum ImageType {
		Picture,
		Photo;
	}

	ImageType value() default ImageType.Photo;

}
