/*
 * Package-private pair of a double and a description string, set only by its constructor.
 */
package com.ixrera.gis.bean;

class ResultAzimuth {

	private double azimuti;

	private String desc;

	public ResultAzimuth(double a, String s) {
		azimuti = a;
		desc = s;
	}

	public double getAzimuti() {
		return azimuti;
	}

	public String getDesc() {
		return desc;
	}
}
