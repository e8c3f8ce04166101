/*
 * Plays each feature of the game through Phone, which starts one emulated phone per JVM and feeds
 * key codes and repaints to the same RaceCanvas. Because that canvas and the static tables in
 * Display2, HighScoreView and RaceCanvas outlive each test, the setup puts scores, sound and the
 * unlock flag back to a known start. Most tests reach their screen through Phone.menu or
 * Phone.race, then press keys and check canvas.state, the menu cursor and the saved tables. Where
 * a value must be stored, the test overwrites it in memory and reads it back through HighScoreView
 * to prove it was saved.
 */
import static org.junit.Assert.*;

import com.nokia.mid.sound.Sound;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

/** One test for each job the game offers, played through the keys. */
public class JobsTest {

    RaceCanvas canvas;

    /**
     * Runs before every test on the shared canvas, so one test's scores, muted sound or unlocked
     * track cannot reach the next.
     */
    @Before
    public void startPhone() throws InterruptedException {
        canvas = Phone.start();
        HighScoreView.resetAll();
        Display2.soundOn = true;
        RaceCanvas.trackUnlocked = false;
    }

    /**
     * Phone.start has already waited for state 1, so all images, the twelve player car frames, the
     * menu labels and at least 24 help lines are loaded by now.
     */
    @Test
    public void startLoadsEverythingThenShowsTheTitle() {
        assertSame(canvas, Display.getDisplay(Phone.midlet).getCurrent());
        assertTrue(canvas.fLoadImages);
        assertNotNull(canvas.playerCarImages[11]);
        assertNotNull(canvas.splash.player);
        assertEquals("Start Race", canvas.splash.labels[0]);
        assertNotNull(canvas.splash.helpLines[23]);
    }

    /**
     * Sets state 1 directly with the intro reset; the first SELECT moves to state 2, six frames
     * advance the intro scene, and a second SELECT marks it done without leaving state 2.
     */
    @Test
    public void titleLeadsToTheMenuWhoseFiveItemsTheKeysWalk() {
        canvas.state = 1;
        canvas.splash.done = false;
        canvas.splash.scene = 0;
        Phone.press(Phone.SELECT);
        assertEquals(2, canvas.state);
        Phone.frames(6);
        assertTrue(canvas.splash.scene > 0);
        Phone.press(Phone.SELECT);
        assertTrue(canvas.splash.done);
        assertEquals(2, canvas.state);

        // The five items wrap: DOWN five times from item 0 lands on 0 again, UP from 0 gives 4,
        // and DOWN twice from 4 gives 0 then 1, the item that opens state 4.
        canvas.splash.selectedItem = 0;
        Phone.press(Phone.DOWN, 5);
        assertEquals(0, canvas.splash.selectedItem);
        Phone.press(Phone.UP);
        assertEquals(4, canvas.splash.selectedItem);
        Phone.press(Phone.DOWN, 2);
        assertEquals(1, canvas.splash.selectedItem);
        Phone.press(Phone.SELECT);
        assertEquals(4, canvas.state);
    }

    /**
     * Track 0's layout has a part of type 2 at [1][2], and moving right to track 1 changes
     * partTypes to put one at [1][3].
     */
    @Test
    public void trackChoiceWalksTheTenTracksAndStartsARaceOnAnUnlockedOne() {
        Phone.menu();
        Phone.press(Phone.SELECT);
        assertEquals(7, canvas.state);
        assertEquals(2, canvas.partTypes[1][2]);

        Phone.press(Phone.RIGHT);
        assertEquals(1, canvas.splash.countryIndex);
        assertEquals(2, canvas.partTypes[1][3]);
        Phone.press(Phone.SELECT);
        // Track 1 stays locked because the setup cleared trackUnlocked after resetting the scores,
        // so SELECT keeps state 7.
        assertEquals("a locked track is not raced", 7, canvas.state);

        // LEFT twice from track 1 goes to 0 and wraps to 9, which shows there are ten tracks;
        // RIGHT then wraps back to track 0, which can be raced.
        Phone.press(Phone.LEFT, 2);
        assertEquals(9, canvas.splash.countryIndex);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SELECT);
        assertEquals(6, canvas.state);
        // Six carts are the player, keyed "0", and the rivals keyed "1" to "5" that Phone.alone
        // removes.
        assertEquals(6, canvas.cartPool.size());
        assertFalse(canvas.trackPartPool.isEmpty());
    }

    /**
     * The sleeps let the real game thread run the start, so the grid scrolls before the third
     * SELECT sets fGameActive.
     */
    @Test
    public void raceRunsFromTheLightsToTheResults() throws InterruptedException {
        Phone.menu();
        Phone.press(Phone.SELECT);
        Thread.sleep(500);
        Phone.press(Phone.SELECT);
        Thread.sleep(400);
        assertTrue("the game thread scrolls the grid", canvas.bounceOffsetY < 0 || canvas.bounceCycleDone);
        assertFalse(canvas.fGameActive);
        Phone.press(Phone.SELECT);
        assertTrue(canvas.fGameActive);

        Car player = Phone.player();
        Car rival = Phone.car(1);
        // Cars move up the screen by lowering y, so holding UP for 300 ms must bring both the
        // player and a rival above their start rows.
        canvas.keyPressed(Phone.UP);
        Thread.sleep(300);
        canvas.keyReleased(Phone.UP);
        assertTrue(player.y < 450);
        assertTrue(rival.y < 200);
        assertTrue(canvas.mSeconds * 1000 + canvas.raceMillis > 0);
        // The race clock is shown as eight characters, in the form "00:00:00" used as the blank
        // lap time.
        assertEquals(8, canvas.currentTimeText.length());
        // Key code 48 is the MIDP code for the 0 key; after it the chase camera is off.
        Phone.press(48);
        assertFalse(canvas.fChaseCamera);

        // From here only frames() drives the race, so finishLap can count the frames it takes to
        // cross the line.
        Phone.stopGameThread();
        Phone.alone();
        Phone.finishLap(3);
        // The last lap ends in state 15, and SELECT moves on to the results in state 14 with the
        // lone player ranked first.
        assertEquals(15, canvas.state);
        Phone.press(Phone.SELECT);
        assertEquals(14, canvas.state);
        assertEquals(1, canvas.rank);
        assertNotEquals("00:00:00", RaceCanvas.lapTime[3]);
        Phone.frames(1);
        assertEquals(canvas.currentTimeText, canvas.hudText);
    }

    /**
     * A first place on track 0 sets unlock flag 1; clearing it in memory and reloading proves the
     * flag was stored.
     */
    @Test
    public void aTopThreePlaceUnlocksTheNextTrackAndTheMenuOpensIt() throws InterruptedException {
        Phone.race();
        Phone.alone();
        Phone.finishLap(3);
        assertEquals("1", Display2.unlocks[1]);
        Display2.unlocks[1] = "0";
        HighScoreView.loadAll();
        assertEquals("the flags are saved", "1", Display2.unlocks[1]);

        Phone.press(Phone.SELECT);
        // With bestTime set to 1, the SELECT from state 14 reaches state 7 within five frames
        // instead of the name entry of state 101, and the chooser opens on the new track 1.
        canvas.bestTime = 1;
        Phone.press(Phone.SELECT);
        Phone.await(7, 5);
        assertEquals(1, canvas.splash.countryIndex);
        assertTrue(RaceCanvas.trackUnlocked && RaceCanvas.unlockedTrack == 1);
        // Starting the race on the unlocked track clears trackUnlocked, so the chooser does not
        // jump there again.
        Phone.press(Phone.SELECT);
        assertEquals(6, canvas.state);
        assertFalse(RaceCanvas.trackUnlocked);
    }

    @Test
    public void aBestTimeLeadsToNameEntryThatSavesNameAndTime() throws InterruptedException {
        Phone.race();
        Phone.alone();
        Phone.finishLap(3);
        Phone.press(Phone.SELECT);
        // The name is emptied and the grid reset with the keyboard image, so the keys below start
        // from the top left cell.
        HighScoreView.enteredName = "";
        canvas.splash.highScoreView.initWithImage(canvas.splash.keyboard);
        Phone.press(Phone.SELECT);
        assertEquals(101, canvas.state);

        // DOWN then SELECT adds "a" and RIGHT then SELECT adds "b"; the cell two rows further down
        // and five columns right, then one row lower, ends the entry and opens the ranking in
        // state 5.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SELECT);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.RIGHT, 5);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(5, canvas.state);

        // Phone.menu set track 0, so the name and time land in slot 0; clearing them and reloading
        // checks they were saved.
        String time = canvas.currentTimeText;
        assertEquals("ab", Display2.names[0]);
        assertEquals(time, Display2.times[0]);
        Display2.names[0] = Display2.times[0] = null;
        HighScoreView.loadAll();
        assertEquals("ab", Display2.names[0]);
        assertEquals(time, Display2.times[0]);
    }

    /**
     * DOWN three times opens the ranking, whose ten rows have a country, name and time each, even
     * after the scores were reset.
     */
    @Test
    public void rankingShowsTheTenTracksAndAnyKeyGoesBack() {
        Phone.menu();
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.SELECT);
        assertEquals(5, canvas.state);
        for (int i = 0; i < 10; i++) {
            assertNotNull(Display2.countries[i]);
            assertNotNull(Display2.names[i]);
            assertNotNull(Display2.times[i]);
        }
        // Any key leaves the ranking, and the menu keeps its cursor on the ranking item.
        Phone.press(Phone.RIGHT);
        assertEquals(2, canvas.state);
        assertEquals(3, canvas.splash.selectedItem);
    }

    /**
     * Help has two pages: the first SELECT turns to page 1, the second goes back to the menu with
     * the help item still chosen.
     */
    @Test
    public void helpTurnsItsPageThenGoesBack() {
        Phone.menu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(4, canvas.state);
        assertEquals(0, canvas.splash.helpPage);
        Phone.press(Phone.SELECT);
        assertEquals(4, canvas.state);
        assertEquals(1, canvas.splash.helpPage);
        Phone.press(Phone.SELECT);
        assertEquals(2, canvas.state);
        assertEquals(1, canvas.splash.selectedItem);
    }

    /**
     * The first settings item toggles the sound, and the value is written at once, since
     * loadSettings reads back the muted state.
     */
    @Test
    public void settingsSwitchSoundResetScoresAndGoBack() {
        Phone.menu();
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        assertEquals(3, canvas.state);
        Phone.press(Phone.SELECT);
        assertFalse(Display2.soundOn);
        Display2.soundOn = true;
        HighScoreView.loadSettings();
        assertFalse("the setting is saved", Display2.soundOn);
        Phone.press(Phone.SELECT);
        assertTrue(Display2.soundOn);

        // resetUnlockStore writes the in-memory flags, as the last test shows, so flag 3 is stored
        // as set before the reset item runs.
        Display2.names[0] = "zz";
        Display2.unlocks[3] = "1";
        HighScoreView.resetUnlockStore();
        // The second item resets the scores to their defaults, with "Ace" in slot 0, opens the
        // ranking and clears the stored unlock flags too.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(5, canvas.state);
        assertEquals("Ace", Display2.names[0]);
        HighScoreView.loadAll();
        assertEquals("the saved flags are reset too", "0", Display2.unlocks[3]);

        // The third settings item returns to the menu with the cursor on the settings item.
        Phone.menu();
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        assertEquals(2, canvas.state);
        assertEquals(2, canvas.splash.selectedItem);
    }

    /**
     * The left soft key pauses into state 8 and the first item resumes; hideNotify, called when
     * the phone hides the canvas, pauses the same way.
     */
    @Test
    public void pauseMenuResumesShowsHelpAsksToExitAndStartsANewRace() throws InterruptedException {
        Phone.race();
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(8, canvas.state);
        assertTrue(canvas.fGamePaused);
        Phone.press(Phone.SELECT);
        assertEquals(6, canvas.state);
        assertFalse(canvas.fGamePaused);

        canvas.hideNotify();
        assertEquals(8, canvas.state);
        // Two SELECTs turn the two help pages and return to the pause menu rather than the main
        // menu.
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        Phone.press(Phone.SELECT, 2);
        assertEquals(8, canvas.state);
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.SELECT);
        assertEquals(10, canvas.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(8, canvas.state);

        // Leaving for the track chooser in state 7 empties cartPool, so the next race builds its
        // cars afresh.
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        assertEquals(7, canvas.state);
        assertTrue(canvas.cartPool.isEmpty());
    }

    @Test
    public void soundsPlayOnTheirScreensAndNotWhenSoundIsOff() throws InterruptedException {
        canvas.state = 1;
        Phone.frames(1);
        assertEquals(Sound.SOUND_PLAYING, SoundManager.backgroundSound.getState());
        Phone.menu();
        assertNotEquals(Sound.SOUND_PLAYING, SoundManager.backgroundSound.getState());

        // With the game inactive, frames run the start lights until initLight is no longer
        // negative, at most 200 frames, and the signal sound must then be playing.
        Phone.race();
        canvas.fGameActive = false;
        for (int i = 0; i < 200 && canvas.initLight < 0; i++)
            Phone.frames(1);
        assertEquals(Sound.SOUND_PLAYING, SoundManager.signalSound.getState());
        canvas.fGameActive = true;
        Phone.alone();
        Phone.finishLap(3);
        assertEquals(Sound.SOUND_PLAYING, SoundManager.lapSound.getState());
        assertEquals(Sound.SOUND_PLAYING, SoundManager.endSound.getState());

        // All sounds are stopped first, so the checks with sound off cannot see a sound left
        // playing by an earlier screen.
        canvas.splash.player.stopAll();
        Display2.soundOn = false;
        Phone.menu();
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.SELECT);
        assertEquals(5, canvas.state);
        assertNotEquals(Sound.SOUND_PLAYING, SoundManager.highScoreSound.getState());
        canvas.state = 1;
        Phone.frames(1);
        assertNotEquals(Sound.SOUND_PLAYING, SoundManager.backgroundSound.getState());
        Display2.soundOn = true;
        Phone.menu();
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.SELECT);
        assertEquals(Sound.SOUND_PLAYING, SoundManager.highScoreSound.getState());
    }

    /**
     * With the cursor set to row and column 99, the SELECT in state 101 saves "kim" and the time
     * into slot 4, as the read-back below shows.
     */
    @Test
    public void savedTablesAndTheSoundSettingAreReadBackAtTheNextStart() {
        HighScoreView.enteredName = "kim";
        canvas.currentTimeText = "00:12:34";
        canvas.splash.countryIndex = 4;
        canvas.splash.highScoreView.row = canvas.splash.highScoreView.column = 99;
        canvas.state = 101;
        Phone.press(Phone.SELECT);
        Display2.unlocks[2] = "1";
        HighScoreView.resetUnlockStore();
        HighScoreView.saveSettings(1);

        // The tables, flags and sound setting are cleared in memory, and a new Display2 loads
        // until loadNextImage reports the end, reading the stored values back as a start would.
        Display2.initTables();
        Display2.resetUnlocks();
        Display2.soundOn = true;
        Display2 next = new Display2(canvas);
        while (!next.loadNextImage())
            ;
        assertEquals("00:12:34", Display2.times[4]);
        assertEquals("kim", Display2.names[4]);
        assertEquals("1", Display2.unlocks[2]);
        assertFalse(Display2.soundOn);
        // Stores setting 0 again, so the saved value does not stay at the 1 that read back as
        // sound off.
        HighScoreView.saveSettings(0);
    }
}
