import java.util.Random;
import java.util.TimerTask;

/** Timer task used to force paints */
class RepaintTask extends TimerTask {
 
    private RaceCanvas canvas;    // canvas to re-paint
 
    private Random rnd;                 // randomizer

    /** Creates new task */

    public RepaintTask(RaceCanvas canvas) {
        rnd = new Random();
        this.canvas = canvas;
    }
 
    int t = 0;
    static int counter = 0;
    /**
     * Runs on the timer thread every 250 ms. While state is 6, no repaint is requested and t
     * stops counting.
     */
    public final void run() {
        if(canvas.state != 6)
        {
            t++;

            canvas.repaint();
        }
    }
}
