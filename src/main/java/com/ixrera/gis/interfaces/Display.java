/*
 * Static Java facade over native map-display functions: zooming, scrolling, centering, rotation,
 * overlays such as grid, eagle eye, scale bar and compass, display mode, the drawing area and its
 * pixels, conversion between client and map coordinates, pointer input and map-sheet lookup. Each
 * public method unpacks bean objects such as PointI, PointD, RectD, MapType and DispMode into
 * primitives or integer codes, forwards them to one private native method and returns the native
 * result as-is. The static initializer creates a BaseLib once, when the class is first
 * initialized, so that happens before any native call made through this class.
 */
package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.DispMode;
import com.ixrera.gis.bean.MapInfo;
import com.ixrera.gis.bean.MapType;
import com.ixrera.gis.bean.MouseState;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.PointI;
import com.ixrera.gis.bean.RectD;
import com.ixrera.gis.bean.RectI;
import com.ixrera.gis.util.BaseLib;

import java.util.ArrayList;

public class Display {
	static {
		new BaseLib();
	}

	public static void redraw() {
		gisRedraw();
	}

	/**
	 * The bRedraw flag here and on the other view changes is passed unchanged to the native call,
	 * and the boolean result comes back unchanged.
	 */
	public static boolean zoomIn(boolean bRedraw) {
		return gisZoomIn(bRedraw);
	}

	public static boolean zoomInAt(int x, int y, boolean bRedraw) {
		return gisZoomInAtPos(x, y, bRedraw);
	}

	public static boolean zoomOut(boolean bRedraw) {
		return gisZoomOut(bRedraw);
	}

	public static boolean zoomOutAt(int x, int y, boolean bRedraw) {
		return gisZoomOutAt(x, y, bRedraw);
	}

	/**
	 * The eight ints go in the order start one, start two, end one, end two, each as x then y;
	 * swapping startTwo and endOne would hand the native side a different gesture.
	 */
	public static boolean zoomByGesture(PointI startOne, PointI startTwo,
			PointI endOne, PointI endTwo, boolean bIfRedraw) {
		int iStartPos1X = startOne.getX();
		int iStartPos1Y = startOne.getY();
		int iStartPos2X = startTwo.getX();
		int iStartPos2Y = startTwo.getY();
		int iEndPos1X = endOne.getX();
		int iEndPos1Y = endOne.getY();
		int iEndPos2X = endTwo.getX();
		int iEndPos2Y = endTwo.getY();

		return gisZoomByGesture(iStartPos1X, iStartPos1Y, iStartPos2X,
				iStartPos2Y, iEndPos1X, iEndPos1Y, iEndPos2X, iEndPos2Y,
				bIfRedraw);
	}

	/**
	 * The offsets are client-space ints, not map coordinates.
	 */
	public static boolean scrollByClientOffset(int offsetx, int offsety,
			boolean bRedraw) {
		return gisScrollByClientOffset(offsetx, offsety, bRedraw);
	}

	/**
	 * Takes a map-space rectangle as left, top, right, bottom doubles; zoomToClientPos below takes
	 * the same order as client ints.
	 */
	public static boolean zoomToMapPos(double dLeft, double dTop,
			double dRight, double dBottom, boolean bRedraw) {
		return gisZoomToMapPos(dLeft, dTop, dRight, dBottom, bRedraw);
	}

	public static boolean zoomToClientPos(int iLeft, int iTop, int iRight,
			int iBottom, boolean bRedraw) {
		return gisZoomToClientPos(iLeft, iTop, iRight, iBottom, bRedraw);
	}

	/**
	 * lon and lat are map coordinates, unlike zoomInAt and zoomOutAt, which take client ints.
	 */
	public static boolean centerByMapPos(double lon, double lat, boolean bRedraw) {
		return gisCenterByMapPos(lon, lat, bRedraw);
	}

	/**
	 * The native result is returned as it is, with no null check in Java.
	 */
	public static MapInfo getMapInfoByNo(String mapNo) {
		return gisGetMapInfoByNo(mapNo);
	}


	/**
	 * The MapType becomes its integer code before the native call; the three lookups differ only
	 * in whether they pass a scale, a point or a rectangle.
	 */
	public static ArrayList<MapInfo> getMapInfoByScale(int scale, MapType type) {
		int innerType = type.getInnerType();
		return gisGetMapInfoByScale(scale, innerType);
	}


	public static ArrayList<MapInfo> getMapInfoByPos(PointD pos, MapType type) {
		int innerType = type.getInnerType();
		return gisGetMapInfoByPos(pos.getX(), pos.getY(), innerType);
	}


	/**
	 * The rectangle is sent in left, top, right, bottom order.
	 */
	public static ArrayList<MapInfo> getMapInfoByRange(RectD range,
			MapType type) {
		int innerType = type.getInnerType();
		return gisGetMapInfoByRange(range.getLeft(), range.getTop(),
				range.getRight(), range.getBottom(), innerType);
	}

	public static boolean zoomToScale(double scale, boolean bRedraw) {
		return gisZoomToScale(scale, bRedraw);
	}

	/**
	 * zoomForward and zoomBackword take no redraw flag and return the native result directly.
	 */
	public static boolean zoomForward() {
		return gisZoomForward();
	}

	public static boolean zoomBackword() {
		return gisZoomBackward();
	}

	/**
	 * degree is an int, so only whole-degree steps can be requested; clearRotate takes no
	 * arguments.
	 */
	public static boolean rotateMap(int degree, boolean bRedraw) {
		return gisRotate(degree, bRedraw);
	}

	public static void clearRotate() {
		gisClearRotate();
	}

	public static void setLBGridVisible(boolean bVisible) {
		gisSetLBGridVisible(bVisible);
	}

	public static void setEagleShow(boolean bVisible) {
		gisSetEagleEyeShow(bVisible);
	}

	/**
	 * Like setEagleShow, but also sends a client x and y ahead of the visibility flag.
	 */
	public static void setEagleShowAt(int x, int y, boolean bVisible) {
		gisSetEagleEyeShowAt(x, y, bVisible);
	}

	/**
	 * The public order is visibility, left, top, which matches the native parameter order.
	 */
	public static void setLineScaleShowAt(boolean bVisible, int left, int top) {
		gisSetScaleShow(bVisible, left, top);
	}

	public static void setCompassShow(boolean bVisible) {
		gisSetCompassShow(bVisible);
	}

	public static double getCurrentScale() {
		return gisGetCurrentScale();
	}

	/**
	 * The DispMode travels as its integer code, and getDispMode maps the native code back through
	 * DispMode.getMode.
	 */
	public static void setDisplayMode(DispMode mode) {

		int dispMode = mode.getInnnerType();
		gisSetDisplayMode(dispMode);
	}

	public static DispMode getDispMode() {
		int dispMode = gisGetDisplayMode();
		return DispMode.getMode(dispMode);
	}

	/**
	 * Returns the native pixel array itself; its length and layout come from the native side.
	 */
	public static int[] getPixels() {
		return gisGetPixels();
	}

	/**
	 * Arguments go width, height, left, top to the native call, in that order.
	 */
	public static boolean setDrawingArea(int width, int height, int left,
			int top) {
		return gisSetDrawingAreaPos(width, height, left, top);
	}

	public static RectI getDrawingArea() {
		return gisGetDrawingArea();
	}

	/**
	 * X is sent as longitude and Y as latitude, and the native side returns a client PointI.
	 */
	public static PointI geoToClient(PointD ptGeo) {
		double lon = ptGeo.getX();
		double lat = ptGeo.getY();
		return gisGeoToClient(lon, lat);
	}

	public static PointD clientToGeo(PointI ptClient) {
		int x = ptClient.getX();
		int y = ptClient.getY();
		return gisClientToGeo(x, y);
	}

	/**
	 * Overload for fractional client coordinates: the double arguments select the double native
	 * overload, while the PointI version above reaches the int one.
	 */
	public static PointD clientToGeo(PointD ptClient) {
		double x = ptClient.getX();
		double y = ptClient.getY();
		return gisClientToGeo(x, y);
	}

	/**
	 * Sends the MouseState's integer code to the native pointer-state setter.
	 */
	public static void setMouseState(MouseState state) {
		int t = state.getInnerType();
		gisSetPointerState(t);
	}

	/**
	 * event is passed through as a raw int with the client x and y; it is not mapped through
	 * MouseState here.
	 */
	public static void onMouseEvent(int event, int x, int y) {
		gisOnFingerEvent(event, x, y);
	}


	/**
	 * Every native here is private and static; a call that no loaded library provides throws
	 * UnsatisfiedLinkError.
	 */
	private static native void gisRedraw();

	private static native boolean gisZoomIn(boolean bRedraw);

	private static native boolean gisZoomInAtPos(int x, int y, boolean bRedraw);

	private static native boolean gisZoomOut(boolean bRedraw);

	private static native boolean gisZoomOutAt(int x, int y, boolean bRedraw);

	private static native boolean gisZoomToFitMap();

	private static native boolean gisZoomByGesture(int startPos1X,
			int startPos1Y, int startPos2X, int startPos2Y, int endPos1X,
			int endPos1Y, int endPos2X, int endPos2Y, boolean bIfRedraw);

	private static native boolean gisScrollByClientOffset(int offsetX,
			int offsetY, boolean bRedraw);

	private static native boolean gisScrollByMapOffset(int offsetX,
			int offsetY, boolean bRedraw);

	private static native boolean gisScrollToClientPos(int x, int y,
			boolean bRedraw);

	private static native boolean gisScrollToMapPos(int x, int y,
			boolean bRedraw);

	private static native boolean gisZoomToClientPos(int left, int top,
			int right, int bottom, boolean bRedraw);

	private static native boolean gisZoomToMapPos(double left, double top,
			double right, double bottom, boolean bRedraw);

	private static native boolean gisCenterByClientPos(int x, int y,
			boolean bRedraw);

	private static native boolean gisCenterByMapPos(double lon, double lat,
			boolean bRedraw);

	private static native boolean gisZoomToScale(double scale, boolean bRedraw);

	private static native boolean gisZoomBackward();

	private static native boolean gisZoomForward();

	private static native boolean gisCanZoomBackward();

	private static native boolean gisCanZoomForward();

	private static native boolean gisRotate(int degree, boolean bRedraw);

	private static native boolean gisRotateTo(int degree, boolean bRedraw);

	private static native int gisGetRotateDegree();

	private static native void gisClearRotate();

	private static native void gisSetLBGridVisible(boolean bVisible);

	private static native void gisSetSquareGridVisible(boolean bVisible);

	private static native double gisGetCurrentScale();

	private static native void gisSetDisplayMode(int iMode);

	private static native int gisGetDisplayMode();

	private static native int[] gisGetPixels();

	private static native boolean gisSetDrawingAreaPos(int iWidth, int iHeight,
			int iLeft, int iTop);

	private static native RectI gisGetDrawingArea();

	private static native void gisSetEagleEyeShow(boolean iIsShow);

	private static native void gisSetEagleEyeShowAt(int x, int y, boolean iIsShow);

	private static native void gisSetScaleShow(boolean iIsShow, int left, int top);

	private static native void gisSetCompassShow(boolean iIsShow);

	private static native PointI gisGeoToClient(double lon, double lat);

	/**
	 * The int and double gisClientToGeo overloads are separate native methods, chosen by argument
	 * type at each call site.
	 */
	private static native PointD gisClientToGeo(int x, int y);

	private static native PointD gisClientToGeo(double x, double y);

	private static native void gisSetPointerState(int iPointerState);

	private static native void gisOnFingerEvent(int iestate, int ix, int iy);

	private static native MapInfo gisGetMapInfoByNo(String mapNo);

	private static native ArrayList<MapInfo> gisGetMapInfoByScale(int scale,
			int type);

	private static native ArrayList<MapInfo> gisGetMapInfoByPos(double lon,
			double lat, int type);

	private static native ArrayList<MapInfo> gisGetMapInfoByRange(double left,
			double top, double right, double bottom, int type);

}
