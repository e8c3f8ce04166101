public class CarShape {
CarShape self;
Point a,b,c,d,center;
int radius;


public CarShape(Point ra,Point rb,Point rc, Point rd,  int radius){
		a=ra; b=rb; c=rc; d=rd;
		center=new Point((a.x+b.x+c.x+d.x)/4, (a.y+b.y+c.y+d.y)/4);
		this.radius=radius;
		self=this;
}

public boolean collidesWith(CarShape shape2){
	int radSum=self.radius+shape2.radius;
	int x1=self.center.x;
	int y1=self.center.y;
	int x2=shape2.center.x;
	int y2=shape2.center.y;
	int l=(x2-x1)*(x2-x1)+(y2-y1)*(y2-y1);
	int r2=radSum*radSum/2;
	// Collides when squared distance is at most radSum²/2. Radii 10 and 10 give 200, so centres 14
	// apart (196) collide.
	if(radSum*radSum/2>=l){System.out.println("collision occured"); return true;}
	return false;
}

}
