/*
 * Holds the playback state enum, whose only value is Paused.
 */
package com.mivorio.dev697128.app750284;

public final class AudioPlayer {
	private AudioPlayer() {}

	public enum PlaybackState {
		Paused
	}
}
