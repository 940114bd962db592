/*
 * Holds a highest point, a lowest point and a list of section values. Each point can be set from
 * an existing Point3D or built from x, y and height.
 */
package com.ixrera.gis.bean;

import java.util.ArrayList;

public class SectionResult {
	private Point3D heighestPoint;
	private Point3D lowestPoint;
	private ArrayList<Double> sectionPoints;
	private int _size;
	
	
	public Point3D getHeighestPoint() {
		return heighestPoint;
	}
	public void setHeighestPoint(Point3D heighestPoint) {
		this.heighestPoint = heighestPoint;
	}
	
	public void setHeighestPoint(double x, double y, double height) {
		this.heighestPoint = new Point3D(x, y, height);
	}
	
	public Point3D getLowestPoint() {
		return lowestPoint;
	}
	public void setLowestPoint(Point3D lowestPoint) {
		this.lowestPoint = lowestPoint;
	}
	
	public void setLowestPoint(double x, double y, double height) {
		this.lowestPoint = new Point3D(x, y, height);
	}
	
	/**
	 * Returns null until setSectionPoints is called; after that it returns the internal list
	 * itself.
	 */
	public ArrayList<Double> getSectionPoints() {
		return sectionPoints;
	}
	/**
	 * Builds a new list from the array, so later writes to the array do not reach it; _size
	 * records the length, and a null array throws NullPointerException.
	 */
	public void setSectionPoints(double[] ps) {
		this._size = ps.length;
		this.sectionPoints = new ArrayList<Double>(this._size);
		for (int i = 0; i < ps.length; i++)
			this.sectionPoints.add(ps[i]);
	}
	
	
}
