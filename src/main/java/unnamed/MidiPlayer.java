/*
 * Plays one of a fixed set of MIDI resources on a background worker thread. The constructor
 * creates and realizes one player per file, then starts the worker. The worker sleeps until play
 * records a track index, sets the request flag and notifies it, and then it starts that player.
 * The flag and the current index are shared under this object's monitor.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MidiPlayer extends Thread implements PlayerListener {

    private static final String[] fileNames = {"SE_title.mid", "SE_menu.mid", "SE_stage1.mid", "SE_stage2.mid", "SE_stage3.mid", "SE_punch.mid", "SE_victory.mid", "SE_gameover.mid"};
    public Player[] players;
    public boolean requested = false;
    public Thread worker;
    private int currentTrack;

    public MidiPlayer() {
        // -1 means no track has been requested yet.
        currentTrack = -1;
        players = new Player[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            loadPlayer(i);
        }
        startWorker();
    }

    private void startWorker() {
        // The worker runs this object's run method; the MidiPlayer thread itself is never started.
        worker = new Thread(this);
        worker.start();
    }

    public final void run() {

        boolean retried = false;
        do {
            try {
                synchronized (this) {
                    while (!requested) {
                        wait();
                    }
                }
            } catch (Exception e) {
            }
            try {
                synchronized (this) {
                    requested = false;
                    if (players[currentTrack] != null) {
                        players[currentTrack].start();
                        retried = false;
                        // The sleep holds the monitor, so a play call made now waits up to 30 ms.
                        Thread.sleep(30L);
                    }
                }
            } catch (Exception e) {
                // reload the failed player and retry the request once
                requested = !retried;
                // On a first failure, retried is false, so requested and retried both become true
                // and the loop starts again without waiting. A second failure sets both false, so
                // the worker waits for the next play.
                retried = requested;
                loadPlayer(currentTrack);
            }
        } while (true);
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
    }

    /**
     * The old player is closed first. If creation fails, the trace is printed and the slot keeps
     * the old player, which is null during construction.
     */
    private void loadPlayer(int i) {
        try {
            // Resources are read from the /res/ folder on the class path.
            InputStream is = getClass().getResourceAsStream("/res/" + fileNames[i]);
            if (players[i] != null) {
                players[i].close();
            }
            players[i] = Manager.createPlayer(is, "audio/midi");
            players[i].realize();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void play(int i, boolean flag) {
        try {
            // On the first call currentTrack is still -1, so the index throws inside stopCurrent
            // and is swallowed there.
            stopCurrent();
            requested = true;
            currentTrack = i;
            notify();
        } catch (Exception e) {
        }
    }

    public final void stopCurrent() {
        try {
            if (players[currentTrack] != null) {
                players[currentTrack].stop();
            }
        } catch (Exception e) {
        }
    }
}
