/*
 * Maps XML onto Java objects by reflection. An element whose name matches the target class, taken
 * from its annotation or simple name and compared in lowercase, starts a new instance; its
 * attributes and child elements fill fields of the same name, and HashMap targets receive
 * name/value pairs instead. Every entry point builds a pull parser and hands it to recursionParse,
 * which walks the events and calls itself with the same parser for list or object fields, so each
 * nested call consumes its element and the caller resumes after it. setFieldData decides for each
 * field whether text is stored directly or a nested parse is needed.
 */
package com.raltafen.dlsecondhospital.publics.sax;

import android.annotation.SuppressLint;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullParseUtils {

    @SuppressWarnings("unchecked")
    public static <T> T parseData(String xml, Class<T> mClass, String root) {
        // A null or blank string becomes a null stream, for which the stream overload returns null
        // at once.
        return PullParseUtils.parseData(getStringStream(xml), mClass, root);
    }

    public static <T> List<T> parseList(String xml, Class<T> mClass, String root) {
        return PullParseUtils.parseList(getStringStream(xml), mClass, root);
    }

    /**
     * 解析xml获取实体类，字段名与xml标签名称一致，属性节点
     *
     * @param in    要解析的数据流
     * @param mClass 要解析的实体类
     * @param root  实体类中的Root标签
     */
    @SuppressLint("DefaultLocale")
    public static <T> T parseData(InputStream in, Class<T> mClass, String root) {

        if (mClass == null || in == null)
            return null;

        T data = null;
        try {
            XmlPullParser parser = Xml.newPullParser();// 获取xmlpull实例
            parser.setInput(in, "UTF-8");
            int type = parser.getEventType();// 读取事件类型
            // 递归解析
            data = recursionParse(type, parser, null, mClass, root);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no list passed, the result is the object current when the root closes or the
        // document ends; with several matching elements that is the last one.
        return data;
    }

    /**
     * 解析xml获取实体类，字段名与xml标签名称一致，属性节点
     *
     * @param in    要解析的数据流
     * @param mClass 要解析的实体类
     * @param root  实体类中的Root标签
     */
    @SuppressLint("DefaultLocale")
    public static <T> List<T> parseList(InputStream in, Class<T> mClass, String root) {

        // A null stream or class gives null, while a stream with no matching elements gives an
        // empty list.
        if (mClass == null || in == null)
            return null;

        List<T> listData = null;

        try {
            XmlPullParser parser = Xml.newPullParser();// 获取xmlpull实例
            parser.setInput(in, "UTF-8");
            int type = parser.getEventType();// 读取事件类型
            // 递归解析
            listData = new ArrayList<T>();
            // The list is filled in place as each matching end tag is seen; the return value is
            // not needed here.
            recursionParse(type, parser, listData, mClass, root);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If parsing throws after some elements were added, the list still holds them.
        return listData;
    }

    /**
     * 必须确保根标签一致<br>
     * 确保属性字段名称一致
     * 根据实体类找到对应节点，然后递归的组装实体类
     *
     * @param eventType 事件类型
     * @param parser 解析器
     * @param listData  list集合数组
     * @param mClass    接口类的字节码文件
     */
    @SuppressLint("DefaultLocale")
    public static <T> T recursionParse(int eventType, XmlPullParser parser,
                                       List<T> listData, Class<T> mClass, String root) {

        T data = null;
        try {
            // An annotation value such as "Groups" becomes "groups"; without an annotation the
            // simple name is lowercased, e.g. MX becomes "mx".
            String className_temp = getClassAnnotation(mClass);
            if (className_temp == null) {
                className_temp = mClass.getSimpleName().toLowerCase();
            } else {
                className_temp = className_temp.toLowerCase();
            }
            final String className = className_temp;// 获取实体的名称
            // field and mTempClass are shared across events and branches, and each branch assigns
            // them before use.
            Field field = null;
            Class<?> mTempClass = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName() == null ? "" : parser
                        .getName();
                try {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // 解析到实体对应的标签，新建实例对象
                            if (name.toLowerCase().equals(className)) {
                                // Each start tag of the class's element makes a fresh instance,
                                // dropping any earlier one not yet added to listData.
                                data = mClass.newInstance();
                                // 获取当前节点下属性，截取属性中的数据
                                int count = parser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    String attrName = parser.getAttributeName(i);
                                    // 特殊类型的处理
                                    if ("HashMap".equals(mClass.getSimpleName())) {// 此类型直接存入map中
                                        try {
                                            Method method = mClass.getMethod("put", Object.class, Object.class);
                                            method.invoke(data, attrName, parser.getAttributeValue(i));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // 如果实体类中的字段没有相同名称属性的，直接忽略该字段
                                        try {
                                            // The exact field name is tried first; if it is
                                            // absent, getDeclaredField throws and the lookup by
                                            // annotation value is used instead.
                                            field = mClass.getDeclaredField((attrName));
                                        } catch (Exception e) {
                                            field = getFieldAnnotation(mClass, attrName);
                                        }
                                        if (field != null) {
                                            setFieldData(data, field, null,
                                                    parser.getAttributeValue(i));
                                        }
                                    }
                                }

                            } else if (!name.equals(root)) {

                                // Lazy creation covers objects whose properties appear as children
                                // with no element named after the class, such as a nested object
                                // whose tag equals only root.
                                if (data == null) {
                                    data = mClass.newInstance();
                                }
                                if ("HashMap".equals(mClass.getSimpleName())) {
                                    try {
                                        Method method = mClass.getMethod("put", Object.class, Object.class);
                                        // nextText reads the child's text and leaves the parser at
                                        // its end tag; a child that contains elements makes
                                        // nextText throw, and that child is skipped after the
                                        // trace is printed.
                                        method.invoke(data, name, parser.nextText());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        field = mClass.getDeclaredField(name);
                                    } catch (Exception e) {
                                        field = getFieldAnnotation(mClass, name);
                                    }

                                    // -1 means nothing more to do: the field was filled from text,
                                    // no field matched, or setting it failed.
                                    int type = -1;
                                    if (field != null) {
                                        type = setFieldData(data, field, parser, null);
                                    }
                                    switch (type) {
                                        case 0:// 特殊类型
                                            // Nested object: the shared parser is handed down, and
                                            // the call returns at the end tag of the same name,
                                            // so this call resumes after it.
                                            Object tempObject = recursionParse(eventType, parser, null, field.getType(), name);// 递归解析MAP构造开始标签
                                            field.set(data, tempObject);
                                            break;
                                        case 1:// list集合
                                            // A fresh list of the field's declared concrete type
                                            // receives the elements of this one nested call.
                                            List tempList = (List) field.getType().newInstance();
                                            // Element class comes from the field's generic
                                            // argument, e.g. ArrayList<MX> gives MX.
                                            mTempClass = getListGenericityType(field);

                                            // Called with name as root, the nested call returns at
                                            // this element's end tag after adding one object, so
                                            // repeated sibling tags add one element per visit.
                                            recursionParse(eventType, parser, tempList, mTempClass, name);
                                            List oldList = (List<?>) field.get(data);
                                            // Merging keeps elements from earlier sibling tags:
                                            // after two <MX> elements the field holds both, the
                                            // first from the earlier call and the second appended
                                            // now.
                                            if (oldList != null && tempList != null) {
                                                oldList.addAll(tempList);
                                            } else {
                                                oldList = tempList;
                                            }
                                            field.set(data, oldList);
                                            break;

                                        default:
                                            break;
                                    }

                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            // Matched case-insensitively, like the start tag.
                            if (name.toLowerCase().equals(className)) {
                                // Every closing tag of the class's element adds the current
                                // object, so a list call over <ROOT><a/><a/></ROOT> collects two
                                // objects.
                                if (listData != null) {
                                    listData.add(data);
                                }
                                // 解决当其父类型相同，一直递归的问题
                                if (name.equals(root)) {
                                    // When the class element and root are the same tag, the call
                                    // stops at that element's close instead of reading on through
                                    // the parent's remaining tags.
                                    return data;
                                }

                            } else if (name.equals(root)) {// 解决相同结束节点重复解析的问题
                                // Closing the root always ends this call and returns the current
                                // object, adding it unless it was already added.
                                if (listData != null && data != null
                                        && (listData.isEmpty() || listData.get(listData.size() - 1) != data)) {
                                    // The identity check stops an object already added at its own
                                    // closing tag from being added again when the root closes: in
                                    // <ROOT><a/></ROOT> only </a> adds it.
                                    listData.add(data);
                                }
                                return data;
                            }

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // An error in one event is printed and parsing goes on with the next event, so
                    // a bad value leaves that field unchanged.
                    e.printStackTrace();
                }
                // 读取下一个事件
                eventType = parser.next();

            }

        } catch (Exception e) {
            // An error while advancing the parser ends the walk and returns the object built so
            // far.
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns 1 for ArrayList or LinkedList fields, 0 for any other type that is neither primitive
     * nor String, and -1 after storing a primitive or String value, on null input, or on failure.
     * parser is non-null when the value is a child element's text and null when value already
     * holds an attribute's value.
     */
    private static <T> int setFieldData(T data, Field field,
                                        XmlPullParser parser, String value) {
        try {

            if (data == null || field == null) {
                return -1;
            }

            // Required because entity fields, such as those in Group, are private.
            field.setAccessible(true);// 忽略访问权限修饰符的安全检查
            Class<?> typeClass = field.getType();
            String typeName = typeClass.getSimpleName();
            if (typeClass.isPrimitive() || "String".equals(typeName)) {// 基本类型
                // 设置解析开始标签后的字段数据
                if (parser != null)
                    value = parser.nextText();

                // Numeric parsing throws on empty or malformed text; the exception is caught below
                // and the field keeps its previous value.
                if ("String".equals(typeName)) {
                    field.set(data, value);
                } else if ("int".equals(typeName)) {
                    field.setInt(data, Integer.parseInt(value));
                } else if ("long".equals(typeName)) {
                    field.setLong(data, Long.parseLong(value));
                } else if ("char".equals(typeName)) {
                    // Only the first character is kept, e.g. "AB" stores 'A'; an empty string
                    // throws and is caught.
                    field.setChar(data, value.toCharArray()[0]);
                } else if ("boolean".equals(typeName)) {// 适应（1代表true，0代表false）
                    // 和 （true代表true，false代表false）两种情况
                    boolean flag = false;
                    try {
                        // Numeric text gives true only for 1: "1" gives true, "0" and "2" give
                        // false. Non-numeric text gives true only for "true" in any case, so
                        // "TRUE" gives true and "yes" gives false.
                        int isTrue = Integer.parseInt(value);
                        if (isTrue == 1) {
                            flag = true;
                        } else if (isTrue == 0) {
                            flag = false;
                        }
                    } catch (Exception e) {
                        if ("true".equalsIgnoreCase(value)) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }

                    field.setBoolean(data, flag);
                } else if ("float".equals(typeName)) {
                    field.setFloat(data, Float.parseFloat(value));
                } else if ("double".equals(typeName)) {
                    field.setDouble(data, Double.parseDouble(value));
                }

            } else if ("ArrayList".equals(typeName) || "LinkedList".equals(typeName)) {// List集合类型
                // The caller then starts a nested list parse; no text is read here, so the parser
                // stays on the start tag.
                return 1;
            } else {// 特殊类型
                // The caller parses this element as a nested object of the field's declared type.
                return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * @return 返回泛型参数的类型，没有则返回null
     */
    public static Class<?> getListGenericityType(Field field) {
        try {
            Type fc = field.getGenericType();// 关键的地方，如果是List类型，得到其Generic的类型
            // A raw field type, or one whose type arguments are themselves parameterized or
            // wildcards, yields null.
            if (fc instanceof ParameterizedType) // 如果是泛型参数的类型
            {
                ParameterizedType pt = (ParameterizedType) fc;
                Type[] genericType = pt.getActualTypeArguments(); // 得到泛型里的class类型对象
                for (Type gType : genericType) {
                    if (gType instanceof Class) {
                        return (Class<?>) gType;
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取注解的xml根节点名称
    public static String getClassAnnotation(Class<?> mClass) {
        // Supplies the element name for a class; with no annotation this returns null and the
        // caller falls back to the simple name.
        XMLAttributeAnnotation xmlAttr = mClass
                .getAnnotation(XMLAttributeAnnotation.class);
        if (xmlAttr != null) {
            return xmlAttr.value();
        }
        return null;
    }

    // 根据xml标签名获取对应的字段名
    public static Field getFieldAnnotation(Class<?> mClass, String attr) {
        // Fallback when no field has the tag's exact name: only fields declared on mClass itself
        // are checked, not inherited ones, and the annotation value is compared case-sensitively.
        Field[] fields = mClass.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                XMLAttributeAnnotation xmlAttr = field
                        .getAnnotation(XMLAttributeAnnotation.class);
                if (xmlAttr != null) {
                    if (attr.equals(xmlAttr.value())) {
                        return field;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Encodes the string with the default charset via getBytes; null or whitespace-only input
     * returns null, which the parse methods treat as no input.
     */
    public static InputStream getStringStream(String sInputString) {

        if (sInputString != null && !sInputString.trim().equals("")) {

            ByteArrayInputStream inputStrim = null;
            try {
                inputStrim = new ByteArrayInputStream(sInputString.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStrim != null) {
                        // Closing a ByteArrayInputStream has no effect, so the returned stream can
                        // still be read.
                        inputStrim.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return inputStrim;
        } else {
            return null;
        }
    }

}
