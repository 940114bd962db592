/*
 * Holds one mutable boolean that callers can set and read back.
 */
package com.ixrera.gis.bean;

public class RefBoolean {

	private boolean res;

	public void setResBoolean(boolean b) {
		res = b;
	}

	public boolean getRes() {
		return res;
	}
}
