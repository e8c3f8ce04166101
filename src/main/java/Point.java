/**
 * Pairs two integer coordinates, posX and posY, given to the constructor.
 */
public class Point{
	
	int posX, posY; 
	
	public Point( int posX, int posY ){
		this.posX = posX; 
		this.posY = posY; 		
	}
}
