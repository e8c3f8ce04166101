import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts Roush once per test JVM the way the phone does, and presses its keys. */
class Phone {
    static final int SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static Roush midlet;
    static RaceCanvas canvas;

    static RaceCanvas start() throws InterruptedException {
        if (canvas == null) {
            Headless.main(new String[] {"--appclassloader", "system", "Roush"});
            midlet = (Roush) MIDletBridge.getCurrentMIDlet();
            while (Display.getDisplay(midlet).getCurrent() == null)
                Thread.sleep(10);
            canvas = (RaceCanvas) Display.getDisplay(midlet).getCurrent();
            while (canvas.state == 0)
                frames(1);
        }
        return canvas;
    }

    /** Paints n frames, as the phone does on repaint. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    static void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        frames(1);
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++)
            press(key);
    }

    /** Paints until the canvas reaches the state, at most the given number of frames. */
    static void await(int state, int maxFrames) {
        for (int i = 0; i < maxFrames && canvas.state != state; i++)
            frames(1);
        assertEquals(state, canvas.state);
    }

    /** The main menu, with the intro shown and the cursor on the first item. */
    static void menu() {
        canvas.fGamePaused = false;
        canvas.state = 1;
        press(SELECT);
        press(SELECT);
        canvas.splash.selectedItem = 0;
        assertEquals(2, canvas.state);
    }
}
