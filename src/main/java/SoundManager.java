/*
 * Loads five tone-format sounds once into static fields and plays them on demand. The constructor
 * must run before any play call, including the static playLapSound that Car uses. If one load
 * throws, the catch ends loading and the sounds not yet loaded stay null.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;

public class SoundManager{
	static Sound backgroundSound,endSound,lapSound,signalSound,highScoreSound;
	public SoundManager(MIDlet hostMidlet) {try{
		byte[] byteArray=new byte[1000];
		backgroundSound=loadSound(hostMidlet,"/bg.ott",byteArray);
		lapSound=loadSound(hostMidlet,"/lap.ott",byteArray);
		signalSound=loadSound(hostMidlet,"/signal.ott",byteArray);
		endSound=loadSound(hostMidlet,"/win.ott",byteArray);
		highScoreSound=loadSound(hostMidlet,"/hiscore.ott",byteArray);
		
		}catch (Exception e){System.out.println("Error Loading sounds  "+e); e.printStackTrace();}
		
		
	}

	/**
	 * Only what one read returns is copied out, at most the 1000-byte shared buffer, so a longer
	 * file is cut short. An empty stream returns -1, and the array size then throws.
	 */
	public static Sound loadSound(MIDlet hostMidlet, String fileName,byte[] byteArray) throws Exception{
		DataInputStream byteDIS = new DataInputStream(hostMidlet.getClass().getResourceAsStream(fileName));
		
//		 instantiate array		
		byte[] bytesTemp = new byte[byteDIS.read(byteArray)];
		System.arraycopy(byteArray,0,bytesTemp, 0, bytesTemp.length);
		Sound returningSound=new Sound(bytesTemp,Sound.FORMAT_TONE );
		byteDIS.close();
		return returningSound;
	}
	
	
	public void stopAll(){
	backgroundSound.stop(); 
	highScoreSound.stop();
	signalSound.stop();
	endSound.stop();
	lapSound.stop();
	}
	
	
	public static void playLapSound(){
		// Stopping first means the state check passes, so each call restarts the sound from its
		// start.
		lapSound.stop();
	if(lapSound.getState()!=Sound.SOUND_PLAYING){
	lapSound.play(1);
	}
	}

	
	public void playEndSound(){
		endSound.stop();
		startSound(endSound);
	}
	
	
	public void playSignalSound(){
		signalSound.stop();
		startSound(signalSound);
	}
	
	
	public void playBackgroundSound(){
		startSound(backgroundSound,2);
	}
	
	
	public void playHiscoreSound(){
		startSound(highScoreSound);
	}
	
	
	public void startSound(Sound snd){
		if (snd.getState() != Sound.SOUND_PLAYING){
			snd.play(1);
			
		}
	}
	
	
	public void startSound(Sound snd,int loopCount){
		if (snd.getState() != Sound.SOUND_PLAYING){
			
				snd.play(loopCount);
	}
	}
	}
