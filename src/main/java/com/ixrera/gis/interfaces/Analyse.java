/*
 * Static Java wrappers over native analysis functions: each public method unpacks PointD or
 * P2PViewParam objects into plain doubles, calls one private native method and returns its result
 * unchanged. The aspect and slope area analyses send a flat x,y array that repeats the first point
 * at its end. The two color helpers share one native function and select aspect or slope with a
 * type code. bIfDraw2Scrn is passed straight through to the native side in every method that takes
 * it.
 */
package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.P2PViewParam;
import com.ixrera.gis.bean.PointD;

import java.util.ArrayList;

public class Analyse {

	public static boolean registerAnalyserComponent() {
		return gisRegisterAnalyserComponent();
	}

	public static double[] aspectAnalysis(ArrayList<PointD> pts,
			boolean bIfDraw2Scrn) {
		// An empty list makes pts.get(0) throw IndexOutOfBoundsException. For three points the
		// array has 8 slots, x0,y0,x1,y1,x2,y2 then x0,y0 again, and the count sent is 4.
		int size = pts.size();
		double[] points = new double[size * 2 + 2];

		for (int i = 0; i < size; i++) {

			points[i * 2] = pts.get(i).getX();
			points[i * 2 + 1] = pts.get(i).getY();
		}
		points[size * 2] = pts.get(0).getX();
		points[size * 2 + 1] = pts.get(0).getY();

		double[] result = gisAspectAnalysis(points, size + 1, bIfDraw2Scrn);
		return result;
	}

	
	public static double[] slopeAnalysis(ArrayList<PointD> pts,
			boolean bIfDraw2Scrn) {
		// Same layout as aspectAnalysis: all points in order, then the first point again, with a
		// count of size + 1.
		int size = pts.size();
		double[] points = new double[size * 2 + 2];

		for (int i = 0; i < size; i++) {

			points[i * 2] = pts.get(i).getX();
			points[i * 2 + 1] = pts.get(i).getY();
		}
		points[size * 2] = pts.get(0).getX();
		points[size * 2 + 1] = pts.get(0).getY();

		double[] result = gisSlopeAnalysis(points, size + 1, bIfDraw2Scrn);
		return result;
	}
	
	/**
	 * X goes to the native lon parameter and Y to lat; getPointSlope and getPointAspect use the
	 * same mapping.
	 */
	public static double getPointHeight(PointD pos, boolean bIfDraw2Scrn) {
		double lon = pos.getX();
		double lat = pos.getY();
		return gisGetPointHeight(lon, lat, bIfDraw2Scrn);
	}

	public static double getPointSlope(PointD pos, boolean bIfDraw2Scrn) {
		double lon = pos.getX();
		double lat = pos.getY();
		return gisGetPointSlope(lon, lat, bIfDraw2Scrn);
	}

	public static double getPointAspect(PointD pos, boolean bIfDraw2Scrn) {
		double lon = pos.getX();
		double lat = pos.getY();
		return gisGetPointAspect(lon, lat, bIfDraw2Scrn);
	}
	
	
	public static double[] p2pViewAnalysis(P2PViewParam param,
			boolean bIfDraw2Scrn) {

		// Null observer or target positions throw NullPointerException here, before the native
		// call runs.
		double dObserverX = param.getPos_observer().getX();
		double dObserverY = param.getPos_observer().getY();
		double dObserverHeight = param.getD_observerHeight();
		double dTargetX = param.getPos_target().getX();
		double dTargetY = param.getPos_target().getY();
		double dTargetHeight = param.getD_targetheight();

		double[] result = gisP2PViewAnalysis(dObserverX, dObserverY,
				dObserverHeight, dTargetX, dTargetY, dTargetHeight,
				bIfDraw2Scrn);

		return result;
	}

	/**
	 * Only the two endpoints and count are sent; the returned array comes from the native side
	 * as-is.
	 */
	public static double[] sectionAnalysis(PointD start, PointD end, int count,
			boolean bIfDraw2Scrn) {
		double dStartX = start.getX();
		double dStartY = start.getY();
		double dEndX = end.getX();
		double dEndY = end.getY();
		double[] sectionResult = gisSectionAnalysis(dStartX, dStartY, dEndX,
				dEndY, count, bIfDraw2Scrn);
		return sectionResult;
	}

	public static void clearAnalyseDraw() {
		gisClearAnalyseDraw();

	}


	/**
	 * Type code 0 selects aspect and 1 selects slope in the shared native color function.
	 */
	public static int getAspectRenderColor(double dValue) {
		return gisGetAspectOrSlopeColor(dValue, 0);
	}

	public static int getSlopeRenderColor(double dValue) {
		return gisGetAspectOrSlopeColor(dValue, 1);
	}
	
	public static double computeSurfaceDistance(double dx1, double dy1,
			double dx2, double dy2) {
		// The last native argument, named bCheckInBasemap, is always false from this wrapper.
		return gisComputeSurfaceDistance(dx1, dy1, dx2, dy2, false);
	}
	
	/**
	 * These natives are implemented outside Java; calling one that no loaded library provides
	 * throws UnsatisfiedLinkError.
	 */
	private static native boolean gisRegisterAnalyserComponent();

	private static native double[] gisAspectAnalysis(double[] points,
			int pointCount, boolean bIfDraw2Scrn);

	private static native double[] gisSlopeAnalysis(double[] points,
			int pointCount, boolean bIfDraw2Scrn);

	private static native double gisGetPointSlope(double lon, double lat,
			boolean bIfDraw2Scrn);

	private static native double gisGetPointAspect(double lon, double lat,
			boolean bIfDraw2Scrn);

	private static native double gisGetPointHeight(double lon, double lat,
			boolean bIfDraw2Scrn);

	private static native double[] gisP2PViewAnalysis(double dObserverX,
			double dObserverY, double dObserverHeight, double dTargetX,
			double dTargetY, double dTargetHeight, boolean bIfDraw2Scrn);

	private static native double[] gisSectionAnalysis(double dStartX,
			double dStartY, double dEndX, double dEndY, int count,
			boolean bIfDraw2Scrn);

	private static native boolean gisGetVolume(ArrayList<PointD> pts,
			boolean bIfDraw2Scrn);

	private static native void gisClearAnalyseDraw();

	private static native int gisGetAspectOrSlopeColor(double dValue, int iType);
	
	private static native double gisComputeSurfaceDistance(double dx1,
			double dy1, double dx2, double dy2, boolean bCheckInBasemap);
	

}
