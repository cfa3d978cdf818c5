/*
 * Plays audio through Applet.newAudioClip. One static slot holds sounds that are played once, and
 * another holds a looping clip that stopLoop later stops.
 */
package hwi.general.sound;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

public class SimpleSoundPlayer {
    private static AudioClip mySound = null;
    private static AudioClip myMusic = null;

    public static void playOnce(URL soundUrl) {
        mySound = Applet.newAudioClip(soundUrl);
        mySound.play();
    }

    public static AudioClip playLoop(URL soundUrl) {
        myMusic = Applet.newAudioClip(soundUrl);
        myMusic.loop();
        
        return myMusic;
    }
    
    /**
     * Must follow playLoop: before that call myMusic is null and stop throws.
     */
    public static AudioClip stopLoop() {
        myMusic.stop();
        
        return myMusic;
    }
}
