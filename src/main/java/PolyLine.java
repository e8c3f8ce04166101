/**
 * Holds four corner points, their integer-averaged center and a radius, and reports a collision
 * when the squared distance between two centers is at most half the squared radius sum.
 */
public class PolyLine {
Point cornerA,cornerB,cornerC,cornerD,center;
int radius;


public PolyLine(Point ra,Point rb,Point rc, Point rd,  int radius){
		cornerA=ra; cornerB=rb; cornerC=rc; cornerD=rd;
		center=new Point((cornerA.posX+cornerB.posX+cornerC.posX+cornerD.posX)/4, (cornerA.posY+cornerB.posY+cornerC.posY+cornerD.posY)/4);
		this.radius=radius;
}

public boolean collidesWith(PolyLine shape2){
	int radSum=radius+shape2.radius;
	int x1=center.posX;
	int y1=center.posY;
	int x2=shape2.center.posX;
	int y2=shape2.center.posY;
	int l=(x2-x1)*(x2-x1)+(y2-y1)*(y2-y1);
	// Radii 3 and 3 give 36/2 = 18, so centers 4 apart (l = 16) collide.
	if(radSum*radSum/2>=l){System.out.println("collision occured"); return true;}
	return false;
}

}
