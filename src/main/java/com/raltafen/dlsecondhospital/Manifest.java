/*
 * Holds the custom permission name for receiving push messages as a string constant.
 */
package com.raltafen.dlsecondhospital;

/**自定义权限，在AndroidMainfest.xml配置*/
public final class Manifest
{
	public static final class permission
	{
		/** 接收推送消息权限 */
		public static final String JPUSH_MESSAGE = "com.raltafen.dlsecondhospital.permission.JPUSH_MESSAGE";
	}
}
