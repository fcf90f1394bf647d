package com.eu.exe.beans.im;

public interface BaseType {

}
