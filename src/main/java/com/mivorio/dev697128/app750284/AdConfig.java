/*
 * Holds the banner placement enum, whose only value is TOP.
 */
package com.mivorio.dev697128.app750284;

public final class AdConfig {
	private AdConfig() {}

	/** Where on a screen a banner goes. */
	public enum AdPlacement {
		TOP
	}
}
