/*
 * Robolectric shadow of SoundPool that turns a load by asset descriptor into a load by asset name,
 * so the recorded playbacks are keyed by "start.ogg" or "finish.ogg". It also makes play return 0
 * for any sound ID that was passed to unload.
 */
package com.meltalor.mc2timer;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Test-only: loads an asset's descriptor under the asset's name, so playbacks tell the cues apart,
 * and plays no sound that was unloaded.
 */
@Implements(SoundPool.class)
public class AssetSoundPoolShadow extends ShadowSoundPool {
	/**
	 * Sound IDs that were passed to unload; _play consults this set before each playback.
	 */
	final Set<Integer> unloaded = new HashSet<>();

	@Implementation
	protected boolean unload (int soundID) {
		// Returns true only the first time an ID is unloaded.
		return unloaded.add(soundID);
	}

	@Implementation
	protected int _play (int soundID, float left, float right, int priority, int loop, float rate, int playerIId) {
		// An unloaded ID returns 0 without calling super, so no playback is recorded for it.
		return unloaded.contains(soundID) ? 0 : super._play(soundID, left, right, priority, loop, rate, playerIId);
	}

	@Implementation
	protected int load (AssetFileDescriptor afd, int priority) throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		// Matches the given descriptor by start offset against each known asset and loads that
		// asset under its name.
		for (String name : new String[] {"start.ogg", "finish.ogg"})
			try (AssetFileDescriptor asset = assets.openFd(name)) {
				if (asset.getStartOffset() == afd.getStartOffset()) return load(name, priority);
			}
		// -1 is returned when no known asset has the same offset.
		return -1;
	}
}
