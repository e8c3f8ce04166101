/*
 * Checks single race rules on track 0 by placing cars at chosen points with Phone.put, painting
 * frames and reading the car and canvas fields. Placement is by the sensor point, 13 to the right
 * of the car's x, with the car heading up. The tests cover lap counting along the path, driving
 * the wrong way, leaving the track, collisions, the position count, the top-three unlock and the
 * name grid.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The race rules the jobs rest on, on track 0. */
public class RulesTest {

    RaceCanvas canvas;

    /**
     * The scores and unlock flags are reset on the shared canvas so each race starts from the
     * defaults.
     */
    @Before
    public void startPhone() throws InterruptedException {
        canvas = Phone.start();
        HighScoreView.resetAll();
    }

    @Test
    public void aLapCountsOnlyWhenTheTrackIsDrivenInPathOrder() throws InterruptedException {
        Car player = Phone.race();
        Phone.alone();
        // The cell at (425, 85) is third in path order, so reaching it first leaves pathIndex at
        // 0.
        Phone.put(player, 425, 85);
        assertEquals("a skipped corner does not move the path on", 0, player.pathIndex);

        // Seven cells in order take pathIndex from 0 to 7 while the lap stays 1; the cell at (85,
        // 425) then closes the lap, making it 2 and restarting the path.
        int[][] cellsInOrder = {{85, 85}, {255, 85}, {425, 85}, {425, 255}, {425, 595}, {255, 595}, {85, 595}};
        for (int i = 0; i < cellsInOrder.length; i++)
            Phone.put(player, cellsInOrder[i][0], cellsInOrder[i][1]);
        assertEquals(7, player.pathIndex);
        assertEquals(1, player.lap);

        Phone.put(player, 85, 425);
        assertEquals(2, player.lap);
        assertEquals(0, player.pathIndex);
        assertEquals(1, RaceCanvas.lapFinishers[1]);
        assertEquals(1, RaceCanvas.lapPosition);
        assertTrue(RaceCanvas.showLapInfo);
        assertNotEquals("00:00:00", RaceCanvas.lapTime[1]);
    }

    @Test
    public void theWrongWayCutsPowerAndRefusesThrottleUntilTurnedBack() throws InterruptedException {
        Car player = Phone.race();
        Phone.alone();
        // Three RIGHT presses turn the heading from 1 to 4, still allowed; a fourth makes it 5 and
        // counts as the wrong way, which sets totalPower to 0 and refuses throttle.
        Phone.press(Phone.RIGHT, 3);
        assertFalse(canvas.fWrongWay);
        player.alignSensor();
        assertEquals("at heading 4 the sensor is level with the car", player.y + 13, player.sensorBox.y);
        Phone.press(Phone.RIGHT);
        assertTrue(canvas.fWrongWay);
        assertEquals(0, canvas.totalPower);
        canvas.keyPressed(Phone.UP);
        assertFalse(canvas.fThrottle);
        canvas.keyReleased(Phone.UP);

        Phone.press(Phone.LEFT, 4);
        assertFalse(canvas.fWrongWay);
        canvas.keyPressed(Phone.UP);
        assertTrue(canvas.fThrottle);
        canvas.keyReleased(Phone.UP);

        // Heading up on the right side at (425, 255) is the wrong way even with heading 1, and
        // turning right once does not end it.
        Phone.put(player, 425, 255);
        assertTrue("up the right side, which runs down", canvas.fWrongWay);
        Phone.press(Phone.RIGHT);
        assertTrue(canvas.fWrongWay);
    }

    @Test
    public void offTheTrackThePlayerSlowsAndTurnsRightAndAWallStopsIt() throws InterruptedException {
        Car player = Phone.race();
        Phone.alone();
        // Off the track at (255, 255) a speed of 12 drops to 2 and the steering turns one step
        // right, from 1 to 2; at (150, 255) a wall stops the car and leaves heading 1.
        player.speed = 12;
        player.pauseCounter = 0;
        Phone.put(player, 255, 255);
        assertEquals(2, player.speed);
        assertEquals(2, canvas.steerDirection);

        player.speed = 12;
        Phone.put(player, 150, 255);
        assertEquals(0, player.speed);
        assertEquals(1, canvas.steerDirection);
    }

    @Test
    public void aCollisionStopsAComputerCarAndTurnsThePlayerLeft() throws InterruptedException {
        Car player = Phone.race();
        // Car 2 on top of car 1 stops it and leaves it accelerating; car 3 on the player turns the
        // heading one step left, from 1 around to 12.
        Phone.car(1).speed = 8;
        Phone.car(2).x = Phone.car(1).x;
        Phone.car(2).y = Phone.car(1).y;
        Phone.car(3).x = player.x;
        Phone.car(3).y = player.y;
        Phone.frames(1);
        assertEquals(0, Phone.car(1).speed);
        assertTrue(Phone.car(1).accelerating);
        assertEquals(12, canvas.steerDirection);

        // After a hit against a wall and car 3 moved 300 away, two frames must clear resetPending.
        Phone.put(player, 150, 255);
        Phone.car(3).x = player.x;
        Phone.car(3).y = player.y;
        Phone.frames(1);
        Phone.car(3).y += 300;
        Phone.frames(2);
        assertFalse("a car hit at a wall is not held for good", player.resetPending);
    }

    @Test
    public void thePositionCountsOnlyTheCarsWithFewerCheckpoints() {
        // Six counts minus the two cars at 4 give position 4, so the car tied with the first
        // count, 5, ranks ahead.
        canvas.checkpointCounts = new int[] {5, 4, 5, 6, 4, 7};
        canvas.computeRank();
        assertEquals(4, canvas.currentPosition);
    }

    @Test
    public void aPlaceBelowTheTopThreeUnlocksNothing() throws InterruptedException {
        Phone.race();
        // Three rivals already on lap 4 make the player fourth, so the finish goes straight to
        // state 14 and unlock flag 1 stays "0".
        for (int i = 1; i <= 3; i++)
            Phone.car(i).lap = 4;
        Phone.frames(1);
        assertEquals(4, canvas.rank);
        Phone.alone();
        Phone.finishLap(3);
        assertEquals(14, canvas.state);
        assertEquals("0", Display2.unlocks[1]);
        assertFalse(RaceCanvas.trackUnlocked);
    }

    @Test
    public void theNameGridDeletesClearsAndStopsAtSixLetters() {
        canvas.splash.highScoreView.initWithImage(canvas.splash.keyboard);
        HighScoreView.enteredName = "";
        canvas.state = 101;
        // Seven SELECTs on the top left cell give only six zeros; the cell at row 3, column 6
        // deletes one letter and the next cell clears the name.
        Phone.press(Phone.SELECT, 7);
        assertEquals("000000", HighScoreView.enteredName);
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.RIGHT, 6);
        Phone.press(Phone.SELECT);
        assertEquals("00000", HighScoreView.enteredName);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SELECT);
        assertEquals("", HighScoreView.enteredName);

        // These moves end on column 5, whose box starts at x 20 + 12 × 5 = 80.
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.UP);
        Phone.press(Phone.LEFT);
        assertEquals("the box is drawn on the cell in column 5", 20 + 12 * 5, canvas.splash.highScoreView.cursorX);
    }
}
