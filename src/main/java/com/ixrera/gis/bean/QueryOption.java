/*
 * Maps the integer codes 1, 2 and 3 to three query options and back; code 3 equals codes 1 and 2
 * ORed together.
 */
package com.ixrera.gis.bean;

public enum QueryOption {
	QUERY_ATTR(0x01), QUERY_GEO(0x02), QUERY_BOTH(0x03);

	private final int _option;

	private QueryOption(int option) {
		this._option = option;
	}

	public static QueryOption getQueryOption(int t) {
		switch (t) {
		case 0x01:
			return QUERY_ATTR;
		case 0x02:
			return QUERY_GEO;
		case 0x03:
			return QUERY_BOTH;
		// Unknown codes fall back to QUERY_ATTR.
		default:
			return QUERY_ATTR;
		}
	}

	public int getInnerQueryOption() {
		return _option;
	}
}
