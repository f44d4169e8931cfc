/*
 * Plays an alert sound: either the bundled beep or a custom sound chosen by the user.
 * recallSettings reads the sound flags and custom sound from RadarConfig string extras, and
 * storeSettings writes them back. The custom sound is held as a File, a Uri or null. A File is
 * loaded into the SoundPool and played once loading finishes. A Uri is played as a Ringtone that a
 * Handler stops after three seconds. The SoundPool stream id, the playing Ringtone and its pending
 * stop task are shared between calls, so each new play first stops the previous sound of the same
 * kind.
 */
package com.prilavan.radarsync.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;

import com.prilavan.radarsync.R;

import java.io.File;

/**
 *  This class manages audible notifications for radar events.
 */
public class SoundPlayer {
    /**
     * Allows up to four simultaneous streams on the alarm audio stream.
     */
    private SoundPool mSoundPool;
    private int mBeepSound;
    /**
     * Stream id returned by the last SoundPool play, kept so the next play can stop it first. It
     * is 0 before any play.
     */
    private int mSoundPoolStreamId = 0;
    private Context mContext;
    private boolean mPlaySoundEnabled;
    private boolean mCustomSoundEnabled;
    /**
     * Holds a File, a Uri or null. The runtime type chooses the playback path and the stored
     * customSoundType.
     */
    private Object mCustomSound;
    private Ringtone mRingtonePlaying;
    private static final int PLAY_RINGTONE_DURATION_MILLIS = 3000;
    /**
     * A Handler created with no arguments binds to the Looper of the constructing thread, so the
     * constructor must run on a thread that has one.
     */
    private final Handler mHandler = new Handler();
    private Runnable mRingtoneRunnable;

    public SoundPlayer(Context context) {
        mSoundPool = new SoundPool(4, AudioManager.STREAM_ALARM, 100);
        mContext = context;
        // SoundPool loads asynchronously. The returned sample id is kept both to play the beep and
        // to tell the beep apart in the load-complete listener.
        mBeepSound = mSoundPool.load(context, R.raw.beep, 1);
    }

    /**
     * A null config leaves every field unchanged. Each flag becomes true only when its extra is
     * exactly "true", and a missing extra gives false.
     */
    public void recallSettings(final RadarConfig config) {
        if (config == null) {
            return;
        }
        String soundEnabledStr = config.getStringExtra("enablePlaySound");
        mPlaySoundEnabled = false;
        if (soundEnabledStr != null) {
            mPlaySoundEnabled = soundEnabledStr.equals("true");
        }

        soundEnabledStr = config.getStringExtra("enableCustomSound");
        mCustomSoundEnabled = false;
        if (soundEnabledStr != null) {
            mCustomSoundEnabled = soundEnabledStr.equals("true");
        }

        String customSoundType = config.getStringExtra("customSoundType");
        // A missing type is treated as "file". Any other type value makes the filename be parsed
        // as a Uri.
        if (customSoundType == null) {
            customSoundType = "file";
        }

        String soundFilename = config.getStringExtra("customSoundFilename");
        if (soundFilename != null) {
            if (customSoundType.equals("file")) {
                mCustomSound = new File(soundFilename);
            } else {
                Uri uri = Uri.parse(soundFilename);
                mCustomSound = uri;
            }
        } else {
            mCustomSound = null;
        }
    }

    /**
     * The two flags are written from the parameters, not from mPlaySoundEnabled or
     * mCustomSoundEnabled, and neither field is changed here.
     */
    public void storeSettings(final RadarConfig config, final boolean playSound, final boolean customSound) {
        config.putStringExtra("enablePlaySound", (playSound ? "true" : "false"));
        config.putStringExtra("enableCustomSound", (customSound ? "true" : "false"));
        if (mCustomSound != null) {
            if (mCustomSound instanceof File) {
                config.putStringExtra("customSoundType", "file");
                final String absolutePath = ((File) mCustomSound).getAbsolutePath();
                config.putStringExtra("customSoundFilename", absolutePath);
            } else {
                config.putStringExtra("customSoundType", "ringtone");
                final String uriString = ((Uri) mCustomSound).toString();
                config.putStringExtra("customSoundFilename", uriString);
            }
        } else {
            // When there is no custom sound, only the filename is cleared and customSoundType
            // keeps its earlier value. recallSettings then sees a null filename and sets no custom
            // sound.
            config.putStringExtra("customSoundFilename", null);
        }
    }

    /**
     * mPlaySoundEnabled has no setter. It changes only through recallSettings.
     */
    public void enableCustomSound(boolean val) {
        mCustomSoundEnabled = val;
    }

    public boolean isPlaySoundEnabled() {
        return mPlaySoundEnabled;
    }

    public boolean isCustomSoundEnabled() {
        return mCustomSoundEnabled;
    }

    /**
     * Returns null when the custom sound is a File or is not set.
     */
    public Uri getCustomSoundUri() {
        if (mCustomSound != null) {
            if (mCustomSound instanceof Uri) {
                return (Uri)mCustomSound;
            }
        }
        return null;
    }

    public void setCustomSoundUri(Uri uri) {
        mCustomSound = uri;
    }

    public void setCustomSoundFile(File customSoundFile) {
        mCustomSound = customSoundFile;
    }

    /**
     * The custom sound is used only when it is set and mCustomSoundEnabled is true, otherwise the
     * beep plays. A Uri that RingtoneManager cannot resolve also falls back to the beep.
     * mPlaySoundEnabled is not checked here.
     */
    public void playSound() {
        if (mCustomSound != null && mCustomSoundEnabled) {
            if (mCustomSound instanceof File) {
                final String audioPath = ((File) mCustomSound).getAbsolutePath();
                // The file is loaded again on every call and played once loading completes.
                mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Status 0 means the load succeeded. Skipping mBeepSound stops the beep's
                        // own load completion from playing it through this listener.
                        if (status == 0 && sampleId != mBeepSound) {
                            playSoundPool(sampleId);
                        }
                    }
                });
                mSoundPool.load(audioPath, 1);
            } else if (mCustomSound instanceof Uri) {
                Uri ringtoneUri = (Uri)mCustomSound;
                Ringtone ringtone = RingtoneManager.getRingtone(mContext, ringtoneUri);
                if (ringtone != null) {
                    playRingtone(ringtone, PLAY_RINGTONE_DURATION_MILLIS);
                } else {
                    playSoundPool(mBeepSound);
                }
            }
        } else {
            playSoundPool(mBeepSound);
        }
    }

    /**
     * Returns the file name for a File, the ringtone title for a resolvable Uri, and null
     * otherwise.
     */
    public String getSoundName() {
        String name = null;
        if (mCustomSound != null) {
            if (mCustomSound instanceof File) {
                name = ((File)mCustomSound).getName();
            } else if (mCustomSound instanceof Uri) {
                Uri ringtoneUri = (Uri)mCustomSound;
                Ringtone ringtone = RingtoneManager.getRingtone(mContext, ringtoneUri);
                name = (ringtone != null) ? ringtone.getTitle(mContext) : null;
            }
        }
        return name;
    }

    /**
     * Stops the previous pool stream, then plays at the music stream's relative volume. For
     * example, a current volume of 6 with a maximum of 15 gives 0.4 on both channels. The play
     * uses priority 1, no loop and normal rate.
     */
    private void playSoundPool(final int soundId) {
        mSoundPool.stop(mSoundPoolStreamId);
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        final float streamVolumeCurrent = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float streamVolumeMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        mSoundPoolStreamId = mSoundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    /**
     * When the previous ringtone is still playing, it is stopped and its pending stop task is
     * removed before the new ringtone starts.
     */
    private void playRingtone(final Ringtone ringtone, final int durationInMillis) {
        if (mRingtonePlaying != null && mRingtonePlaying.isPlaying()) {
            mRingtonePlaying.stop();
            mHandler.removeCallbacks(mRingtoneRunnable);
        }
        mRingtonePlaying = ringtone;
        ringtone.play();

        // The task stops whatever ringtone mRingtonePlaying holds when it runs, not necessarily
        // the one started here.
        mRingtoneRunnable = new Runnable() {
            @Override
            public void run() {
                if (mRingtonePlaying.isPlaying()) {
                    mRingtonePlaying.stop();
                }
            }
        };
        // With PLAY_RINGTONE_DURATION_MILLIS, the ringtone is stopped about 3000 ms after it
        // starts.
        mHandler.postDelayed(mRingtoneRunnable, durationInMillis);
    }

}
