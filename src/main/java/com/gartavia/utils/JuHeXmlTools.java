package com.gartavia.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class JuHeXmlTools {

	/**
	 * Reads the text of the element named key in the XML file of the assets.
	 * @return the text, or null when the file has no such element
	 */
	public static String readXmlMsg(Context context, String fileName, String key) {
		// The stream is closed on every path, including the early return inside the loop.
		try (InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Only the first element named key counts; later elements with that name are ignored.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
					// nextText allows only text inside the element. A nested tag throws
					// XmlPullParserException, and that gives null below.
					return parser.nextText().trim();
				}
			}
		} catch (IOException | XmlPullParserException e) {
			// A missing asset or malformed XML is only logged; the caller gets null.
			Log.e("kxd", "readXmlMsg " + fileName + " failed", e);
		}
		return null;
	}
}
