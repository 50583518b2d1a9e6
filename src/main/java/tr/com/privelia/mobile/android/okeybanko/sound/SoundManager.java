package tr.com.privelia.mobile.android.okeybanko.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import tr.com.privelia.mobile.android.okeybanko.R;

/**
 * Class that is used for Sound management on Okey Banko app. You can play
 * sound effects with this at the current music stream volume. You can use
 * this class's public methods to change the audio source's stream volume.
 * Right now it only has addtogrid and discard sounds for Okey Banko app,
 * using a soundPoolMap which relates resource ids to loaded sound ids. It
 * also uses an {@link AudioManager} which allows changes to the sound
 * source's stream volume.
 */

public class SoundManager {

    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
    private int streamID;
    private Context context;
    private AudioManager audioManager;
    private boolean soundEnabled = true;

    /**
     * Keeps the context so sounds can be loaded from its resources; the flag passed in replaces
     * the default of true.
     */
    public SoundManager(Context context, boolean soundEnabled) {
        this.context = context;
        // Allows at most two sounds to play at once on the music stream, so effects follow the
        // same volume keys as music.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // Maps each raw resource id to the sample id from SoundPool; playSound looks sounds up by
        // resource id through this map.
        soundPoolMap.put(R.raw.addtogrid, soundPool.load(this.context,
                R.raw.addtogrid, 1));
     
        soundPoolMap.put(R.raw.discard, soundPool.load(this.context,
                R.raw.discard, 1));
     
        // Must run before any playSound or volume call, because those read the AudioManager field
        // without a null check.
        setAudioManager((AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE));
        this.soundEnabled = soundEnabled;
    }

    /**
     * This method is used to play a sound using resources. Also, it calculates
     * the current volume for maximum volume possible and sets the priority of
     * the sound. It also takes into account the soundEnabled option.
     * 
     * @param resource
     * 		the resource of the sound file
     */
    public void playSound(int resource) {
        // When sound is disabled nothing plays and streamID keeps its last value.
        if (soundEnabled) {
            // The float cast comes before the division so the ratio is not cut to 0 by integer
            // division. For example, a stream volume of 7 out of a maximum of 15 gives 7f / 15 =
            // 0.467 for both channels.
            float volume = (float) getAudioManager().getStreamVolume(
                    AudioManager.STREAM_MUSIC)
                    / audioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Only resources loaded in the constructor are in the map; any other id gives null,
            // which fails when unboxed to int. SoundPool loads samples asynchronously, so a play
            // right after construction may produce no sound.
            streamID = soundPool.play(soundPoolMap.get(resource), volume,
                    volume, 1, 0, 1f);
        }
    }

    /**
     * An audiomanager-setter for the SoundManager class.
     * 
     * @param audioManager
     * 		the required audio-manager instance that manages the sound stream
     *      volume
     */
    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    /**
     * Getter method for the field audioManager.
     * 
     * @return the AudioManager instance that is retrieved
     */
    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * This method is used to increase the volume of AudioManager.
     */
    public void increaseVolume() {
        // FLAG_SHOW_UI shows the system volume panel with the change.
        getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        float volume = (float) getAudioManager().getStreamVolume(
                AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * This method is used to decrease the volume of AudioManager.
     */
    public void decreaseVolume() {
        getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        float volume = (float) getAudioManager().getStreamVolume(
                AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * This method stops the playing sound stream and releases the sound pool.
     */
    public void close() {
        // Only the last stream started by playSound is stopped. release() then frees the pool, so
        // no play may follow close().
        soundPool.stop(streamID);
        soundPool.release();
    }
}
