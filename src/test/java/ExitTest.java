/*
 * Walks the main menu to its exit entry and checks both answers to the exit question: UP from the
 * first item reaches state 10, the right soft key goes back to state 2, and the left soft key ends
 * the MIDlet context.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it runs in a phone of its own. */
public class ExitTest {

    @Test
    public void exitAsksThenGoesBackOrEndsTheMidlet() throws InterruptedException {
        RaceCanvas canvas = Phone.start();
        Phone.menu();
        Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
        assertEquals(10, canvas.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, canvas.state);

        Phone.press(Phone.SELECT);
        assertEquals(10, canvas.state);
        assertNotNull(MIDletBridge.getMIDletContext(Phone.midlet));
        // Only the key press is sent; Phone.press would also release the key and paint a frame
        // after the MIDlet has ended.
        canvas.keyPressed(Phone.SOFT_LEFT);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
    }
}
