/*
 * Keeps a queue of JMF players built from URLs and plays them one after another. A shared index,
 * myCurrentQueueItem, marks the current player or holds NONE. gotoNext and gotoPrevious move that
 * index, and they delete the finished player unless played items are retained. playCurrent starts
 * the player the index points to. A single end-of-media listener calls playNext, so each finished
 * item leads to the next until the queue runs out, or wraps to the start when repeat is on.
 * prefetchQueue lets callers prefetch every player first, then either start or receive a callback
 * once all of them report prefetched.
 */
package hwi.general.sound;

import hwi.general.tools.CallbackHandler;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;

public class SoundPlayer {
    /**
     * Sits below 0, so the test myCurrentQueueItem > NONE means the index names a real player.
     */
    public static final int NONE = -1;
    /**
     * Players in play order; removing one shifts later players down, which changes what a stored
     * index names.
     */
    protected ArrayList<Player> myPlayers = new ArrayList<Player>();
    /**
     * When false, moving on removes the current player instead of stepping past it.
     */
    private boolean myRetainPlayedItems = false;
    private boolean myDoRepeat = false;
    private boolean myDoShuffle = false;
    private int myCurrentQueueItem = NONE;
    private boolean myLogging = true;
    private PrintStream myLogStream = System.out;
    private ControllerListener myEndOfMediaListener = new ControllerListener()
    {
        public void controllerUpdate(ControllerEvent evt) {
            if(evt instanceof EndOfMediaEvent) {
                playNext();
            }
        }
    };
    
    /**
     * Needs a current item; with NONE, get(-1) throws IndexOutOfBoundsException.
     */
    public int getStatus() {
        return myPlayers.get(myCurrentQueueItem).getState();
    }
    
    /**
     * Returns true for an empty queue, since there is nothing to check.
     */
    public boolean allPrefetched() {
        for(Player p : myPlayers) {
            if(p.getState() < Controller.Prefetched) {
                return false;
            }
        }
        
        return true;
    }    
    
    public boolean getShuffle() {
        return myDoShuffle;
    }
    
    public void setShuffle(boolean doShuffle) {
        myDoShuffle = doShuffle;
        log("Shuffle: " + doShuffle);
    }
    
    public boolean getRepeat() {
        return myDoRepeat;
    }
    
    public void setRepeat(boolean doRepeat) {
        myDoRepeat = doRepeat;
        log("Repeat: " + doRepeat);
    }

    public boolean getRetainPlayedItems() {
        return myRetainPlayedItems;
    }
    
    public void setRetainPlayedItems(boolean retain) {
        myRetainPlayedItems = retain;
        log("Retain: " + myRetainPlayedItems);
    }
    
    public int getQueueSize() {
        return myPlayers.size();
    }
    
    public void deleteQueueItem(int index) {
        log("Removed: " + myPlayers.remove(index).toString());
    }
    
    public void clearQueue() {
        myPlayers.clear();
        log("Queue cleared.");
    }
    
    public void setQueue(ArrayList<URL> urls) {
        clearQueue();        
        appendQueue(urls);
    }
    
    /**
     * If no player can be created, the error is logged and the queue is left unchanged.
     */
    public void addItem(URL url) {
        try {
            Player plr = Manager.createPlayer(url);
            myPlayers.add(plr);

            log("Added: " + plr.toString());
        } catch (IOException ex) {
            Logger.getLogger(SoundPlayer.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoPlayerException ex) {
            Logger.getLogger(SoundPlayer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void appendQueue(ArrayList<URL> urls) {
         for(int u = 0; u < urls.size(); u++) {
             addItem(urls.get(u));    
         }
    }
    
    /**
     * Without retention, deleting the current player slides the next one into the same index, so
     * the index is not incremented. Example: queue of 3, index 2, not retained: the delete leaves
     * size 2, and 2 >= 2 gives NONE, or 0 with repeat.
     */
    public void gotoNext() {
        log("=>");
 
        if(myCurrentQueueItem > NONE) {
            if(myRetainPlayedItems) {
                myCurrentQueueItem++;
            } else {
                deleteQueueItem(myCurrentQueueItem);
            }
            
            // Past the end the index becomes NONE, or with repeat restarts at 0.
            if(myCurrentQueueItem >= myPlayers.size()) {
                myCurrentQueueItem = myDoRepeat ? 0 : NONE;

                if(!myDoRepeat) {
                    return;
                } 
            }
        } else {
            // From NONE the first item is chosen; if the queue is empty, the check below sets NONE
            // again.
            myCurrentQueueItem = 0;
        }
        
        if(myPlayers.size() == 0) {
            myCurrentQueueItem = NONE;
        }
    }
    
    /**
     * Steps back one, removing the current player first unless items are retained. Below 0 it
     * wraps to the last item; for example, index 0 in a queue of 3 becomes 2.
     */
    public void gotoPrevious() {
        log("<=");
        
        if(myCurrentQueueItem > NONE) {
            if(!myRetainPlayedItems) {
                deleteQueueItem(myCurrentQueueItem);
            }
            
            myCurrentQueueItem--;
            
            if(myCurrentQueueItem < 0) {
                myCurrentQueueItem = myPlayers.size() - 1;

                if(!myDoRepeat) {
                    return;
                } 
            }
        } else {
            // From NONE it starts at the last item; an empty queue gives -1, which equals NONE.
            myCurrentQueueItem = myPlayers.size() - 1;
        }
        
        if(myPlayers.size() == 0) {
            myCurrentQueueItem = NONE;
        }
    }
    
    public void playNext() {
        gotoNext();
        playCurrent();
    }
    
    /**
     * Returns false and starts nothing when no item is current or the queue is empty.
     */
    public boolean playCurrent() {
        if(myCurrentQueueItem != NONE && getQueueSize() > 0) { 
            // The one end-of-media handler is added on every play; a player keeps a listener only
            // once, so a player played again still advances the queue once.
            myPlayers.get(myCurrentQueueItem).addControllerListener(myEndOfMediaListener);

            myPlayers.get(myCurrentQueueItem).start();
            log("Started: " + myPlayers.get(myCurrentQueueItem).toString());                    
            return true;
        }
    
        return false;
    }
    
    /**
     * Resetting to NONE first makes gotoNext choose index 0, so the queue plays from its first
     * item.
     */
    public void start() {
        myCurrentQueueItem = NONE;
        playNext();
    }
    
    public void stop(boolean resetToBeginning) {
        // With nothing current (before start or after the queue ended) there is nothing to stop.
        if(myCurrentQueueItem != NONE) {
            log("Stopped: " + myPlayers.get(myCurrentQueueItem));
            myPlayers.get(myCurrentQueueItem).stop();
        }

        // After a reset, a later playNext begins from the first item; otherwise the index is kept.
        if(resetToBeginning) {
            myCurrentQueueItem = NONE;
        }
    }
    
    /**
     * Asks every player in the queue to prefetch, and starts playing once all are prefetched if
     * playWhenFinished is set.
     */
    public void prefetchQueue(final boolean playWhenFinished) {
        for(int p = 0; p < getQueueSize(); p++) {
            // Each call attaches a new listener to every player. When a completion arrives and
            // allPrefetched is true, start plays the queue from its first item.
            myPlayers.get(p).addControllerListener(new ControllerListener() {
                public void controllerUpdate(ControllerEvent evt) {
                    if(evt instanceof PrefetchCompleteEvent) {
                        log("Prefetched: " + evt.getSourceController().toString());
                        
                        if(playWhenFinished && allPrefetched()) {
                            start();
                        }
                    }
                }
            });
            myPlayers.get(p).prefetch();
        }
    }
    
    /**
     * Works like the boolean form, but calls agent.callback once a completion finds every player
     * prefetched.
     */
    public void prefetchQueue(final CallbackHandler agent) {
        for(int p = 0; p < getQueueSize(); p++) {
            myPlayers.get(p).addControllerListener(new ControllerListener() {
                public void controllerUpdate(ControllerEvent evt) {
                    if(evt instanceof PrefetchCompleteEvent) {
                        log("Prefetched: " + evt.getSourceController().toString());
                       
                        if(allPrefetched()) {
                            agent.callback();
                        }
                    }
                }
            });
            myPlayers.get(p).prefetch();
        }
    }
    
    /**
     * Replaces the queue with one retained item and repeat on. At its end the index goes to 1,
     * which is past size 1, and wraps back to 0, so the item plays again.
     */
    public void playLoop(URL url) {
        clearQueue();
        addItem(url);
        setRepeat(true);
        setRetainPlayedItems(true);
        setShuffle(false);
        start();
    }
    
    /**
     * One item, not retained and with no repeat. At its end gotoNext deletes it and index 0
     * reaches size 0, so the index becomes NONE and playCurrent starts nothing.
     */
    public void playOnce(URL url) {
        clearQueue();
        addItem(url);
        setRepeat(false);
        setRetainPlayedItems(false);
        setShuffle(false);
        start();
    }
    
    /**
     * Writes to standard output while myLogging is true, both being set when the object is
     * constructed.
     */
    protected void log(String logText) {
        if (myLogging) {
            myLogStream.println(logText);
        }        
    }
}
