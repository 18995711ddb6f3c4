/*
 * A process-wide receiver list. register adds a receiver once, unregister removes it, and post
 * delivers a message synchronously, on the caller's thread, to every receiver registered at the
 * moment of posting.
 */
package com.raltafen.dlsecondhospital.publics.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的消息总线：post 把消息交给已注册的接收者
 */
public class EventBusUtils {

	/**
	 * 消息，code 为消息类型
	 * */
	public static class EventBusMessage {
		private int code;

		public EventBusMessage(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * 接收者
	 * */
	public interface Receiver {
		void onEvent(EventBusMessage message);
	}

	private static final List<Receiver> receivers = new ArrayList<Receiver>();

	public static synchronized void register(Receiver receiver) {
		// Duplicate registration is ignored, so each receiver gets a message once per post.
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public static synchronized void unregister(Receiver receiver) {
		receivers.remove(receiver);
	}

	public static void post(EventBusMessage message) {
		List<Receiver> temp;
		synchronized (EventBusUtils.class) {
			// The list is copied under the class lock, which is the same lock the synchronized
			// register and unregister use. Receivers can therefore register or unregister from
			// inside onEvent without a concurrent-modification error, and onEvent runs outside the
			// lock.
			temp = new ArrayList<Receiver>(receivers);
		}
		for (Receiver receiver : temp) {
			receiver.onEvent(message);
		}
	}
}
