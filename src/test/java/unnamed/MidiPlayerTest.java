/*
 * Exercises MidiPlayer's eight clip players through loading, playing, replacing, stopping,
 * reloading after a clip finishes, and a clip that fails. The tests check
 * `javax.microedition.media.Player` states. Playback runs asynchronously, so the tests poll with
 * `await` instead of asserting at once.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;

import org.junit.Test;

public class MidiPlayerTest {

    private final MidiPlayer midi = new MidiPlayer();

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all, then asserts once more, so a
     * state that never arrives fails the test instead of hanging it.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int n = 0; n < 100 && !condition.getAsBoolean(); n++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadsEightPlayersAndStopBeforePlayDoesNothing() {
        assertEquals(8, midi.players.length);
        for (Player p : midi.players) {
            assertEquals(Player.REALIZED, p.getState());
        }
        midi.stopCurrent();
    }

    @Test
    public void playStartsClipInPlaceOfCurrent() throws Exception {
        midi.play(2, false);
        await(() -> midi.players[2].getState() == Player.STARTED && midi.players[2].getMediaTime() > 0);
        midi.play(5, false);
        // Right after `play` returns, the replaced clip must already be stopped back to
        // `PREFETCHED`.
        assertEquals(Player.PREFETCHED, midi.players[2].getState());
        await(() -> midi.players[5].getState() == Player.STARTED);
    }

    @Test
    public void stopCurrentStopsPlayingClip() throws Exception {
        midi.play(1, false);
        await(() -> midi.players[1].getState() == Player.STARTED);
        midi.stopCurrent();
        assertEquals(Player.PREFETCHED, midi.players[1].getState());
    }

    @Test
    public void finishedClipIsReloadedAndPlaysAgain() throws Exception {
        midi.play(3, false);
        for (int n = 0; n < 2; n++) {
            await(() -> midi.players[3].getState() == Player.CLOSED);
            Player finished = midi.players[3];
            midi.play(3, false);
            // A finished clip's `Player` ends `CLOSED`, and replaying it must put a different
            // `Player` object in the slot; the loop checks this twice.
            await(() -> midi.players[3] != finished && midi.players[3].getState() == Player.STARTED);
        }
    }

    @Test
    public void clipThatKeepsFailingIsClosedAndRetriedOnce() throws Exception {
        // the test resources hold a corrupt SE_gameover.mid
        Player first = midi.players[7];
        midi.play(7, false);
        // Passes once the original `Player` is closed, a fresh `REALIZED` one fills slot 7,
        // `requested` is false and the worker thread is parked in `WAITING`.
        await(() -> first.getState() == Player.CLOSED && !midi.requested
                && midi.players[7].getState() == Player.REALIZED && midi.worker.getState() == Thread.State.WAITING);
    }
}
