package com.lge.tv.remoteapps.Utils;

import bases.MTNodePacket;

import com.lge.tv.remoteapps.Base.LGNodePacket;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Parses the XML replies of the TV (ROAP envelopes, events, navigation pages, channel lists) and of the SDP server
 * into LGNodePacket trees with Utils.LGXmlParser. Whitespace between tags is dropped first, since LGXmlParser
 * takes the first text after a start tag as the node's value.
 */
public class ResponseXmlParser
{
	private static LGNodePacket parse(String xml) {
		return new LGXmlParser().parse(xml.trim().replaceAll(">\\s+<", "><"));
	}

	/** The root of a reply (normally &lt;envelope&gt;), or null when there is no reply or it does not parse. */
	public static LGNodePacket parseEnvelopeXml(String xml) {
		if (xml == null)
			return null;
		LGNodePacket kRoot = parse(xml);
		if (kRoot.getName() == null)
			return null;
		return kRoot;
	}

	/**
	 * The event node of a TV event: the first node having a &lt;name&gt; child (the root &lt;event&gt;, or the node
	 * inside an envelope). Never null: an empty packet when nothing matches.
	 */
	public static LGNodePacket parseEventXml(String xml) {
		if (xml == null)
			return new LGNodePacket();
		LGNodePacket kRoot = parse(xml);
		LGNodePacket kEvent = findNodeWithChild(kRoot, "name");
		return kEvent != null ? kEvent : kRoot;
	}

	/** The root of a navigation page reply (holding &lt;cp&gt;, &lt;categoryList&gt;, ... children), or null. */
	public static LGNodePacket parseNavigationXml(String xml) {
		return parseEnvelopeXml(xml);
	}

	/**
	 * Parses from the first startTag (e.g. "&lt;search_result&gt;") on. When the tag is absent, an empty packet whose
	 * getName() is null.
	 */
	public static LGNodePacket parseXml(String xml, String startTag) {
		if (xml == null || startTag == null)
			return new LGNodePacket();
		int kIndex = xml.indexOf(startTag);
		if (kIndex < 0)
			return new LGNodePacket();
		return parse(xml.substring(kIndex));
	}

	/** The node holding the &lt;data&gt; items of a channel_list reply (the envelope or its &lt;group&gt;). Never null. */
	public static LGNodePacket parseChannelsList(String xml) {
		LGNodePacket kRoot = parseEnvelopeXml(xml);
		if (kRoot == null)
			return new LGNodePacket();
		LGNodePacket kNode = findNodeWithChild(kRoot, "data");
		return kNode != null ? kNode : kRoot;
	}

	/** The node holding the &lt;channel&gt; items of a SearchQRYEpgInfo reply (&lt;channel_list&gt;). Never null. */
	public static LGNodePacket parseChannelsXml(String xml) {
		LGNodePacket kRoot = parseXml(xml, "<channel_list>");
		LGNodePacket kNode = findNodeWithChild(kRoot, "channel");
		return kNode != null ? kNode : kRoot;
	}

	/** Breadth first: the first node (the root included) having a direct child of that name, or null. */
	private static LGNodePacket findNodeWithChild(LGNodePacket root, String childName) {
		LinkedList<LGNodePacket> kQueue = new LinkedList<LGNodePacket>();
		kQueue.add(root);
		while (!kQueue.isEmpty()) {
			LGNodePacket kNode = kQueue.removeFirst();
			if (kNode.getNodePacketWithName(childName) != null)
				return kNode;
			ArrayList<MTNodePacket> kChildren = kNode.getNodePacketList();
			if (kChildren != null) {
				for (MTNodePacket kChild : kChildren)
					kQueue.add((LGNodePacket) kChild);
			}
		}
		return null;
	}
}
