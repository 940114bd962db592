/*
 * Pairs a graphic's numeric ID with its GraphicElementType so that one object identifies a single
 * drawn graphic; setters can change both fields.
 */
package com.ixrera.gis.bean;

/**
 * 标识一个图元
 */
public class GraphicElement {
    private long graphicId;
    private GraphicElementType type;

    /**
     * Stores the type as given; a null type is not rejected.
     */
    public GraphicElement(long graphicId, GraphicElementType type) {
        this.graphicId = graphicId;
        this.type = type;
    }

    /**
     * 获取图元ID
     */
    public long getGraphicId() {
        return graphicId;
    }

    public void setGraphicId(long graphicId) {
        this.graphicId = graphicId;
    }

    /**
     * 获取图元类型
     */
    public GraphicElementType getType() {
        return type;
    }

    public void setType(GraphicElementType type) {
        this.type = type;
    }

}
