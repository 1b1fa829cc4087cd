/*
 * Holds a SoundPool of loaded effects, the music and effects flags, and a private preferences file
 * named settings. initSounds must run first, because every other method uses the context or the
 * pool it sets.
 */
package com.valribex.boost2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Sound effects, the audio flags and the game's settings, which are kept in SharedPreferences.
 */
public class SoundManager {
    public boolean musicOn = true;
    public boolean soundFXOn = true;
    SoundPool mSoundPool;
    private Context mContext;
    private final SparseIntArray mSoundIds = new SparseIntArray();

    public void initSounds(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    }

    public void addSound(int index, int resId) {
        // Stores the sample id returned by load under the caller's own index, which is how
        // playSound finds it.
        mSoundIds.put(index, mSoundPool.load(mContext, resId, 1));
    }

    public void playSound(int index) {
        // An index that was never added reads as 0 from the SparseIntArray.
        if (soundFXOn)
            mSoundPool.play(mSoundIds.get(index), 1f, 1f, 1, 0, 1f);
    }

    private SharedPreferences settings() {
        return mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void saveIntSetting(String setting, int val) {
        // commit writes synchronously, so a read made right after this, or after a relaunch, sees
        // the value.
        settings().edit().putInt(setting, val).commit();
    }

    public int getIntSetting(String setting) {
        // A key that was never saved reads as 0, and as 0f in the float getter.
        return settings().getInt(setting, 0);
    }

    public void saveFloatSetting(String setting, float val) {
        settings().edit().putFloat(setting, val).commit();
    }

    public float getFloatSetting(String setting) {
        return settings().getFloat(setting, 0f);
    }
}
