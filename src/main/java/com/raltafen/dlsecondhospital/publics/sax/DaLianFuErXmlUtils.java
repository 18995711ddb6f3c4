/*
 * Reads a response envelope with a pull parser, checks its STATE element and hands the text of its
 * DATAPARAM element to PullParseUtils to build objects. Both methods walk the envelope's events in
 * order. A STATE whose text is not exactly "T" ends the walk at once with null. Each DATAPARAM
 * start tag has its text read and parsed, so if several occur the last one wins. The list path
 * runs the DATAPARAM text through Utils.decryptAES and can wrap it in a GROUP element first, while
 * the single-object path parses the text as it is.
 */
package com.raltafen.dlsecondhospital.publics.sax;

import android.util.Xml;

import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DaLianFuErXmlUtils {

    /**
     * 解析list集合数据
     * @return 对象集合
     */
    public static <T> List<T> parseListData(InputStream in, Class<T> mClass, String root) {
        // Assumes the payload already has one enclosing element, so no GROUP wrapper is added.
        return parseListData(in, mClass, root, true);
    }

    public static <T> List<T> parseListData(InputStream in, Class<T> mClass,
                                            String root, boolean isHaveRoot) {

        // Stays null unless a DATAPARAM element is reached, so an envelope without one, or an
        // unreadable stream, yields null.
        List<T> listData = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {//文档结束
                // Events other than tags have no name, and the empty string keeps the equals
                // checks below from comparing against null.
                String name = parser.getName() == null ? "" : parser.getName();

                switch (type) {
                    case XmlPullParser.START_DOCUMENT://文档开始
                        break;
                    case XmlPullParser.START_TAG:
                        if ("STATE".equals(name)) {
                            // nextText leaves the parser on STATE's end tag, so the next() below
                            // moves past the whole element.
                            String state = parser.nextText();
                            // A STATE that comes after DATAPARAM still discards the parsed list,
                            // because this returns null rather than listData.
                            if (!"T".equals(state)) {
                                return null;
                            }
                        }
                        if ("DATAPARAM".equals(name)) {
                            String content = parser.nextText();
                            //解密
                            content = Utils.decryptAES(content);
                            if (!isHaveRoot) {
                                // Sibling records with no common parent, e.g. <ITEM/><ITEM/>, are
                                // not a well-formed document; wrapping gives
                                // <GROUP><ITEM/><ITEM/></GROUP> a single root element.
                                content = new StringBuffer().append("<").append("GROUP").append(">").append(content).append("</").append("GROUP").append(">").toString();
                            }
                            Utils.Log("content == " + content);
                            // Replaces any list built from an earlier DATAPARAM element.
                            listData = PullParseUtils.parseList(content, mClass, root);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                try {
                    // A parse error while advancing stops the loop but keeps the data already
                    // built instead of discarding it.
                    type = parser.next();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;

    }

    /**
     * 解析单个对象数据
     * @return 对象
     */
    public static <T> T parseData(InputStream in, Class<T> mClass, String root) {

        T data = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {//文档结束
                String name = parser.getName() == null ? "" : parser.getName();

                switch (type) {
                    case XmlPullParser.START_DOCUMENT://文档开始
                        break;
                    case XmlPullParser.START_TAG:
                        if ("STATE".equals(name)) {
                            String state = parser.nextText();
                            if (!"T".equals(state)) {
                                return null;
                            }
                        }
                        if ("DATAPARAM".equals(name)) {
                            String content = parser.nextText();

                            // Unlike the list path, this text is neither run through
                            // Utils.decryptAES nor wrapped before parsing.
                            data = PullParseUtils.parseData(content, mClass, root);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                try {
                    type = parser.next();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

}
