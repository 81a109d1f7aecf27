/*
 * Parses a search-result XML reply into two lists the caller supplies: one of categories and one
 * of local search results. setData reads the category nodes, keeps only those with a nonzero size
 * whose code appears in SDPParamsBase.CATEGORY_CODE_LIST, and stores the CATEGORY_LOCAL_1 entry
 * under the CATEGORY_LOCAL_3 code with a localized name. It then puts a CATEGORY_CA001 entry at
 * the front of the category list. Next it turns each item of either local type into an
 * SDPModelLocal. It returns true on success and false if any exception or OutOfMemoryError stops
 * it, in which case the lists keep whatever was already appended.
 */
package com.lge.tv.remoteapps.parser;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.LGXmlParser;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.params.SDPParamsBase;

import java.util.ArrayList;

/**
 * Parser for local search results
 */


public class SDPParserLocalSearch implements SDPParserBase {

	/**
	 * obj[0] must be an ArrayList of SDPModelCategory and obj[1] an ArrayList of SDPModelBase or
	 * null, and obj needs at least two slots. Both lists are appended to and never cleared, so
	 * entries from earlier calls count in the duplicate checks. nReqID is not read.
	 */
	@Override
	public boolean setData(String strXML, Object[] obj, int nReqID) {

		try {

			// These casts are unchecked. A list of the wrong element type only fails later, when
			// an element is read, and that error is caught below and gives false.
			ArrayList<SDPModelCategory> arrSDPModelCategory = (ArrayList<SDPModelCategory>) obj[0];
			ArrayList<SDPModelBase> arrSDPModelSearchResultes = (ArrayList<SDPModelBase>) obj[1];

			// The parse is rooted at the search_result tag. A null strXML throws here and the
			// method returns false.
			LGNodePacket kTopPacket = ResponseXmlParser.parseXml(strXML.toString(), "<search_result>");

			// category
			ArrayList<LGNodePacket> arrCategory = kTopPacket.getLGNodePacketList("category");
			// With no category nodes, control goes straight to the CA001 step, which can still run
			// on entries the caller already had.
			if (arrCategory != null && arrCategory.size() > 0) {
				for (int i = 0; i < arrCategory.size(); i++) {
					SDPModelCategory sdpModelCategory = new SDPModelCategory();

					sdpModelCategory.str_cat_code = LGXmlParser.convertSpecialKey(arrCategory.get(i).getLGNodePacketWithName("cat_code").getTextValue());
					sdpModelCategory.str_cat_name = LGXmlParser.convertSpecialKey(arrCategory.get(i).getLGNodePacketWithName("cat_name").getTextValue());
					sdpModelCategory.str_cat_size = LGXmlParser.convertSpecialKey(arrCategory.get(i).getLGNodePacketWithName("cat_size").getTextValue());

					// filter data if data size equal 0
					if (!sdpModelCategory.str_cat_size.equalsIgnoreCase("0")) {
						// bIsFind becomes true if the code matches any whitelist entry. The loop
						// has no break, so later entries are still checked, which does not change
						// the result.
						boolean bIsFind = false;
						// filter data to check in array list
						for (int j = 0; j < SDPParamsBase.CATEGORY_CODE_LIST.length; j++) {
							if (sdpModelCategory.str_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CODE_LIST[j]))
								bIsFind = true;
						}

						// be added data if exists in array list
						if (bIsFind) {
							// rename to SMART SHARE and move to the CATEGORY_LOCAL_3 code
							if (sdpModelCategory.str_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_1[0])) {
								// Needs BasePie.curActivity to be set. The server's name is
								// replaced by the smartshare string resource.
								sdpModelCategory.str_cat_name = BasePie.curActivity.getResources().getString(R.string.smartshare);
								// bIsFind is reused here to mean that a CATEGORY_LOCAL_3 entry is
								// already in the list.
								bIsFind = false;

								// The code is rewritten before the duplicate check, so this entry
								// is stored and compared under the CATEGORY_LOCAL_3 code.
								sdpModelCategory.str_cat_code = SDPParamsBase.CATEGORY_LOCAL_3[0];

								for (int k = 0; k < arrSDPModelCategory.size(); k++) {
									if (arrSDPModelCategory.get(k).str_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_3[0]))
										bIsFind = true;
								}

								// The filter above compares the size text with "0", so a size of
								// "00" gets past it. For this entry parseInt then gives 0 and the
								// entry is dropped. Text that is not a number throws
								// NumberFormatException, and the whole parse returns false.
								if (!bIsFind && Integer.parseInt(sdpModelCategory.str_cat_size) > 0){
									arrSDPModelCategory.add(sdpModelCategory);
								}
								else {
									// Nothing follows in the loop body, so this continue has the
									// same effect as falling through.
									continue;
								}
							} else {
								// add category code to category array list
								boolean isExist = false;

								// Other whitelisted categories are deduplicated by name, ignoring
								// case, not by code. Two codes that share a name keep only the
								// first. A "00" size is not rechecked here, so such a category is
								// added.
								for (int j = 0; j < arrSDPModelCategory.size(); j++) {
									if (arrSDPModelCategory.get(j).str_cat_name.equalsIgnoreCase(sdpModelCategory.str_cat_name))
										isExist = true;
								}

								if (!isExist) {
									arrSDPModelCategory.add(sdpModelCategory);
								}
							}
						}

					}
				}
			}

			// add CA001 category to first of category array list if not exist
			boolean bIsFind = false;
			// This check matches on code and runs whether or not the XML had category nodes.
			for (int i = 0; i < arrSDPModelCategory.size(); i++) {
				if (SDPParamsBase.CATEGORY_CA001[0].equalsIgnoreCase(arrSDPModelCategory.get(i).str_cat_code))
					bIsFind = true;
			}

			// An empty list stays empty. For example, [X, Y] becomes [CA001, X, Y], but [] stays
			// [].
			if (!bIsFind && arrSDPModelCategory.size() > 0) {
				SDPModelCategory sdpModelCategory = new SDPModelCategory();

				sdpModelCategory.str_cat_code = SDPParamsBase.CATEGORY_CA001[0];
				sdpModelCategory.str_cat_name = SDPParamsBase.CATEGORY_CA001[1];
				// The size is "0" because this entry is inserted after filtering, so the zero-size
				// rule never removes it.
				sdpModelCategory.str_cat_size = "0";

				arrSDPModelCategory.add(0, sdpModelCategory);
			}

			// search result
			if (arrSDPModelSearchResultes == null) return true;

			// Items are read even when no category was kept.
			ArrayList<LGNodePacket> arrItem = kTopPacket.getLGNodePacketList("item");

			if (arrItem != null) {
				for (int i = 0; i < arrItem.size(); i++) {

					// The type attribute only decides whether an item is kept. Items with a
					// missing or empty type are skipped.
					String strType = arrItem.get(i).getValuesOfAttributes("type");

					if (strType != null && !strType.equalsIgnoreCase("")) {

						// Only the two local types are kept. Items of any other type are dropped
						// without notice.
						if (strType.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_1[2]) || strType.equalsIgnoreCase(SDPParamsBase.CATEGORY_LOCAL_2[2])) {
							// The object is created as SDPModelLocal so its own fields can be set
							// through casts. The base fields further down are set directly.
							SDPModelBase sdpModelSearchResult = new SDPModelLocal();
							String strValues;

							// Every child tag follows one pattern: null text becomes "", and any
							// other text goes through convertSpecialKey.
							strValues = arrItem.get(i).getLGNodePacketWithName("fullpath").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_fullpath = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("filename").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_filename = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("addtime").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_addtime = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("stoptime").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_stoptime = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("devicetype").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_devicetype = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("mediatype").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_mediatype = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("size").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_size = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("deviceid").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_deviceid = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field0").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field0 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field1").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field1 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field2").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field2 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field3").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field3 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field4").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field4 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field5").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field5 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field6").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field6 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field7").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field7 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field8").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field8 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field9").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field9 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("field10").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_field10 = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("requestflag").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_requestflag = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("tablenumber").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_tablenumber = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("metadataflag").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_metadataflag = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("channel_list").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_channel_list = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("devicesourcetype").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_devicesourcetype = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("value_list").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_value_list = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("channel_map_id").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_channel_map_id = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("channels").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_channels = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("channel").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_channel = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("code").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_code = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("number").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_number = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("name").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_name = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("sourceType").getTextValue();
							((SDPModelLocal) sdpModelSearchResult).str_sourceType = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);


							// The media type, not the type attribute, sets the image source,
							// category code and str_type. "1" takes the image from field3, "2"
							// from field1 and "3" from field4, all under CATEGORY_LOCAL_1. For
							// example, an item whose type attribute matches CATEGORY_LOCAL_2 but
							// whose media type is "2" ends up with the CATEGORY_LOCAL_1 code.
							if (((SDPModelLocal) sdpModelSearchResult).str_mediatype.equalsIgnoreCase("1")) {
								strValues = arrItem.get(i).getLGNodePacketWithName("field3").getTextValue();
								sdpModelSearchResult.str_item_img = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

								sdpModelSearchResult.str_item_cat_code = SDPParamsBase.CATEGORY_LOCAL_1[0];

								sdpModelSearchResult.str_type = SDPParamsBase.CATEGORY_LOCAL_1[2];
							} else if (((SDPModelLocal) sdpModelSearchResult).str_mediatype.equalsIgnoreCase("2")) {
								strValues = arrItem.get(i).getLGNodePacketWithName("field1").getTextValue();
								sdpModelSearchResult.str_item_img = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

								sdpModelSearchResult.str_item_cat_code = SDPParamsBase.CATEGORY_LOCAL_1[0];

								sdpModelSearchResult.str_type = SDPParamsBase.CATEGORY_LOCAL_1[2];
							} else if (((SDPModelLocal) sdpModelSearchResult).str_mediatype.equalsIgnoreCase("3")) {
								strValues = arrItem.get(i).getLGNodePacketWithName("field4").getTextValue();
								sdpModelSearchResult.str_item_img = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

								sdpModelSearchResult.str_item_cat_code = SDPParamsBase.CATEGORY_LOCAL_1[0];

								sdpModelSearchResult.str_type = SDPParamsBase.CATEGORY_LOCAL_1[2];
							} else if (((SDPModelLocal) sdpModelSearchResult).str_mediatype.equalsIgnoreCase("4")) {
								// Media type "4" has no image and is filed under CATEGORY_LOCAL_2.
								sdpModelSearchResult.str_item_img = "";

								sdpModelSearchResult.str_item_cat_code = SDPParamsBase.CATEGORY_LOCAL_2[0];

								sdpModelSearchResult.str_type = SDPParamsBase.CATEGORY_LOCAL_2[2];
							} else {
								// Any other media type still adds the item, but with a blank
								// image, category code and type.
								sdpModelSearchResult.str_item_img = "";

								sdpModelSearchResult.str_item_cat_code = "";

								sdpModelSearchResult.str_type = "";
							}

							// The id and rank are read for every kept item, after the media-type
							// branch.
							strValues = arrItem.get(i).getLGNodePacketWithName("item_id").getTextValue();
							sdpModelSearchResult.str_item_id = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							strValues = arrItem.get(i).getLGNodePacketWithName("item_rank").getTextValue();
							sdpModelSearchResult.str_item_rank = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							// The title comes from the filename tag, the same tag as str_filename.
							strValues = arrItem.get(i).getLGNodePacketWithName("filename").getTextValue();
							sdpModelSearchResult.str_item_title = strValues == null ? "" : LGXmlParser.convertSpecialKey(strValues);

							// Results are appended in document order after any entries the caller
							// already had.
							arrSDPModelSearchResultes.add(sdpModelSearchResult);


						}
					}
				}
			}

			// Returns true even when no category or item was added.
			return true;
		} catch (Exception e) {
			// Any exception, including a bad cast, a missing array slot or a bad number, is
			// printed and ends in false.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// Out of memory only asks for garbage collection and ends in false, printing no trace.
			Runtime.getRuntime().gc();
		}

		return false;
	}

}
