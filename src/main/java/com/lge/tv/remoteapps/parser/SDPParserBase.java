/*
 * Contract for parsers: setData receives a body, a category array and an item count.
 */
package com.lge.tv.remoteapps.parser;

public interface SDPParserBase {
	
	boolean setData(String body, Object[] array_categories, int item_count);
}
