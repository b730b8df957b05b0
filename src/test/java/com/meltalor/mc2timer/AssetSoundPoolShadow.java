package com.meltalor.mc2timer;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Test-only: loads an asset's descriptor under the asset's name, so playbacks tell the cues apart. */
@Implements(SoundPool.class)
public class AssetSoundPoolShadow extends ShadowSoundPool {

	@Implementation
	protected int load (AssetFileDescriptor afd, int priority) throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		for (String name : new String[] {"start.ogg", "finish.ogg"})
			if (assets.openFd(name).getStartOffset() == afd.getStartOffset()) return load(name, priority);
		return -1;
	}
}
