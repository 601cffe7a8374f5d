/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.taltevio.app;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.taltevio.app.permission.JPUSH_MESSAGE";
	}
}
