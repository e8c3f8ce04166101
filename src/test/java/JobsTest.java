import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

/** One test for each job the game offers, played through the keys. */
public class JobsTest {

    RaceCanvas canvas;

    @Before
    public void startPhone() throws InterruptedException {
        canvas = Phone.start();
    }

    @Test
    public void startLoadsEverythingThenShowsTheTitle() {
        assertSame(canvas, Display.getDisplay(Phone.midlet).getCurrent());
        assertEquals(1, canvas.state);
        assertTrue(canvas.fLoadImages);
        assertNotNull(canvas.tileSet[11]);
        assertNotNull(canvas.splash.player);
        assertEquals("Start Race", canvas.splash.labels[0]);
        assertNotNull(canvas.splash.helpLines[23]);
    }
}
