import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
            await(1, 1000);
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

    /** The main menu on track 0, with the intro shown and the cursor on the first item. */
    static void menu() {
        canvas.fGamePaused = false;
        RaceCanvas.trackUnlocked = false;
        canvas.state = 1;
        press(SELECT);
        if (!canvas.splash.done)
            press(SELECT);
        canvas.splash.selectedItem = 0;
        canvas.splash.countryIndex = 0;
        assertEquals(2, canvas.state);
    }

    /** Stops the game thread, so that only frames() paints the race. */
    static void stopGameThread() throws InterruptedException {
        Thread thread = canvas.gameThread;
        canvas.gameThread = null;
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /** A race on track 0 past the start lights, painted by frames() alone; returns the player's car. */
    static Car race() throws InterruptedException {
        menu();
        press(SELECT);
        press(SELECT);
        assertEquals(6, canvas.state);
        stopGameThread();
        press(SELECT);
        return player();
    }

    static Car player() {
        return car(0);
    }

    static Car car(int id) {
        return (Car) canvas.cartPool.get(Integer.toString(id));
    }

    /** Leaves the player alone on the track. */
    static void alone() {
        for (int i = 1; i <= 5; i++)
            canvas.cartPool.remove(Integer.toString(i));
    }

    /** Puts the car, heading up, with its sensor at the given point, and paints a frame. */
    static void put(Car car, int sensorX, int sensorY) {
        car.x = sensorX - 13;
        car.y = sensorY;
        car.direction = 1;
        if (!car.computerControlled)
            canvas.steerDirection = 1;
        car.alignSensor();
        frames(1);
    }

    /** Puts the player in the last corner of track 0 on the given lap and drives up until that lap is done. */
    static void finishLap(int lap) {
        Car car = player();
        car.lap = lap;
        car.pathIndex = 7;
        put(car, 99, 560);
        canvas.keyPressed(UP);
        for (int i = 0; i < 40 && car.lap == lap; i++)
            frames(1);
        canvas.keyReleased(UP);
        assertEquals(lap + 1, car.lap);
    }
}
