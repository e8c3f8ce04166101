/*
 * Stores and reloads best times, player names and unlock flags in three MIDP record stores, and
 * draws and drives an on-screen character grid for typing a best-time name. Each list is one
 * record per array entry, holding a single writeUTF string, written by saveRecords and read back
 * by ID into the Display2 arrays. All three stores share the one static store field, so every open
 * must be followed by its load or save and then closeStore before the next store is opened. A
 * separate settings store holds one record with the sound setting. On submit, handleKey rewrites
 * the names and times stores and then reloads everything through loadAll.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class HighScoreView {

    static String timesStoreName = "SPFrgeScresXW11"; //record store for the best times
    static String namesStoreName = "SPFrgenmesWX11";//record store for the player names

    static String unlockStoreName = "SPFrgeLocksWX211"; // record store for the unlock flags

    /**
     * The single open store that saveRecords, the three loaders and closeStore all work on. It is
     * set by openStore.
     */
    private static RecordStore store = null;
    
    static String[] cachedNames = new String[10];
    /**
     * Filled by loadNames as a copy of Display2.names, and written directly by the name form in
     * Roush.
     */
    static String[] names = new String[10];
    static String[] backupNames = new String[10];
    
    /**
     * Handle and name of the settings store that loadSettings and saveSettings use. It is kept
     * apart from the shared store field.
     */
    static RecordStore rs1 = null;
    static String recordStoreName = "roushSettingsX";
    
    static byte[] bytes;
    /**
     * ID of the single settings record. It starts at 1, the ID of the first record added to a new
     * store, and saveSettings sets it from addRecord.
     */
    static int recId = 1;
    
    RaceCanvas canvas;
    Image image;
    /**
     * Geometry of the name grid. cursorX and cursorY are pixel offsets inside the image, and
     * column and row are grid indices. Row 99 with column 99 marks the submit box.
     */
    int originX, originY, imageWidth, imageHeight, cursorX, cursorY, cellWidth, cellHeight, column, row;
    /**
     * Letters a to z in three rows: a–j, k–t and u–z, with u–z filling only columns 0–5.
     */
    char[][] charGrid;
    boolean nameSubmitted;

    public HighScoreView(RaceCanvas canvas) {
        this.canvas = canvas;
        loadAll();
    }
    /**
     * Deletes all three stores and writes the default tables back. A newly created store numbers
     * its records from 1, which is what the loaders expect. The times and names are then reloaded,
     * but the unlock flags are not.
     */
    static void resetAll() {
        // reset the times
        Display2.initTables();
        try{
            RecordStore.deleteRecordStore(timesStoreName);
            RecordStore.deleteRecordStore(namesStoreName);
            RecordStore.deleteRecordStore(unlockStoreName);
        }
        catch(Exception e)
        {}
        HighScoreView.openTimesStore();
        HighScoreView.saveRecords(Display2.times);
        HighScoreView.closeStore();
        // reset the names
        HighScoreView.openNamesStore();
        HighScoreView.saveRecords(Display2.names);
        HighScoreView.closeStore();
        
        // reset the unlock flags
        Display2.resetUnlocks();
        HighScoreView.openUnlockStore();
        HighScoreView.saveRecords(Display2.unlocks);
        HighScoreView.closeStore();
        // reload the times and names
        HighScoreView.openTimesStore();
        HighScoreView.loadTimes();
        HighScoreView.closeStore();

        HighScoreView.openNamesStore();
        HighScoreView.loadNames();
        HighScoreView.closeStore();

        
    }
    
    /**
     * Each store is closed before the next one opens, because all three loaders read through the
     * shared store field.
     */
    static void loadAll()
    {
        HighScoreView.openTimesStore();
        loadTimes();
        closeStore();

        HighScoreView.openNamesStore();
        HighScoreView.loadNames();
        HighScoreView.closeStore();
        
        HighScoreView.openUnlockStore();
        HighScoreView.loadFlags();
        HighScoreView.closeStore();
    }

    /**
     * Only the times and names stores are removed. Rewriting them after this makes their records
     * start again at ID 1, so the ID-based loaders read the new values rather than the older
     * appended ones.
     */
    static void deleteStores() {
        try {
            RecordStore.deleteRecordStore(timesStoreName);
            RecordStore.deleteRecordStore(namesStoreName);

        } catch (Exception d) {
        }
    }

    static void openTimesStore() {
        openStore(timesStoreName);
    }

    static void openUnlockStore() {
        openStore(unlockStoreName);
    }

    static void openNamesStore() {
        openStore(namesStoreName);
    }
    
    static void resetUnlockStore()
    {
        try{
            RecordStore.deleteRecordStore(unlockStoreName);
        }
        catch(Exception f){}
        
        HighScoreView.openUnlockStore();
        HighScoreView.saveRecords(Display2.unlocks);
        HighScoreView.closeStore();
        
        HighScoreView.openUnlockStore();
        HighScoreView.loadFlags();
        HighScoreView.closeStore();
        
    }

    /**
     * Appends one record per array entry, in array order, to whichever store is currently open.
     * Any exception is logged, and the method still returns true.
     */
    static boolean saveRecords(String[] line) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(bos);
            // Writer and buffer are reused. Resetting the buffer after each addRecord means that
            // each record contains only its own UTF string: a 2-byte length followed by the
            // encoded characters.
            for (int i = 0; i < line.length; i++) {
                String thisRecord = line[i];
                writer.writeUTF(thisRecord);
                writer.flush();
                byte[] record = bos.toByteArray();
                HighScoreView.store.addRecord(record, 0, record.length);
                bos.reset();
            }
            bos.close();
            writer.close();
        } catch (Exception e) {
            System.out.println("addScore" + e);
            logError(e.toString());
        }
        return true;
    }

    /**
     * Reads records 1 to unlocks.length from the open store. Each flag is normalised so that a
     * trimmed value of "1" stays "1" and anything else becomes "0".
     */
    static void loadFlags() {
        try {
            String value = null;

            // getRecord copies each record into this same array at offset 0. Because the reader
            // wraps that array, bais.reset() returns it to position 0 so that the next record is
            // read from the start. A record longer than 50 bytes makes getRecord throw, which ends
            // the loop and leaves the remaining entries unchanged.
            byte[] allRecords = new byte[50];
            ByteArrayInputStream bais = new ByteArrayInputStream(allRecords);
            DataInputStream reader = new DataInputStream(bais);

            for (int i = 1; i <= Display2.unlocks.length; i++) {
                store.getRecord(i, allRecords, 0);
                value = reader.readUTF();

                if(value.trim().equals("1"))
                {
                    Display2.unlocks[i-1] = "1";
                }
                else
                {
                    Display2.unlocks[i-1] = "0";
                }
                
                bais.reset();
            }
            bais.close();
            reader.close();
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("readScore" + e);
        }
    }

    /**
     * Copies records 1 to times.length into Display2.times by position: record i becomes entry
     * i-1. It relies on the same shared-buffer reset as loadFlags.
     */
    static void loadTimes() {
        try {
            String value = null;

            byte[] allRecords = new byte[50];
            ByteArrayInputStream bais = new ByteArrayInputStream(allRecords);
            DataInputStream reader = new DataInputStream(bais);

            for (int i = 1; i <= Display2.times.length; i++) {
                store.getRecord(i, allRecords, 0);
                value = reader.readUTF();
                Display2.times[i-1] = value;
                bais.reset();
            }
            bais.close();
            reader.close();
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("readScore" + e);
        }
    }
    
    /**
     * Unlike the other loaders, the loop count comes from the store's record count. Each name goes
     * into both Display2.names and the names array.
     */
    static void loadNames() {
        try {
            String value = null;

            byte[] allRecords = new byte[50];
            ByteArrayInputStream bais = new ByteArrayInputStream(allRecords);
            DataInputStream reader = new DataInputStream(bais);

            for (int i = 1; i <= store.getNumRecords(); i++) {
                store.getRecord(i, allRecords, 0);
                value = reader.readUTF();
                Display2.names[i-1] = value;
                names[i-1] = Display2.names[i-1];
                bais.reset();
            }
            bais.close();
            reader.close();
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("readnAME" + e);
        }
    }

    /**
     * The store is created if it is missing. If opening fails, store still refers to the previous
     * store.
     */
    static void openStore(String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("open" + e);
        }
    }

    static void closeStore() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("close" + e);
        }
    }

    static void logError(String text) {
        System.err.println("Msg: " + text);

    }
    static String enteredName = "";
    
    boolean locked = false;

    /**
     * Opening with create set to true means that the first run gets an empty store. In that case
     * the sound defaults to on.
     */
    public static void loadSettings() {
        try
        {
            try
            {
                rs1 = RecordStore.openRecordStore(recordStoreName, true);

                if(rs1.getNumRecords() > 0)
                {
                    bytes = rs1.getRecord(recId);
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
                    // The record holds a boolean followed by an int. The boolean is read only so
                    // that the int can be reached.
                    boolean first = dis.readBoolean();
                    int level = dis.readInt();
                    
                    // A stored level of 0 means sound on, and any other value means off. For
                    // example, saveSettings(0) followed by loadSettings gives soundOn == true.
                    if(level == 0)
                    {
                        Display2.soundOn = true;
                    }
                    else
                    {
                        Display2.soundOn = false;
                    }
                }
                else
                {
                    // no settings stored yet: sound on by default
                    Display2.soundOn = true;
                    
                }
                rs1.closeRecordStore();
            }
            catch (RecordStoreException ex)
            {
                System.out.println("ERROR"+ex);
            }
        }
        catch(IOException io)
        {
            System.out.println("ERROR1"+io);
        }
    }

    /**
     * Writes true followed by i as the only settings record, then reads it back into savedLevel.
     * Opening with create set to false requires the store to exist already, as after loadSettings.
     * Otherwise the not-found exception is caught and nothing is written.
     */
    public static void saveSettings(int i)
    {
        try
        {
            try
            {
                rs1 = RecordStore.openRecordStore(recordStoreName, false);

                try
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    dos.writeBoolean(true);
                    dos.writeInt(i);

                    bytes = baos.toByteArray();
                    
                    if(rs1.getNumRecords() == 0)
                    {
                        recId =rs1.addRecord(bytes,0,bytes.length);
                    }
                    else
                    {
                        // A store that already holds a record is deleted and recreated, so that
                        // the new record again gets ID 1. That matches the recId of 1 that
                        // loadSettings starts with.
                        rs1.closeRecordStore();
                        RecordStore.deleteRecordStore(recordStoreName);
                        rs1 = RecordStore.openRecordStore(recordStoreName, true);
                        recId = rs1.addRecord(bytes,0,bytes.length);
                    }
                    bytes = rs1.getRecord(recId);
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
                    boolean first = dis.readBoolean();
                    savedLevel = dis.readInt();
                    rs1.closeRecordStore();
                    
                }
                catch(IOException io){}
            }
            catch (RecordStoreNotFoundException ex){}
        }

        catch (RecordStoreException ex){}
    }
    static int savedLevel;
    /**
     * Resets the cursor to the first cell at pixel offset (20, 1). It also fills the letter grid
     * and clears the submitted and locked flags, so it must run before paint and handleKey.
     */
    public void initWithImage(Image image) {
        this.image = image;
        imageWidth = this.image.getWidth();
        imageHeight = this.image.getHeight();
        // Centres the image horizontally. originY set here is replaced in each paint by a
        // vertically centred value.
        originX = canvas.getWidth() / 2 - imageWidth / 2;
        originY = canvas.getHeight();
        cursorX = 20;
        cursorY = 1;
        cellWidth = 10;
        cellHeight = 10;
        column = 0;
        row = 0;
        charGrid = new char[3][10];
        for (int i = 0; i < 10; i++) {
            charGrid[0][i] = (char) ('a' + i);
        }
        for (int i = 0; i < 10; i++) {
            charGrid[1][i] = (char) ('a' + 10 + i);
        }
        for (int i = 0; i < 6; i++) {
            charGrid[2][i] = (char) ('a' + 20 + i);
        }
        nameSubmitted = false;
        locked = false;
    }

    /**
     * Draws the grid image, then a red highlight. The highlight is a fixed rectangle for delete
     * (row 3, column 6), clear (row 3, column 7 or more) and submit (99/99), or otherwise the
     * 10×10 cell at the cursor. The typed name is drawn in upper case below it.
     */
    public void paint(Graphics g) {
        originY = canvas.getHeight() / 2 - imageHeight / 2;
        g.drawImage(image, originX, originY, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 0, 0);
        if (row == 3 && column == 6) {
            g.drawRect(originX + 90, originY + 40, 14, 13);
        } else if (row == 3 && column > 6) {
            g.drawRect(originX + 109, originY + 41, 27, 10);
        } else if (row == 99 && column == 99) {
            g.drawRect(originX + 90, originY + 60, 66, 11);
        } else {
            g.drawRect(originX + cursorX, originY + cursorY, cellWidth, cellHeight);
        }

        Font newFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(newFont);
        g.drawString(enteredName.toUpperCase(), 24 + originX, 58 + originY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Left and right change the column, while up and down change the row. While
     * locked, every key is ignored.
     */
    public void handleKey(int keyCode) {
        if (!locked) {
            if (keyCode == canvas.keySelect) {
                // Select acts on the highlighted cell. Delete drops the last character and does
                // nothing on an empty name, while clear empties the name.
                if (row == 3 && column == 6) {

                    if (enteredName.length() > 0) {
                        enteredName = new String(enteredName.toCharArray(), 0, enteredName.length() - 1);
                    }
                } else if (row == 3 && column > 6) {
                    enteredName = "";
                } else if (row == 99 && column == 99) {
                    // Stores the name and the current time at the country index. The old stores
                    // are deleted first so that the rewritten records start at ID 1, and loadAll
                    // then refreshes the arrays from the stores.
                    nameSubmitted = true;

                    Display2.names[canvas.splash.countryIndex] = enteredName;
                    deleteStores();

                    HighScoreView.openNamesStore();
                    HighScoreView.saveRecords(Display2.names);
                    HighScoreView.closeStore();

                    Display2.times[canvas.splash.countryIndex] = canvas.currentTimeText;
                    HighScoreView.openTimesStore();
                    HighScoreView.saveRecords(Display2.times);
                    HighScoreView.closeStore();

                    HighScoreView.loadAll();

                    canvas.state = 5;
                    if(Display2.soundOn)
                    {
                        canvas.splash.player.playHiscoreSound();
                    }

                } else {
                    // Names are capped at 6 characters. Row 0 appends the column number as a
                    // digit, so column 4 gives "4". Rows 1–3 append charGrid[row-1][column], so
                    // row 2, column 3 gives 'n'.
                    if (enteredName.length() < 6) {
                        if (row == 0) {
                            enteredName += column;
                        } else {
                            enteredName += charGrid[row - 1][column];
                        }
                    }
                }
            } else if (keyCode == canvas.keyLeft) {
                // One column step is 12 pixels (a 10-pixel cell plus a 2-pixel gap). The row < 4
                // check keeps the cursor fixed while it is on submit.
                if (column > 0 && row < 4) {
                    cursorX -= (2 + cellWidth);
                    column--;
                }
            } else if (keyCode == canvas.keyRight) {
                // Once on the clear box in row 3, right does nothing. Column 9 is the rightmost
                // column elsewhere.
                if (row == 3 && column >= 7) {
                } else {
                    if (column < 9 && row < 4) {
                        cursorX += (2 + cellWidth);
                        column++;
                    }
                }
            } else if (keyCode == canvas.keyUp) {
                // From submit, up returns to the delete box. cursorX is already on column 6
                // because keyDown moved it there when entering submit.
                if (row == 99 && column == 99) {
                    row = 3;
                    column = 6;
                    cursorY -= (3 + cellHeight);
                } else if (row > 0 && row < 4) {
                    cursorY -= (3 + cellHeight);
                    row--;
                }
            } else if (keyCode == canvas.keyDown) {
                // One row step is 13 pixels. In row 3, only columns 6 and above lead down to
                // submit, so from a letter in u–z down does nothing. From submit, neither branch
                // matches.
                if (row < 3) {
                    cursorY += (3 + cellHeight);
                    row++;
                } else if (row == 3 && column >= 6) {

                    // Coming from the clear box, cursorX moves back to column 6 so that
                    // returning with keyUp lands on column 6 in the right place.
                    if (column > 6) {

                        cursorX -= (column - 6) * (2 + cellWidth);
                    }

                    cursorY += (3 + cellHeight);
                    row = 99;
                    column = 99;
                }
            }
        }
    }
}
