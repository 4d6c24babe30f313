/*
 * Plays background music through one looping MediaPlayer per tag and short effects through a
 * shared SoundPool, with both addressed by integer tags. init must run first: it creates the pool
 * and every map, and loadMusic and loadSound read the activity from the GameController it
 * receives. play, stop and setVolume use the MediaPlayer when one is loaded for the tag and fall
 * back to the SoundPool otherwise. onStop pauses playing music and stops every pool stream, and
 * onStart, only after onStop, resumes those players and replays flagged loop effects. Volumes use
 * a 0–100 scale that is divided by 100 for the Android APIs.
 */
package jp.obdeTia;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SoundManager implements MediaPlayer.OnCompletionListener {
	
	private GameController host;
	
	private SoundPool soundPool;
	
	ArrayList	activePlayers;	// アクティブなMediaPlayerのArrayList
	/**
	 * Tag to MediaPlayer, filled by loadMusic; a tag here takes precedence over an effect with the
	 * same tag in play, stop and setVolume.
	 */
	HashMap 	musicPlayers;
	boolean 	paused;
	/**
	 * Tag to the last music volume given to setVolume on the 0–100 scale, 100 right after
	 * loadMusic.
	 */
	HashMap 	musicVolumes;
	/**
	 * loopSoundIds and loopPlaying are parallel lists: entry k holds a looping effect's tag and
	 * whether it should be playing, which restartLoops reads after a pause.
	 */
	ArrayList	loopSoundIds;
	ArrayList	loopPlaying;

    /**
     * Tag to the SoundPool priority for one-shot plays; loadSound resets it to 0, so setPriority
     * has to come after loadSound to take effect.
     */
    HashMap soundPriorities;
    /**
     * Tag to the SoundPool sample id returned by load.
     */
    HashMap soundIds;
    /**
     * Sample id to the stream id of its latest play; a second play of the same sample overwrites
     * the entry, so stopSound and setVolume reach only the newest stream.
     */
    HashMap streamIds;
    
    /**
     * Set while release walks the music players and onStart and onStop walk activePlayers.
     * startPlayer and stopPlayer return at once while it is set, so the list is not changed during
     * those loops.
     */
    boolean busy = false;

	/**
	 * Restarts the tag's music from the beginning; a player that is already active is first
	 * stopped and re-prepared by stopPlayer, so activePlayers holds it only once.
	 */
	private void startPlayer(int tag) {
		
		if (busy) return;
		
		MediaPlayer mp = (MediaPlayer)(musicPlayers.get(tag));
        if(mp != null) {
            if(activePlayers.contains(mp)) {
                stopPlayer(tag);
            }
            // The product is always 0, so play never resumes mid-track.
            mp.seekTo(0 * mp.getDuration());
            mp.start();
            mp.setOnCompletionListener(this);
            activePlayers.add(mp);
        }
		
	}
	
	/**
	 * stop leaves a MediaPlayer in the stopped state, where start is not allowed until prepare
	 * runs again, so it is prepared right away; a paused player skips that and is only rewound.
	 * Prepare failures are printed and not rethrown.
	 */
	private void stopPlayer(int tag) {
        if(busy) { return; }
        MediaPlayer mp = (MediaPlayer)(musicPlayers.get(tag));
        if(mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.setOnCompletionListener(null);
                try {
                    mp.prepare();
                } catch(IllegalStateException e) {
                    e.printStackTrace();
                } catch(IOException e2) {
                    e2.printStackTrace();
                }
            }
            mp.seekTo(0);
            // Removing it from activePlayers keeps onStart from resuming it.
            activePlayers.remove(mp);
        }
    }
	
    /**
     * Also clears the loop flag, so restartLoops will not bring a stopped loop back.
     */
    private void stopSound(int tag) {
        Integer id = (Integer)soundIds.get(tag);
        if(id != null) {
            Integer stream = (Integer)(streamIds.get(id));
            if(stream != null) {
                soundPool.stop(stream);
                streamIds.remove(id);
            }
            if(loopSoundIds.contains(tag)) {
                int loopIdx = loopSoundIds.indexOf(tag);
                loopPlaying.set(loopIdx, false);
            }
        }
    }

    /**
     * Volume 0–100 maps to 0.0–1.0, e.g. 50 gives 0.5 on both channels. Loop effects play with
     * loop count -1 (until stopped) and priority 0, after their previous stream is stopped so only
     * one copy loops; one-shots use the tag's priority and play once.
     */
    private void playSound(float volume, int tag) {
        Integer id = (Integer)soundIds.get(tag);
        if(id != null) {
            if(loopSoundIds.contains(tag)) {
                Integer stream = (Integer)(streamIds.get(id));
                if(stream != null) {
                    soundPool.stop(stream);
                }
                streamIds.put(id, soundPool.play(id, volume/100.0f, volume/100.0f, 0, -1, 1.0f));
                loopPlaying.set(loopSoundIds.indexOf(tag), true);
            }
            else {
                streamIds.put(id, soundPool.play(id, volume/100.0f, volume/100.0f, (Integer)soundPriorities.get(tag), 0, 1.0f));
            }
        }
    }

    /**
     * Replays every loop whose flag is true at volume 100, so a volume set with setVolume before
     * the pause is not kept.
     */
    private void restartLoops() {
        int nLoops = loopSoundIds.size();
        for(int k=0; k<nLoops; k++) {
            if((Boolean)loopPlaying.get(k)) {
                Integer loopTag = (Integer)loopSoundIds.get(k);
                playSound(100.0f, loopTag);
            }
        }
    }

    public void init(GameController ca) {
        host = ca;
        // At most 5 simultaneous streams on the music stream type.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        paused = false;
        activePlayers = new ArrayList(); 
        musicPlayers = new HashMap();
        musicVolumes = new HashMap();
        loopSoundIds = new ArrayList();
        loopPlaying = new ArrayList();
        soundPriorities = new HashMap();
        soundIds = new HashMap();
        streamIds = new HashMap();
        busy = false;
    }

    /**
     * Stops every effect and music tag except the given one, comparing after unboxing each key;
     * neither stopSound nor stopPlayer changes the key sets being iterated.
     */
    public void stopOthers(int tag) {
        Iterator tagIter = soundIds.keySet().iterator();
        while(tagIter.hasNext()) {
            Integer sfx = (Integer)tagIter.next();
            if(tag != sfx) {
                stopSound(sfx);
            }
        }
        tagIter = musicPlayers.keySet().iterator();
        while(tagIter.hasNext()) {
            Integer music = (Integer)tagIter.next();
            if(tag != music) {
                stopPlayer(music);
            }
        }
    }

    /**
     * Music volume stays on the player; for an effect only the currently tracked stream changes,
     * and its next play starts at 100 again.
     */
    public void setVolume(float volume, int tag) {
        MediaPlayer mp = (MediaPlayer)(musicPlayers.get(tag));
        if(mp != null) {
            mp.setVolume(volume/100.0f, volume/100.0f);
            musicVolumes.put(tag, volume);
        }
        else {
            Integer id = (Integer)soundIds.get(tag);
            if(id != null) {
                Integer stream = (Integer)(streamIds.get(id));
                if(stream != null) {
                    soundPool.setVolume(stream, volume/100.0f, volume/100.0f);
                }
            }
        }
    }

    /**
     * Only marks tags whose sound is already loaded; false does nothing. A repeated call appends a
     * duplicate entry whose flag stays false, because indexOf finds the first one.
     */
    public void setLoop(int tag, boolean loop) {
        if(loop) {
            if((Integer)soundIds.get(tag)!=null) {
                loopSoundIds.add(tag);
                loopPlaying.add(false);
            }
        }
    }

    /**
     * Returns before touching an existing player when no raw resource has the name. Otherwise the
     * old player for the tag is stopped and released, and a new one is built from an
     * android.resource URI; MediaPlayer.create gives a prepared player or null, and only a
     * non-null one is stored, set to loop, with volume 100 recorded.
     */
    public void loadMusic(String fileName, int tag) {
        Context context = host.activity.getApplicationContext();
        int resId_BGM = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
        if (resId_BGM == 0) return;
        MediaPlayer mp = (MediaPlayer)musicPlayers.get(tag);
        if(mp != null) {
            stopPlayer(tag);
            mp.release();
            musicPlayers.remove(tag);
            mp = null;
        }
        try {
	        mp = MediaPlayer.create(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + fileName));
        } catch (Resources.NotFoundException nfe) {
        	mp = null;
        }
        if(mp != null) {
            musicPlayers.put(tag, mp);
            musicVolumes.put(tag, 100.0f);
            mp.setLooping(true);
        }
    }

    /**
     * SoundPool.load returns at once and decodes in the background, so a play issued right after
     * may not be heard yet. Loading a tag again points it at the new sample id and resets its
     * priority to 0.
     */
    public void loadSound(String fileName, int tag) {
        Context context = host.activity.getApplicationContext();
        int resId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
        if (resId == 0) return;
        try {
            int id = soundPool.load(context, resId, 1);
            soundIds.put(tag, id);
            soundPriorities.put(tag, 0);
        }
        catch(Resources.NotFoundException nfe) {
            Logger.logLabeled("NotFoundException", nfe.toString());
        }
    }

    public void onResume() {
    }

    /**
     * The maps keep their references to the released players; init builds a new pool and new maps.
     */
    public void release() {
        busy = true;
        for(MediaPlayer mp : (Collection<MediaPlayer>)musicPlayers.values()) {
        	mp.release();
        }
        soundPool.release();
        busy = false;
    }

	/**
	 * Only logs; activePlayers is left unchanged.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		Logger.trace("サウンド再生終了時に呼ばれる");
	}


    /**
     * Runs only after onStop has set paused, so a second onStart does nothing. start on a paused
     * player resumes from the paused position.
     */
    public void onStart() {
        if(paused) {
        	busy = true;
            for(MediaPlayer mp : (ArrayList<MediaPlayer>)activePlayers) {
               if(mp != null) {
                   mp.start();
                   mp.setOnCompletionListener(this);
               }
            }
            restartLoops();
            paused = false;
            busy = false;
        }
    }

    /**
     * Pool streams are stopped and forgotten while the loopPlaying flags are kept, so onStart can
     * restart the loops. Playing players are paused, not stopped, and stay in activePlayers; an
     * IllegalStateException, such as one from a released player, is ignored.
     */
    public void onStop() {
        Iterator tagIter = soundIds.values().iterator();
        while(tagIter.hasNext()) {
            Integer id = (Integer)tagIter.next();
            Integer stream = (Integer)(streamIds.get(id));
            if(stream != null) {
                soundPool.stop(stream);
                streamIds.remove(id);
            }
        }
        busy = true;
        for(MediaPlayer mp : (ArrayList<MediaPlayer>)activePlayers) {
        	try {
        		if(mp != null) {
        			if (mp.isPlaying()) {
        				mp.pause();
        				mp.setOnCompletionListener(null);
        			}
        		}
        	} catch (IllegalStateException ise) {
        		
        	}
        }
        paused = true;
        busy = false;
    }

    public void play(int tag) {
        MediaPlayer mp = (MediaPlayer)(musicPlayers.get(tag));
        if(mp != null) {
            startPlayer(tag);
            return;
        }
        playSound(100.0f, tag);
    }

    public void setPriority(int tag, int priority) {
        soundPriorities.put(tag, priority);
    }

    public void stop(int tag) {
        MediaPlayer mp = (MediaPlayer)(musicPlayers.get(tag));
        if(mp != null) {
            stopPlayer(tag);
            return;
        }
        stopSound(tag);
    }
   	
}
