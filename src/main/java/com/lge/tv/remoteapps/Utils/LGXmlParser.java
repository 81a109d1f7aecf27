/*
 * Turns an XML string into a tree of LGNodePacket objects, each holding an element's name,
 * attributes and either its text or its child packets. parse drives an XmlPullParser over the
 * UTF-8 bytes and hands every top-level start tag to parseNode, which recurses for nested elements
 * and consumes events up to the matching end tag. The two static helpers escape and unescape the
 * five XML entities plus the newline entity.
 */
package com.lge.tv.remoteapps.Utils;

import android.util.Log;

import com.lge.tv.remoteapps.Base.LGNodePacket;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LGXmlParser {
	public LGXmlParser() {
	}

	public LGNodePacket parse(String xml) {

		LGNodePacket kNodePacket = new LGNodePacket();
		try {
			// A null input throws here; the catch below logs it and an empty packet is returned.
			InputStream kInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));

			XmlPullParserFactory kParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser kParser = kParserFactory.newPullParser();

			kParser.setInput(kInputStream, null);
			int kParseId = kParser.getEventType();

			while (kParseId != XmlPullParser.END_DOCUMENT) {
				switch (kParseId) {
				case XmlPullParser.START_TAG:
					// parseNode consumes the whole element, so for a normal document this holds
					// the root element's packet when the loop ends.
					kNodePacket = parseNode(kParser);
					break;
				default:
				}
				kParseId = kParser.next();
			}
		} catch (Exception ex) {
			Log.e("", "parse error " + ex.toString());
		}

		return (kNodePacket);
	}

	private LGNodePacket parseNode(XmlPullParser xmlPullParser) {

		// The depth of the start tag is kept because the matching end tag reports the same depth,
		// which is how the loop below finds this element's end rather than a nested one's.
		final int kDepth = xmlPullParser.getDepth();

		LGNodePacket kNodePacket = new LGNodePacket();

		try {
			String kName = xmlPullParser.getName();
			kNodePacket.setName(kName);

			for (int i = 0; i < xmlPullParser.getAttributeCount(); ++i) {
				kNodePacket.addAttributes(xmlPullParser.getAttributeName(i).toString(), xmlPullParser.getAttributeValue(i).toString());
			}

			int kParseId = xmlPullParser.next();

			// An element whose first content is non-whitespace text is stored as a leaf and
			// returned while the parser sits on that text event; the caller's next() then moves
			// on.
			if (kParseId == XmlPullParser.TEXT && !xmlPullParser.isWhitespace()) {
				kNodePacket.setTextValue(xmlPullParser.getText());
				return (kNodePacket);
			}

			while (true) {
				if (kParseId == XmlPullParser.END_TAG) {
					if (xmlPullParser.getDepth() == kDepth)
						break;
				} else if (kParseId == XmlPullParser.END_DOCUMENT) {
					Log.e("", "kParseId is END_DOCUMENT.  so break");
					break;
				} else if (kParseId == XmlPullParser.START_TAG) {
					// Each nested start tag is parsed recursively and appended to this node's
					// children in document order.
					LGNodePacket kSubNodePacket = parseNode(xmlPullParser);
					kNodePacket.putNodePacketToList(kSubNodePacket);
				}

				kParseId = xmlPullParser.next();
			}
		} catch (Exception ex) {
			Log.e("", "exception while parse " + ex.toString());
		}

		return (kNodePacket);
	}

	public static String convertSpecialKey(String packet) {
		if (packet == null)
			return (null);

		packet = packet.replace("&quot;", "\"");
		packet = packet.replace("&lt;", "<");
		packet = packet.replace("&gt;", ">");
		packet = packet.replace("&#10;", "\n");
		packet = packet.replace("&apos;", "'");
		// "&amp;" is replaced last so that text like "&amp;lt;" becomes "&lt;" rather than being
		// decoded twice into "<".
		packet = packet.replace("&amp;", "&");
		
		return (packet);
	}

	public static String convertSpecialKeyToReset(String packet) {
		if (packet == null)
			return (null);

		// "&" is escaped first so the ampersands inserted by the later replacements are not
		// escaped again; "a<b" becomes "a&lt;b".
		packet = packet.replace("&", "&amp;");
		packet = packet.replace("\"", "&quot;");
		packet = packet.replace("<", "&lt;");
		packet = packet.replace(">", "&gt;");
		packet = packet.replace("\n", "&#10;");
		packet = packet.replace("'", "&apos;");
		
		return (packet);
	}

}
