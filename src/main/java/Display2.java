/*
 * Draws each screen of a 176 by 208 game display (loading, intro, title, menus, country choice,
 * countdown, ranking, help, about) and loads the images and text those screens read. The
 * constructor loads the fixed images, the labels from menu.xml, the help lines and the country,
 * time, name and unlock tables. The remaining assets are loaded one step per call of
 * loadNextImage, driven from drawLoading. Each draw method paints one frame. Some of them advance
 * counters (tick, frame, scrollOffset, scene), so calling them repeatedly animates the screen.
 * Screens look up their text by fixed index into labels, so they depend on the line order of
 * menu.xml.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Display2 implements Runnable {

	/**
	 * Full-screen overlay drawn at 0,0 on top of most menus; drawFire alternates it with
	 * frontLayer2.
	 */
	Image frontLayer1;
	Image frontLayer2; 
	
	Image logo;
	Image keyboard;
	
	Image stamp;
	Image title;
	RaceCanvas canvas;	
	
	/**
	 * Number of loadNextImage steps done so far; picks which asset group loads next and feeds the
	 * progress bar width.
	 */
	int loadStep ;
 	/**
 	 * Set by loadNextImage only on the step after step 4, and only if button loaded.
 	 */
 	boolean loaded = false;	
	int frame = 0;

	Image button; 
	
	/**
	 * Both arrays get five slots in the constructor.
	 */
	int rankIndex[], highTimes[]; 
	/**
	 * Shared counter: drawIntro multiplies it by 5 to get a bar and car x position, and
	 * drawCountry uses it to time the blinking text.
	 */
	int scrollOffset = -2; 
	/**
	 * Static, so the setting is shared by every instance; it picks label 7 or 6 in drawOptions and
	 * gates the background sound in drawTitleScreen.
	 */
	static boolean soundOn = true; 	
	/**
	 * The ranking tables are parallel: index i of countries, times and names together form row i
	 * of drawRanking.
	 */
	static String countries[] = new String[10]; 
	static String times[] = new String[10];
	static String names[] = new String[10];
	/**
	 * Filled from help.txt; drawHelp reads entries 0 to 23.
	 */
	String helpLines[] = new String[30]; 
	SoundManager player; 
	/**
	 * One entry per line of menu.xml, read by fixed index in the draw methods.
	 */
	String labels[] = new String[25]; 
	/**
	 * A trimmed value of "1" marks the country at the same index as unlocked; any other value
	 * makes drawCountry draw the stamp.
	 */
	static String unlocks[] = new String[10]; 

	
	public static boolean finished = false;
	private Image fireFrame1, fireFrame2, nameImage;
	int lastIndex = -99, lastRow=-99;
	int offsetX  = 34; 
	int offsetY  = 84; 
	int tickPhase = 0; 
	int gapX = 102;  
	int textX=90; 
	int textY=97; 
	int menuMode=1; 
	boolean flag = false;
	int ticksPerStep  = 10; 
	int countdown = 0; 
	int blinkPhase = 0;  
	int rowHeight=15;
	boolean ready = false; 
	Image num1, num2, num3; 
	HighScoreView highScoreView; 
	
	/**
	 * Index into both countries and unlocks, so it must stay within 0 to 9.
	 */
	int countryIndex = 0; 
	int stepIndex = 0; 
	int nameIndex = 0; 
	/**
	 * Intro phase: 0 to 4 each reveal one menu row, and 5 sets done.
	 */
	int scene = 0; 
	/**
	 * Once true, drawTitleMenu draws the static menu instead of the intro animation.
	 */
	boolean done = false; 
	/**
	 * Highlighted row; each menu turns it into a rectangle y position in steps of 26 pixels.
	 */
	int selectedItem = 0 ; 
	/**
	 * Fire-frame toggle; drawCountdown and drawTitleScreen reset it to 0 whenever it is even, so
	 * it only ever alternates between 0 and 1.
	 */
	int tick  = 0 ; 
	int helpPage = 0; 
	
	/**
	 * Each byte is cast straight to char, so the file is read as single-byte text. Text after the
	 * last CR is never stored. Any exception, including the NullPointerException from a missing
	 * resource, is swallowed and leaves the remaining labels null.
	 */
	public void loadMenu(){
		int row=0, col=0; 
		
		StringBuffer currentStr = new StringBuffer() ; 
		
		try{
			InputStream is = this.getClass().getResourceAsStream("/menu.xml"); 
			String word = ""; 
			int c=0 ;
			byte buf[] = new byte[1] ;
			int eofCounter = 0; 
			// each CR ends a label; LF characters are skipped
			while((c = is.read() ) != -1){
				if(c == 13){
					labels[row] = currentStr.toString() ;
					currentStr.delete(0, currentStr.length());	
					row++; 
				} else if( c != 10 ){
					currentStr.append((char)c);
				}
			}		
		
			is.close(); 
			
		}catch(Exception e){					
		}
	}		
	/**
	 * Only a '~' byte ends a line, so any line breaks in the file stay inside the text. For
	 * example, "Press 5~to fire~" gives helpLines[0] "Press 5" and helpLines[1] "to fire". Only
	 * IOException is caught here.
	 */
	public void loadHelp(){
		int row=0;
		try{
			InputStream is = this.getClass().getResourceAsStream("/help.txt"); 
			String word = ""; 
			byte buf[] = new byte[1] ;
			while(is.read(buf) != -1){
					// Each single byte is turned into a one-character String with the default
					// charset and compared against the separator.
					if( new String(buf).equals("~") ){
						helpLines[row] = word; 
						word = ""; 
						++row; 				
						
					}else
						word += new String(buf); 					
			}
			is.close(); 
			
		}catch(IOException e){e.printStackTrace(); }						
	}		
	
	/**
	 * Overwrites all ten ranking rows with the default names and times, in ascending time order;
	 * the country column is filled by the constructor instead.
	 */
	public static void initTables(){
		
		times[ 0 ]  = "00:40:10" ;
		names[ 0 ] = "Ace"; 
		
		times[ 1 ]  = "00:45:30" ;
		names[ 1 ] = "Bolt"; 

		times[ 2 ]  = "00:55:00" ;
		names[ 2 ] = "Dash"; 

		times[ 3 ]  = "01:00:00" ;
		names[ 3 ] = "Flash"; 

		times[ 4 ]  = "01:10:10" ;
		names[ 4 ] = "Jet" ;

		times[ 5 ]  = "01:20:30" ;
		names[ 5 ] = "Nitro" ;

		times[ 6 ]  = "01:30:00" ;
		names[ 6 ] = "Rocket" ;
	
		times[ 7 ]  = "01:30:20" ;
		names[ 7 ] = "Turbo" ;

		times[ 8 ]  = "01:40:50" ;
		names[ 8 ] = "Vortex" ;

		times[ 9 ]  = "01:50:00" ;
		names[ 9 ] = "Zoom" ;
		
	}
	
	/**
	 * Images load first inside a try that only prints the error, so a failing image leaves it and
	 * every image after it null. Labels, help text and tables are loaded afterwards.
	 */
	public Display2( RaceCanvas canvas ){
		
		try{
			fireFrame1 = Image.createImage("/fire1.png");
			fireFrame2 = Image.createImage("/fire2.png");
		
			
			num1 = Image.createImage("/num1.png");
			num2 = Image.createImage("/num2.png");
			num3 = Image.createImage("/num3.png");

			stamp = Image.createImage("/stamp.png");
			keyboard = Image.createImage("/keyboard.png");
			title = Image.createImage("/title.png");

	
		}catch(Exception e){
			System.out.println(""+e);
		}		
		try{
			loadMenu(); 
		}catch(Exception  e){}

		loadHelp(); 
		initTables(); 
		new HighScoreView( canvas ); 
		
		
		// Starting at 0 makes the first loadNextImage call run step 0.
		loadStep= 0;
		
		this.canvas = canvas;
		
		rankIndex = new int[5]; 
		highTimes = new int[5]; 

		// Row order here matches both unlocks and the ranking rows.
		countries[0] = "Australian"; 
		countries[1] = "Spanish"; 
		countries[2] = "Italian"; 
		countries[3] = "British"; 
		countries[4] = "French";
		countries[5] = "Canadian";
		countries[6] = "German";  
		countries[7] = "Taiwan"; 
		countries[8] = "HongKong";  
		countries[9] = "US";  

		// Only the first country starts unlocked; resetUnlocks writes the same pattern.
		unlocks[0] = "1" ; 
		unlocks[1] = "0" ; 
		unlocks[2] = "0" ; 
		unlocks[3] = "0" ; 
		unlocks[4] = "0" ; 
		unlocks[5] = "0" ; 
		unlocks[6] = "0" ; 
		unlocks[7] = "0" ; 
		unlocks[8] = "0" ; 
		unlocks[9] = "0" ; 
		
	}
	
	/**
	 * Restores the constructor's unlock state, leaving index 0 as the only unlocked country.
	 */
	static void resetUnlocks(){
		unlocks[0] = "1" ; 
		unlocks[1] = "0" ; 
		unlocks[2] = "0" ; 
		unlocks[3] = "0" ; 
		unlocks[4] = "0" ; 
		unlocks[5] = "0" ; 
		unlocks[6] = "0" ; 
		unlocks[7] = "0" ; 
		unlocks[8] = "0" ; 
		unlocks[9] = "0" ; 		
	}
	
	/**
	 * Runs one step per call: 0 sound manager, highScoreView and logo; 1 name image and settings;
	 * 2 first front layer and keyboard setup; 3 second front layer; 4 button. Any later step sets
	 * loaded if button is non-null. Returns loaded, so it reports true only after at least six
	 * calls.
	 */
	public boolean loadNextImage(){
		try{
			if( loadStep == 0 ){
				player = new SoundManager( canvas.main ); 
				highScoreView = new HighScoreView( canvas ); 
				logo = Image.createImage( "/logo.png" ); 
			}else		
			if( loadStep == 1 ){				
				nameImage = Image.createImage("/name.png"); 
				highScoreView.loadSettings();
			}
			else		
			if( loadStep == 2 ){
				
				frontLayer1 = Image.createImage("/frontlayer1.png");
				// Needs keyboard from the constructor and highScoreView from step 0, so this step
				// cannot run earlier.
				highScoreView.initWithImage( keyboard ); 
			} 
			else		
			if( loadStep == 3 ){
				
				frontLayer2 = Image.createImage("/frontlayer2.png");
			}		 
			else		if( loadStep == 4 )
				button = Image.createImage("/button.png");
				
			else	if( button != null )
				loaded = true; 
			
			// Sits inside the try, so a step that throws is not counted and is retried on the next
			// call.
			++loadStep; 
		}catch(Exception  e){
			System.out.println("Exception in loading images in gameintf"+e);
		}				
		
		return loaded ; 
	}
	

    /**
     * Draws the title label 14, the current country, the arrow hint, an optional blinking unlock
     * notice, the overlay and, for a locked country, the stamp.
     */
    public void drawCountry( Graphics g ){
    	
    	g.setColor(227, 208, 100 );       	
    	g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
    	g.drawString(labels[14], 90, 35,  Graphics.HCENTER|Graphics.TOP);
    	g.drawString( countries[countryIndex] , 88, 130, Graphics.HCENTER|Graphics.TOP ); 
    	g.drawString( "<<          >>" , 90, 150, Graphics.HCENTER|Graphics.TOP ); 

    	if( RaceCanvas.trackUnlocked && countryIndex == RaceCanvas.unlockedTrack ){
    		
			// Used here as a frame counter, so the text is hidden whenever the count is a multiple
			// of 3; it shows for two frames out of every three.
			scrollOffset++; 
			if( scrollOffset % 3 != 0 )
    			g.drawString( "Track Unlocked" , 90, 70, Graphics.HCENTER|Graphics.TOP ); 
    	}    		

		// Drawn after the notice and before the stamp, so the stamp stays above the overlay.
		g.drawImage(frontLayer1, 0, 0, Graphics.LEFT|Graphics.TOP);

    	
    	// trim lets a value with surrounding whitespace still count as unlocked.
    	if( !unlocks[countryIndex].trim().equals("1") )
			g.drawImage( stamp, 50, 48 , Graphics.LEFT|Graphics.TOP ); 
		
		
    	
    } 
    
	/**
	 * Each call does one unit of work: an image step, then canvas.loadImages until fLoadImages,
	 * then a switch to state 1.
	 */
	public void drawLoading( Graphics g ){							
		
		g.setColor( 0,0, 0 ); 
		if(!loaded){
			loadNextImage(); 						
		}
		else	
		if( !canvas.fLoadImages ){
			canvas.loadImages(); 		
		}		
		else
			canvas.state = 1; 
		
		g.setColor( 255,255, 255 );																  
		g.fillRect(28, 170, 120, 10);																  
		
		g.setColor( 255,0, 0 );
		g.fillRect(28, 170, 2 * loadStep - 19, 10 ); 		
		
		
		// On the first call, step 0 ran earlier in this same call, so logo is set before it is
		// first drawn here.
		g.drawImage(logo, 32, 60, Graphics.LEFT|Graphics.TOP);
		g.setColor( 252,255, 0 );																  
		g.drawRect(28, 170, 120, 10);	
				
	} 
	
	/**
	 * Draws the prompt and leaves the keyboard and typed name to highScoreView.paint.
	 */
	public void drawNameEntry( Graphics g ){
		
		g.setColor( 0,0, 0 ); 
		g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 

		g.drawString( "Enter your name",  10, 70, Graphics.LEFT|Graphics.TOP );
		highScoreView.paint( g ); 
		// Reset on every paint, so nameIndex is 0 after any frame of this screen.
		nameIndex = 0; 
		
	} 
	
	/**
	 * A step of 1 to 3 picks the digit image; any other value draws no digit.
	 */
	public void drawCountdown(Graphics g, int step ){		
			
		tick++; 
		g.setColor( 0,0, 0 ); 
		g.fillRect(0, 0, 176, 208); 

		g.drawImage(title, 20, 23, Graphics.LEFT|Graphics.TOP);		
		// Trace from 0: the first call makes tick 1 (odd) and shows fireFrame2; the next makes it
		// 2 (even), shows fireFrame1 and resets to 0. The frames therefore swap on every call.
		if( tick%2== 0 ){
			g.drawImage(fireFrame1, 20, 23, Graphics.LEFT|Graphics.TOP);
			tick = 0; 
		}else			
			g.drawImage(fireFrame2, 20, 23, Graphics.LEFT|Graphics.TOP);
		
		
		switch( step ){
			case 1: g.drawImage( num1, 65, 80 , Graphics.LEFT|Graphics.TOP ); break; 
			case 2: g.drawImage( num2, 65, 80 , Graphics.LEFT|Graphics.TOP ); break; 
			case 3: g.drawImage( num3, 65, 80 , Graphics.LEFT|Graphics.TOP ); break; 
		} 
	

		g.setColor( 255,255, 255 ); 
		g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
		g.drawString( labels[13] ,  50 ,  195, Graphics.LEFT|Graphics.TOP );			

	} 

	/**
	 * Empty body, so running this object on a thread does nothing.
	 */
	public void run(){
		
	}

	/**
	 * Because frame mod 3 is 0 on one call in three, frontLayer1 shows for one frame and
	 * frontLayer2 for the next two.
	 */
	public void drawFire( Graphics g ){
	
		if( frame%3==0 )	
			g.drawImage(frontLayer1, 0, 0, Graphics.LEFT|Graphics.TOP);
		else			
			g.drawImage(frontLayer2, 0, 0, Graphics.LEFT|Graphics.TOP);
		
		frame++; 	
	}
	
    public void drawIntro( Graphics g ){

    	g.setColor(0, 0, 0); 
    	g.fillRect(0, 0, 176, 208 ); 
    		
		g.setColor(227, 208, 100 ); 
		g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
    	
		g.drawString(labels[0], 57, 53, Graphics.LEFT|Graphics.TOP);
		g.drawString(labels[3], 57, 80, Graphics.LEFT|Graphics.TOP);
		g.drawString(labels[2], 57, 105, Graphics.LEFT|Graphics.TOP);
		g.drawString(labels[4], 57, 131, Graphics.LEFT|Graphics.TOP);
		g.drawString(labels[5], 57, 157, Graphics.LEFT|Graphics.TOP);
	
    	g.setColor(0, 0, 0 ); 
    		
		// the current row is uncovered by a sliding bar; rows below stay hidden
		switch( scene ){
			
			// In even scenes the bar's left edge moves right with scrollOffset, uncovering the row
			// from the left. In odd scenes the bar's width shrinks, uncovering the row from the
			// right. Rows below the current one stay fully covered.
			case ( 0 ) : g.fillRect(scrollOffset*5, 51, 176, 20 ); g.fillRect(0, 78, 176, 20 ); g.fillRect(0, 103, 176, 20 ); g.fillRect(0, 129, 176, 20 ); g.fillRect(0, 155, 176, 20 ); break;
			case ( 1 ) : g.fillRect(0, 78, 176 - (scrollOffset*5) + 40, 20 ); g.fillRect(0, 103, 176, 20 ); g.fillRect(0, 129, 176, 20 ); g.fillRect(0, 155, 176, 20 ); break;
			case ( 2 ) : g.fillRect(scrollOffset*5, 103, 176, 20 ); g.fillRect(0, 129, 176, 20 ); g.fillRect(0, 155, 176, 20 ); break;
			case ( 3 ) : g.fillRect(0, 129, 176 - (scrollOffset*5) + 40, 20 ); g.fillRect(0, 155, 176, 20 ); break;
			case ( 4 ) : g.fillRect(scrollOffset*5, 155, 176, 20 ); break;
			// Draws no bars, so every row shows, and sets done so drawTitleMenu stops calling this
			// method.
			case ( 5 ) : done = true ; break;
			
		}
		
	
		// Car image 3 travels left to right and image 9 right to left, each at a y just above the
		// row being uncovered.
		if(scene==0)
			g.drawImage(canvas.playerCarImages[3], scrollOffset*5, 36, Graphics.LEFT|Graphics.TOP);

		else
			if(scene==1)
				g.drawImage( canvas.playerCarImages[9], 176 - (scrollOffset*5) , 63, Graphics.LEFT|Graphics.TOP); 
		
		else
			if(scene==2)
				g.drawImage(canvas.playerCarImages[3], scrollOffset*5, 88, Graphics.LEFT|Graphics.TOP);

		else
			if(scene==3)
				g.drawImage(canvas.playerCarImages[9], 176 - (scrollOffset*5), 114, Graphics.LEFT|Graphics.TOP);
		
		else
			if(scene==4)
				g.drawImage(canvas.playerCarImages[3], scrollOffset*5, 140, Graphics.LEFT|Graphics.TOP);
		
	
		// That is 45 pixels per frame, since each position is scrollOffset times 5.
		scrollOffset+=9;
    
		
	
		if( scene == 0 || scene == 2 || scene == 4 ){
			
			// From scrollOffset 0, the checked values are 9, 18, 27, 36, 45; at 45, 225 is at
			// least 186, so an even scene ends on its fifth frame.
			if(  scrollOffset*5  >= 186 ){
				scene++; 
				scrollOffset = 0;
			}
		}else{
					
			// This needs scrollOffset of at least 46, so the checked values 9 through 45 fail and
			// 54 ends an odd scene on its sixth frame.
			if(  176 - (scrollOffset*5)  <=  -50 ){
				scene++; 
				scrollOffset = 0;
			}
		}		
			
	} 	
	/**
	 * Draws labels 4, 10, 11 and 12 as the heading and column titles, then the ten table rows and
	 * label 13 at the bottom.
	 */
	public void drawRanking( Graphics g ){
		
		g.setColor(0, 0, 0); 
		g.fillRect(0, 0, 176, 208 ); 			
			
		g.setColor(227, 208, 100 ); 
		g.drawRect(10, 14, 156, 176 );

						
		g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) );
		g.drawString(  labels[4], canvas.getWidth()/2, 1, Graphics.HCENTER | Graphics.TOP );
		g.drawString(  labels[10], 14, 20, Graphics.LEFT|Graphics.TOP );
		g.drawString(  labels[11], 75,20, Graphics.LEFT|Graphics.TOP );
		g.drawString(  labels[12], 120,20, Graphics.LEFT|Graphics.TOP );
		
		g.setFont( Font.getFont( 0, 0, Font.SIZE_SMALL ) ); 
		
		for( int i=0; i<10; i++){
			String s1, s2, s3; 
			s1 = s2 = s3 = ""; 

				// Rows sit 15 pixels apart from y 35, so row 9 lands at 170, inside the frame that
				// ends at 190.
				g.drawString( countries[i],  15, 35 + 15*i , Graphics.LEFT|Graphics.TOP );
				g.drawString( names[i],  77, 35 + 15*i , Graphics.LEFT|Graphics.TOP );
				g.drawString( times[i],  122, 35 + 15*i , Graphics.LEFT|Graphics.TOP );			
				
		}
		
		g.drawString(  labels[13], 50, 194,  Graphics.LEFT|Graphics.TOP );
	}
    /**
     * Draws fixed text lines centred at x 88, 18 pixels apart from y 21, then labels 22 to 24
     * along the bottom.
     */
    public void drawAbout( Graphics g ){			
			
		int y = 21; 
		
		g.setColor(0, 0, 0); 
		g.fillRect(0, 0, 176, 208 ); 			
		
		g.setColor(227, 208, 100 ); 
		g.drawRect(10, 10, 156, 156 );
		g.setFont( Font.getFont( 0, 0, Font.SIZE_SMALL ) );
		g.drawString( "SpeedForge v1.1",  88, y, Graphics.HCENTER|Graphics.TOP );
		y += 18; 
		g.drawString( "Build 4, 16th Dec'03", 88, y , Graphics.HCENTER|Graphics.TOP );
		y += 18; 
		g.drawString( "Sample Studio Inc.", 88, y, Graphics.HCENTER|Graphics.TOP );
		y += 18; 
		g.drawString( "Copyright 2003. ", 88, y, Graphics.HCENTER|Graphics.TOP );
		y += 18; 
		g.drawString( "support@studio.example ", 88, y, Graphics.HCENTER|Graphics.TOP );
		y += 18; 
		g.drawString( "All rights reserved", 88, y, Graphics.HCENTER|Graphics.TOP );
		y += 18; 


		g.setColor(255, 255, 255 ); 
		g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
		
		g.drawString( labels[22], 88, 175, Graphics.HCENTER|Graphics.TOP); 		
		g.drawString( labels[23], 2, 194,  Graphics.LEFT|Graphics.TOP ); 
		g.drawString( labels[24], 157,194,  Graphics.LEFT|Graphics.TOP ); 

			
	}

	/**
	 * Shows the intro animation until scene 5 sets done, then the static five-row menu; the
	 * overlay is drawn last in both cases.
	 */
	public void drawTitleMenu(Graphics g){

		if( done ){		
		    	g.setColor(0, 0, 0); 
		    	g.fillRect(0, 0, 176, 208 ); 
		    		
				g.setColor(227, 208, 100 ); 
				g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
		    	
				g.drawString(labels[0], 57, 53, Graphics.LEFT|Graphics.TOP);
				g.drawString(labels[3], 57, 80, Graphics.LEFT|Graphics.TOP);
				g.drawString(labels[2], 57, 105, Graphics.LEFT|Graphics.TOP);
				g.drawString(labels[4], 57, 131, Graphics.LEFT|Graphics.TOP);
				g.drawString(labels[5], 57, 157, Graphics.LEFT|Graphics.TOP);
		
				// The box takes its size from button, which is set only at loading step 4, so this
				// must run after loading. Its y of 51 plus 26 per item sits just above the label
				// rows at 53, 80, 105, 131 and 157.
				g.drawRect(52, 51 + (26 * selectedItem), button.getWidth() + 5, button.getHeight() + 1 );
		}else
			drawIntro( g ); 
		
		g.drawImage(frontLayer1, 0, 0, Graphics.LEFT|Graphics.TOP);
						
		
	}

	
	/**
	 * The box y is 26 plus 26 per item, so item 0 frames the labels[19] line at 28 and item 1
	 * frames the labels[1] line at 53.
	 */
	public void drawMainMenu(Graphics g){

        	g.setColor(0, 0, 0); 
    		g.fillRect(0, 0, 176, 208 ); 
    		
    		g.setColor(227, 208, 100 ); 
		    g.setColor(227, 208, 100 ); 
    		g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
        	g.drawString( labels[19], 57, 28, Graphics.LEFT|Graphics.TOP);
        	
    		
			g.drawString( labels[1], 57, 53,	Graphics.LEFT|Graphics.TOP);
			g.drawString( "Help", 57, 80, Graphics.LEFT|Graphics.TOP);
			
			g.drawString( "Settings", 57, 105, Graphics.LEFT|Graphics.TOP);
			g.drawString( labels[4], 57, 131, Graphics.LEFT|Graphics.TOP);
			g.drawString( labels[5], 57, 157, Graphics.LEFT|Graphics.TOP);
			
			g.drawRect(52, 26*1 + (26 * selectedItem), button.getWidth() + 5, button.getHeight() + 1 );
			g.drawImage(frontLayer1, 0, 0, Graphics.LEFT|Graphics.TOP);

	}
	
	public void drawTitleScreen(Graphics g){
		
		tick++; 
		g.setColor( 255,0, 0 ); 
		g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
		g.drawString( labels[13] ,  50 ,  190, Graphics.LEFT|Graphics.TOP );		
		// Called on every frame while soundOn is true.
		if(soundOn)
			player.playBackgroundSound(); 

        	g.setColor(0, 0, 0); 
    		g.fillRect(0, 0, 176, 208 ); 
			
			g.drawImage( title, 20, 23 , Graphics.LEFT|Graphics.TOP ); 		

			if( tick%2== 0 ){
				g.drawImage(fireFrame1, 20, 23, Graphics.LEFT|Graphics.TOP);
				tick = 0; 
			}else			
				g.drawImage(fireFrame2, 20, 23, Graphics.LEFT|Graphics.TOP);
		
			g.drawImage( nameImage, 24, 55 , Graphics.LEFT|Graphics.TOP );			
			// Advances frame and lays a front layer over the title and name images.
			drawFire( g ); 
			g.setColor( 255,0, 0 ); 
			g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
			// After the branch above, tick is 0 exactly on the frames that showed fireFrame1, so
			// the prompt blinks in step with the fire.
			if( tick % 2 == 0 )
				g.drawString( labels[13] ,  50 ,  195, Graphics.LEFT|Graphics.TOP );
			
	}

	/**
	 * The first row reads label 7 when sound is on and label 6 when off. The box is 11 pixels
	 * wider than in the other menus.
	 */
	public void drawOptions(Graphics g){

			// draw the options screen
			
	    	g.setColor(0, 0, 0); 
			g.fillRect(0, 0, 176, 208 ); 			
			
			g.setColor(227, 208, 100 ); 
			g.setColor(227, 208, 100 ); 
			g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
			g.drawString(  labels[2], canvas.getWidth()/2, 1, Graphics.HCENTER | Graphics.TOP );					
			
			if( soundOn )
			g.drawString( labels[7] , 59, 53, Graphics.LEFT|Graphics.TOP );
			else
			g.drawString( labels[6] , 59, 53, Graphics.LEFT|Graphics.TOP );
			g.drawString( labels[8] , 59, 80, Graphics.LEFT|Graphics.TOP );
			g.drawString( labels[9] , 59, 105, Graphics.LEFT|Graphics.TOP );
			g.drawRect(52, 51 + (26 * selectedItem), button.getWidth() + 16, button.getHeight() + 1 );
			g.drawImage(frontLayer1, 0, 0, Graphics.LEFT|Graphics.TOP);

	}
	
	/**
	 * Each page draws 12 lines, 14 pixels apart from y 19, and any helpPage other than 0 or 1
	 * draws no body text. Every entry drawn must be non-null, because Graphics.drawString throws
	 * NullPointerException on null.
	 */
	public void drawHelp(Graphics g){

		// draw the help screen
		
		g.setColor(0, 0, 0); 
		g.fillRect(0, 0, 176, 208); 			
		
		g.setColor(227, 208, 100 ); 
		g.drawRect(10, 14, 156, 176 );
		g.setFont( Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL) ); 
		g.drawString(  labels[3], canvas.getWidth()/2, 1, Graphics.HCENTER | Graphics.TOP );		 
		
		g.setFont( Font.getFont(0,Font.STYLE_PLAIN,Font.SIZE_SMALL) );
		switch( helpPage ){
			
			case ( 0 ) :
				for(int i=0; i<= 11; i++)
					g.drawString(  helpLines[i], 15, 19 + (14*i), Graphics.LEFT|Graphics.TOP );						
			
				break;
			case ( 1 ) :
				for(int i=0; i<= 11; i++)
					g.drawString(  helpLines[i+12], 15, 19 + (14*i), Graphics.LEFT|Graphics.TOP );											
			
				break;
		}
				

		g.drawString(  labels[13], 50, 194, Graphics.LEFT|Graphics.TOP );			

	}
	
}
