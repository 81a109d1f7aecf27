/*
 * Plain holder for a category's name, code and size strings.
 */
package com.lge.tv.remoteapps.parser;

public class SDPModelCategory {

	public String str_cat_name;
	public String str_cat_code;
	public String str_cat_size;

	public SDPModelCategory() {
	}
}
