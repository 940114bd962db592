/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrera.gis.bean;

public class RefInt {

}
