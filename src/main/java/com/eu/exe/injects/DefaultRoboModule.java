/*
 * Guice module that binds the constant 300 to Photo_Width and 800 to Default_Picture_Width, so
 * fields or parameters carrying those annotations receive these values.
 */
package com.eu.exe.injects;

import com.google.inject.AbstractModule;

public class DefaultRoboModule extends AbstractModule {

    @Override
    protected void configure() {
        bindConstant().annotatedWith(ConstractAnnotation.Photo_Width.class).to(300);
        bindConstant().annotatedWith(ConstractAnnotation.Default_Picture_Width.class).to(800);
    }

}
