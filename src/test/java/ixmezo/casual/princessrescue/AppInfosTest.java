/*
 * Feeds AppInfos a two-app XML descriptor from memory and checks its lookups by package.
 */
package ixmezo.casual.princessrescue;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class AppInfosTest
{
	@Test
	public void ReadsEachAppOfTheDescriptor()
	{
		AppInfos appInfos = new AppInfos();
		appInfos.ParseFormDesc(new ByteArrayInputStream(("<Apps>"
				+ "<App PackageName=\"a.game\" VersionCode=\"7\" Url=\"http://127.0.0.1/apps/a.apk\"/>"
				+ "<App PackageName=\"b.game\" VersionCode=\"3\" Url=\"http://127.0.0.1/b.apk\"/></Apps>").getBytes()));
		assertEquals(7, appInfos.GetAppVersionCode("a.game"));
		assertEquals("http://127.0.0.1/b.apk", appInfos.GetAppUrl("b.game"));
		// The file name is expected to be the part of the URL after its last slash, so
		// ".../apps/a.apk" gives "a.apk".
		assertEquals("a.apk", appInfos.GetAppFileName("a.game"));
		// A package that is not listed is expected to give 0 and an empty URL, not an error.
		assertEquals(0, appInfos.GetAppVersionCode("unknown.game"));
		assertEquals("", appInfos.GetAppUrl("unknown.game"));
	}
}
