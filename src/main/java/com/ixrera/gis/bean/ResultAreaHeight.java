/*
 * Holds seven doubles named as an average height, a minimum height with its X and Y position, and
 * a maximum height with its X and Y position. Callers fill it either through the seven-argument
 * constructor or through the default constructor followed by setters, and read it back with
 * getters. toString prints every field in declaration order.
 */
package com.ixrera.gis.bean;

public class ResultAreaHeight {
	private double dAvgHeight;

	private double dMinHeight;
	
	private double dMinHeightPosX;
	
	private double dMinHeightPosY;
	
	
	private double dMaxHeight;

	private double dMaxHeightPosX;
	
	private double dMaxHeightPosY;

	public double getdAvgHeight() {
		return dAvgHeight;
	}

	public void setdAvgHeight(double dAvgHeight) {
		this.dAvgHeight = dAvgHeight;
	}

	public double getdMinHeight() {
		return dMinHeight;
	}

	public void setdMinHeight(double dMinHeight) {
		this.dMinHeight = dMinHeight;
	}

	public double getdMinHeightPosX() {
		return dMinHeightPosX;
	}

	public void setdMinHeightPosX(double dMinHeightPosX) {
		this.dMinHeightPosX = dMinHeightPosX;
	}

	public double getdMinHeightPosY() {
		return dMinHeightPosY;
	}

	public void setdMinHeightPosY(double dMinHeightPosY) {
		this.dMinHeightPosY = dMinHeightPosY;
	}

	public double getdMaxHeight() {
		return dMaxHeight;
	}

	public void setdMaxHeight(double dMaxHeight) {
		this.dMaxHeight = dMaxHeight;
	}

	public double getdMaxHeightPosX() {
		return dMaxHeightPosX;
	}

	public void setdMaxHeightPosX(double dMaxHeightPosX) {
		this.dMaxHeightPosX = dMaxHeightPosX;
	}

	public double getdMaxHeightPosY() {
		return dMaxHeightPosY;
	}

	public void setdMaxHeightPosY(double dMaxHeightPosY) {
		this.dMaxHeightPosY = dMaxHeightPosY;
	}

	/**
	 * Arguments follow the field order: average, minimum with its X and Y, then maximum with its X
	 * and Y. Swapping two of these doubles still compiles, so the order must be kept by hand at
	 * every call site.
	 */
	public ResultAreaHeight(double dAvgHeight, double dMinHeight,
			double dMinHeightPosX, double dMinHeightPosY, double dMaxHeight,
			double dMaxHeightPosX, double dMaxHeightPosY) {
		super();
		this.dAvgHeight = dAvgHeight;
		this.dMinHeight = dMinHeight;
		this.dMinHeightPosX = dMinHeightPosX;
		this.dMinHeightPosY = dMinHeightPosY;
		this.dMaxHeight = dMaxHeight;
		this.dMaxHeightPosX = dMaxHeightPosX;
		this.dMaxHeightPosY = dMaxHeightPosY;
	}

	/**
	 * All seven fields start at 0, so a result read before it is filled reports zero heights at
	 * position (0, 0).
	 */
	public ResultAreaHeight() {
		this.dAvgHeight = 0;
		this.dMinHeight = 0;
		this.dMinHeightPosX = 0;
		this.dMinHeightPosY = 0;
		this.dMaxHeight = 0;
		this.dMaxHeightPosX = 0;
		this.dMaxHeightPosY = 0;
	}

	/**
	 * For a default-constructed object the output begins "ResultAreaHeight [dAvgHeight=0.0,
	 * dMinHeight=0.0" and continues through dMaxHeightPosY.
	 */
	@Override
	public String toString() {
		return "ResultAreaHeight [dAvgHeight=" + dAvgHeight + ", dMinHeight="
				+ dMinHeight + ", dMinHeightPosX=" + dMinHeightPosX
				+ ", dMinHeightPosY=" + dMinHeightPosY + ", dMaxHeight="
				+ dMaxHeight + ", dMaxHeightPosX=" + dMaxHeightPosX
				+ ", dMaxHeightPosY=" + dMaxHeightPosY + "]";
	}
	
	
	
	
}
