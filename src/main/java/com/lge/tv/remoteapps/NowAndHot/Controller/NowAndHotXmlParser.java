/*
 * Turns XML response strings into plain unit objects: lists for now-on-TV, TV show VOD, movie VOD
 * and for-you entries, a single description record, a list of exec entries and a pin-up flag. Each
 * public method turns the string into UTF-8 bytes, feeds them to a fresh XmlPullParser and walks
 * the events in one pass. A unit is created when its container tag opens, filled from the text of
 * the child tags that follow, and added to the result when the container closes. Start and end
 * times go through the private getDate, which turns UTC text into a device-local Calendar. Nothing
 * is shared between calls, and every public method catches all exceptions, logs them and returns
 * whatever it had built by then.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller;

import android.text.TextUtils;
import android.util.Log;

import com.lge.tv.remoteapps.NowAndHot.Controller.Description.DescriptionUnit;
import com.lge.tv.remoteapps.NowAndHot.Controller.ForYou.ForYouUnit;
import com.lge.tv.remoteapps.NowAndHot.Controller.MovieVod.MovieVodUnit;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowOnTv.NowOnTvUnit;
import com.lge.tv.remoteapps.NowAndHot.Controller.TvShowVod.TvShowVodUnit;
import com.lge.tv.remoteapps.NowAndHot.Controller.VodList.VodListUnit;
import com.lge.tv.remoteapps.Utils.LGXmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** 
 * Now And Hot 관련 Api 결과 처리
 */
public class NowAndHotXmlParser {
    
    /** ------------------------------------------------------------------------------------------
     * com.lge.tv.remoteapps(Now&Hot) Parser
     */
     
    // XML Parser for Live Tv
    public static ArrayList<NowOnTvUnit> parserNowOnTvItemsXML(String xmlString) {
        // Returned from every path, so callers never get null; after a failure it holds only the
        // units whose items end tag was reached, and it is empty when the input is null or nothing
        // parsed.
        ArrayList<NowOnTvUnit> kList = new ArrayList<NowOnTvUnit>();

        try {
            // The unit being filled; it stays null until the first items start tag, so a child tag
            // such as item_id seen before any items throws a NullPointerException and parsing
            // stops early through the catch below.
            NowOnTvUnit kNowOnTvUnit = null;
            // Carried across items: the skin_type of an item_list is stamped into every items unit
            // that follows it until another item_list start tag replaces it.
            String kSkinType = null;

            // A null xmlString throws here and yields an empty list; passing a null encoding to
            // setInput leaves the parser to detect the encoding from the byte stream.
            InputStream kInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(kInputStream, null);
            
            // One pass over the events: START_TAG fills fields and the END_TAG of items commits
            // the unit, while START_DOCUMENT and TEXT need no work because child text is pulled
            // directly with nextText.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String kParserName = parser.getName(); 
                        if (kParserName.equals("item_list")) {
                            // item_list
                            kSkinType = parser.getAttributeValue(null, "skin_type"); 
                        }
                        
                        if (kParserName.equals("items")) {
                            // items 
                            kNowOnTvUnit = new NowOnTvUnit();
                            kNowOnTvUnit.skin_type = kSkinType;
                            // The type attribute is used without a null check, so an items tag
                            // lacking it makes equals throw and ends the parse with the units
                            // collected so far. pinup_able is read only for non-SPLIT entries and
                            // set to true only when the attribute is exactly the upper-case text
                            // TRUE; True, true or an absent attribute leave the field untouched.
                            kNowOnTvUnit.type = parser.getAttributeValue(null, "type");
                            if (!kNowOnTvUnit.type.equals("SPLIT")) {
                                String pinup_able = parser.getAttributeValue(null, "pinup_able");
                                if (pinup_able != null && pinup_able.equals("TRUE")) {
                                    // "pinup_able" 항목이 존재할 때 parsing
                                    kNowOnTvUnit.pinup_able = true;
                                }
                            }
                        }
                        
                        // nextText returns the element's text and leaves the parser on that
                        // element's end tag, which the next() at the bottom of the loop then steps
                        // past, so end tags of fields read this way never reach the END_TAG
                        // branch.
                        if (kParserName.equals("item_id")){
                            // item_id
                            kNowOnTvUnit.item_id = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_name")){
                            // item_name
                            kNowOnTvUnit.item_name = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_sub_name")){
                            // item_sub_name
                            kNowOnTvUnit.item_sub_name = parser.nextText(); 
                        }
                        
                        if (kParserName.equals("item_img")){
                            // item_img
                            kNowOnTvUnit.item_img = parser.nextText();
                            // Spaces are escaped so the text can be used as an image URL; for
                            // example a path ending in my poster.jpg becomes my%20poster.jpg. Only
                            // the space character is replaced, every other character passes
                            // through unchanged.
                            kNowOnTvUnit.item_img = kNowOnTvUnit.item_img.replaceAll(" ", "%20");
                        }
                        
                        if (kParserName.equals("item_img_default")){
                            // item_img_default
                            kNowOnTvUnit.item_img_default = parser.nextText();
                            // The default image gets the same escaping, so the copy made at the
                            // items end tag is already in the same form as item_img.
                            kNowOnTvUnit.item_img_default = kNowOnTvUnit.item_img_default.replaceAll(" ", "%20");
                        }
                        
                        if (kParserName.equals("item_desc")){
                            // item_desc
                            kNowOnTvUnit.item_desc = parser.nextText();
                        }
                        
                        if (kParserName.equals("event_start_time")){
                            // event_start_time
                            kNowOnTvUnit.event_start_time_text = parser.nextText();
                            // Both the raw text and the converted Calendar are kept. Text that
                            // getDate cannot parse makes it throw, which ends this whole parse
                            // through the catch below.
                            kNowOnTvUnit.event_start_time = getDate(kNowOnTvUnit.event_start_time_text);
                        }
                        
                        if (kParserName.equals("event_end_time")){
                            // event_end_time
                            kNowOnTvUnit.event_end_time_text = parser.nextText();
                            kNowOnTvUnit.event_end_time = getDate(kNowOnTvUnit.event_end_time_text);
                        }
                        
                        if (kParserName.equals("event_channel_code")){
                            // event_channel_code
                            kNowOnTvUnit.event_channel_code = parser.nextText();
                        }
                        
                        if (kParserName.equals("event_channel_logo_img")){
                            // event_channel_logo_img
                            kNowOnTvUnit.event_channel_logo_img = parser.nextText();
                        }
                        
                        if (kParserName.equals("event_super_id")){
                            // event_super_id
                            kNowOnTvUnit.event_super_id = parser.nextText();
                        }

                        break;
    
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        // Committing at the end tag rather than the start tag means every child
                        // field of the items element has been read before the unit is added.
                        if (parser.getName().equals("items")) {
                            // The default image is used only when the main one is null or empty
                            // and the default has text; for example an empty item_img with
                            // item_img_default a.jpg gives item_img a.jpg, while both empty leaves
                            // item_img as it was.
                            if (TextUtils.isEmpty(kNowOnTvUnit.item_img)
                                    && !TextUtils.isEmpty(kNowOnTvUnit.item_img_default)) {
                                kNowOnTvUnit.item_img = kNowOnTvUnit.item_img_default;
                            }
                            // A unit is added only on its closing tag, so input cut off inside an
                            // items element leaves that last unit out of the result.
                            kList.add(kNowOnTvUnit);
                        }
    
                        break;
                }

                // The loop ends at END_DOCUMENT; malformed XML makes next() throw instead, which
                // lands in the catch below.
                eventType = parser.next();
            }// end while

        } catch (Exception e) {
           // Every failure, from a null argument to broken XML or a bad time string, is only
           // logged, and the partial list is still returned.
           Log.w("NowAndHotXmlParser | parserNowOnTvItemsXML()", " : " + e.toString());
        }
        
        return kList;
    }
     
    // XML Parser for TV Show VOD
    public static ArrayList<TvShowVodUnit> parserTvShowVodItemsXML(String xmlString) {
        // Same single-pass scheme as parserNowOnTvItemsXML; this list has no sub name, channel or
        // event time fields and instead reads item_rating and item_rated_score.
        ArrayList<TvShowVodUnit> kList = new ArrayList<TvShowVodUnit>();

        try {
            TvShowVodUnit kTvShowVodUnit = null;
            // As in the now-on-TV parser, the skin_type of the enclosing item_list is copied into
            // each items unit that follows it.
            String kSkinType = null;

            InputStream kInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(kInputStream, null);
            
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String kParserName = parser.getName(); 
                        if (kParserName.equals("item_list")) {
                            // item_list
                            kSkinType = parser.getAttributeValue(null, "skin_type"); 
                        }
                        
                        if (kParserName.equals("items")) {
                            // items
                            kTvShowVodUnit = new TvShowVodUnit();
                            
                            kTvShowVodUnit.skin_type = kSkinType;
                            
                            kTvShowVodUnit.type = parser.getAttributeValue(null, "type");
                            // For SPLIT entries the pinup_able attribute is not read at all, so
                            // their pinup_able field is never set here.
                            if (!kTvShowVodUnit.type.equals("SPLIT")) {
                                // SPLIT 아닌 경우에만 "pinup_able" 항목이 parsing
                                String pinup_able = parser.getAttributeValue(null, "pinup_able");
                                if (pinup_able != null && pinup_able.equals("TRUE")) {
                                    // "pinup_able" 항목이 존재할 때 parsing
                                    kTvShowVodUnit.pinup_able = true;
                                }
                            }
                        }
                        
                        if (kParserName.equals("item_id")){
                            // item_id
                            kTvShowVodUnit.item_id = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_name")){
                            // item_name
                            kTvShowVodUnit.item_name = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_img")){
                            // item_img
                            kTvShowVodUnit.item_img = parser.nextText();
                            kTvShowVodUnit.item_img = kTvShowVodUnit.item_img.replaceAll(" ", "%20");
                        }
                        
                        if (kParserName.equals("item_img_default")){
                            // item_img_default
                            kTvShowVodUnit.item_img_default = parser.nextText();
                            kTvShowVodUnit.item_img_default = kTvShowVodUnit.item_img_default.replaceAll(" ", "%20");
                        }
                        
                        if (kParserName.equals("item_desc")){
                            // item_desc
                            kTvShowVodUnit.item_desc = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_rating")) {
                            // item_rating
                            kTvShowVodUnit.item_rating = parser.nextText();
                        }
                        
                        // Rating and score are stored as the raw element text; nothing is parsed
                        // as a number here, so any format the response uses passes through
                        // unchanged.
                        if (kParserName.equals("item_rated_score")) {
                            // item_rated_score
                            kTvShowVodUnit.item_rated_score = parser.nextText();
                        }

                        break;
    
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("items")) {
                            // Same image fallback as the now-on-TV list, applied before the unit
                            // is added so the list never holds an entry with an empty item_img
                            // while a default exists.
                            if (TextUtils.isEmpty(kTvShowVodUnit.item_img)
                                    && !TextUtils.isEmpty(kTvShowVodUnit.item_img_default)) {
                                kTvShowVodUnit.item_img = kTvShowVodUnit.item_img_default;
                            }
                            kList.add(kTvShowVodUnit);
                        }
    
                        break;
                }

                eventType = parser.next();
            }// end while

        } catch (Exception e) {
           // Logged and swallowed; callers can tell a failure only from a short or empty list.
           Log.w("NowOnHotXmlParser | parserTvShowVodItemsXML()", " : " + e.toString());
        }
        
        return kList;
    }
    
    // XML Parser for Movie VOD
    public static ArrayList<MovieVodUnit> parserMovieVodItemsXML(String xmlString) {
        // Reads exactly the tags the TV show parser reads, into MovieVodUnit instead of
        // TvShowVodUnit; the two methods differ only in the unit type they build.
        ArrayList<MovieVodUnit> kList = new ArrayList<MovieVodUnit>();

        try {
            MovieVodUnit kMovieVodUnit = null;
            String kSkinType = null;

            InputStream kInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(kInputStream, null);
            
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String kParserName = parser.getName(); 
                        if (kParserName.equals("item_list")) {
                            // item_list
                            kSkinType = parser.getAttributeValue(null, "skin_type"); 
                        }
                        
                        if (kParserName.equals("items")) {
                            // items
                            kMovieVodUnit = new MovieVodUnit();
                            
                            kMovieVodUnit.skin_type = kSkinType;
                            
                            kMovieVodUnit.type = parser.getAttributeValue(null, "type");
                            // Like the other list parsers, a missing type attribute throws here
                            // and stops the parse with the units gathered so far.
                            if (!kMovieVodUnit.type.equals("SPLIT")) {
                                // SPLIT 아닌 경우에만 "pinup_able" 항목이 parsing
                                String pinup_able = parser.getAttributeValue(null, "pinup_able");
                                if (pinup_able != null && pinup_able.equals("TRUE")) {
                                    // "pinup_able" 항목이 존재할 때 parsing
                                    kMovieVodUnit.pinup_able = true;
                                }
                            }
                        }
                        
                        if (kParserName.equals("item_id")){
                            // item_id
                            kMovieVodUnit.item_id = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_name")){
                            // item_name
                            kMovieVodUnit.item_name = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_img")){
                            // item_img
                            kMovieVodUnit.item_img = parser.nextText();
                            kMovieVodUnit.item_img = kMovieVodUnit.item_img.replaceAll(" ", "%20");
                        }
                        
                        if (kParserName.equals("item_img_default")){
                            // item_img_default
                            kMovieVodUnit.item_img_default = parser.nextText();
                            kMovieVodUnit.item_img_default = kMovieVodUnit.item_img_default.replaceAll(" ", "%20");
                        }
                        
                        if (kParserName.equals("item_desc")){
                            // item_desc
                            kMovieVodUnit.item_desc = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_rating")) {
                            // item_rating
                            kMovieVodUnit.item_rating = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_rated_score")) {
                            // item_rated_score
                            kMovieVodUnit.item_rated_score = parser.nextText();
                        }

                        break;
    
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("items")) {
                            if (TextUtils.isEmpty(kMovieVodUnit.item_img)
                                    && !TextUtils.isEmpty(kMovieVodUnit.item_img_default)) {
                                kMovieVodUnit.item_img = kMovieVodUnit.item_img_default;
                            }
                            // Units appear in document order, one for each items element that was
                            // closed.
                            kList.add(kMovieVodUnit);
                        }
    
                        break;
                }

                eventType = parser.next();
            }// end while

        } catch (Exception e) {
           Log.w("NowOnHotXmlParser | parserMovieVodItemsXML()", " : " + e.toString());
        }
        return kList;
    }
    
    
    // XML Parser for Foryou Tv
    public static ArrayList<ForYouUnit> parserForYouItemsXML(String xmlString) {
        // Reads item_id, item_name, item_sub_name, the two images and item_desc for each items
        // element; there are no event time, channel or rating fields, and otherwise it works like
        // parserNowOnTvItemsXML.
        ArrayList<ForYouUnit> kList = new ArrayList<ForYouUnit>();

        try {
            ForYouUnit kForYouUnit = null;
            String kSkinType = null;

            InputStream kInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(kInputStream, null);
            
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String kParserName = parser.getName(); 
                        if (kParserName.equals("item_list")) {
                            // item_list
                            kSkinType = parser.getAttributeValue(null, "skin_type"); 
                        }
                        
                        if (kParserName.equals("items")) {
                            // items 
                            kForYouUnit = new ForYouUnit();
                            
                            kForYouUnit.skin_type = kSkinType;
                            
                            kForYouUnit.type = parser.getAttributeValue(null, "type");
                            if (!kForYouUnit.type.equals("SPLIT")) {
                                // SPLIT 아닌 경우에만 "pinup_able" 항목이 parsing
                                String pinup_able = parser.getAttributeValue(null, "pinup_able");
                                if (pinup_able != null && pinup_able.equals("TRUE")) {
                                    // "pinup_able" 항목이 존재할 때 parsing
                                    kForYouUnit.pinup_able = true;
                                }
                            }
                        }
                        
                        if (kParserName.equals("item_id")){
                            // item_id
                            kForYouUnit.item_id = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_name")){
                            // item_name
                            kForYouUnit.item_name = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_sub_name")){
                            // item_sub_name 
                            kForYouUnit.item_sub_name = parser.nextText();
                        }
                        
                        if (kParserName.equals("item_img")){
                            // item_img
                            kForYouUnit.item_img = parser.nextText();
                            kForYouUnit.item_img = kForYouUnit.item_img.replaceAll(" ", "%20");
                        }
                        
                        if (kParserName.equals("item_img_default")){
                            // item_img_default
                            kForYouUnit.item_img_default = parser.nextText();
                            kForYouUnit.item_img_default = kForYouUnit.item_img_default.replaceAll(" ", "%20");
                        }
                        
                        if (kParserName.equals("item_desc")){
                            // item_desc
                            kForYouUnit.item_desc = parser.nextText();
                        }

                        break;
    
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("items")) {
                            if (TextUtils.isEmpty(kForYouUnit.item_img)
                                    && !TextUtils.isEmpty(kForYouUnit.item_img_default)) {
                                kForYouUnit.item_img = kForYouUnit.item_img_default;
                            }
                            // Each closed items element adds its unit, including one whose fields
                            // stayed unset because its children were missing.
                            kList.add(kForYouUnit);
                        }
    
                        break;
                }

                eventType = parser.next();
            }// end while

        } catch (Exception e) {
           Log.w("NowOnHotXmlParser | parserForYouItemsXML()", " : " + e.toString());
        }
        
        return kList;
    }
    
    // XML Parser for item description
    public static DescriptionUnit parserDescriptionXML(String xmlString) {
        // A fresh unit is returned even when parsing fails at the first step, so callers always
        // get an object; fields whose tags were never read keep their initial values.
        DescriptionUnit kDecriptionUnit = new DescriptionUnit();

        try {
            // True while inside a tab_episode, tab_cast, tab_clip, tab_vod, tab_tv or exec_list
            // section. Every start tag inside one is ignored, so nested tags with the same names
            // as top-level fields, such as the item_id inside exec_list entries that
            // parserVODListXML reads, cannot overwrite the item's own values.
            boolean passXML = false;

            InputStream kInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(kInputStream, null);
            
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String kParserName = parser.getName(); 
                        if (!passXML) {
                            // Here the type attribute comes from the single item element, not from
                            // items as in the list parsers, and a missing attribute just leaves
                            // type null instead of throwing.
                            if (kParserName.equals("item")){
                                // type
                                kDecriptionUnit.type = parser.getAttributeValue(null, "type");
                            }
                            
                            if (kParserName.equals("item_id")){
                                // item_id
                                kDecriptionUnit.item_id = parser.nextText();
                            }
                            
                            if (kParserName.equals("item_name")){
                                // item_name
                                kDecriptionUnit.item_name = parser.nextText();
                            }
                            
                            if (kParserName.equals("item_img")){
                                // item_img
                                kDecriptionUnit.item_img = parser.nextText();
                                kDecriptionUnit.item_img = kDecriptionUnit.item_img.replaceAll(" ", "%20");
                            }
                            
                            if (kParserName.equals("item_img_default")){
                                // item_img_default
                                kDecriptionUnit.item_img_default = parser.nextText();
                                kDecriptionUnit.item_img_default = kDecriptionUnit.item_img_default.replaceAll(" ", "%20");
                            }
                            
                            if (kParserName.equals("item_desc")){
                                // item_desc
                                kDecriptionUnit.item_desc = parser.nextText();
                                // An empty or absent description is stored as an empty string, so
                                // item_desc is never null once an item_desc tag has been read.
                                if (TextUtils.isEmpty(kDecriptionUnit.item_desc))
                                	kDecriptionUnit.item_desc = "";
                            }
                            
                            if (kParserName.equals("pinup_state")) {
                                // pinup_state
                                String pinup_state = parser.nextText();
                                // Only the exact text TRUE sets the flag; any other text leaves
                                // pinup_state as it was.
                                if (pinup_state.equals("TRUE")) {
                                    kDecriptionUnit.pinup_state = true; 
                                }
                            }

                            // Entering a section only raises the flag; no nextText is called, so
                            // the section's children still stream through the loop and are dropped
                            // by the passXML test above.
                            if (kParserName.equals("tab_episode")
                                    || kParserName.equals("tab_cast")
                                    || kParserName.equals("tab_clip")
                                    || kParserName.equals("tab_vod")
                                    || kParserName.equals("tab_tv")
                                    || kParserName.equals("exec_list")) { // passXML start
                                passXML = true;
                            }
                            
                            if (kParserName.equals("event_channel_code")){
                                // event_channel_code
                                kDecriptionUnit.event_channel_code = parser.nextText();
                            }
                            
                            if (kParserName.equals("event_super_id")){
                                // event_super_id
                                kDecriptionUnit.event_super_id = parser.nextText();
                            }
                            
                            if (kParserName.equals("event_start_time")){
                                // event_start_time
                                kDecriptionUnit.event_start_time_text = parser.nextText();
                                // Converted to device-local time by getDate; text it cannot parse
                                // throws out of this method and stops the parse, leaving the
                                // fields read so far in the returned unit.
                                kDecriptionUnit.event_start_time = getDate(kDecriptionUnit.event_start_time_text);
                            }
                            
                            if (kParserName.equals("event_end_time")){
                                // event_end_time
                                kDecriptionUnit.event_end_time_text = parser.nextText();
                                kDecriptionUnit.event_end_time = getDate(kDecriptionUnit.event_end_time_text);
                            }
                            
                            if (kParserName.equals("item_rating_disp")){
                                // item_rating_disp
                                kDecriptionUnit.item_rating_disp = parser.nextText();
                            }
                            
                            if (kParserName.equals("conts_make_year")){
                                // conts_make_year
                                kDecriptionUnit.conts_make_year = parser.nextText();
                            }
                            
                            if (kParserName.equals("conts_duration")){
                                // conts_duration
                                kDecriptionUnit.conts_duration = parser.nextText();
                            }
                            
                        }
                        break;
    
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        kParserName = parser.getName(); 
                        // End tags are checked whether or not passXML is set, so closing any of
                        // the listed section names clears the flag and reading of top-level fields
                        // resumes after it.
                        if (kParserName.equals("tab_episode")
                                || kParserName.equals("tab_cast")
                                || kParserName.equals("tab_clip")
                                || kParserName.equals("tab_vod")
                                || kParserName.equals("tab_tv")
                                || kParserName.equals("exec_list")) { // passXML end
                            passXML = false;
                        }

                        break;
                }

                eventType = parser.next();
            }// end while

        } catch (Exception e) {
           Log.w("NowAndHotXmlParser | parserDescriptionXML()", " : " + e.toString());
        }
        
        // Done after the try block, so the default image still fills an empty item_img when the
        // parse stopped part way with an exception.
        if (TextUtils.isEmpty(kDecriptionUnit.item_img)
                && !TextUtils.isEmpty(kDecriptionUnit.item_img_default)) {
            kDecriptionUnit.item_img = kDecriptionUnit.item_img_default;
        }
        
        return kDecriptionUnit;
    }
    
    
    // XML Parser for VOD LIST
    public static ArrayList<VodListUnit> parserVODListXML(String xmlString) {
        // Entries come back in document order, one for each closed execs element found inside an
        // exec_list.
        ArrayList<VodListUnit> kArrayList = new ArrayList<VodListUnit>();
        String kParserName = "";
        // Only tags inside an exec_list element are read; everything before it, such as the item's
        // own item_id, is skipped, and the flag drops again at the exec_list end tag so a later
        // exec_list block is read the same way.
        boolean isVodList = false;
        // Declared outside the try and reused across entries: each execs start tag replaces it
        // with a new unit, and a field tag inside exec_list but before any execs throws on the
        // null and stops the parse.
        VodListUnit kVodListUnit = null;

        try {

            InputStream kInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(kInputStream, null);
            
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        kParserName = parser.getName();

                        if (!isVodList) {
                            // If Start VodList XML
                            if (kParserName.equals("exec_list")) {
                                isVodList = true;
                            }
                            // This break leaves the switch, so the exec_list start tag itself is
                            // consumed here and no field check runs for tags outside the section.
                            break; // exec_list 밖의 태그는 여기서 건너뛴다.
                        }
                        
                        if (kParserName.equals("execs")) {
                            // execs
                            kVodListUnit = new VodListUnit();
                        }

                        if (kParserName.equals("item_id")){
                            // item_id
                            kVodListUnit.item_id = parser.nextText();
                            // The item and exec identifiers are also passed through
                            // LGXmlParser.convertSpecialKeyToReset after reading; every other text
                            // field is stored exactly as read.
                            kVodListUnit.item_id = LGXmlParser.convertSpecialKeyToReset(kVodListUnit.item_id);
                        }
                        
                        if (kParserName.equals("cp_conts_name")){
                            // cp_conts_name
                            kVodListUnit.cp_conts_name = parser.nextText();
                        }
                        
                        if (kParserName.equals("exec_type")){
                            // exec_type
                            kVodListUnit.exec_type = parser.nextText();
                        }
                        
                        if (kParserName.equals("exec_app_id")){
                            // exec_app_id
                            kVodListUnit.exec_app_id = parser.nextText();
                        }

                        if (kParserName.equals("exec_app_name")){
                            // exec_app_name
                            kVodListUnit.exec_app_name = parser.nextText();
                        }

                        if (kParserName.equals("exec_id")){
                            // exec_id
                            kVodListUnit.exec_id = parser.nextText();
                            kVodListUnit.exec_id = LGXmlParser.convertSpecialKeyToReset(kVodListUnit.exec_id);
                        }
                        
                        if (kParserName.equals("plex_flag")){
                            // plex_flag
                            String kPlex = parser.nextText();
                            // plex_flag becomes true only for the exact text TRUE; any other value
                            // leaves the field untouched.
                            if (kPlex.equals("TRUE")) {
                                kVodListUnit.plex_flag = true;
                            }
                        }

                        if (kParserName.equals("price_disp")){
                            // price_disp
                            kVodListUnit.price_disp = parser.nextText();
                        }
                        
                        // img_url_cp is stored without the space escaping that the other parsers
                        // apply to their image URLs.
                        if (kParserName.equals("img_url_cp")){
                            // img_url_cp
                            kVodListUnit.img_url_cp = parser.nextText();
                        }
                        break;
    
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        kParserName = parser.getName();
                        // The unit is added at its own closing tag, after all its child fields
                        // have been read.
                        if (kParserName.equals("execs")) {
                            kArrayList.add(kVodListUnit);
                        }
                        
                        if (kParserName.equals("exec_list")) {
                            // End VodList XML
                            isVodList = false;
                        }
    
                        break;
                }
                eventType = parser.next();
            }// end while

        } catch (Exception e) {
           Log.w("NowAndHotXmlParser | parserDescriptionXML()", " : " + e.toString());
        }
        
        return kArrayList;
    }
    
    
    // XML Parser for PinUp state
    public static boolean parserPinUpStateXML(String xmlString) {
        // Stays false unless some pinup_state element reads exactly TRUE; once true it is never
        // reset, so a later FALSE does not undo it, and a parse failure returns whatever had been
        // found before it.
        boolean pinup_state = false;

        try {
            InputStream kInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(kInputStream, null);
            
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        // Any pinup_state element anywhere in the document counts, at any depth;
                        // there is no check on its parent.
                        if (parser.getName().equals("pinup_state")) {
                            // pinup_state
                            if (parser.nextText().equals("TRUE")) {
                                pinup_state = true; 
                            }
                        }
                        break;
    
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }

                eventType = parser.next();
            }// end while

        } catch (Exception e) {
           Log.w("NowAndHotXmlParser | parserPinUpStateXML()", " : " + e.toString());
        }
        return pinup_state;
    }
    
    
    // UTC -> local time
    private static Calendar getDate(String xml_time) {
        Calendar cal = null;

        String input_date_format = "yyyyMMddHHmm";
        SimpleDateFormat input_date = new SimpleDateFormat(input_date_format);
        // The input is twelve digits in yyyyMMddHHmm order and is read as UTC. Text that does not
        // parse is only printed here and leaves input_time null; the format call below then
        // throws, and that exception reaches the calling parser's catch.
        input_date.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date input_time = null;
        try {
            input_time = input_date.parse(xml_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // UTC -> local time
        String output_date_format = "yyyyMMddHHmm";
        SimpleDateFormat output_date = new SimpleDateFormat(output_date_format);
        // Formatting the same instant in the device zone gives its local wall-clock digits; for
        // example a time of 2330 UTC read on a device at UTC+9 comes out as 0830 on the following
        // day.
        output_date.setTimeZone(TimeZone.getDefault()); // Set device time zone

        String kTransLocalTime = output_date.format(input_time).toString(); 

        cal = Calendar.getInstance();
        int year, month, day, hour, min;

        // The local string is cut at fixed offsets, characters 0-3 for the year, 4-5 month, 6-7
        // day, 8-9 hour and 10-11 minute, matching the output pattern above.
        year = Integer.parseInt(kTransLocalTime.substring(0, 4));
        month = Integer.parseInt(kTransLocalTime.substring(4, 6));
        day = Integer.parseInt(kTransLocalTime.substring(6, 8));
        hour = Integer.parseInt(kTransLocalTime.substring(8, 10));
        min = Integer.parseInt(kTransLocalTime.substring(10, 12));

        // The fields go into a Calendar from getInstance, which uses the device zone like the
        // formatter above, so they are taken as local time.
        cal.set(year, month, day, hour, min);

        return cal;
    }

    /** ------------------------------------------------------------------------------------------
     * com.lge.tv.remoteapps(Now&Hot) END
     */
}
