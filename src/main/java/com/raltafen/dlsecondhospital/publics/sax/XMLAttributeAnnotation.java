/*
 * Annotation kept at runtime for classes and fields, carrying one tag-name string that reflection
 * code can read while the app runs.
 */
package com.raltafen.dlsecondhospital.publics.sax;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * XML 标签名：标在类上为该类对应的元素，标在字段上为该字段对应的子元素（PullParseUtils 运行时读取）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface XMLAttributeAnnotation {
	String value();
}
