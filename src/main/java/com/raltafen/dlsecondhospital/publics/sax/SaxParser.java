/*
 * Runs a SAX parse of an XML string through a handler supplied by the caller and returns that same
 * handler, so results are read from the handler's own state after the call. The static tag is
 * shared by all callers and is not read here.
 */
package com.raltafen.dlsecondhospital.publics.sax;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用 SAX 解析 XML 字符串。parserTag 告诉 SaxHandler 按哪种报文解析，每次解析前设置
 */
public class SaxParser {

	/**
	 * Static and global, so each parse that depends on it must set it just before calling
	 * parserByString; one value serves every handler.
	 */
	public static String parserTag = "";

	/**
	 * 用 handler 解析 xml，返回 handler；解析出错时返回已解析到的部分
	 * */
	public static DefaultHandler parserByString(String xml, DefaultHandler handler) {
		// A failure to create the parser or to parse is printed and swallowed, and the handler is
		// still returned, holding whatever it collected before the error.
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler;
	}
}
