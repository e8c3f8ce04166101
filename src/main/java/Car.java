/*
 * Moves one race car, player or computer, one tick per update call and tracks its lap progress.
 * Each update advances two timers, finds every piece in game.trackPartPool that fully contains the
 * 1x1 sensorBox, and uses that piece's zoneType and cellType to flag wrong-way driving, count
 * checkpoints, follow game.map toward a lap, and steer computer cars. After that the speed rises
 * or decays and x, y step along one of 12 headings. The player's heading is shared with RaceCanvas
 * through game.steerDirection, which is read at the start of update and written back after the
 * piece checks. update never moves sensorBox itself; only alignSensor places it ahead of the car.
 * Once placed is true, update parks the car at (-50, -50).
 */
import java.util.Enumeration;
import java.util.Random;

public class Car{
	/********************************************************************************/
	public boolean resetPending=false;
	/**
	 * direction runs 1 to 12: 1 moves up, 4 right, 7 down and 10 left, with two in-between
	 * headings between each pair, and every wrap keeps it in 1..12.
	 */
	int x,y,screenX,screenY,spawnIndex,speed=0,maxSpeed,direction;
	boolean computerControlled;
	RaceCanvas game;
	Piece sensorBox,hitBox;
	int millis,minutes,seconds;
	int lap=1,pathIndex=0,checkpoint=0, recordTime[]=new int[3];
	boolean lapComplete=false,raceComplete=false;
	int clock,clockMins,clockSecs,rollCount=0,pauseCounter=0;
	boolean accelerating=false;
	boolean placed=false;
	String carId;
	int currentZoneId=0;
	int zoneType=0; int delayCount; int lastPieceIndex=0;
	/********************************************************************************/
	public void alignSensor(){
		// The centre sits 13 pixels in from x, y, and each case puts the sensor up to 13 pixels
		// from it along the heading; for example, heading 4 gives (screenX+13, screenY). While
		// game.fGameActive is false the sensor does not move.
		screenX=x+13;
		screenY=y+13;
		if(game.fGameActive)
				switch(direction){
					/***************************************************************************/
					case 1: sensorBox.x=screenX; sensorBox.y=screenY-13; break;
					/***************************************************************************/
					case 2: sensorBox.y=screenY-7; sensorBox.x=screenX+5; break;
					/***************************************************************************/
					case 3: sensorBox.y=screenY-5; sensorBox.x=screenX+7; break;
					/***************************************************************************/
					case 4: sensorBox.x=screenX+13; sensorBox.y=screenY; break;
					/***************************************************************************/
					case 5: sensorBox.y=screenY+5; sensorBox.x=screenX+7; break;
					/***************************************************************************/
					case 6: sensorBox.x=screenX+5; sensorBox.y=screenY+7; break;
					/***************************************************************************/
					case 7: sensorBox.y=screenY+13; sensorBox.x=screenX; break;
					/***************************************************************************/
					case 8: sensorBox.y=screenY+7; sensorBox.x=screenX-5; break;
					/***************************************************************************/
					case 9: sensorBox.y=screenY+5; sensorBox.x=screenX-7; break;
					/***************************************************************************/
					case 10:sensorBox.x=screenX-13; sensorBox.y=screenY; break;
					/***************************************************************************/
					case 11:sensorBox.y=screenY-10; sensorBox.x=screenX-7; break;
					/***************************************************************************/
					case 12:sensorBox.y=screenY-6; sensorBox.x=screenX-6; break;
					/***************************************************************************/
				}
	}
	/********************************************************************************/
	public Car(String id,int startX,int startY,int pos,int mxsp,int dir,boolean cc,RaceCanvas c,boolean accel){
		 accelerating=accel;
		 carId=id;
		x=startX; y=startY; spawnIndex=pos; maxSpeed=mxsp; direction=dir; computerControlled=cc;
		 if(!cc){
			 // The player's heading lives in game.steerDirection, which update reads back every call.
			 c.steerDirection=dir;
		 }
		 game=c;
		 checkpoint=0;
		pathIndex=0;
		lapComplete=false;this.lap=1;
		rollCount=0;
		pauseCounter=0;
		placed=false;
		checkpoint=0;
		screenX=x+(13);screenY=y+(13);
		// The sensor starts where heading 4 would put it, whatever dir is, until alignSensor runs;
		// hitBox stays at 0, 0 until update copies x, y into it.
		sensorBox=new Piece(screenX+13, screenY, 1, 1,0,0);
		hitBox=new Piece(0, 0, 40, 40,0,0);
	}
	/********************************************************************************/
	public void update(){
			// While a reset is pending the car neither moves nor times. The flag clears on the next
			// call; on a piece with zone type 0 the player's totalPower and throttle are cut first.
			if(resetPending){
				// On a track piece a computer car stops and starts accelerating again, while the
				// player's heading turns one step counterclockwise unless delayCount is 1 or more.
				if(zoneType!=0){
					if(computerControlled){
						speed=0;
						accelerating=true;
					}
					else{
						if(delayCount<1)
							game.steerDirection--;
						if(game.steerDirection>12)game.steerDirection=1; else if(game.steerDirection<1) game.steerDirection=12;
					}
					resetPending=false;
				}
				else{
					game.totalPower=0;
					game.fThrottle=false;
					resetPending=false;
				}
				
			}
			else{
		/********************************************************************************/
		if(!placed && !resetPending){
		hitBox.x=(x); hitBox.y=(y);
/**********************************************************************************/
	clock+=50;
	millis+=50;
	if(millis>999){ seconds++; millis=0; }
	if(seconds>59){ minutes++; seconds=0; }
	if(clock>999){ clockSecs++; clock=0; }
	if(clockSecs>59){ clockMins++; clockSecs=0; }
/**********************************************************************************/
			Piece l=null;
			String d=null;
			if(!computerControlled){
				direction=game.steerDirection;
			}
			// Every piece that contains the sensor is handled in turn, in the pool's key order,
			// and matchFound records whether any did.
			Enumeration enu=game.trackPartPool.keys();boolean matchFound=false;
			while(enu.hasMoreElements()){
				d = (String)enu.nextElement();
				l=(Piece) game.trackPartPool.get(d);
// sensor lies fully inside this track piece
if(sensorBox.x >= l.x && sensorBox.y>=l.y && (sensorBox.x+sensorBox.width)<= (l.x+l.width) && (sensorBox.y+sensorBox.height)<= (l.y+l.height)){


matchFound=true;
Random rand= new Random();
// randNo is 0 to 3; zone types 5 to 8 and 10 to 12 steer a computer car only when it is 2 or 3.
int randNo=Math.abs((rand.nextInt()>>1)%4);
/****************************************************************************/
this.zoneType=l.zoneType;
/****************************************************************************/

this.currentZoneId=l.cellType;
// A checkpoint counts only when the piece's index differs from the last one seen, so staying on
// one piece counts it once. carId must parse as an integer index into checkpointCounts.
if(l.index!=0 && l.index!=lastPieceIndex){lastPieceIndex=l.index; checkpoint++; 
	game.checkpointCounts[Integer.parseInt(this.carId)]=checkpoint;
}

if(zoneType!=0){
// Each zone type 1 to 4 treats a band of headings as wrong way: type 1 rejects 5-9, type 2 rejects
// 11-3, type 3 rejects 8-12 and type 4 rejects 2-6. A wrong heading sets fWrongWay and zeroes the
// game's power, throttle and speed; a right heading clears the flag.
if(!computerControlled)
switch(zoneType){
case 1:
	if(direction>4 && direction<10){
		game.fWrongWay=true; game.totalPower=0; game.fThrottle=false; game.currentSpeed=0; 
		}
		else{
		if(game.fWrongWay)
			game.fWrongWay=false;		
		}
	break;
	
case 2:
	if(direction==11 || direction==12 || direction==1 || direction==2 || direction==3){game.fWrongWay=true; game.totalPower=0; game.fThrottle=false; game.currentSpeed=0;   }
	else{
		if(game.fWrongWay)
			game.fWrongWay=false;		
		}
	break;
	
case 3:
	if(direction>7 && direction<=12){
		game.fWrongWay=true; game.totalPower=0; game.fThrottle=false; game.currentSpeed=0; 
		}
		else{
		if(game.fWrongWay)
			game.fWrongWay=false;		
		}
	break;
	
case 4:
	if(direction>1 && direction<7){
		game.fWrongWay=true; game.totalPower=0; game.fThrottle=false; game.currentSpeed=0; 
		}
		else{
		if(game.fWrongWay)
			game.fWrongWay=false;		
		}
	break;
}

// follow the track path; reaching its end completes a lap
if(pathIndex==game.pathLength){
	if(!computerControlled)pathIndex=0;
	lapComplete=true;
	pathIndex=0;
}
else if(game.map[pathIndex]!=currentZoneId){
	if(game.map[pathIndex+1]==currentZoneId)pathIndex++;
	else
	if(game.map[pathIndex+1]==0){pathIndex=0; lapComplete=true;}
}

				if(lapComplete){if(!this.computerControlled){RaceCanvas.showLapInfo=true;

// The lap time text is minutes:seconds:hundredths without padding; for example, 1 min 5 s 350 ms
// gives 1:5:35.
RaceCanvas.lapTime[lap]= (Integer.toString(minutes)+":"+Integer.toString(seconds)+":"+Integer.toString(millis/10));minutes=0;seconds=0;millis=0;
if(Display2.soundOn)
SoundManager.playLapSound();
}
// lapFinishers counts the cars that have ended each lap, so the player's lapPosition is its
// finishing order; the third car to end lap 2 gets 3.
RaceCanvas.lapFinishers[lap]++;
if(!this.computerControlled)
RaceCanvas.lapPosition=RaceCanvas.lapFinishers[lap];
// lap starts at 1 and grows each lap, so lapTime and lapFinishers need room past the last lap.
// Index 0 is never used.
lap++;

lapComplete=false;

}
}  // end of zone type!=0
else if(this.zoneType==0){
	// Zone type 0 turns a computer car one step counterclockwise for each matching piece, while
	// the player just loses all speed.
	if(computerControlled){	direction--; if(direction<1) direction=12;}else{ speed=0; }
}
if(!computerControlled)
game.steerDirection=direction;
// computer cars steer toward the heading of the current piece
if(computerControlled){
// Each zone type has a target heading (4 to 10, 3 to 4, 2 to 7, 5 to 3, 6 to 6, 8 to 9, 7 to 12,
// 10 to 6, 11 to 2, 12 to 8). The car takes one step toward it per call without wrapping, so from
// 12 toward 2 it counts down through 11. Type 1 jumps straight to 1.
if(zoneType==4)
	{
		if(direction>10)direction--;
		else if(direction<10)direction++;
	}
	else	
if(zoneType==1){
	
		direction=1;
		
	}
else	
if(zoneType==3){
	
		if(direction>4)direction--;
		else if(direction<4)direction++;
	
}
else	
if(zoneType==2){
	
		if(direction>7)direction--;
		else if(direction<7)direction++;
	
	}
else if(zoneType==5){
if(randNo>1){

		if(direction>3)direction--;
		else if(direction<3)direction++;

}}
else if(zoneType==6){
if(randNo>1){

		if(direction>6)direction--;
		else if(direction<6)direction++;

}}
else if(zoneType==8){
if(randNo>1){

		if(direction>9)direction--;
		else if(direction<9)direction++;

}}
else if(zoneType==7){
if(randNo>1){

		if(direction>12)direction--;
		else if(direction<12)direction++;

}}
else if(zoneType==10){
if(randNo>1){

		if(direction>6)direction--;
		else if(direction<6)direction++;

}}
else if(zoneType==11){
if(randNo>1){

		if(direction>2)direction--;
		else if(direction<2)direction++;

}}
else if(zoneType==12){
if(randNo>1){

		if(direction>8)direction--;
		else if(direction<8)direction++;

}}
}

}
	
	
} //end of while
// Sensor outside every piece: a computer car turns one step clockwise, and the player slows to a
// sixth and also turns clockwise. After this, accelerating raises speed by 1 per call up to
// maxSpeed. Otherwise speed drops by 1 every 7th call, and a computer car at speed 1 or less
// starts accelerating again.
if(!matchFound){if(computerControlled){direction++; if(direction>12) direction=1; else if(direction<1) direction=12; accelerating=false;}else{
 			// Dividing by 6 truncates, so speed 11 becomes 1 and anything below 6 becomes 0.
 			speed/=6; accelerating=false; game.steerDirection++; if(game.steerDirection>12)game.steerDirection=1; else if(game.steerDirection<1) game.steerDirection=12;}}
/**********************************************************************************/
if(accelerating){ pauseCounter=0; if(speed<maxSpeed){speed++;}}
else{ pauseCounter++; if(speed>0  && pauseCounter%7==0) {speed--;if(computerControlled && speed<=1){ accelerating=true; }}}
/**********************************************************************************/
switch(direction){
/**********************************************************************************/
case 1:	y=y-((10*speed)/10); break;
/**********************************************************************************/
case 2:	y=y-((6*speed)/10); x=x+((4*speed)/10); break;
/**********************************************************************************/
case 3:	y=y-((4*speed)/10); x=x+((6*speed)/10); break;
/**********************************************************************************/
case 4:	x=x+((10*speed)/10); break;
/**********************************************************************************/
case 5:	y=y+((4*speed)/10); x=x+((6*speed)/10); break;
/**********************************************************************************/
case 6:	x=x+((4*speed)/10); y=y+((6*speed)/10); break;
/**********************************************************************************/
case 7:	y=y+((10*speed)/10); break;
/**********************************************************************************/
case 8:	y=y+((6*speed)/10); x=x-((4*speed)/10); break;

// Each heading splits speed into tenths across the two axes, with integer truncation. Heading 9 at
// speed 5 moves y by +2 and x by -3, and at speed 1 every diagonal heading moves 0 on both axes.
case 9:	y=y+((4*speed)/10); x=x-((6*speed)/10); break;
/**********************************************************************************/
case 10:	x=x-((10*speed)/10); break;
/**********************************************************************************/
case 11:	y=y-((8*speed)/10); x=x-((6*speed)/10); break;
/**********************************************************************************/
case 12: y=y-((5*speed)/10); x=x-((5*speed)/10); break;
/**********************************************************************************/
} 
		}
		
		else{x=-50; y=-50;}

	}

}

}
/******************************************************************************************/
