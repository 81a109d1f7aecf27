/*
 * Holds one navigation item read from an LGNodePacket node, filling different public fields
 * depending on the order type. The constructor always reads the title, then fills category fields
 * for type 0, content fields for type 1, and both content and detail fields for type 2. Any other
 * type leaves everything but the title unset. The no-argument constructor makes an empty unit
 * whose fields are assigned directly.
 */
package com.lge.tv.remoteapps.navigators;

import Util.ConverterUtil;

import com.lge.tv.remoteapps.Base.LGNodePacket;

public class CategoryOrContentOrDetailUnit {
	public int orderType;

	// ========== common ==========
	public String title;
	
	// ========== categoryOrder ==========
	public int level;
	public String id;
	public String parentId;
	
	// ========== contentOrder ==========
	public String contentId;
	public String type;
	public String thumb;
	public String date;
	public String duration;
	public String score;
	public String genre;
	public String age;
	public String price;
	
	public String description;

	// ========== detailOrder ==========
	public String pgmType;
	public String numGuide;
	public String viewCnt;
	public String director;
	public String actor;
	public String langcode;
	public String vQuality;
	
	// ========== internal ==========
	public String filePath;
	/**
	 * Defaults to false; nothing here sets it or filePath, so callers assign both.
	 */
	public boolean isDummyItem = false;
	
	public CategoryOrContentOrDetailUnit() {
		
	}
	
	public CategoryOrContentOrDetailUnit(int orderType, LGNodePacket withNode) {
		this.orderType = orderType;
		
		// The result of each named lookup is read with getTextValue straight away, so the node is
		// expected to contain every field read for its type.
		this.title = withNode.getLGNodePacketWithName("title").getTextValue();
		
		// 0: category, 1: contents, 2: detail
		switch (orderType) {
		case 0:{
			this.initCategoryData(withNode);
			
			break; 
		}
		case 1:{
			this.initContentData(withNode);
			
			break; 
		}
		// Detail items also carry content data, so both readers run, content first.
		case 2:{
			this.initContentData(withNode);
			this.initDetailData(withNode);

			break;
		}
		}
	}

	private void initCategoryData(LGNodePacket withNode) {
		String kLevel = withNode.getLGNodePacketWithName("level").getTextValue();
		this.level = ConverterUtil.stringToInt(kLevel);
		this.id = withNode.getLGNodePacketWithName("id").getTextValue();
		this.parentId = withNode.getLGNodePacketWithName("parentId").getTextValue();
	}

	private void initContentData(LGNodePacket withNode) {
		// Child names are looked up as written, so the lowercase contentid fills the contentId
		// field.
		this.contentId = withNode.getLGNodePacketWithName("contentid").getTextValue();
		this.type = withNode.getLGNodePacketWithName("type").getTextValue();
		this.thumb = withNode.getLGNodePacketWithName("thumb").getTextValue();
		this.date = withNode.getLGNodePacketWithName("date").getTextValue();
		this.duration = withNode.getLGNodePacketWithName("duration").getTextValue();
		this.score = withNode.getLGNodePacketWithName("score").getTextValue();
		this.genre = withNode.getLGNodePacketWithName("genre").getTextValue();
		this.age = withNode.getLGNodePacketWithName("age").getTextValue();
		this.price = withNode.getLGNodePacketWithName("price").getTextValue();
		this.description = withNode.getLGNodePacketWithName("description").getTextValue();
	}

	private void initDetailData(LGNodePacket withNode) {
		this.pgmType = withNode.getLGNodePacketWithName("pgmType").getTextValue();
		this.numGuide = withNode.getLGNodePacketWithName("numGuide").getTextValue();
		this.viewCnt = withNode.getLGNodePacketWithName("viewCnt").getTextValue();
		this.director = withNode.getLGNodePacketWithName("director").getTextValue();
		this.actor = withNode.getLGNodePacketWithName("actor").getTextValue();
		this.langcode = withNode.getLGNodePacketWithName("langcode").getTextValue();
		this.vQuality = withNode.getLGNodePacketWithName("vQuality").getTextValue();
	}
}
