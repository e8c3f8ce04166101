/*
 * Runs a top-down kart race and its menu screens on a full-screen MIDP canvas. The integer state
 * selects what paint draws and how keyPressed reacts. Menu drawing and menu selection are handed
 * to splash, while race data lives in fields shared by the UI callbacks and a game thread; during
 * a race that thread requests a repaint and then sleeps 20 ms. A race needs this order of calls:
 * loadImages repeatedly until it returns true, loadTrack to read the 6x6 cell layout and the path,
 * buildTrackPieces to turn cells into keyed Piece areas, then resetRace to place six cars keyed
 * "0" to "5". Each race frame draws tiles, the minimap and the cars, steps each car, tests car
 * outlines for contact, and ends the race once the player's lap counter passes laps.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceCanvas extends FullCanvas implements Runnable
{
    /**
     * When true, paint skips setting the clip, drawRacers outlines every track piece, and the
     * chase camera stops following the player.
     */
    static boolean fastMode = false;
    public Roush main;
    /**
     * Key codes compared against the values keyPressed and keyReleased receive. The constructor
     * sets select to -5 and looks up the four directions with getKeyCode.
     */
    protected int keySelect;
    protected int keyUp;
    protected int keyRight;
    protected int keyLeft;
    protected int keyDown;
    /**
     * Draws every menu screen and holds the menu cursor (selectedItem), the chosen track index
     * (countryIndex), the help page and the load step counter that this class reads and writes.
     */
    Display2 splash;
    /**
     * Fixed drawing height and width (208 by 176), used for the clip, the off-screen buffer and
     * the black fills.
     */
    int height_;
    int xCan;
    int fLoadProgress = 0;
    /**
     * Set by key presses and cleared by releases or the wrong-way check; drawRacers copies it into
     * the player car's accelerating flag every frame.
     */
    boolean fThrottle = false;
    /**
     * Static and only read here, where it appears in the lap info banner; it is set outside the
     * code shown.
     */
    static int lapPosition = 0;
    int currentSpeed = 1;
    /**
     * 0 while no key is held, 1 after a press has been taken; keyPressed ignores further presses
     * until keyReleased puts it back to 0.
     */
    int keyBusy = 0;
    Image tile12;
    Image tile5;
    Image tile6;
    Image tile7;
    Image tile8;
    Image tile34;
    Image signalOff;
    Image signalOn;
    boolean fWrongWay = false;
    int fHeight = 0;
    /**
     * paint and keyPressed both switch on this value, and the game thread reads it to decide when
     * to repaint. It is volatile so that thread sees changes made by key and paint callbacks. 6
     * runs the race, 7 shows a track map, 8 is the menu reached on pause, 14 lists lap times, 15
     * and 101 follow the race.
     */
    volatile int state = 0;
    Font smallFont = Font.getFont(0, 1, 8);
    boolean fAssertReady = false;
    // camera offset applied to everything drawn in world coordinates
    int cameraX;
    /**
     * Vertical camera offset subtracted from world y when drawing, set together with cameraX to
     * follow a car.
     */
    int verticalOffset;
    /**
     * Record time for the current track in mixed units: whole minutes and seconds as milliseconds
     * plus hundredths. 0 counts as no record.
     */
    static int bestTime = 0;
    static String trackName = "";
    Thread gameThread;
    /**
     * Milliseconds the game thread sleeps after each repaint request during a race.
     */
    int timerTickValue = 20;
    /**
     * Set after a top-three finish unlocks a track not unlocked before; while true, the next state
     * 2 paint loads unlockedTrack and jumps to state 7. Starting a race clears it.
     */
    static boolean trackUnlocked = false;
    /**
     * Cell type codes for the 6x6 track grid, filled row by row from the track file. Values 1 to
     * 12 produce tiles and pieces; other values draw and build nothing.
     */
    int[][] partTypes = new int[6][6];
    /**
     * Running counter used as the Hashtable key for both pools: loadTrack starts it at 1 for
     * pieces and resetRace restarts it at 0 for cars.
     */
    int currentPartIndex = 0;
    static int laps = 3;
    boolean fGameDone = false;
    /**
     * Path values read by readMap, at most 50, with unused slots left at 0.
     */
    int[] map = new int[50];
    int pathLength = 0;
    /**
     * Static per-race slots cleared by resetRace; it has room for five entries.
     */
    static int[] lapFinishers = new int[5];
    /**
     * World position of each grid cell's tile: 170 pixels per cell, so row 2, column 3 sits at
     * (510, 340).
     */
    int[][] tilePosX = new int[6][6];
    int[][] tilePosY = new int[6][6];
    /**
     * Minimap position of each cell: 10 pixels per cell, so row 2, column 3 sits at (30, 20).
     */
    int[][] partX = new int[6][6];
    int[][] partY = new int[6][6];
    /**
     * Stays in 1 to 12: left key presses count down and wrap from 1 to 12, right key presses count
     * up and wrap from 12 to 1.
     */
    int steerDirection = 7;
    int baseOffset = 36;
    int horizontalOffset = 208;
    /**
     * Copy of the player car's lap, refreshed every race frame; the race ends when it reaches laps
     * + 1.
     */
    static int currentLap;
    /**
     * Finishing place of the player. It starts at 1 and grows by one for each computer car that
     * passes laps, so it counts the cars that finished before the player's finish frame.
     */
    int rank = 1;
    int mMin;
    int mSeconds;
    /**
     * Copy of the player car's clock field; the HUD shows it divided by 10 as the last time field.
     */
    int raceMillis;
    /**
     * Off-screen image created only when the platform does not double-buffer; paint draws into it
     * and copies it to the screen.
     */
    Image buffer_ = null;
    Image mapTile12;
    Image mapTile34;
    Image mapTile5;
    Image mapTile6;
    Image mapTile7;
    Image mapTile8;
    Image _finishP;
    Image interface_;
    /**
     * Steering wheel images indexed by movementDir: 0 centred, 1 after a left press, 2 after a
     * right press.
     */
    Image[] _bG = new Image[3];
    Image _bg;
    int alSkipFrame = 1;
    int alSkipFrameCounter = 1;
    int M_i = 0;
    int finishX;
    int finishY;
    boolean fGameActive = false;
    /**
     * Sprites for the 12 car directions, loaded one pair per loadImages call; drawing uses
     * direction - 1 because directions run 1 to 12.
     */
    static Image[] carImages = new Image[12];
    static Image[] playerCarImages = new Image[12];
    /**
     * Race time text rebuilt by drawHud every frame as "mm:ss:hh" and shown on the results screen.
     */
    String hudText = "";
    /**
     * Track pieces keyed by decimal strings from "1" upward, and cars keyed "0" to "5"; the
     * collision test looks cars up by these keys.
     */
    Hashtable trackPartPool = new Hashtable();
    Hashtable cartPool = new Hashtable();
    // collision outline of a car for each of its 12 directions (index 0 unused)
    PolyLine[] collSimple =
    {
        null,
        new PolyLine(new Point(11, 3), new Point(30, 3), new Point(9, 36), new Point(32, 36), 24),
        new PolyLine(new Point(20, 0), new Point(38, 12), new Point(3, 27), new Point(23, 40), 24),
        new PolyLine(new Point(30, 3), new Point(40, 21), new Point(1, 18), new Point(13, 38), 24),
        new PolyLine(new Point(38, 11), new Point(38, 30), new Point(5, 10), new Point(5, 32), 24),
        new PolyLine(new Point(40, 21), new Point(31, 38), new Point(13, 2), new Point(1, 23), 24),
        new PolyLine(new Point(38, 30), new Point(22, 40), new Point(23, 1), new Point(3, 14), 24),
        new PolyLine(new Point(30, 38), new Point(11, 38), new Point(32, 6), new Point(9, 6), 24),
        new PolyLine(new Point(20, 41), new Point(4, 31), new Point(38, 13), new Point(1, 18), 24),
        new PolyLine(new Point(11, 38), new Point(1, 22), new Point(40, 23), new Point(28, 2), 24),
        new PolyLine(new Point(3, 30), new Point(3, 11), new Point(36, 2), new Point(36, 10), 24),
        new PolyLine(new Point(1, 21), new Point(11, 4), new Point(29, 39), new Point(40, 19), 24),
        new PolyLine(new Point(4, 11), new Point(20, 0), new Point(19, 40), new Point(38, 28), 24)
    };
    int kartsLength;
    /**
     * Lap times as "mm:ss:hh" strings; entries 1 to laps appear on the results screen, and the
     * constructor fills all four with zeros.
     */
    static String[] lapTime = new String[4];
    /**
     * Frame counter for the wrong-way banner, which shows on one frame in eight.
     */
    int wrongWayBlink;
    /**
     * checkpointCounts holds each car's checkpoint count by car id for computeRank; excludePlayer
     * holds each car's computerControlled flag in enumeration order.
     */
    int[] checkpointCounts;
    boolean[] excludePlayer;
    /**
     * totalPower is the player's current speed and maxTP the value it is scaled against for the
     * HUD power bar.
     */
    int totalPower;
    int maxTP;
    /**
     * Player race time in the same units as bestTime, compared with it to decide on a new record.
     */
    int timetaken;
    String currentTimeText;
    int minutesMs;
    int secondsMs;
    int recordHundredths;
    /**
     * Two-digit minutes, seconds and hundredths of the track record, cut from the record string
     * and drawn on the HUD's second time row.
     */
    String minutesUnit = "00";
    String secondsUnit = "00";
    String millisecondsUnit = "00";
    /**
     * When set, the end of the next drawRacers pauses the race and opens state 8.
     */
    boolean fContinue = false;
    boolean fStart = true;
    int difficulty = 0;
    boolean fTrackIsBuilding = false;
    boolean fLoadImages = false;
    boolean fGamePaused = false;
    Image lapsImage;
    Image _finish;
    private Image digit0;
    private Image digit1;
    private Image digit2;
    private Image digit3;
    private Image digit4;
    private Image digit5;
    private Image digit6;
    private Image digit7;
    private Image digit8;
    private Image digit9;
    private Image image_colon1;
    private Image image_colon;
    static int unlockedTrack = 0;
    /**
     * x position of the first sliding car on the results screen; the second car is drawn mirrored
     * at 170 - y_.
     */
    int y_ = -10;
    int blinkTimer = 0;
    /**
     * Vertical camera shift used by the pre-race sweep, running from 0 down to -130 and back to 0.
     */
    int bounceOffsetY = 0;
    boolean bounceDirection = false;
    int timer = 0;
    boolean bounceCycleDone = false;
    /**
     * Index of the last lit start lamp: -1 after resetRace, and the race starts once it reaches 5.
     */
    int initLight = 1;
    int initTimer = 0;
    boolean fShowLight = false;
    /**
     * Steering image index set by left and right presses and reset to 0 on release.
     */
    int movementDir = 0;
    /**
     * When true the camera follows the player car; toggled with the 0 key, and when false it
     * follows the car keyed "1".
     */
    boolean fChaseCamera = true;
    int carSlot;
    /**
     * Static flag that shows the previous lap banner; drawHud clears it after 40 frames.
     */
    static boolean showLapInfo = false;
    int lapInfoTimer = 0;
    int currentPosition;
    /**
     * State recorded before main.restartGame, and restored from state 10 with key code -7.
     */
    int returnState = 0;

    /**
     * Reads the track layout for track j: the file is a list of integers separated by commas, and
     * each value fills the next cell of partTypes row by row, six per row, after which the path
     * file is read.
     */
    public void loadTrackLayout(int j)
    {
        int k = 0;
        int l = 0;
        try
        {
            // The resource name is built from the track number, so track 4 reads
            // /trackdets/track4.txt.
            InputStream f = getClass().getResourceAsStream((new StringBuffer()).append("/trackdets/track").append(j).append(".txt").toString());
            String s = "";
            byte arr[] = new byte[1];
            // Reads one byte at a time and builds the current number as text until a comma ends
            // it; any text after the last comma is never parsed.
            while (f.read(arr) != -1)
            {
                if ((new String(arr)).equals(","))
                {
                    // trim removes line breaks and spaces around the value, so the file may wrap
                    // lines. Text that still does not parse throws NumberFormatException, which
                    // the IOException handler does not catch.
                    partTypes[k][l] = Integer.parseInt(s.trim());
                    s = "";
                    l++;
                    // After six values the column wraps to 0 and the row advances, so values 7 to
                    // 12 fill row 1.
                    if (l > 5)
                    {
                        k++;
                        l = 0;
                    }
                } else
                {
                    s = (new StringBuffer()).append(s).append(new String(arr)).toString();
                }
            }
            f.close();
        }
        catch (IOException exception)
        {
            System.out.println((new StringBuffer()).append("Exception in readn track").append(j).toString());
            exception.printStackTrace();
        }
        // Runs even when reading the layout failed, so the path is reloaded for the same track
        // number.
        readMap(j);
    }

    /**
     * Loads the layout and path for track j and, on the first call only, starts the game thread.
     * It resets the key counter to 1 so buildTrackPieces numbers pieces from "1", and it returns
     * true in every case.
     */
    public boolean loadTrack(int j)
    {
        loadTrackLayout(j);
        // gameThread is never cleared here, so choosing another track reuses the running thread.
        if (gameThread == null)
        {
            gameThread = new Thread(this);
            gameThread.start();
        }
        currentPartIndex = 1;
        return true;
    }

    /**
     * Replaces the piece pool with rectangles built from each grid cell's type. Cell types 1 to 4
     * add two pieces, 5 to 8 four, and 9 to 12 five, each placed at an offset inside the cell's
     * 170-pixel tile and keyed by the next value of currentPartIndex. It must run after loadTrack
     * and before resetRace, which reuses the counter for car keys.
     */
    public void buildTrackPieces()
    {
        // Clearing the pool first lets each race rebuild the pieces without keeping those of an
        // earlier track.
        trackPartPool.clear();
        for (int i = 0; i < 6; i++)
        {
            // Cells are visited row by row, so keys follow reading order: a type 1 cell at (0,0)
            // takes "1" and "2", and a type 5 cell after it takes "3" to "6".
            for (int j = 0; j < 6; j++)
                switch (partTypes[i][j])
                {
                case 1: // '\001'
                    // Both pieces of a type 1 cell lie along the top of the tile, with the second
                    // starting 135 pixels in.
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 35, tilePosY[i][j] + 0, 100, 171, 1, 1, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 135, tilePosY[i][j] + 0, 35, 170, 0, 1, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 2: // '\002'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 35, tilePosY[i][j] + 0, 100, 171, 2, 2, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 0, 35, 170, 0, 2, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 3: // '\003'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 35, 171, 100, 3, 3, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 135, 170, 35, 0, 3, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 4: // '\004'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 35, 171, 100, 4, 4, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 0, 170, 35, 0, 4, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 5: // '\005'
                    // Example: a type 5 cell at row 0, column 1 has its tile at (170, 0), so this
                    // first piece sits at (200, 140) with size 110 by 30.
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 140, 110, 30, 1, 5, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 30, 110, 110, 5, 5, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 140, tilePosY[i][j] + 30, 30, 110, 3, 5, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 140, tilePosY[i][j] + 140, 30, 30, 0, 5, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 6: // '\006'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 140, 110, 30, 2, 6, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 30, 30, 110, 3, 6, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 30, 110, 110, 6, 6, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 140, 30, 30, 0, 6, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 7: // '\007'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 140, tilePosY[i][j] + 30, 30, 110, 4, 7, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 0, 110, 30, 1, 7, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 30, 110, 110, 7, 7, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 140, tilePosY[i][j] + 0, 30, 30, 0, 7, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 8: // '\b'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 30, 30, 110, 4, 8, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 0, 110, 30, 2, 8, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 30, 110, 110, 8, 8, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 0, 30, 30, 0, 8, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 9: // '\t'
                    // Types 9 to 12 add a fifth piece, which here spans the tile's top edge (170
                    // wide) and right edge (140 high), and they reuse the tile images of types 6,
                    // 7, 8 and 5.
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 30, 110, 110, 9, 9, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 30, 30, 110, 4, 9, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 140, 110, 30, 1, 9, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 0, 170, 30, 0, 9, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 140, tilePosY[i][j] + 30, 30, 140, 0, 9, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 10: // '\n'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 140, tilePosY[i][j] + 30, 30, 110, 3, 10, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 0, 110, 30, 2, 10, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 30, 110, 110, 10, 10, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 0, 30, 170, 0, 10, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 140, 140, 30, 0, 10, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 11: // '\013'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 30, 30, 110, 3, 11, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 0, 110, 30, 1, 11, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 30, 110, 110, 11, 11, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 140, tilePosY[i][j] + 0, 30, 140, 0, 11, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 140, 170, 30, 0, 11, currentPartIndex));
                    currentPartIndex++;
                    break;

                case 12: // '\f'
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 140, tilePosY[i][j] + 30, 30, 110, 4, 12, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 140, 110, 30, 2, 12, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 30, tilePosY[i][j] + 30, 110, 110, 12, 12, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 0, 170, 30, 0, 12, currentPartIndex));
                    currentPartIndex++;
                    trackPartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Piece(tilePosX[i][j] + 0, tilePosY[i][j] + 30, 30, 140, 0, 12, currentPartIndex));
                    currentPartIndex++;
                    break;
                }

        }

    }

    /**
     * Reads the comma-separated path values for track j into map in file order, the same way
     * loadTrackLayout reads cells, and adds one to pathLength for each value stored.
     */
    public void readMap(int j)
    {
        // Clearing first means a shorter path leaves no values from a longer earlier one.
        for (int i = 0; i < map.length; i++)
            map[i] = 0;

        int i = 0;
        try
        {
            InputStream in = getClass().getResourceAsStream((new StringBuffer()).append("/mappaths/path").append(j).append(".txt").toString());
            String s = "";
            byte arr[] = new byte[1];
            while (in.read(arr) != -1)
            {
                if ((new String(arr)).equals(","))
                {
                    map[i] = Integer.parseInt(s.trim());
                    s = "";
                    i++;
                    pathLength++;
                } else
                {
                    s = (new StringBuffer()).append(s).append(new String(arr)).toString();
                }
            }
            in.close();
        }
        catch (IOException exception)
        {
            System.out.println("Exception in readn path");
            exception.printStackTrace();
        }
    }

    public RaceCanvas(Roush midlet)
    {
        // The four lapTime slots start as zero times so the results screen always has text to
        // show.
        for (int i = 0; i < 4; i++)
            lapTime[i] = "00:00:00";

        main = midlet;
        // The drawing area is fixed at 176 by 208 whatever the device reports; the real height is
        // kept in fHeight.
        height_ = 208;
        xCan = 176;
        fHeight = getHeight();
        splash = new Display2(this);
        // Select is the fixed code -5, while the four directions are taken from the device's game
        // action mapping.
        keySelect = -5;
        keyLeft = getKeyCode(LEFT);
        keyRight = getKeyCode(RIGHT);
        keyUp = getKeyCode(UP);
        keyDown = getKeyCode(DOWN);
        int x = 0;
        int y = 0;
        int mapX = 0;
        int mapY = 0;
        // Builds both coordinate grids in one pass: world x grows by 170 and minimap x by 10 for
        // each column, and both x values go back to 0 for each new row.
        for (int row = 0; row < 6; row++)
        {
            for (int col = 0; col < 6; col++)
            {
                tilePosX[row][col] = x;
                x += 170;
                tilePosY[row][col] = y;
                partX[row][col] = mapX;
                mapX += 10;
                partY[row][col] = mapY;
            }
            x = 0;
            y += 170;
            mapX = 0;
            mapY += 10;
        }
        // An off-screen buffer is needed only when the platform does not double-buffer; paint
        // checks for buffer_ to choose its drawing target.
        if (!isDoubleBuffered())
            buffer_ = Image.createImage(xCan, height_);
    }

    /**
     * Prepares a new race on the track loaded last: it loads the track record, clears timers,
     * start lights and the camera sweep, and puts six cars into cartPool under keys "0" to "5". It
     * must follow buildTrackPieces, because it restarts currentPartIndex at 0 for the car keys.
     */
    public void resetRace()
    {
        rank = 1;
        cartPool.clear();
        currentTimeText = "";
        // The record string must have the "mm:ss:hh" layout, with two digits per field at offsets
        // 0, 3 and 6; a shorter string throws while it is cut.
        String record = Display2.times[splash.countryIndex];
        minutesUnit = record.substring(0, 2);
        secondsUnit = record.substring(3, 5);
        millisecondsUnit = record.substring(6, 8);
        minutesMs = Integer.parseInt(record.substring(0, 2)) * 60 * 1000;
        secondsMs = Integer.parseInt(record.substring(3, 5)) * 1000;
        recordHundredths = Integer.parseInt(record.substring(6, 8));
        // Example: "01:23:45" gives 60000 + 23000 + 45 = 83045, the same units drawRacers uses for
        // timetaken.
        bestTime = minutesMs + secondsMs + recordHundredths;
        fGameDone = false;
        timetaken = 0;
        bounceDirection = false;
        initLight = -1;
        initTimer = 0;
        timer = 0;
        fGameActive = false;
        fShowLight = false;
        bounceCycleDone = false;
        totalPower = 0;
        mMin = 0;
        raceMillis = 0;
        mSeconds = 0;
        hudText = "";
        currentPartIndex = 0;
        // Car "0" is the only one built with false for both boolean arguments, and drawRacers
        // treats the car whose computerControlled flag is false as the player.
        cartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Car("0", 86, 450, 3, 14, 1, false, this, false));
        // maxTP matches the 14 passed when creating car "0", and it scales the HUD power bar.
        maxTP = 14;
        // This finish grid position only lasts until the first race frame, when paint replaces it
        // with 36 and 210 minus the camera offsets.
        finishX = 24 - cameraX;
        finishY = 460 - verticalOffset;
        currentPartIndex++;
        // Cars 1 to 5 start on two columns, x 36 and 86, spaced 50 pixels apart down the grid
        // behind car "0".
        cartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Car("1", 36, 200, 10, 12, 1, true, this, true));
        currentPartIndex++;
        cartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Car("2", 86, 250, 10, 11, 1, true, this, true));
        currentPartIndex++;
        cartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Car("3", 36, 300, 10, 10, 1, true, this, true));
        currentPartIndex++;
        cartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Car("4", 86, 350, 10, 13, 1, true, this, true));
        currentPartIndex++;
        cartPool.put((new StringBuffer()).append("").append(currentPartIndex).toString(), new Car("5", 36, 400, 11, 11, 1, true, this, true));
        currentPartIndex++;
        // The per-car arrays are sized from the pool, so car ids must stay below this count for
        // checkpointCounts to index them.
        kartsLength = cartPool.size();
        checkpointCounts = new int[kartsLength];
        excludePlayer = new boolean[kartsLength];
        currentLap = 0;
        int i = 0;
        // This clears lapFinishers[0] through lapFinishers[laps + 1]. With five slots this stays
        // in range only while laps is 3 or less, which also keeps lapTime[laps] in range.
        while (i <= laps + 1)
        {
            lapFinishers[i] = 0;
            i++;
        }
    }

    // loads one group of images per call; returns true once all car images are loaded
    public boolean loadImages()
    {
        try
        {
            // The else-if chain loads only the first group still null, so each call does a small
            // piece of work and the loading screen can advance between calls.
            if (signalOff == null)
            {
                _finish = Image.createImage("/complete.png");
                signalOff = Image.createImage("/signal1.png");
            } else
            if (signalOn == null)
                signalOn = Image.createImage("/signal2.png");
            else
            if (tile12 == null)
                tile12 = Image.createImage("/12.png");
            else
            if (tile34 == null)
                tile34 = Image.createImage("/34.png");
            else
            if (tile5 == null)
                tile5 = Image.createImage("/5.png");
            else
            if (tile6 == null)
                tile6 = Image.createImage("/6.png");
            else
            if (tile7 == null)
                tile7 = Image.createImage("/7.png");
            else
            if (tile8 == null)
                tile8 = Image.createImage("/8.png");
            else
            if (mapTile12 == null)
                mapTile12 = Image.createImage("/map/12.png");
            else
            if (mapTile34 == null)
                mapTile34 = Image.createImage("/map/34.png");
            else
            if (mapTile5 == null)
                mapTile5 = Image.createImage("/map/5.png");
            else
            if (mapTile6 == null)
                mapTile6 = Image.createImage("/map/6.png");
            else
            if (mapTile7 == null)
                mapTile7 = Image.createImage("/map/7.png");
            else
            if (mapTile8 == null)
            {
                // The background tile loads in the same step as the last minimap tile.
                mapTile8 = Image.createImage("/map/8.png");
                _bg = Image.createImage("/bgtile.png");
            } else
            if (_finishP == null)
                _finishP = Image.createImage("/finishgrid.png");
            else
            if (interface_ == null)
                interface_ = Image.createImage("/interface/dashboard.png");
            else
            if (_bG[0] == null)
                _bG[0] = Image.createImage("/interface/steer.png");
            else
            if (_bG[1] == null)
                _bG[1] = Image.createImage("/interface/steerleft.png");
            else
            if (_bG[2] == null)
                _bG[2] = Image.createImage("/interface/steeright.png");
            else
            if (lapsImage != null)
            {
                int i = 0;
                do
                {
                    if (i >= 12)
                        break;
                    // Finds the first direction whose car or player image is missing and loads
                    // both, one pair per call.
                    if (carImages[i] == null || playerCarImages[i] == null)
                    {
                        // The file number is i + (i + 1), that is 2i + 1, so directions 0 to 11
                        // load car1.png, car3.png and so on up to car23.png.
                        carImages[i] = Image.createImage((new StringBuffer()).append("/car").append(i + (i + 1)).append(".png").toString());
                        playerCarImages[i] = Image.createImage((new StringBuffer()).append("/user/car").append(i + (i + 1)).append(".png").toString());
                        // Loading the twelfth pair is what makes the method report that loading is
                        // finished.
                        if (i >= 11)
                            fLoadImages = true;
                        break;
                    }
                    i++;
                } while (true);
            } else
            {
                // This group runs once and sets lapsImage, so the digits load before any car and
                // later calls go to the car loop.
                digit0 = Image.createImage("/digits/0.png");
                digit1 = Image.createImage("/digits/1.png");
                digit2 = Image.createImage("/digits/2.png");
                digit3 = Image.createImage("/digits/3.png");
                digit4 = Image.createImage("/digits/4.png");
                digit5 = Image.createImage("/digits/5.png");
                digit6 = Image.createImage("/digits/6.png");
                digit7 = Image.createImage("/digits/7.png");
                digit8 = Image.createImage("/digits/8.png");
                digit9 = Image.createImage("/digits/9.png");
                lapsImage = Image.createImage("/interface/laps.png");
                image_colon1 = Image.createImage("/digits/collon.png");
                image_colon = Image.createImage("/digits/collon.png");
            }
            // The step counter grows only when no exception was thrown, and a failed group is
            // still null, so the next call retries it.
            splash.loadStep += 2;
        }
        catch(Exception exception)
        {
            // Errors are only printed, and the call returns the current completion flag, which
            // stays false until the last car pair loads.
            System.out.println((new StringBuffer()).append("Error creating images : ").append(exception).toString());
        }
        return fLoadImages;
    }

    /**
     * Draws one digit image with its top-left corner at (i, j); characters other than '0' to '9'
     * draw nothing.
     */
    public void drawDigit(char c, int i, int j, Graphics g)
    {
        switch(c)
        {
        case 48: // '0'
            g.drawImage(digit0, i, j, 0x14);
            break;

        case 49: // '1'
            g.drawImage(digit1, i, j, 0x14);
            break;

        case 50: // '2'
            g.drawImage(digit2, i, j, 0x14);
            break;

        case 51: // '3'
            g.drawImage(digit3, i, j, 0x14);
            break;

        case 52: // '4'
            g.drawImage(digit4, i, j, 0x14);
            break;

        case 53: // '5'
            g.drawImage(digit5, i, j, 0x14);
            break;

        case 54: // '6'
            g.drawImage(digit6, i, j, 0x14);
            break;

        case 55: // '7'
            g.drawImage(digit7, i, j, 0x14);
            break;

        case 56: // '8'
            g.drawImage(digit8, i, j, 0x14);
            break;

        case 57: // '9'
            g.drawImage(digit9, i, j, 0x14);
            break;

        default:
            break;
        }
    }

    /**
     * Draws each character of label with drawDigit, 7 pixels apart, and returns the x just past
     * the last one. For example "12" at x 9 returns 23. Characters that are not digits still take
     * up 7 pixels.
     */
    public int drawText(String label, int offsetX, int offsetY, Graphics g)
    {
        int x = offsetX;
        int y = offsetY;
        String text = label;
        char chArray[] = text.toCharArray();
        int dx = 7;
        for (int i = 0; i < text.length(); i++)
        {
            drawDigit(chArray[i], x, y, g);
            x += dx;
        }

        return x;
    }

    /**
     * Draws the screen for the current state into the off-screen buffer when there is one, then
     * copies it to the real Graphics.
     */
    protected void paint(Graphics g)
    {
        Graphics og = g;

        if (buffer_ != null)
            g = buffer_.getGraphics();

        // fastMode skips the clip, so drawing is not limited to the 176 by 208 area.
        if (!fastMode)
            g.setClip(0, 0, xCan, height_);

        // Every state after the title screen starts from the tiled background, and drawBackground
        // itself skips it while paused.
        if (state > 1)
            drawBackground(g);

        switch (state)
        {
        case 0: // '\0'
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, xCan, height_);
            splash.drawLoading(g);
            break;

        case 1: // '\001'
            splash.drawTitleScreen(g);
            break;

        case 2: // '\002'
            // After a win has set trackUnlocked, the menu is skipped: the newly unlocked track is
            // loaded and the track screen is shown.
            if (trackUnlocked)
            {
                splash.countryIndex = unlockedTrack;
                loadTrack(unlockedTrack);
                state = 7;
            } else
            {
                splash.drawTitleMenu(g);
            }
            break;

        case 3: // '\003'
            splash.drawOptions(g);
            break;

        case 4: // '\004'
            splash.drawHelp(g);
            break;

        case 5: // '\005'
            splash.drawRanking(g);
            break;

        case 6: // '\006'
            // While paused nothing is drawn for the race.
            if (!fGamePaused)
            {
                // The finish grid position is recomputed each frame so it moves with the camera.
                finishX = 36 - cameraX;
                finishY = 210 - verticalOffset;
                drawTrackTiles(g);
                drawRacers(g);
                if (fGameActive)
                    drawHud(g);
                if (fGameDone)
                {
                    // rank 1 to 3 counts as qualifying: it unlocks the next track when one exists
                    // (index below 10) and goes to state 15; any lower place goes straight to the
                    // results screen, state 14.
                    if (rank < 4)
                    {
                        if (splash.countryIndex + 1 < 10)
                        {
                            // trackUnlocked and unlockedTrack change only when the entry was not
                            // already "1", so state 2 jumps to the new track once rather than
                            // after every later win.
                            if (Display2.unlocks[splash.countryIndex + 1] != "1")
                            {
                                trackUnlocked = true;
                                unlockedTrack = splash.countryIndex + 1;
                            }
                            Display2.unlocks[splash.countryIndex + 1] = "1";
                        }
                        HighScoreView.resetUnlockStore();
                        fStart = true;
                        difficulty = 0;
                        state = 15;
                    } else
                    {
                        state = 14;
                    }
                    if (Display2.soundOn)
                        splash.player.playEndSound();
                } else
                if (fWrongWay)
                {
                    // Going the wrong way cancels throttle and power on every frame the flag is
                    // set, not only when the banner shows.
                    totalPower = 0;
                    fThrottle = false;
                    // The banner appears only when the counter is a multiple of 8, so it blinks.
                    if (wrongWayBlink % 8 == 0)
                    {
                        g.setColor(0, 0, 0);
                        g.setFont(Font.getFont(0, 1, 8));
                        g.fillRect(getWidth() / 2 - 40, 47, 82, 17);
                        g.setColor(227, 208, 100);
                        g.drawRect(getWidth() / 2 - 40, 47, 82, 17);
                        g.drawString("Wrong way", getWidth() / 2, 53, 17);
                    }
                    wrongWayBlink++;
                }
            }
            break;

        case 7: // '\007'
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 176, 208);
            drawTrackMap(g, 54, 64);
            splash.drawCountry(g);
            break;

        case 8: // '\b'
            splash.drawMainMenu(g);
            break;

        case 10: // '\n'
            splash.drawAbout(g);
            break;

        case 14: // '\016'
            fGameDone = false;
            drawBackground(g);
            // 16 | 4 is TOP | LEFT, the same anchor as 0x14 used elsewhere.
            g.drawImage(_finish, 15, 0, 16 | 4);
            g.setColor(255, 255, 255);
            for (int i = 1; i <= laps; i++)
                g.drawString((new StringBuffer()).append("Lap  ").append(i).append(" : ").toString(), 68, 40 + i * 15, 17);

            for (int j = 1; j <= laps; j++)
                g.drawString(lapTime[j], 118, 40 + j * 15, 17);

            g.drawString((new StringBuffer()).append("Your position : ").append(rank).toString(), 88, 105, 17);
            g.drawString((new StringBuffer()).append("Your Time : ").append(hudText).toString(), 88, 120, 17);

            // Two player car sprites slide across in opposite directions by 15 pixels per frame;
            // once y_ reaches 200 it wraps to -20.
            g.drawImage(playerCarImages[3], y_, 145, 16 | 4);
            g.drawImage(playerCarImages[9], 170 - y_, 165, 16 | 4);
            y_ += 15;
            if (y_ >= 200)
                y_ = -20;

            // A time below the record, or no record at all (bestTime 0), makes "Best Time" blink
            // on one frame in four, and the same test in keyPressed leads to name entry.
            if (timetaken < bestTime || bestTime == 0)
            {
                if (blinkTimer % 4 == 0)
                    g.drawString("Best Time", 88, 135, 17);
                blinkTimer++;
            }
            break;

        case 15: // '\017'
            drawPositionScreen(g, rank);
            break;

        case 101: // 'e'
            g.drawImage(_finish, 15, 0, 16 | 4);
            splash.drawNameEntry(g);
            // Requesting a repaint from within paint keeps this screen redrawing without the game
            // thread, which repaints only during a race.
            repaint();
            break;

        default:
            break;
        }
        // g differs from og only when drawing went to buffer_, so the copy happens only with
        // manual double buffering.
        if (g != og)
            og.drawImage(buffer_, 0, 0, 0x14);
    }

    public void drawPositionScreen(Graphics g, int rank)
    {
        splash.drawCountdown(g, rank);
    }

    /**
     * Draws every track piece as a rectangle offset by the camera, with its zoneType value printed
     * inside it, in red when that value is 0 and in green otherwise.
     */
    public void drawPieceBounds(Graphics g)
    {
        for (Enumeration e = trackPartPool.keys(); e.hasMoreElements();)
        {
            String k = (String)e.nextElement();
            Piece p = (Piece)trackPartPool.get(k);

            if (p.zoneType == 0)
                g.setColor(255, 0, 0);
            else
                g.setColor(123, 234, 122);

            g.drawString((new StringBuffer()).append("").append(p.zoneType).toString(), (p.x + 20) - cameraX, (p.y + 20) - verticalOffset, 0x14);
            g.drawRect(p.x - cameraX, p.y - verticalOffset, p.width, p.height);
        }

    }

    /**
     * Draws the tile image for each grid cell at its world position minus the camera, then the
     * finish grid and the minimap in the top-left corner. Types 1 and 2 share one image and 3 and
     * 4 share another; 9 to 12 reuse the images of 6, 7, 8 and 5.
     */
    public void drawTrackTiles(Graphics g)
    {
        for (int i = 0; i < 6; i++)
        {
            for (int j = 0; j < 6; j++)
                switch (partTypes[i][j])
                {
                case 1: // '\001'
                    g.drawImage(tile12, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 2: // '\002'
                    g.drawImage(tile12, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 3: // '\003'
                    g.drawImage(tile34, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 4: // '\004'
                    g.drawImage(tile34, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 5: // '\005'
                    g.drawImage(tile5, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 6: // '\006'
                    g.drawImage(tile6, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 7: // '\007'
                    g.drawImage(tile7, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 8: // '\b'
                    g.drawImage(tile8, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 9: // '\t'
                    g.drawImage(tile6, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 10: // '\n'
                    g.drawImage(tile7, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 11: // '\013'
                    g.drawImage(tile8, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                case 12: // '\f'
                    g.drawImage(tile5, tilePosX[i][j] - cameraX, tilePosY[i][j] - verticalOffset, 4 | 0x10);
                    break;

                default:
                    break;
                }

        }

        g.drawImage(_finishP, finishX, finishY, 4 | 0x10);
        // Drawing the minimap at (0, 0) puts it under the car dots that drawRacers plots at world
        // position / 17, which maps a 170-pixel tile onto the map's 10-pixel cell.
        drawTrackMap(g, 0, 0);
    }

    /**
     * Tiles the background image down the left edge ten times, which covers the screen when the
     * image is at least 21 pixels high and 176 wide.
     */
    public void drawBackground(Graphics g)
    {
        if (!fGamePaused)
        {
            for (int i = 0; i <= 9; i++)
                g.drawImage(_bg, 0, i * _bg.getHeight(), 4 | 0x10);

        }
    }

    /**
     * Draws the small track map from the minimap tile images, with cell (row, column) placed at
     * (10 * column, 10 * row) plus the given offset; types 9 to 12 reuse the images of types 6, 7,
     * 8 and 5.
     */
    public void drawTrackMap(Graphics g, int offsetX, int offsetY)
    {
        for (int i = 0; i < 6; i++)
        {
            for (int j = 0; j < 6; j++)
                switch (partTypes[i][j])
                {
                case 1: // '\001'
                    g.drawImage(mapTile12, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 2: // '\002'
                    g.drawImage(mapTile12, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 3: // '\003'
                    g.drawImage(mapTile34, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 4: // '\004'
                    g.drawImage(mapTile34, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 5: // '\005'
                    g.drawImage(mapTile5, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 6: // '\006'
                    g.drawImage(mapTile6, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 7: // '\007'
                    g.drawImage(mapTile7, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 8: // '\b'
                    g.drawImage(mapTile8, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 9: // '\t'
                    g.drawImage(mapTile6, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 10: // '\n'
                    g.drawImage(mapTile7, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 11: // '\013'
                    g.drawImage(mapTile8, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                case 12: // '\f'
                    g.drawImage(mapTile5, partX[i][j] + offsetX, partY[i][j] + offsetY, 4 | 0x10);
                    break;

                default:
                    break;
                }

        }

    }

    /**
     * Moves the pre-race camera sweep one step per call and shows the qualifying message when the
     * next track is still locked. drawRacers calls it once for each car per frame, so the sweep
     * advances up to six steps per frame.
     */
    public void drawQualifyMessage(Graphics g)
    {
        // timer is shared with drawRacers, which waits for it to reach 20 before calling here.
        timer++;
        // camera first scrolls up the grid, then back down to the start
        if (bounceDirection)
        {
            bounceOffsetY++;
            if (bounceOffsetY >= 0)
            {
                bounceOffsetY = 0;
                timer = 0;
                bounceCycleDone = true;
            }
        } else
        {
            bounceOffsetY--;
            if (bounceOffsetY <= -130)
                bounceDirection = true;
        }
        // The message is shown only when a next track exists and its unlocks entry is the "0"
        // literal.
        if (splash.countryIndex + 1 < 10 && Display2.unlocks[splash.countryIndex + 1] == "0")
        {
            g.setColor(0, 0, 0);
            g.setFont(Font.getFont(0, 1, 8));
            g.drawString("The top 3 racers ", getWidth() / 2, getHeight() / 2, 1 | 0x10);
            g.drawString("qualify for the ", getWidth() / 2, getHeight() / 2 + 14, 1 | 0x10);
            g.drawString((new StringBuffer()).append("").append(Display2.countries[splash.countryIndex + 1]).append(" track").toString(), getWidth() / 2, getHeight() / 2 + 28, 1 | 0x10);
        }
    }

    /**
     * Runs the start lights: five unlit lamps first slide down from above the screen, then one
     * more lamp lights every 50 calls, and the race becomes active after the fifth step. Like
     * drawQualifyMessage it is called once per car each frame.
     */
    public void drawStartLights(Graphics g)
    {
        if (fShowLight)
        {
            for (int i = 0; i < 5; i++)
                if (initLight >= i)
                    g.drawImage(signalOn, 18 + i * signalOn.getWidth(), 0, 4 | 0x10);
                else
                    g.drawImage(signalOff, 18 + i * signalOn.getWidth(), 0, 4 | 0x10);

        } else
        {
            // The lamps slide down 5 pixels per call, but the test below uses 4 per call, so they
            // go on sliding a few more calls before lighting starts.
            for (int i = 0; i < 5; i++)
                g.drawImage(signalOff, 18 + i * signalOn.getWidth(), initTimer * 5 - signalOn.getHeight(), 4 | 0x10);

            if (initTimer * 4 - signalOn.getHeight() >= 0)
                fShowLight = true;
        }
        // With initLight starting at -1, the first multiple of 50 lights lamp 0, and the sixth
        // step brings it to 5, which starts the race without a signal sound.
        if (initTimer % 50 == 0 && fShowLight)
        {
            initLight++;
            if (Display2.soundOn && initLight != 5)
                splash.player.playSignalSound();
        }
        if (initLight >= 5)
            fGameActive = true;
        initTimer++;
    }

    /**
     * Draws the race HUD: the power bar, dashboard, steering image, race time, record time, lap
     * counter and, after a lap, the lap banner. It also rebuilds hudText and currentTimeText as
     * "mm:ss:hh" strings.
     */
    public void drawHud(Graphics g)
    {
        // computeRank only updates currentPosition; nothing in this method draws it.
        computeRank();
        hudText = "";
        g.setColor(0, 0, 0);
        g.fillRect(118, 190, 53, 14);
        // The bar count comes from integer arithmetic: with maxTP 14, 51 / 14 is 3, so speed 14
        // gives 42 / 6 = 7 and bars 0 to 7 are drawn, eight in all. Speed 0 still draws one bar.
        for (int i = 0; i <= totalPower * (51 / maxTP) / 6; i++)
        {
            g.setColor(255, 0 + 27 * i, 0);
            g.fillRect(118 + i * 6, 190, 5, 13);
        }

        // The dashboard is aligned so its bottom sits 2 pixels below the 208-pixel screen.
        g.drawImage(interface_, -1, 208 - interface_.getHeight() + 2, 4 | 0x10);
        g.drawImage(_bG[movementDir], 69, 173, 4 | 0x10);
        String minutes;
        // Minutes and seconds get a leading zero below 10, so 7 shows as "07".
        if (mMin > 9)
            minutes = Integer.toString(mMin);
        else
            minutes = (new StringBuffer()).append("0").append(Integer.toString(mMin)).toString();

        hudText = (new StringBuffer()).append(hudText).append(minutes).toString();
        hudText = (new StringBuffer()).append(hudText).append(":").toString();
        String seconds;
        if (mSeconds > 9)
            seconds = Integer.toString(mSeconds);
        else
            seconds = (new StringBuffer()).append("0").append(Integer.toString(mSeconds)).toString();
        hudText = (new StringBuffer()).append(hudText).append(seconds).toString();
        hudText = (new StringBuffer()).append(hudText).append(":").toString();
        String hundredths;
        // The last field is raceMillis / 10, so raceMillis 456 shows as "45".
        if (raceMillis / 10 > 9)
            hundredths = Integer.toString(raceMillis / 10);
        else
            hundredths = (new StringBuffer()).append("0").append(Integer.toString(raceMillis / 10)).toString();
        hudText = (new StringBuffer()).append(hudText).append(hundredths).toString();
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(0, 0, 8));
        // Each field starts just after the previous one, using the x that drawText returns, with a
        // colon image in between.
        int x = drawText(minutes, 9, 179, g);
        g.drawImage(image_colon1, x - 2, 179, 0x14);
        x = drawText(seconds, x + 2, 179, g);
        g.drawImage(image_colon1, x - 2, 179, 0x14);
        drawText(hundredths, x + 2, 179, g);
        currentTimeText = (new StringBuffer()).append(minutes).append(":").append(seconds).append(":").append(hundredths).toString();
        // The second row shows the record time loaded in resetRace, using the same digit layout.
        x = drawText(minutesUnit, 7, 195, g);
        g.drawImage(image_colon1, x - 2, 195, 0x14);
        x = drawText(secondsUnit, x + 2, 195, g);
        g.drawImage(image_colon1, x - 2, 195, 0x14);
        drawText(millisecondsUnit, x + 2, 195, g);
        // Shows "lap/laps"; the slash uses the current font because there is no digit image for
        // it.
        x = drawText(Integer.toString(currentLap), 135, 179, g);
        g.drawString("/", x + 2, 179, 0x14);
        drawText(Integer.toString(laps), x + 5, 179, g);

        // From the second lap counter value on, the previous lap's time and position show for 40
        // HUD frames. lapTime[currentLap - 1] stays in range only while laps is at most 3.
        if (showLapInfo && currentLap - 1 > 0)
        {
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(0, 1, 8));

            g.drawString((new StringBuffer()).append("Lap  ").append(currentLap - 1).append(" : ").append(lapTime[currentLap - 1]).toString(), 90, 10, 0x14);
            g.drawString((new StringBuffer()).append("Position : ").append(lapPosition).toString(), 90, 25, 0x14);
            lapInfoTimer++;
            if (lapInfoTimer >= 40)
            {
                lapInfoTimer = 0;
                showLapInfo = false;
            }
        }
    }

    /**
     * Game thread body: while gameThread is set it keeps looping and, during a race (state 6),
     * requests a repaint and then sleeps timerTickValue ms. Any exception ends the thread
     * silently.
     */
    public void run()
    {
        try
        {
            while (gameThread != null)
            {
                if (state == 6)
                {
                    repaint();
                    Thread.sleep(timerTickValue);
                }
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Updates and draws every car for one race frame. Before the race starts it drives the camera
     * sweep and start lights instead; during the race it steps each car, moves the camera, copies
     * the player's lap and clock into the HUD fields, draws sprites and minimap dots, and flags
     * colliding cars. Ending the frame, it applies a pending pause.
     */
    public void drawRacers(Graphics g)
    {
        if (fastMode)
            drawPieceBounds(g);

        // carSlot counts cars in enumeration order to fill excludePlayer.
        carSlot = 0;
        for (Enumeration e = cartPool.keys(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            Car r = (Car)cartPool.get(key);
            // checkpointCounts is indexed by carId, so carId must parse to 0 through 5.
            // excludePlayer is filled in Hashtable enumeration order, which need not follow the keys.
            checkpointCounts[Integer.parseInt(r.carId)] = r.checkpoint;
            excludePlayer[carSlot] = r.computerControlled;
            carSlot++;
            // Finished cars stop being updated but are still drawn. The else branch also runs for
            // each finished car, adding to timer while the race is on.
            if (fGameActive && !r.raceComplete)
            {
                r.update();
                r.alignSensor();
            } else
            {
                // timer grows once per car per frame, so the 20-step wait before the sweep is
                // shorter than 20 frames.
                timer++;
                if (timer >= 20)
                    if (!bounceCycleDone)
                        drawQualifyMessage(g);
                    else
                        drawStartLights(g);
            }
            // With the chase camera off, the camera follows the car keyed "1"; the -68 and -120
            // offsets put that car at a fixed screen point, and the sweep offset is added.
            if (!fChaseCamera && key.equals("1"))
            {
                cameraX = r.x - 68;
                verticalOffset = (r.y - 120) + bounceOffsetY;
            }
            if (!r.computerControlled)
            {
                // The throttle flag from the keys reaches the player car only here, once per
                // frame.
                r.accelerating = fThrottle;
                currentSpeed = r.speed;
                if (fChaseCamera && !fastMode)
                {
                    cameraX = r.x - 68;
                    verticalOffset = (r.y - 120) + bounceOffsetY;
                }
                totalPower = r.speed;
                currentLap = r.lap;
                // The race ends when the player starts lap laps + 1, for example lap 4 of a 3-lap
                // race; paint checks fGameDone after this method.
                if (currentLap == laps + 1)
                    fGameDone = true;
                raceMillis = r.clock;
                mSeconds = r.clockSecs;
                mMin = r.clockMins;
                g.setColor(255, 0, 0);
                // Dividing world coordinates by 17 maps the 1020-pixel world onto the 60-pixel
                // minimap, so a car at (510, 340) is plotted at (30, 20).
                g.fillRect(r.x / 17, r.y / 17, 3, 3);
                // Sprite arrays are 0-based while directions run 1 to 12, hence direction - 1;
                // collSimple below is indexed by direction itself, which is why its slot 0 is
                // null.
                g.drawImage(playerCarImages[r.direction - 1], r.x - cameraX, r.y - verticalOffset, 4 | 0x10);
                // The race time is in the same units as bestTime: minutes and seconds in ms plus
                // the hundredths shown (raceMillis / 10). For example, 1:23 with raceMillis 450
                // gives 83045.
                timetaken = (mMin * 60 * 1000 + mSeconds * 1000) + raceMillis / 10;
            } else
            {
                // placed makes each finishing car raise rank only once.
                if (r.lap > laps && !r.placed)
                {
                    r.placed = true;
                    cartPool.remove(r);
                    rank++;
                }
                g.setColor(0, 0, 255);
                g.fillRect(r.x / 17, r.y / 17, 3, 3);
                g.drawImage(carImages[r.direction - 1], r.x - cameraX, r.y - verticalOffset, 4 | 0x10);
            }
            if (fGameActive)
            {
                // test this car's outline against the cars with lower keys
                PolyLine shape = new PolyLine(new Point(r.x - cameraX + collSimple[r.direction].cornerA.posX, r.y - verticalOffset + collSimple[r.direction].cornerA.posY), new Point(r.x - cameraX + collSimple[r.direction].cornerB.posX, r.y - verticalOffset + collSimple[r.direction].cornerB.posY), new Point(r.x - cameraX + collSimple[r.direction].cornerC.posX, r.y - verticalOffset + collSimple[r.direction].cornerC.posY), new Point(r.x - cameraX + collSimple[r.direction].cornerD.posX, r.y - verticalOffset + collSimple[r.direction].cornerD.posY), 13);
                // The loop runs from key "0" up to this car's own key, exclusive, so car "0" tests
                // nothing and each pair of cars is tested once per frame. It expects cars "0" to
                // "5" to be present in cartPool.
                for (int j = 0; j <= 5 && !Integer.toString(j).equals(key); j++)
                {
                    Car r2 = (Car)cartPool.get(Integer.toString(j));
                    PolyLine shape2 = new PolyLine(new Point(r2.x - cameraX + collSimple[r2.direction].cornerA.posX, r2.y - verticalOffset + collSimple[r2.direction].cornerA.posY), new Point(r2.x - cameraX + collSimple[r2.direction].cornerB.posX, r2.y - verticalOffset + collSimple[r2.direction].cornerB.posY), new Point(r2.x - cameraX + collSimple[r2.direction].cornerC.posX, r2.y - verticalOffset + collSimple[r2.direction].cornerC.posY), new Point(r2.x - cameraX + collSimple[r2.direction].cornerD.posX, r2.y - verticalOffset + collSimple[r2.direction].cornerD.posY), 13);
                    // The test is tried in both directions. If this car's outline touches the
                    // other, the other car is flagged; otherwise, if the other's outline touches
                    // this one, this car is flagged. The loop stops at the first contact.
                    if (!shape.collidesWith(shape2))
                    {
                        if (shape2.collidesWith(shape))
                        {
                            r.resetPending = true;
                            break;
                        }
                    } else
                    {
                        r2.resetPending = true;
                        break;
                    }
                }

            }
        }

        // fContinue defers a pause request to the end of the frame, after all cars have moved.
        if (fContinue)
        {
            fGamePaused = true;
            state = 8;
            fContinue = false;
        }
    }

    /**
     * Position starts at 6 and moves up one for each of cars 1 to 5 whose checkpoint count is lower
     * than car 0's. Ties do not count. Being ahead of three cars gives position 3.
     */
    public void computeRank()
    {
        currentPosition = 6;
        // 6 - i visits cars 5 down to 1, and only car 0's count is compared with them.
        for (int i = 1; i < 6; i++)
            if (checkpointCounts[0] > checkpointCounts[6 - i])
                currentPosition--;

    }

    public void collectGarbage()
    {
        System.gc();
    }

    /**
     * Called by the platform when the canvas is hidden; a running race is paused and the state 8
     * menu opens, so it resumes only when the player chooses to.
     */
    public void hideNotify()
    {
        int i = state;
        if (i == 6)
        {
            fGamePaused = true;
            state = 8;
        }
    }

    /**
     * Handles a key press according to the current state. A press is taken only when keyBusy is 0
     * and then sets it to 1, so while one key is held, other presses are ignored until a release.
     */
    protected void keyPressed(int i)
    {
        if (keyBusy == 0)
        {
            keyBusy = 1;
            switch (state)
            {
            // On the title screen only select acts; it loads the saved data, stops sound and opens
            // the menu.
            case 1: // '\001'
                if (i == keySelect)
                {
                    HighScoreView.loadAll();
                    splash.player.stopAll();
                    state = 2;
                }
                break;

            case 2: // '\002'
                // Five items (0 to 4), with the cursor wrapping at both ends.
                if (i == keyDown)
                {
                    splash.selectedItem++;
                    if (splash.selectedItem > 4)
                        splash.selectedItem = 0;
                } else
                if (i == keyUp)
                {
                    splash.selectedItem--;
                    if (splash.selectedItem < 0)
                        splash.selectedItem = 4;
                } else
                if (i == keySelect)
                    if (!splash.done)
                        splash.done = true;
                    else
                    {
                        // The first select only sets splash.done, and items act from the next
                        // select. Item 4 records the current state in returnState before restarting.
                        switch (splash.selectedItem)
                        {
                        case 0: // '\0'
                            // The index test guards the lookup in names. The track screen opens
                            // even when no track was loaded.
                            if (splash.countryIndex < 10 && loadTrack(splash.countryIndex))
                                trackName = Display2.names[splash.countryIndex];
                            state = 7;
                            break;

                        case 1: // '\001'
                            state = 4;
                            break;

                        case 2: // '\002'
                            splash.selectedItem = 0;
                            state = 3;
                            break;

                        case 3: // '\003'
                            state = 5;
                            if (Display2.soundOn)
                                splash.player.playHiscoreSound();
                            break;

                        case 4: // '\004'
                            System.gc();
                            returnState = state;
                            main.restartGame();
                            break;

                        default:
                            break;
                        }
                    }
                break;

            case 3: // '\003'
                // Three items (0 to 2); key code -2 also moves down here.
                if (i == keyDown || i == -2)
                {
                    splash.selectedItem++;
                    if (splash.selectedItem > 2)
                        splash.selectedItem = 0;
                } else
                if (i == keyUp)
                {
                    splash.selectedItem--;
                    if (splash.selectedItem < 0)
                        splash.selectedItem = 2;
                } else
                if (i == keySelect)
                    switch (splash.selectedItem)
                    {
                    case 0: // '\0'
                        // The saved setting is 0 when sound is on and 1 when it is off.
                        Display2.soundOn = !Display2.soundOn;
                        if (Display2.soundOn)
                            HighScoreView.saveSettings(0);
                        else
                            HighScoreView.saveSettings(1);
                        break;

                    case 1: // '\001'
                        HighScoreView.resetAll();
                        state = 5;
                        if (Display2.soundOn)
                            splash.player.playHiscoreSound();
                        break;

                    // Going back chooses the menu from fGamePaused and puts the cursor on the item
                    // that opened the options: 2 in the state 2 menu, 3 in the state 8 menu. The
                    // help and ranking returns follow the same rule.
                    case 2: // '\002'
                        if (!fGamePaused)
                        {
                            if (Display2.soundOn)
                                splash.player.stopAll();
                            state = 2;
                            splash.selectedItem = 2;
                        } else
                        {
                            if (Display2.soundOn)
                                splash.player.stopAll();
                            state = 8;
                            splash.selectedItem = 3;
                        }
                        break;

                    default:
                        break;
                    }
                break;

            // Help has two pages: select on page 0 shows page 1, and select on page 1 returns to
            // the menu that opened it.
            case 4: // '\004'
                if (i == keySelect)
                    switch (splash.helpPage)
                    {
                    case 0: // '\0'
                        splash.helpPage = 1;
                        state = 4;
                        break;

                    case 1: // '\001'
                        splash.helpPage = 0;
                        if (!fGamePaused)
                        {
                            state = 2;
                            splash.selectedItem = 1;
                        } else
                        {
                            state = 8;
                            splash.selectedItem = 2;
                        }
                        break;

                    default:
                        break;
                    }
                break;

            // Any key leaves the ranking screen.
            case 5: // '\005'
                if (!fGamePaused)
                {
                    if (Display2.soundOn)
                        splash.player.stopAll();
                    state = 2;
                    splash.selectedItem = 3;
                } else
                {
                    if (Display2.soundOn)
                        splash.player.stopAll();
                    state = 8;
                    splash.selectedItem = 4;
                }
                break;

            case 6: // '\006'
                // LEFT or '4' steers one way and RIGHT or '6' the other. UP or
                // '2' only throttles. Throttle is refused while the wrong-way flag is set.
                if (i == keyLeft || i == KEY_NUM4)
                {
                    // Steering changes only steerDirection and the wheel image here, and also
                    // turns on throttle unless the wrong-way flag is set.
                    steerDirection--;
                    if (steerDirection < 1)
                        steerDirection = 12;
                    movementDir = 1;
                    if (!fWrongWay)
                        fThrottle = true;
                } else
                if (i == keyRight || i == KEY_NUM6)
                {
                    steerDirection++;
                    if (steerDirection > 12)
                        steerDirection = 1;
                    movementDir = 2;
                    if (!fWrongWay)
                        fThrottle = true;
                } else
                if (i == keyUp || i == KEY_NUM2)
                {
                    if (!fWrongWay)
                        fThrottle = true;
                } else
                if (i == KEY_NUM0)
                {
                    // Switches between following the player and following the car keyed "1".
                    fChaseCamera = !fChaseCamera;
                } else
                if (i == -6)
                {
                    // Key code -6 pauses the race and opens the state 8 menu.
                    fGamePaused = true;
                    state = 8;
                } else
                if (i == keySelect)
                    if (!fGameActive)
                    {
                        // Select before the race is active skips the camera sweep and start lights
                        // and starts the race at once.
                        bounceOffsetY = 0;
                        timer = 0;
                        fGameActive = true;
                    } else
                    if (fGamePaused)
                    {
                        fGamePaused = false;
                        fContinue = false;
                    }
                break;

            case 7: // '\007'
                // Left and right cycle the track index through 0 to 9 with wrap-around, and reload
                // the layout so the map preview changes.
                if (i == keyLeft || i == KEY_NUM4)
                {
                    splash.countryIndex--;
                    if (splash.countryIndex < 0)
                        splash.countryIndex = 9;
                    if (splash.countryIndex < 10 && loadTrack(splash.countryIndex))
                        trackName = Display2.names[splash.countryIndex];
                } else
                if (i == keyRight || i == KEY_NUM6)
                {
                    splash.countryIndex++;
                    if (splash.countryIndex > 9)
                        splash.countryIndex = 0;
                    if (splash.countryIndex < 10 && loadTrack(splash.countryIndex))
                        trackName = Display2.names[splash.countryIndex];
                } else
                if (i == keySelect)
                {
                    // Select starts a race only when the track's unlocks entry, trimmed, is "1";
                    // other tracks stay on this screen.
                    String val = Display2.unlocks[splash.countryIndex].trim();
                    if (val.equals("1"))
                    {
                        // buildTrackPieces must come before resetRace: it uses the key counter
                        // loadTrack set to 1, and resetRace then restarts it at 0 for the car
                        // keys.
                        buildTrackPieces();
                        resetRace();
                        if (trackUnlocked)
                            trackUnlocked = false;
                        state = 6;
                    }
                }
                break;

            case 8: // '\b'
                // Six items (0 to 5); key code -2 also moves down and -59 also moves up.
                if (i == keyDown || i == -2)
                {
                    splash.selectedItem++;
                    if (splash.selectedItem > 5)
                        splash.selectedItem = 0;
                } else
                if (i == keyUp || i == -59)
                {
                    splash.selectedItem--;
                    if (splash.selectedItem < 0)
                        splash.selectedItem = 5;
                } else
                if (i == keySelect)
                    switch (splash.selectedItem)
                    {
                    case 0: // '\0'
                        fGamePaused = false;
                        state = 6;
                        break;

                    case 1: // '\001'
                        if (fGamePaused)
                            fGamePaused = false;
                        // Choosing another track drops the current cars and reloads the layout;
                        // resetRace places new cars when the next race starts.
                        cartPool.clear();
                        if (splash.countryIndex < 10 && loadTrack(splash.countryIndex))
                            trackName = Display2.names[splash.countryIndex];
                        state = 7;
                        break;

                    case 2: // '\002'
                        state = 4;
                        break;

                    case 3: // '\003'
                        splash.selectedItem = 0;
                        state = 3;
                        break;

                    case 4: // '\004'
                        state = 5;
                        if (Display2.soundOn)
                            splash.player.playHiscoreSound();
                        break;

                    case 5: // '\005'
                        System.gc();
                        returnState = state;
                        main.restartGame();
                        break;

                    default:
                        break;
                    }
                break;

            case 10: // '\n'
                // Key code -7 returns to the state recorded in returnState, and -6 exits through
                // main.
                if (i == -7)
                    state = returnState;
                else
                if (i == -6)
                    main.exitApp();
                break;

            case 14: // '\016'
                // Select leaves the results screen, clearing the timer fields and rank; a time
                // below the record, or no record, goes to name entry (101) and otherwise to the
                // menu.
                if (i == keySelect)
                {
                    fGameDone = false;
                    rank = 1;
                    raceMillis = 0;
                    mSeconds = 0;
                    mMin = 0;
                    if (timetaken < bestTime || bestTime == 0)
                        state = 101;
                    else
                        state = 2;
                }
                break;

            case 15: // '\017'
                // Select on the position screen leads to the results screen.
                if (i == keySelect)
                    state = 14;
                break;

            case 101: // 'e'
                // Every key on the name entry screen is passed to highScoreView.
                splash.highScoreView.handleKey(i);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Ends the held key: during a race, releasing up, left or right (or 2, 4, 6) stops throttle,
     * and releasing left or right also centres the wheel image. Any release then clears keyBusy,
     * even for a key other than the one that set it.
     */
    protected void keyReleased(int i)
    {
        if (keyBusy == 1)
        {
            if (state == 6)
                if (i == keyUp || i == KEY_NUM2)
                {
                    fThrottle = false;
                } else
                if (i == keyLeft || i == KEY_NUM4)
                {
                    // Both steering keys reset the wheel image to 0, so releasing either one
                    // centres it whichever way it was turned.
                    if (movementDir != 0)
                        movementDir = 0;
                    fThrottle = false;
                } else
                if (i == keyRight || i == KEY_NUM6)
                {
                    if (movementDir != 0)
                        movementDir = 0;
                    fThrottle = false;
                }
            keyBusy = 0;
        }
    }
}
