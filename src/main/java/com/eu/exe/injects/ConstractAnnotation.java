/*
 * Groups two Guice binding annotations, Photo_Width and Default_Picture_Width, that fields and
 * parameters carry as keys for injected constants; neither has members, and both are kept at
 * runtime so Guice can read them.
 */
package com.eu.exe.injects;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 生命的常量的标签
 */
public class ConstractAnnotation {
    @BindingAnnotation
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Photo_Width {
    }
    @BindingAnnotation
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Default_Picture_Width {
    }
}
