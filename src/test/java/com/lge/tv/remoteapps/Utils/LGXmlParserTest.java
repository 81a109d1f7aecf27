/*
 * Checks LGXmlParser's entity conversion both ways. convertSpecialKey decodes &amp; after the
 * other entities, so "&amp;lt;" stays "&lt;". convertSpecialKeyToReset encodes & first, so the
 * encoded name decodes back to itself.
 */
package com.lge.tv.remoteapps.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LGXmlParserTest {
	@Test
	public void entitiesFromTheTvAreDecodedAmpLast() {
		assertEquals("Tom & Jerry <\"HD\"> it's\n",
				LGXmlParser.convertSpecialKey("Tom &amp; Jerry &lt;&quot;HD&quot;&gt; it&apos;s&#10;"));
		// "&amp;lt;" is the text "&lt;", not "<"
		assertEquals("a &lt; b", LGXmlParser.convertSpecialKey("a &amp;lt; b"));
	}

	@Test
	public void textSentToTheTvIsEncodedAmpFirstAndComesBack() {
		String name = "Tom & Jerry <\"HD\"> it's";
		String encoded = LGXmlParser.convertSpecialKeyToReset(name);
		assertEquals("Tom &amp; Jerry &lt;&quot;HD&quot;&gt; it&apos;s", encoded);
		// Decoding the encoded name must give the original text back.
		assertEquals(name, LGXmlParser.convertSpecialKey(encoded));
	}
}
