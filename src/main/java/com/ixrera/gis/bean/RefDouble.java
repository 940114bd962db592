/*
 * Holds one mutable double that callers can set and read back.
 */
package com.ixrera.gis.bean;

public class RefDouble {
	private double res;

	public void setResDouble(double d) {
		res = d;
	}

	public double getRes() {
		return res;
	}
}
