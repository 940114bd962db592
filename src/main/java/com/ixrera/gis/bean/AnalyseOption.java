/*
 * Enum with no constants, so no value of it can exist except null.
 */
package com.ixrera.gis.bean;

/**
 * 分析项
 */
public enum AnalyseOption {
    ;
}
