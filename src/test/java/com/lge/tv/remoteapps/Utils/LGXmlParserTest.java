/*
 * Checks both directions of LGXmlParser's entity handling, which must round-trip, and checks that
 * whitespace between elements does not disturb parsing.
 */
package com.lge.tv.remoteapps.Utils;

import static org.junit.Assert.assertEquals;

import com.lge.tv.remoteapps.Base.LGNodePacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LGXmlParserTest {
	@Test
	public void entitiesFromTheTvAreDecodedAmpLast() {
		// Decoding &amp; last keeps "&amp;lt;" as the text "&lt;".
		assertEquals("Tom & Jerry <\"HD\"> it's\n",
				LGXmlParser.convertSpecialKey("Tom &amp; Jerry &lt;&quot;HD&quot;&gt; it&apos;s&#10;"));
		// "&amp;lt;" is the text "&lt;", not "<"
		assertEquals("a &lt; b", LGXmlParser.convertSpecialKey("a &amp;lt; b"));
	}

	@Test
	public void indentedRepliesKeepTheirElements() {
		// The newlines and indentation between elements are skipped, but the spaces inside an
		// element's text are kept.
		LGNodePacket packet = new LGXmlParser().parse("<?xml version=\"1.0\"?>\n<envelope>\n  <ROAPError>200</ROAPError>\n  <data>\n    <name> Jazz FM </name>\n  </data>\n</envelope>\n");
		assertEquals("envelope", packet.getName());
		assertEquals("200", packet.getROAPError());
		assertEquals(" Jazz FM ", packet.getLGNodePacketWithName("data").getLGNodePacketWithName("name").getTextValue());
	}

	@Test
	public void textSentToTheTvIsEncodedAmpFirstAndComesBack() {
		String name = "Tom & Jerry <\"HD\"> it's";
		// Encoding & first stops the & of each added entity from being escaped again.
		String encoded = LGXmlParser.convertSpecialKeyToReset(name);
		assertEquals("Tom &amp; Jerry &lt;&quot;HD&quot;&gt; it&apos;s", encoded);
		assertEquals(name, LGXmlParser.convertSpecialKey(encoded));
	}
}
