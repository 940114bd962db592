package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.GraphicElement;
import com.ixrera.gis.bean.GraphicElementType;
import com.ixrera.gis.bean.GraphicParam;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.util.BaseLib;

import java.util.ArrayList;

/**
 * 手工绘图接口
 */
public class Graphic {

    static {
        // Runs once when the class is first initialized, so it happens before any native method
        // below is called.
        new BaseLib();
    }

    /**
     * 创建矢量元素
     * @param type 矢量元素类型
     * @return 新创建的矢量元素
     */
    public static GraphicElement creatElement(GraphicElementType type) {
        // 获取类型
        int innerType = type.getInnerType();
        // 调用创建方法
        long graphicId = graphicCreateElement(innerType);
        // 返回创建的图元
        GraphicElement element = new GraphicElement(graphicId, type);
        return element;
    }

    /**
     * 删除矢量元素
     * @param element 待删除矢量元素
     * @return 是否删除成功
     */
    public static boolean deleteElement(GraphicElement element) {
        // A null element throws NullPointerException here, before the native side is reached.
        return graphicDeleteElement(element.getGraphicId());
    }

    /**
     * 删除所有矢量元素
     * @return 是否删除成功
     */
    public static boolean deleteAllElement() {
        // Affects every element at once. Handles already returned by creatElement still hold their
        // old ids.
        return graphicDeleteAllElement();
    }

    /**
     * 设置矢量元素线载体属性
     * @param element 待设置矢量元素
     * @param param 线载体属性参数
     * @return 是否成功
     */
    public static boolean setPenAttr(GraphicElement element, GraphicParam param) {
        // Line width, colour and line style are read from the param object and passed as separate
        // values, in that order.
        return graphicSetPenAttr(element.getGraphicId(), param.getLineWidth(), param.getColor(), param.getLineStyle());
    }

    /**
     * 设置矢量元素填充颜色
     * @param element 待编辑矢量元素
     * @param color 待设置的颜色
     * @return 是否设置成功
     */
    public static boolean setFillColor(GraphicElement element, int color) {
        return graphicSetFillColor(element.getGraphicId(), color);
    }

    /**
     * 设置矢量元素是否可见
     * @param element 待操作矢量元素
     * @param bVisible 是否可见
     * @return 是否设置成功
     */
    public static boolean setVisible(GraphicElement element, boolean bVisible) {
        return graphicSetVisible(element.getGraphicId(), bVisible);
    }

    /**
     * 设置所有矢量元素是否可见
     * @param bVisible 是否可见
     * @return 是否成功
     */
    public static boolean setVisibleAll(boolean bVisible) {
        // Sets visibility for all elements in one call, not one by one.
        return graphicSetVisibleAll(bVisible);
    }

    /**
     * 设置矢量元素的结点
     * @param element 待设置矢量元素
     * @param points 待设置结点数组
     * @return 是否成功
     */
    public static boolean setPoints(GraphicElement element, ArrayList<PointD> points) {
        // 将结点集转换为数组
        double[] pts = new double[points.size() * 2];
        for(int i = 0; i < points.size(); i++) {
            pts[i * 2] = points.get(i).getX();
            pts[i * 2 + 1] = points.get(i).getY();
        }
        // 调用本地方法
        return graphicSetPoints(element.getGraphicId(), points.size(), pts);
    }

    /**
     * 设置文本矢量元素的字体大小
     * @param element 待操作矢量元素
     * @param fontSize 字体大小
     * @return 是否成功
     */
    public static boolean setTextElementFontSize(GraphicElement element, int fontSize) {
        return graphicSetTextElementFontSize(element.getGraphicId(), fontSize);
    }

    /**
     * 设置文本矢量元素的文本内容
     * @param element 待操作矢量元素
     * @param szText 待设置文本内容
     * @return 是否成功
     */
    public static boolean setTextElementContent(GraphicElement element, String szText) {
        return graphicSetTextElementContent(element.getGraphicId(), szText);
    }

    /**
     * 设置文本矢量元素的位置
     * @param element 待操作矢量元素
     * @param pos 待设置位置
     * @return 是否成功
     */
    public static boolean setTextPos(GraphicElement element, PointD pos) {
        // X is passed as longitude and Y as latitude.
        double lon = pos.getX();
        double lat = pos.getY();
        return graphicSetTextPos(element.getGraphicId(), lon, lat);
    }

    private static native long graphicCreateElement(int innerType);

    private static native boolean graphicDeleteElement(long graphicId);

    private static native boolean graphicDeleteAllElement();

    private static native boolean graphicSetPenAttr(long graphicId, float lineWidth, int color, int lineStyle);

    private static native boolean graphicSetFillColor(long graphicId, int color);

    private static native boolean graphicSetVisible(long graphicId, boolean bVisible);

    private static native boolean graphicSetVisibleAll(boolean bVisible);

    private static native boolean graphicSetPoints(long graphicId, int pointCount, double[] pts);

    private static native boolean graphicSetTextElementFontSize(long graphicId, int fontSize);

    private static native boolean graphicSetTextElementContent(long graphicId, String szText);

    private static native boolean graphicSetTextPos(long graphicId, double lon, double lat);
}
