/*
 * Unchecked exception type; inside this package its simple name hides java.lang.Exception.
 */
package com.ixrera.gis.bean;

public class Exception extends RuntimeException{
    public Exception(String str) {
        super(str);
    }

    public Exception() {
    }
}
