/*
 * A MIDlet that shows the race canvas and keeps it repainting through a Timer that runs a
 * RepaintTask every 250 ms, scheduled from construction with no initial delay. A form with a text
 * field offers an alternative way to enter a best-time name. Its Save command writes the name and
 * current time to the record stores through HighScoreView, then returns to the canvas.
 */
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/** Main MIDlet class
  *
  *****************************************************************************
  */
public class Roush extends MIDlet implements CommandListener{

    private Display display;

    private Timer timer;

    private RepaintTask ticker;


    private RaceCanvas gameCanvas;
    //form for entering a best-time name
    private Form bestTimeForm = new Form("    Best Time    ");
    TextField nameField;

    private Command saveCommand;

    /********************Lifecycle methods for MIDlet
    ********************/

    public Roush() {
        bestTimeForm.append("Please Enter Name");
        nameField = new TextField("","",10,TextField.ANY);
        bestTimeForm.append(nameField);
        
        // Save is given the BACK type, and commandAction recognises it by that type.
        saveCommand = new Command("Save",Command.BACK,1);
        
        bestTimeForm.addCommand(saveCommand);
        
        bestTimeForm.setCommandListener(this);
        
        // prepare the timer, display, game world, etc.
        display = Display.getDisplay(this);
        gameCanvas = new RaceCanvas(this);
        timer = new Timer();
        ticker = new RepaintTask(gameCanvas);


        // tell the game canvas to re-paint every quarter second
        timer.schedule(ticker, 0, 250);
    }
 
    protected void startApp() {
        System.gc();
        display.setCurrent(gameCanvas);
    }
 
    protected void pauseApp() {}
 
    /**
     * Stops the repaint timer and the game thread, clears the display and asks the canvas to
     * free its resources.
     */
    protected void destroyApp(boolean unconditional) {
        // Cancelling the timer stops further RepaintTask runs before the canvas is cleared.
        timer.cancel();
        gameCanvas.gameThread = null;
        System.gc();
        display.setCurrent(null);
        gameCanvas.collectGarbage();
    }
 
    /********************MIDlet-specific methods
********************/

    /** Stop game and exit */
    public void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }
  
    public void restartGame() {
        // Switches the canvas to state 10.
        gameCanvas.state = 10;
    }
    
    /** Form stuff */
    public void commandAction(Command c, Displayable d)
    {
        if(c.getCommandType()==Command.BACK)
        {
            // The name goes into HighScoreView.names, and that array is the one saved. loadAll
            // afterwards copies the stored names into Display2.names as well.
            HighScoreView.names[gameCanvas.splash.countryIndex]= nameField.getString();
            
            // Same sequence as the submit box in HighScoreView.handleKey. The stores are deleted
            // first so that the rewritten records start at ID 1 for the ID-based loaders.
            HighScoreView.deleteStores();
            HighScoreView.openNamesStore();
            HighScoreView.saveRecords(HighScoreView.names);
            HighScoreView.closeStore();
            
            Display2.times[gameCanvas.splash.countryIndex] = gameCanvas.currentTimeText;
            HighScoreView.openTimesStore();
            HighScoreView.saveRecords(Display2.times);
            HighScoreView.closeStore();
            
            HighScoreView.loadAll();
            
            gameCanvas.state = 5;
            if(Display2.soundOn)
            {
                gameCanvas.splash.player.playHiscoreSound();
            }

        }
        
        // Every command, including any other than Save, returns the display to the canvas.
        display.setCurrent(gameCanvas);
        System.gc();
    }
}
