import unnamed.MidiPlayer;

/** Example caller: plays each clip index given on the command line, then stops and exits. */
public class PlayClips {
    public static void main(String[] args) throws Exception {
        MidiPlayer midi = new MidiPlayer();
        for (String arg : args) {
            int i = Integer.parseInt(arg);
            midi.play(i, false);
            for (int n = 0; n < 4; n++) {
                Thread.sleep(250);
                System.out.println("clip " + i + ": state " + midi.players[i].getState()
                        + ", media time " + midi.players[i].getMediaTime() + " us");
            }
        }
        midi.stopCurrent();
        System.exit(0);
    }
}
