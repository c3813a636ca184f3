/*
 * Renders a first-person driving scene and steers it from key flags. Each timeStep call reads the
 * four direction flags, turns the car through the shared MapPanel and shifts skay_start_x, which
 * moves the sky, sun, clouds and mountains together; speed changes are throttled by the sleep
 * counter. paint draws back to front: ground, road, sky, mountains, trees, car, speedometer, then
 * the two map panels. Road corners and trees go through one chain, convert_position to
 * car-relative coordinates, then perspective, then center_position, so they share one camera whose
 * origin sits at the bottom centre of the panel.
 */
package game.rally;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class VideoPanel extends AnimationComponent { 
	
  /**
   * Holds the car position, angle kut, speed, scale mashtab, waypoints and tree coordinates that
   * the draw methods and steering calls read.
   */
  MapPanel mapPanel=new MapPanel();
  
  /**
   * Horizontal offset shared by the sky, sun, clouds and mountains; steering moves it one pixel
   * per tick, and it wraps from above 1000 to -1100 and from below -1100 to 1000.
   */
  int	skay_start_x=0;
  int	tree_horizont=0;
  
  /**
   * Set from outside and polled by timeStep on each tick; if left and right are both set, both
   * turns are applied.
   */
  public boolean	isLeft=false;
  public boolean	isRight=false;
  public boolean	isUp=false;
  public boolean	isDown=false;
  
  boolean	flag=false;
  /**
   * Ticks left before the next speed change; timeStep resets it to 10.
   */
  int sleep=10;
  
  
  /**
   * At zero speed nothing changes; in reverse the map turn and the scroll direction are both
   * swapped.
   */
  public void leftSide(){
	if (mapPanel.car_speed>0)	{  
		mapPanel.leftSide();
	  	  skay_start_x++;
	  	  if (skay_start_x>1000) skay_start_x=-1100;
	  	  
	} else if (mapPanel.car_speed<0) { 		  
		mapPanel.rightSide();
	  	  skay_start_x--;
	  	  if (skay_start_x<-1100) skay_start_x=1000;
	  	  
	}
		  
  }
  /**
   * Mirror of leftSide: forward speed turns right and scrolls the backdrop left, and reverse swaps
   * both.
   */
  public void rightSide(){
	if (mapPanel.car_speed>0)	{  
		mapPanel.rightSide();
	  	  skay_start_x--;
	  	  if (skay_start_x<-1100) skay_start_x=1000;
	  	  
	} else if (mapPanel.car_speed<0) { 		  
		mapPanel.leftSide();
	  	  skay_start_x++;
	  	  if (skay_start_x>1000) skay_start_x=-1100;
	  	  
	}
	  
  }
  public void changeSpeed(int speed){
	  mapPanel.changeSpeed(speed);
  }
  
  
  /**
   * Fills the upper half with sky and draws the sun and two clouds at fixed offsets from
   * skay_start_x, so they scroll as one when steering.
   */
  public void drawSkay(Graphics2D g){
	int x_real=getSize().width;
	int y_real=getSize().height;

	g.setColor(Color.blue);
	g.fillRect(0, 0, x_real, y_real/2);
	
	g.setColor(Color.yellow);
	g.fillOval(skay_start_x+50+100, 40, 100, 100);
	
	// rays start from the centre of the sun
	int	start_x=skay_start_x+50+100+50;
	// The sun's box spans x+150 to x+250 and y 40 to 140, so its centre is (x+200, 90); each axis
	// ray runs step_x*2 = 100 pixels, reaching the circle's edge at 50 and continuing past it.
	int start_y=90;
	int	step_x=50;
	
	
	g.drawLine(start_x, start_y, start_x, start_y+step_x*2);
	g.drawLine(start_x, start_y, start_x, start_y-step_x*2);
	
	g.drawLine(start_x, start_y, start_x+step_x*2, start_y);
	g.drawLine(start_x, start_y, start_x-step_x*2, start_y);
	
	g.drawLine(start_x, start_y, start_x+step_x*2, start_y+step_x*2);
	g.drawLine(start_x, start_y, start_x-step_x*2, start_y-step_x*2);
	
	g.drawLine(start_x, start_y, start_x+step_x*2, start_y-step_x*2);
	g.drawLine(start_x, start_y, start_x-step_x*2, start_y+step_x*2);
	
	
	// Each cloud is four 50-pixel circles; the second cloud is the first moved 300 pixels right.
	g.setColor(Color.lightGray);
	g.fillOval(skay_start_x+50+100+350, 40, 50, 50);
	g.fillOval(skay_start_x+80+100+350, 30, 50, 50);
	g.fillOval(skay_start_x+80+100+350, 50, 50, 50);
	g.fillOval(skay_start_x+110+100+350, 30, 50, 50);
	g.fillOval(skay_start_x+50+100+650, 40, 50, 50);
	g.fillOval(skay_start_x+80+100+650, 30, 50, 50);
	g.fillOval(skay_start_x+80+100+650, 50, 50, 50);
	g.fillOval(skay_start_x+110+100+650, 30, 50, 50);
	

	  
  } 
  
  /**
   * Draws four pink five-point polygons whose first and last points sit on the horizon row
   * y_real/2, placed from skay_start_x at -100, +200, +800 and +500. The same two arrays are
   * rewritten for each mountain, so each fillPolygon must run before the next rewrite.
   */
  public void drawMountain(Graphics2D g){
	  
	int	x_real=getSize().width;
	int y_real=getSize().height;
	
	int x_coords_[]=new int[5];
	int y_coords_[]=new int[5];
	int start_x=skay_start_x;
	int	start_y=y_real/2;
	
	//одна гора
	
	x_coords_[0]	=start_x-100;
	y_coords_[0]	=start_y;
	
	x_coords_[1]	=start_x-50;
	y_coords_[1]	=start_y-80;
	
	x_coords_[2]	=start_x-50+50;
	y_coords_[2]	=start_y-60;
	
	x_coords_[3]	=start_x-50+100;
	y_coords_[3]	=start_y-50;
	
	x_coords_[4]	=start_x-50+150;
	y_coords_[4]	=start_y;
	
	
	g.setColor(Color.pink);
	g.fillPolygon(x_coords_, y_coords_, x_coords_.length);
	
	//вторая гора
	
	start_x=skay_start_x+200;
	start_y=y_real/2;
	
	x_coords_[0]	=start_x;
	y_coords_[0]	=start_y;
	
	x_coords_[1]	=start_x+50;
	y_coords_[1]	=start_y-50;
	
	x_coords_[2]	=start_x+50+50;
	y_coords_[2]	=start_y-70;
	
	x_coords_[3]	=start_x+50+100;
	y_coords_[3]	=start_y-80;
	
	x_coords_[4]	=start_x+50+150;
	y_coords_[4]	=start_y;
	
	g.fillPolygon(x_coords_, y_coords_, x_coords_.length);
	
	//третья гора
	
	start_x=skay_start_x+800;
	start_y=y_real/2;
	
	x_coords_[0]	=start_x;
	y_coords_[0]	=start_y;
	
	x_coords_[1]	=start_x+50;
	y_coords_[1]	=start_y-40;
	
	x_coords_[2]	=start_x+50+50;
	y_coords_[2]	=start_y-30;
	
	x_coords_[3]	=start_x+50+100;
	y_coords_[3]	=start_y-80;
	
	x_coords_[4]	=start_x+50+150;
	y_coords_[4]	=start_y;
	
	g.fillPolygon(x_coords_, y_coords_, x_coords_.length);
	
	//четвертая гора
	
	start_x=skay_start_x+500;
	start_y=y_real/2;
	
	x_coords_[0]	=start_x;
	y_coords_[0]	=start_y;
	
	x_coords_[1]	=start_x+50;
	y_coords_[1]	=start_y-40;
	
	x_coords_[2]	=start_x+50+50;
	y_coords_[2]	=start_y-30;
	
	x_coords_[3]	=start_x+50+100;
	y_coords_[3]	=start_y-80;
	
	x_coords_[4]	=start_x+50+150;
	y_coords_[4]	=start_y;
	
	g.fillPolygon(x_coords_, y_coords_, x_coords_.length);

  } 
  
  
  /**
   * Draws the car at a fixed spot, bottom centre, independent of the map: a red trapezoid 80 wide
   * at the top and 140 at the bottom (0.375*80 = 30 per side), its base on the bottom edge.
   */
  public void drawCar(Graphics2D g){
	  
	int	x_real=getSize().width;
	int y_real=getSize().height;
	  
	int width_car=80;
	int height_car=50;
	
	int start_x=x_real/2-width_car/2;
	int start_y=y_real-height_car;
	
	int x_coords_[]=new int[4];
	int y_coords_[]=new int[4];
	
	x_coords_[0]	=start_x;
	y_coords_[0]	=start_y;
	
	x_coords_[1]	=start_x+width_car;
	y_coords_[1]	=start_y;
	
	x_coords_[2]	=start_x+width_car+(int)(width_car*0.375);
	y_coords_[2]	=start_y+height_car;
	
	x_coords_[3]	=start_x-(int)(width_car*0.375);
	y_coords_[3]	=start_y+height_car;
	 
	
	g.setColor(Color.red);
	g.fillPolygon(x_coords_, y_coords_,x_coords_. length);
	
	g.setColor(Color.blue);
	g.fillOval(x_real/2-5, start_y-3, 10, 10);
	
	g.setColor(Color.black);
	g.drawLine(x_real/2-20-10, start_y+20, x_real/2-20-30, start_y+height_car);
	g.drawLine(x_real/2+20+10, start_y+20, x_real/2+20+30, start_y+height_car);
	
	g.setColor(Color.cyan);
	// The oval starts 40 pixels into the 50-pixel body and is 60 tall, so most of it falls below
	// the panel.
	g.fillOval(x_real/2-30-15, start_y+40, 60+30, 20+40);

	g.setColor(Color.yellow);
	g.fillRect(x_real/2-30-5, start_y, 20, 10);
	g.fillRect(x_real/2+10+5, start_y, 20, 10);

  } 
  
  
  public void drawEarth(Graphics2D g){
	  
	int	x_real=getSize().width;
	int	y_real=getSize().height;
	  
	g.setColor(Color.green);
	// A height of y_real reaches past the bottom edge; the overflow lies outside the panel.
	g.fillRect(0, y_real/2, x_real, y_real);
	  
  } 
  
  public void drawSpeedometr(Graphics2D g){
	  
	int x_real=getSize().width;
	int y_real=getSize().height;
	  
	g.setColor(Color.red);
	// Dial of diameter 100 in the bottom-right corner, centred at (x_real-60, y_real-60).
	g.drawOval(x_real-110, y_real-110, 100, 100);
	
	g.drawString("0", x_real-65, y_real-95);
	g.drawString("100", x_real-40, y_real-55);
	g.drawString("200", x_real-65, y_real-20);
	g.drawString("300", x_real-100, y_real-55);
	
	int start_x=x_real-60; 
	int start_y=y_real-60;
	
	// One speed unit turns the needle one degree. The endpoint is the vector (35, 35) rotated by
	// alpha: at speed 0, alpha = -3π/4 gives about (0, -49), straight up to the 0 label; at 90,
	// alpha = -π/4 gives about (49, 0), toward the 100 label.
	double alpha=Math.PI*mapPanel.car_speed/180-Math.PI*3/4;
	int size=35;
	
	g.drawLine(start_x, start_y, start_x+(int)(size*Math.cos(alpha)-size*Math.sin(alpha)), 
				start_y+(int)(size*Math.cos(alpha)+size*Math.sin(alpha)));
	
	// Reverse speed swings the needle left of the 0 mark, so its value is also written as a
	// number.
	if (mapPanel.car_speed<0) g.drawString(""+mapPanel.car_speed, x_real-70, y_real-85);
	
  } 
  
  
  
  /**
   * Takes an x value and returns the y of the line through (x1,y1) and (x2,y2). A vertical line
   * returns y1.
   */
  private double f_way_x(int x1, int y1, int x2, int y2, double x){
	  double a=0,b=0;
	  
	  if (x1==x2) return y1;
	  
	  // Example: (0,0) to (10,5) gives a = 0.5 and b = 0, so x = 4 returns 2.
	  a=(double)(y2-y1)/(x2-x1);
	  if (a<0.001&&a>-0.001) a=0.001;
	  b=y1-a*x1;
	  
	  return a*x+b;
  }
  /**
   * The inverse of f_way_x: takes a y value and returns the x where the line reaches it. A
   * vertical line gives x1 for any y.
   */
  private double f_way_y(int x1, int y1, int x2, int y2, double y){
	  double a=0,b=0;
	  
	  if (x1==x2) return x1;
	  
	  a=(double)(y2-y1)/(x2-x1);
	  // Slopes within ±0.001 become 0.001, so the division below is never by zero; a nearly flat
	  // line then sends y to a very distant x.
	  if (a<0.001&&a>-0.001) a=0.001;
	  b=y1-a*x1;
	  
	  return (y-b)/a;
  }
  
  
  
   private double fcarx(double x){
	  double a=0;
	   
	 
	  a=mapPanel.kut-mapPanel.start_kut;
	  
	  if (a<0){
		  a=2*Math.PI-Math.abs(a);
	  }
	   
	  a=Math.tan(a);
	  
	  return a*x+(mapPanel.car_position_y-a*mapPanel.car_position_x);
  }
  
  private double fcary(double y){
	  double a=0;
	 
	  a=mapPanel.kut-mapPanel.start_kut;
	  
	  if (a<0){
		  a=2*Math.PI-Math.abs(a);
	  }
	  a=Math.tan(a);
	  return (y-(mapPanel.car_position_y-a*mapPanel.car_position_x))/a;
  }
  
  
  
  
  /**
   * Works in place on the first size_poligon entries. fi = 5π/4 - kut, so with kut 0 the points
   * turn by 225°. The car position is truncated to int before subtracting, and the last step is
   * integer division by mashtab/100, e.g. mashtab 300 divides by 3, truncating toward zero.
   */
  public void convert_position(int x_coords_[],int y_coords_[],int size_poligon){
	  
	double tmp_x=0,tmp_y=0;
	  
	
	double	fi=3*Math.PI/2-(mapPanel.kut+Math.PI/4);
	
	double	x_kolya=mapPanel.car_position_x;
	double	y_kolya=mapPanel.car_position_y;
	
	int mash=mapPanel.mashtab/100;
	
	// translate relative to the car, rotate by its heading and scale down
	for (int i=0;i<size_poligon;i++){
		  
		x_coords_[i]=x_coords_[i]-(int)x_kolya;
		y_coords_[i]=y_coords_[i]-(int)y_kolya;
		  
		
		tmp_x=x_coords_[i];
		tmp_y=y_coords_[i];
		  
		x_coords_[i]=(int)(tmp_x*Math.cos(fi)-tmp_y*Math.sin(fi));
		y_coords_[i]=(int)(tmp_x*Math.sin(fi)+tmp_y*Math.cos(fi));
		
		x_coords_[i]/=mash;
		y_coords_[i]/=mash;
	}

  }
  
  /**
   * Puts the camera origin at the bottom centre, so negative y lands above the bottom edge and
   * positive y below it.
   */
  public void center_position(int x_coords_[],int y_coords_[],int size_poligon){
	  
		int pos_x=0,pos_y=0;
		  
		int x_real=getSize().width;
		int y_real=getSize().height;
		  
		pos_x=x_real/2;
		pos_y=y_real;
		  
		for (int i=0;i<size_poligon;i++){
			x_coords_[i]+=pos_x;
			y_coords_[i]+=pos_y;
		}
	  
}
  
  
  
  /**
   * Scales each point by z0/(z0+d) with d = 10*y, so x and y share one factor that depends only on
   * y. At y = 0 it is 1; at y = -100 it is 2200/3200 ≈ 0.69; as y falls further, y approaches -220
   * and x approaches 0, a vanishing point 220 pixels above the bottom after center_position.
   * Points with positive y are enlarged.
   */
  public void perspective(int x_coords_[],int y_coords_[],int size_poligon){
	double	a_x=0;
	double	a_y=0;
	boolean	x_mod=false;
	boolean y_mod=false;
	
	int x_real=getSize().width;
	int y_real=getSize().height;
	
	
	for (int i=0;i<size_poligon;i++){
		a_x=x_coords_[i];
		a_y=y_coords_[i];
		
		x_mod=a_x>=0;
		y_mod=a_y>=0;
	
		double d=a_y*10;
		double z0=-2200;
		
		// d is 2200 when y is 220, where the denominator would be zero; d++ makes it 1, a factor
		// of -2200.
		if (d==-z0) d++;
		
		a_x=a_x*z0/(z0+d);
		a_y=a_y*z0/(z0+d);
							
		// Past y = 220 the factor is negative; restoring each coordinate's original sign keeps
		// such points on their own side.
		a_x=(x_mod ? Math.abs(a_x) : -Math.abs(a_x));
		a_y=(y_mod ? Math.abs(a_y) : -Math.abs(a_y));
		
		x_coords_[i]=(int)(a_x);
		y_coords_[i]=(int)(a_y);
	}
			
	
}
  
  
  /**
   * Draws the closed road loop through the five waypoints as one grey quadrilateral per segment,
   * the last joining waypoint 4 back to waypoint 0.
   */
  public void drawWay(Graphics2D g){
	  
	int x_coords_[][]=new int[5][4];
	int y_coords_[][]=new int[5][4];
	
	int width_st = 1000;
	  
	int a1=0,b1=0;
	int a2=0,b2=0;
	  
	int tmp1=0,tmp2=0;
	int tmp3=0,tmp4=0;
	
	int ytmp1=0,ytmp2=0;
	int ytmp3=0,ytmp4=0;
	
	  
	for (int i=0;i<5;i++){
		// Each segment starts from the positive half-width, so the sign flip below lengthens
		// only its own segment.
		width_st=Math.abs(width_st);
		a1=mapPanel.way_x_on_screen[i]*mapPanel.mashtab;
		b1=mapPanel.way_y_on_screen[i]*mapPanel.mashtab;
		
		if (i==4) {
		  a2=mapPanel.way_x_on_screen[0]*mapPanel.mashtab;
		  b2=mapPanel.way_y_on_screen[0]*mapPanel.mashtab;
		} else {
		  a2=mapPanel.way_x_on_screen[i+1]*mapPanel.mashtab;
		  b2=mapPanel.way_y_on_screen[i+1]*mapPanel.mashtab;
		}
		
		// Mostly horizontal segments get their width in y and are lengthened by width_st in x at
		// both ends, the sign flip making that outward; steep segments swap the roles. Example:
		// (0,0) to (5000,1000) takes this branch, giving y -1000, 1000, 2000, 0 and x -1000,
		// -1000, 6000, 6000. Corners 0-3 and 1-2 form the two long edges.
		if (Math.abs(b1-b2)<Math.abs(a1-a2)){
		  y_coords_[i][0]=b1-width_st;
		  y_coords_[i][1]=b1+width_st;
		  y_coords_[i][2]=b2+width_st;
		  y_coords_[i][3]=b2-width_st;
		  
		  if (a2<=a1) width_st*=-1;
		  x_coords_[i][0]=a1-width_st;
		  x_coords_[i][1]=a1-width_st;
		  x_coords_[i][2]=a2+width_st;
		  x_coords_[i][3]=a2+width_st;
		
	    } else {
		    x_coords_[i][0]=a1-width_st;
		    x_coords_[i][1]=a1+width_st;
		    x_coords_[i][2]=a2+width_st;
		    x_coords_[i][3]=a2-width_st;
		 
		    if (b2<=b1) width_st*=-1;
		    y_coords_[i][0]=b1-width_st;
		    y_coords_[i][1]=b1-width_st;
		    y_coords_[i][2]=b2+width_st;
		    y_coords_[i][3]=b2+width_st;
	        
	    }
	  
		convert_position(x_coords_[i],y_coords_[i],4);
		
		// clip the road edges at this distance
		int y_log=200;
		
		// An end of an edge with y past 200 is pulled back along that edge to y = 200, keeping
		// every corner short of the y = 220 row where perspective has its zero denominator.
		ytmp1=(y_coords_[i][0]<y_log ? y_coords_[i][0] : y_log);
		tmp1=(int)f_way_y(x_coords_[i][0],y_coords_[i][0],x_coords_[i][3],y_coords_[i][3],ytmp1);
		ytmp4=(y_coords_[i][3]<y_log ? y_coords_[i][3] : y_log);
		
		// When the clamped heights differ by 2 or less, solving for x at nearly the same y on a
		// near-flat edge would give a distant x, so the corner keeps its own x and takes the
		// edge's y there.
		if (Math.abs(ytmp1 - ytmp4) > 2 ) {
			tmp4=(int)f_way_y(x_coords_[i][0],y_coords_[i][0],x_coords_[i][3],y_coords_[i][3],ytmp4);
		} else {
			tmp4=x_coords_[i][3];
			ytmp4=(int)f_way_x(x_coords_[i][0],y_coords_[i][0],x_coords_[i][3],y_coords_[i][3],tmp4);
		}
		  
		ytmp2=(y_coords_[i][1]<y_log ? y_coords_[i][1] : y_log);
		tmp2=(int)f_way_y(x_coords_[i][1],y_coords_[i][1],x_coords_[i][2],y_coords_[i][2],ytmp2);
		ytmp3=(y_coords_[i][2]<y_log ? y_coords_[i][2] : y_log);
		    
		if (Math.abs(ytmp2 - ytmp3) > 2 ) {
			tmp3=(int)f_way_y(x_coords_[i][1],y_coords_[i][1],x_coords_[i][2],y_coords_[i][2],ytmp3);
		} else {
			tmp3=x_coords_[i][2];
			ytmp3=(int)f_way_x(x_coords_[i][1],y_coords_[i][1],x_coords_[i][2],y_coords_[i][2],tmp3);
		}
		// Corners are written back only after both edges are solved, since those solves read the
		// unclipped corners.
		x_coords_[i][0]=tmp1;
		y_coords_[i][0]=ytmp1;
		  
		x_coords_[i][1]=tmp2;
		y_coords_[i][1]=ytmp2;
		  
		x_coords_[i][2]=tmp3;
		y_coords_[i][2]=ytmp3;
		  
		x_coords_[i][3]=tmp4;
		y_coords_[i][3]=ytmp4;
		  
		perspective(x_coords_[i],y_coords_[i],4);
		
		
		center_position(x_coords_[i],y_coords_[i],4);
		
		  
		g.setColor(Color.gray);
		  
		g.fillPolygon(x_coords_[i], y_coords_[i],4);
		  
	}
		
 
  }
  
  /**
   * Draws each segment's centre line in black through the same camera chain, clamping ends to y at
   * most 1 instead of 200, and prints segment 4's coordinates to standard output on every pass.
   */
  public void drawTrueWayTested(Graphics2D g){
	  
	int x_real=getSize().width;
	int y_real=getSize().height;
	
	int x_coords_[][]=new int[5][2];
	int y_coords_[][]=new int[5][2];
	  
	int a1=0;
	int a2=0,b2=0;
	  
	int b1=0,b22=0;
	int b11=0;
	int a11=0,a22=0;
	  
	for (int i=0;i<5;i++){
		  a1=mapPanel.way_x_on_screen[i]*mapPanel.mashtab;
		  a2=mapPanel.way_y_on_screen[i]*mapPanel.mashtab;
		  
		  if (i==4) {
				b1=mapPanel.way_x_on_screen[0]*mapPanel.mashtab;
				b2=mapPanel.way_y_on_screen[0]*mapPanel.mashtab;
			} else {
				b1=mapPanel.way_x_on_screen[i+1]*mapPanel.mashtab;
				b2=mapPanel.way_y_on_screen[i+1]*mapPanel.mashtab;
			}
		  
		  x_coords_[i][0]=a1;
		  x_coords_[i][1]=b1;
		  
		  y_coords_[i][0]=a2;
		  y_coords_[i][1]=b2;
		  
		  convert_position(x_coords_[i],y_coords_[i],2);
		  
		  b11=(y_coords_[i][0]<1 ? y_coords_[i][0] : 1);
		  a11=(int)f_way_y(x_coords_[i][0],y_coords_[i][0],x_coords_[i][1],y_coords_[i][1],b11);
		  
		  b22=(y_coords_[i][1]<1 ? y_coords_[i][1] : 1);
		  
		  // Both ends clamped to the same height: keep the second end's x and take the line's y
		  // there.
		  if (b11==b22){
			a22=x_coords_[i][1];
			b22=(int)f_way_x(x_coords_[i][0],y_coords_[i][0],x_coords_[i][1],y_coords_[i][1],a22);
		  } else {
			a22=(int)f_way_y(x_coords_[i][0],y_coords_[i][0],x_coords_[i][1],y_coords_[i][1],b22);
		  }
		  
		  
		  x_coords_[i][0]=a11;
		  x_coords_[i][1]=a22;
		  
		  y_coords_[i][0]=b11;
		  y_coords_[i][1]=b22;
		  
		  perspective(x_coords_[i],y_coords_[i],2); 
		
		  
		  // Bounds x from below at -200000 before centering.
		  if (x_coords_[i][0]<-2*100000){
			  x_coords_[i][0]=-2*100000;
		  }
		  if (x_coords_[i][1]<-2*100000){
			  x_coords_[i][1]=-2*100000;
		  }
		  
		System.out.println(""+x_coords_[4][0]+" | "+y_coords_[4][0]+" | "+x_coords_[4][1]+" | "
			+y_coords_[4][1]);	
		  
		  center_position(x_coords_[i],y_coords_[i],2); 
		  
		  g.setColor(Color.black);
		  g.drawLine(x_coords_[i][0], y_coords_[i][0]
			,x_coords_[i][1], y_coords_[i][1]);
		  
	 }
		
  } 
  
  
  
  
  /**
   * Same scaling as perspective, but the depth comes from e rather than each point's y, so all
   * points share one factor over base -2100. Example: e = -100 gives d = -1500 and a factor of
   * 2100/3600 ≈ 0.58; e = 140 hits the zero denominator and is handled the same way.
   */
  public void perspectiveTree(int[] x_coords_,int[] y_coords_,int size_poligon, double e){
	double	a_x=0;
	double	a_y=0;
	boolean x_mod=false;
	boolean y_mod=false;
	
	for (int i=0;i<size_poligon;i++){
		a_x=x_coords_[i];
		a_y=y_coords_[i];
		
		double	d=e*15;
		
		x_mod=a_x>=0;
		y_mod=a_y>=0;

		double d0=-2100;
		
		if (d==-d0) d++;
		
		a_x=a_x*d0/(d0+d);
		a_y=a_y*d0/(d0+d);
							
		a_x=(x_mod ? Math.abs(a_x) : -Math.abs(a_x));
		a_y=(y_mod ? Math.abs(a_y) : -Math.abs(a_y));
		
		x_coords_[i]=(int)(a_x);
		y_coords_[i]=(int)(a_y);
	}
			
	
}
  
  
  
  /**
   * Draws one tree standing on (x_c, y_c): a pink trunk 30 by 110 under a green triangle 240 wide
   * and 120 tall, all scaled by perspectiveTree at depth e. With e = -100 the trunk becomes about
   * 17 by 64 and the crown about 140 wide and 70 tall.
   */
  public void drawTree(Graphics2D g,int x_c,int y_c,double e){
	int width = 30;
	int width_len = 120;
	int height=110;
	int height_len=120;
	  
	int		width_korin=width;
	int		height_korin=height;
	  
	int x_coords_[]=new int[2];
	int y_coords_[]=new int[2];
	  
	x_coords_[0]=width_len;
	x_coords_[1]=width_korin;
	 
	y_coords_[0]=height_len;
	y_coords_[1]=height_korin;
	
	perspectiveTree(x_coords_,y_coords_,2,e);
	
	  
	// Only the first three entries form the triangle: its base on the trunk top, its apex above
	// x_c.
	int x_coords[]=new int[4];
	int y_coords[]=new int[4];
	  
	x_coords[0]=x_c-x_coords_[0];
	x_coords[1]=x_c;
	x_coords[2]=x_c+x_coords_[0];
	  
	y_coords[0]=y_c-y_coords_[1];
	y_coords[1]=y_coords[0]-y_coords_[0];
	y_coords[2]=y_coords[0];

		   
	g.setColor(Color.pink);
	g.fillRect(x_c-x_coords_[1]/2, y_c-y_coords_[1], x_coords_[1], y_coords_[1]);
	
	g.setColor(Color.green);
	g.fillPolygon(x_coords, y_coords,3);
	    
	  
	g.setColor(Color.black);
	g.drawRect(x_c-x_coords_[1]/2, y_c-y_coords_[1], x_coords_[1], y_coords_[1]);
	  
	g.drawPolygon(x_coords, y_coords,3);
	  	  
  } 
  
  /**
   * Bubble sort by ascending y that swaps x along with y, over size_poligon passes. Smaller y
   * appears higher on screen, nearer the vanishing point, so trees are drawn far to near and
   * nearer ones overlap them.
   */
  public void sort_trees(int x_coords_[],int y_coords_[],int size_poligon){
	  int tmp=0;
	  
	  for (int j=0;j<size_poligon;j++){
		for (int i=0;i<size_poligon-1;i++){
		  if (y_coords_[i]>y_coords_[i+1]){
			  tmp=y_coords_[i];
			  y_coords_[i]=y_coords_[i+1];
			  y_coords_[i+1]=tmp;
			  
			  tmp=x_coords_[i];
			  x_coords_[i]=x_coords_[i+1];
			  x_coords_[i+1]=tmp;
		  }
	    }
	  }
	   	
  }
  
  public void drawTrees(Graphics2D g){
	  
	int y_real=getSize().height;
	  
	// The camera methods work in place, so these copies keep mapPanel's arrays unchanged;
	// trees_y_coords must be at least as long as trees_x_coords.
	int[] x_coords=new int[mapPanel.trees_x_coords.length];
	int[] y_coords=new int[mapPanel.trees_x_coords.length];
	int[] e_coords=new int[y_coords.length];
	  
	for (int i=0;i<x_coords.length;i++){
	    x_coords[i]=mapPanel.trees_x_coords[i];
	    y_coords[i]=mapPanel.trees_y_coords[i];
	}
	    
	convert_position(x_coords,y_coords,x_coords.length);
	sort_trees(x_coords,y_coords,x_coords.length);
	  
	for (int i=0;i<x_coords.length;i++){
	    // The car-relative y, saved after sorting and before perspective, becomes each tree's
	    // depth for drawTree.
	    e_coords[i]=y_coords[i];
	}
	
	perspective(x_coords,y_coords,x_coords.length);
	center_position(x_coords,y_coords,x_coords.length);
	  
	for (int i=0;i<x_coords.length;i++){
		
		// Trees from just above the horizon row to 35 below the bottom edge are drawn at their own
		// depth; those 35 to 200 below it get fixed depth 20 (factor 2100/1800 ≈ 1.17); trees
		// exactly on a band edge or outside both bands are skipped.
		if (y_coords[i]>y_real/2-4&&y_coords[i]<y_real+35) { //видно
		    drawTree(g,x_coords[i],y_coords[i],e_coords[i]);	
		    
		} else if ( y_coords[i]>y_real+35&&y_coords[i]<y_real+200) { //не видно
		    drawTree(g,x_coords[i],y_coords[i],20);	
		}
	}
  } 
  
  
  /**
   * The sky fills the upper half after the road, covering any road polygons above the horizon; the
   * maps come last so they sit on top, the static one placed map_width_on_screen left of the
   * centre line and the dynamic one starting at it.
   */
  public void paint(Graphics graphics) {
    Graphics2D g = (Graphics2D) graphics;
    
    
    drawEarth(g);
    drawWay(g);
    drawSkay(g);
    drawMountain(g);
    
    drawTrees(g);
    
    drawCar(g);
    
    drawSpeedometr(g);
    
    mapPanel.drawMapPanel(graphics,getSize().width/2-mapPanel.map_width_on_screen,10);
    
    mapPanel.drawDynamicMapPanel(graphics,getSize().width/2,10);
    }
  
  /**
   * Steering applies on every tick, speed once per 11 ticks: sleep counts 10 down to 0, then the
   * change is made and the counter resets.
   */
  public void timeStep(){
	  
	  if (isLeft) leftSide();
	  if (isRight) rightSide();
	  if (sleep<=0){
		  if (isUp) changeSpeed(1);
		  if (isDown) changeSpeed(-1);
	       sleep=10;
	  } else {
	  	sleep--;
	  }

	  
  } 
  
}
