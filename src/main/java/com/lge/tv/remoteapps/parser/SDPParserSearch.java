/*
 * Turns an XML search response into model objects. setData parses the text under a search_result
 * root into a packet tree. On the first request it fills the caller's category list from the
 * category nodes, then appends one model per item node to the caller's result list. Each item's
 * item_cat_code picks which model subclass is built and which child tags are read, and the tags
 * shared by every subclass are read afterwards. The caller owns both lists and passes them in
 * through obj, so results build up across calls while categories are rebuilt only when nReqID is
 * 1.
 */
package com.lge.tv.remoteapps.parser;

import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Utils.LGXmlParser;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.params.SDPParamsBase;

import java.util.ArrayList;

/**
 * Holds no fields, so one instance can be reused for each response; all state lives in the two
 * lists passed to setData.
 */
public class SDPParserSearch implements SDPParserBase{

	
	/**
	 * obj must hold the category list at index 0 and the result list at index 1, and nReqID 1
	 * marks a request that resets categories. If obj has fewer than two slots or a slot is not an
	 * ArrayList, the exception is caught below and the method returns false.
	 */
	@Override
	public boolean setData(String strXML, Object[] obj, int nReqID) {
		try 
		{
			// Only the ArrayList type itself is checked at run time here; the element types are
			// taken on the caller's word, and this method only adds to the lists.
			ArrayList<SDPModelCategory> arrSDPModelCategory = (ArrayList<SDPModelCategory>)obj[0];
			ArrayList<SDPModelBase> arrSDPModelSearchResultes = (ArrayList<SDPModelBase>)obj[1];

			// RequestID 로 구분 해서, sub type 에 따른 오브젝트를 
			// 데이터 객체로 포장시킨다.
			
			// Packet 을 파싱하여, 해당 정보를 저장한다.			
			LGNodePacket kTopPacket = 
					ResponseXmlParser.parseXml(strXML.toString(), "<search_result>");
			
			// Request ID 1 empties the category list even when the response carries no category
			// nodes, so categories from an earlier search do not survive. For any other ID the
			// existing categories are left as they are.
			if( 1 == nReqID )
				arrSDPModelCategory.clear();
			
			// Category 정보를 먼저 저장한다.
			ArrayList<LGNodePacket> arrCategory = kTopPacket.getLGNodePacketList("category");
			// Categories are rebuilt only for request 1 and only when the response has at least
			// one category node; a later call, for example with nReqID 2, keeps whatever the first
			// call built.
			if( arrCategory != null && 1 == nReqID &&
					arrCategory.size() > 0 )
			{
				arrSDPModelCategory.clear();
				
				// Category nodes are mapped to models in response order, so the kept categories
				// keep the server's order with rejected entries removed.
				for(int i = 0; i < arrCategory.size(); i++ )
				{					
					// A new model is made for each node; if the size or code check below rejects
					// it, the object is simply dropped.
					SDPModelCategory sdpModelCategory = new SDPModelCategory();
					

					// Unlike item fields, category text goes straight to convertSpecialKey, with
					// no swap of null for an empty string.
					sdpModelCategory.str_cat_code = 
							LGXmlParser.convertSpecialKey(arrCategory.get(i).getLGNodePacketWithName("cat_code").getTextValue() );
					
					sdpModelCategory.str_cat_name = 
							LGXmlParser.convertSpecialKey(arrCategory.get(i).getLGNodePacketWithName("cat_name").getTextValue() );
					
					sdpModelCategory.str_cat_size = 
							LGXmlParser.convertSpecialKey(arrCategory.get(i).getLGNodePacketWithName("cat_size").getTextValue() );
					
					// Categories that report size "0" are dropped. The rest are kept only if their
					// code matches an entry of SDPParamsBase.CATEGORY_CODE_LIST, compared without
					// regard to case. Example: code "ca002" with size "15" is kept when the list
					// contains "CA002"; the same code with size "0" is not. The test compares
					// strings, so a size written as "00" does not count as zero.
					if( !sdpModelCategory.str_cat_size.equalsIgnoreCase("0") )
					{
						boolean bIsFind = false;
						// One match is enough, and the model is added at most once after the scan,
						// so duplicate entries in the code list never add a category twice.
						for(int j = 0; j < SDPParamsBase.CATEGORY_CODE_LIST.length; j++)
						{
							if ( sdpModelCategory.str_cat_code.equalsIgnoreCase(SDPParamsBase.CATEGORY_CODE_LIST[j]) )
								bIsFind = true;
						}
						
						if ( bIsFind )
							arrSDPModelCategory.add(sdpModelCategory);
					}						
				}
			}
			
			
			// Item 정보를 저장한다.
			ArrayList<LGNodePacket> arrItem =
					kTopPacket.getLGNodePacketList("item");
			
			// Items are processed whether or not categories were rebuilt. Each kept item is
			// appended after anything already in the result list, because this method never clears
			// that list.
			if( arrItem != null  )
			{
				for(int i = 0; i < arrItem.size(); i++)
				{
					// The raw code text, before convertSpecialKey, is what the branches below
					// compare against.
					String strCategoryCode = 
							arrItem.get(i).getLGNodePacketWithName("item_cat_code").getTextValue();
					
					// Items with a null or empty category code are skipped without error and add
					// nothing.
					if( strCategoryCode != null && !strCategoryCode.equalsIgnoreCase("") )
					{
						SDPModelBase sdpModelBase;
						String strValues;
						
						// Each code is checked against element 0 of the matching
						// SDPParamsBase.CATEGORY_* array, without regard to case, in the order
						// CA001, CA002, CA004, CA005, CA003, CA009, and the first match wins. Each
						// branch reads only the tags of its own model. For any tag whose text is
						// null it stores an empty string; otherwise it stores the converted text.
						if( strCategoryCode.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA001[0]) )	
						{
							sdpModelBase = new SDPModelCA001();
							
							// CA001 items carry one extra field, the shortcut id.
							strValues = arrItem.get(i).getLGNodePacketWithName("item_shortcut_id").getTextValue();			
							((SDPModelCA001)sdpModelBase).str_item_shortcut_id = (( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
						}
						else if( strCategoryCode.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA002[0]) )
						{
							// The CA005 and CA003 branches read this same set of item_conts_* tags
							// into their own model types, so changing the tags read here does not
							// change theirs.
							sdpModelBase = new SDPModelCA002();

							// Each pair of statements follows one pattern: fetch the child's text,
							// then store "" if it is null, or the convertSpecialKey result if not,
							// so a null text never reaches convertSpecialKey.
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_subtitle").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_subtitle =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
						
														
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_description").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_description =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_imovie_flag").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_imovie_flag =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_plex_type_flag").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_plex_type_flag =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_search_id").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_search_id =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_contents_set_id").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_contents_set_id =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_makeyear").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_makeyear =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_exec_id").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_exec_id =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_exec_type").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_exec_type =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_hd").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_hd =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_3d").getTextValue();			
							((SDPModelCA002)sdpModelBase).str_item_conts_3d =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							
							// Icon URL, price, score, age, episode and series numbers, duration
							// and the fields after them extend the set read above; an empty string
							// in any of them means the tag's text was null.
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_iconurl").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_iconurl =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_price").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_price =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_score").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_score =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_age").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_age =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_episode_no").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_episode_no =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_series_no").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_series_no =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_duration").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_duration =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_ytproducer").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_ytproducer =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_viewcount").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_viewcount =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_genre").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_genre =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_company").getTextValue();
							((SDPModelCA002)sdpModelBase).str_item_conts_company =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
						}
						else if( strCategoryCode.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA004[0]) )
						{
							// CA004 items are read from item_app_* tags instead: price, currency
							// sign and code, category name, flags, age, seller, type, score and
							// description.
							sdpModelBase = new SDPModelCA004();
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_price").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_price =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_currencysign").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_currencysign =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_currencycode").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_currencycode =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_catname").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_catname =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_freeflag").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_freeflag =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_age").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_age =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_3d_flag").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_3d_flag =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_sellername").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_sellername =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_type").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_type =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_score").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_score =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_app_description").getTextValue();			
							((SDPModelCA004)sdpModelBase).str_item_app_description =(( strValues == null )? ( "" ) :			
								LGXmlParser.convertSpecialKey(strValues) );						 
						}
						else if( strCategoryCode.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA005[0]) )
						{
							// Same tags, in the same order, as the CA002 branch, stored into an
							// SDPModelCA005.
							sdpModelBase = new SDPModelCA005();
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_subtitle").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_subtitle =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_description").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_description =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_imovie_flag").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_imovie_flag = (( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_plex_type_flag").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_plex_type_flag =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_search_id").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_search_id =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_contents_set_id").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_contents_set_id =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_makeyear").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_makeyear =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_exec_id").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_exec_id =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_exec_type").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_exec_type =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_hd").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_hd =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_3d").getTextValue();			
							((SDPModelCA005)sdpModelBase).str_item_conts_3d =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_iconurl").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_iconurl =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_price").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_price =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_score").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_score =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_age").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_age =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_episode_no").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_episode_no =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_series_no").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_series_no =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_duration").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_duration =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_ytproducer").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_ytproducer =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_viewcount").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_viewcount =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_genre").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_genre =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_company").getTextValue();
							((SDPModelCA005)sdpModelBase).str_item_conts_company =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );					 
						}
						else if( strCategoryCode.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA003[0]) )
						{
							// Same tags again as the CA002 and CA005 branches, stored into an
							// SDPModelCA003.
							sdpModelBase = new SDPModelCA003();
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_subtitle").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_subtitle =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_description").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_description =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_imovie_flag").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_imovie_flag = (( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_plex_type_flag").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_plex_type_flag =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_search_id").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_search_id =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_contents_set_id").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_contents_set_id =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_makeyear").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_makeyear =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_exec_id").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_exec_id =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_exec_type").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_exec_type =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_hd").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_hd =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_3d").getTextValue();			
							((SDPModelCA003)sdpModelBase).str_item_conts_3d =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_iconurl").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_iconurl =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_price").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_price =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_score").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_score =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_age").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_age =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_episode_no").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_episode_no =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_series_no").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_series_no =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_duration").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_duration =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_ytproducer").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_ytproducer =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_viewcount").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_viewcount =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_genre").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_genre =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_company").getTextValue();
							((SDPModelCA003)sdpModelBase).str_item_conts_company =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
						}
						
						else if( strCategoryCode.equalsIgnoreCase(SDPParamsBase.CATEGORY_CA009[0]) )
						{
							// CA009 reads a few item_conts_* tags together with the item_channel_*
							// tags and item_device_sourcetype. It reads no subtitle, icon URL,
							// price or score.
							sdpModelBase = new SDPModelCA009();
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_description").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_conts_description =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_contents_set_id").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_conts_contents_set_id =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_exec_type").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_conts_exec_type =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_hd").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_conts_hd =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_3d").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_conts_3d =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_conts_age").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_conts_age =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							// Channel fields are stored as converted strings; start and end times
							// are not parsed into time values here.
							strValues = arrItem.get(i).getLGNodePacketWithName("item_channel_name").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_channel_name =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_channel_number").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_channel_number =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_channel_code").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_channel_code =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_channel_start_time").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_channel_start_time =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_channel_end_time").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_channel_end_time =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_channel_sourcetype").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_channel_sourcetype =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
							
							strValues = arrItem.get(i).getLGNodePacketWithName("item_device_sourcetype").getTextValue();			
							((SDPModelCA009)sdpModelBase).str_item_device_sourcetype =(( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
						}						
						else
						{
							// An unknown code skips the item entirely. The continue also ensures
							// sdpModelBase is definitely assigned on every path that reaches the
							// shared fields below.
							continue;
						}
						
						// The type attribute is stored exactly as returned. Unlike the child tags,
						// it gets no null-to-empty swap and no convertSpecialKey pass.
						String strType = arrItem.get(i).getValuesOfAttributes("type");
						sdpModelBase.str_type = strType;
						
						// Fields common to every subclass are filled after the branch, so each
						// model type gets them the same way. item_cat_code is read again and
						// stored in converted form, whereas the branch choice used the raw text.
						strValues = arrItem.get(i).getLGNodePacketWithName("item_cat_code").getTextValue();			
						sdpModelBase.str_item_cat_code = (( strValues == null )? ( "" ) :			
									LGXmlParser.convertSpecialKey(strValues) );
						strValues = arrItem.get(i).getLGNodePacketWithName("item_img").getTextValue();			
						sdpModelBase.str_item_img = (( strValues == null )? ( "" ) :			
							LGXmlParser.convertSpecialKey(strValues) );
						strValues = arrItem.get(i).getLGNodePacketWithName("item_id").getTextValue();			
						sdpModelBase.str_item_id = (( strValues == null )? ( "" ) :			
							LGXmlParser.convertSpecialKey(strValues) );
						strValues = arrItem.get(i).getLGNodePacketWithName("item_rank").getTextValue();			
						sdpModelBase.str_item_rank = (( strValues == null )? ( "" ) :			
							LGXmlParser.convertSpecialKey(strValues) );
						strValues = arrItem.get(i).getLGNodePacketWithName("item_title").getTextValue();			
						sdpModelBase.str_item_title = (( strValues == null )? ( "" ) :			
							LGXmlParser.convertSpecialKey(strValues) );
						
						// A model is appended only after all its fields are set. If an exception
						// is thrown partway through an item, that item is not added, but the items
						// added before it stay in the list.
						arrSDPModelSearchResultes.add(sdpModelBase);
					}
				}
			}

			// With zero results the category list is emptied too, so an empty search leaves both
			// lists empty. The count covers the whole list, including results kept from earlier
			// calls. So if a call with nReqID 2 finds no new items but earlier results are
			// present, the categories stay.
			if( arrSDPModelSearchResultes.size() == 0)
				arrSDPModelCategory.clear();
			
			// true means both phases ran to the end; it does not mean that any item was found.
			return true;
		} catch (Exception e) {
			// Any exception ends parsing and the method returns false; the lists may still hold
			// what was added before the failure.
			e.printStackTrace();
		}
		catch(OutOfMemoryError ome)
		{
			// An OutOfMemoryError is not rethrown; a garbage collection is requested and the
			// method returns false.
			Runtime.getRuntime().gc();
		}
		
		// Reached only through one of the two catch blocks.
		return false;
	}
}
