/*
 * Simulates a car on a 100000 by 100000 world and draws it on a 100 by 100 pixel minimap, either
 * fixed or rotated around the car. The constructor lays out the tree positions and starts two
 * daemon threads. One recomputes the car position every 50 ms from car_speed and the heading kut;
 * the other moves car_speed one step toward zero every 200 ms. Callers steer with leftSide and
 * rightSide and accelerate with changeSpeed, while drawMapPanel and drawDynamicMapPanel only read
 * that state. Dividing world units by mashtab (1000) gives pixels.
 */
package game.rally;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class MapPanel implements Runnable
{

    public Thread thread;  //потока который обновляет положение автомобиля на карте
    private Thread carThread;  //потока который замедляет автомобиль при отсутствии его ускорении
    /**
     * The 100-pixel size equals map_width / mashtab; drawDynamicMapPanel hard-codes 99 and 50 on
     * the same assumption.
     */
    public int map_width_on_screen=100;
    public int map_height_on_screen=100;
    public int car_position_x_on_screen=10;
    public int car_position_y_on_screen=10;
    /**
     * Points are in minimap pixels, not world units; the first point (20, 20) is where the car
     * starts, since 20000 / 1000 = 20.
     */
    public int[] way_x_on_screen = new int[]{20, 60, 70, 50, 20}; //координаты точек дороги
    public int[] way_y_on_screen = new int[]{20, 20, 50, 60, 60}; //координаты точек дороги
    public Polygon polygon = new Polygon(way_x_on_screen, way_y_on_screen, 5);           //полигон для трассы
    /**
     * With integer division, a world coordinate of 57000 shows at pixel 57 and any remainder is
     * dropped.
     */
    public int mashtab=1000; //коэффициент уменьшения масштаба
    public int map_width=100000;
    public int map_height=100000;
    public int car_position_x=20000;
    public int car_position_y=20000;
    /**
     * Heading parameter in radians, kept within [0, 2π] by leftSide and rightSide. The actual
     * direction of travel is kut + π/4 (see revalidateCarPosition), so the start value 7π/4 makes
     * the car head along +x.
     */
    public double kut=-Math.PI/4+2*Math.PI;
    public double start_kut=-Math.PI/4+2*Math.PI;
    /**
     * Each turn call changes kut by π/1800, a tenth of a degree, so a full circle takes 3600
     * calls.
     */
    public double delta_kut=Math.PI/1800;
    /**
     * volatile so the position thread sees writes from changeSpeed and the slowdown thread; those
     * writes are serialised on this object's monitor.
     */
    public volatile int car_speed=10;
    public int max_car_speed=300;
    public int min_car_speed=-200;
    public int change_car_speed_value=1;

    /**
     * Replaced in the constructor by a 101-entry layout.
     */
    public int[] trees_x_coords=new int[]{24000, 24000};
    public int[] trees_y_coords=new int[]{16000,24000};


    public MapPanel()
    {
        //расстановка деревьев
        //верхняя стена из деревьев
        trees_x_coords= new int[101];
        trees_y_coords= new int[101];

        // Entries 0 to 33 form two rows along x from 24000 to 57000, even indices at y 16000 and
        // odd ones at y 24000, like a corridor.
        for (int i=0;i<34;i++)
        {
            trees_x_coords[i]=24000+i*1000;
            if (i%2==0)
            {
                trees_y_coords[i]=16000;
            }
            else
            {
                trees_y_coords[i]=24000;
            }
        }
        //левая стена из деревьев
        for (int i=34;i<66;i++)
        {
            // Entries 34 to 65 run down y from 24000 to 55000, alternating between x 16000 and x
            // 24000.
            trees_y_coords[i]=i*1000-10000;
            if (i%2==0)
            {
                trees_x_coords[i]=16000;
            }
            else
            {
                trees_x_coords[i]=24000;
            }
        }
        //нижняя стена из деревьев
        for (int i=66;i<82;i++)
        {
            // Entries 66 to 81 run along x from 26000 to 41000, alternating between y 56000 and y
            // 64000.
            trees_x_coords[i]=i*1000-40000;
            if (i%2==0)
            {
                trees_y_coords[i]=56000;
            }
            else
            {
                trees_y_coords[i]=64000;
            }
        }

        //внешнее ограждение
        trees_x_coords[82]=57000;
        // Indices 82 to 100 are set one by one; with the loops they fill the array exactly, so
        // another tree needs a larger array.
        trees_y_coords[82]=26000;
        trees_x_coords[83]=57500;
        trees_y_coords[83]=29000;
        trees_x_coords[84]=58000;
        trees_y_coords[84]=32000;
        trees_x_coords[85]=58500;
        trees_y_coords[85]=36000;
        trees_x_coords[86]=59000;
        trees_y_coords[86]=39000;
        trees_x_coords[87]=59500;
        trees_y_coords[87]=42000;

        trees_x_coords[88]=68000;
        trees_y_coords[88]=26000;
        trees_x_coords[89]=69000;
        trees_y_coords[89]=30000;
        trees_x_coords[90]=69500;
        trees_y_coords[90]=35000;
        trees_x_coords[91]=70500;
        trees_y_coords[91]=40000;
        trees_x_coords[92]=73000;
        trees_y_coords[92]=45000;

        //внутрення часть ограждения

        trees_x_coords[93]=60000;
        trees_y_coords[93]=49000;
        trees_x_coords[94]=55000;
        trees_y_coords[94]=51000;
        trees_x_coords[95]=50000;
        trees_y_coords[95]=53000;
        trees_x_coords[96]=70000;
        trees_y_coords[96]=55000;
        trees_x_coords[97]=65000;
        trees_y_coords[97]=57000;
        trees_x_coords[98]=60000;
        trees_y_coords[98]=59000;
        trees_x_coords[99]=55000;
        trees_y_coords[99]=61000;
        trees_x_coords[100]=50000;
        trees_y_coords[100]=63000;

        // Both threads are daemons, so they end with the JVM rather than keeping it alive after
        // the window is closed.
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
        carThread=new Thread(new ChangeCarSpeed());  //поток который замедляет автомобиль при отсутсвии ускорения
        carThread.setDaemon(true);
        carThread.start();


    }

    /**
     * Поворот автомобиля
     * */
    public void leftSide()
    {
        // Example: kut = 0.001 minus π/1800 (about 0.00175) gives -0.00075, which wraps to 2π -
        // 0.00075.
        kut-=delta_kut;
        if (kut<0)
        {
            kut=2*Math.PI-Math.abs(kut);
        }
    }


    public void rightSide()
    {
        // kut may land exactly on 2π and stay there, since only values above it wrap.
        kut+=delta_kut;
        if (kut>2*Math.PI)
        {
            kut-=2*Math.PI;
        }
    }


    /**
    * Изменить скорость автомобиля
     * @param changeOn - число на которое надо изменить скорость автомобиля
     * */
    public synchronized void changeSpeed(int changeOn)
    {
        // change_car_speed_value scales the step; with its value 1, changeOn = 5 adds 5, and the
        // result is clamped into [-200, 300] so repeated calls cannot pass the limits.
        car_speed+=changeOn*change_car_speed_value;
        if (car_speed>max_car_speed)
        {
            car_speed=max_car_speed;
        }
        if (car_speed<min_car_speed)
        {
            car_speed=min_car_speed;
        }

    }


    /**
     * Поток, который замедляет автомобиль, если на него не нажимают кнопку ускорения
     **/

    private class ChangeCarSpeed implements Runnable
    {
        @Override
        public void run()
        {
            while (true)
            {
                try {
                    Thread.currentThread().sleep(200);   //задает время через которое будет проверяться условие
                    // Locks the same monitor as changeSpeed so a decay step and an acceleration
                    // cannot interleave their read-modify-write of car_speed.
                    synchronized (MapPanel.this)
                    {
                        // Moves the speed one step toward zero and stops there; from 300 it takes
                        // 300 ticks, about 60 seconds, to reach 0 if nothing accelerates.
                        if (car_speed>0)
                        {
                            car_speed-=change_car_speed_value;
                        }
                        else if (car_speed<0)
                        {
                            car_speed+=change_car_speed_value;
                        }
                    }
                }
                catch (InterruptedException ex)
                {
                    // An interrupt is only printed and the loop goes on, so interrupting does not
                    // stop this thread.
                    ex.printStackTrace();
                }
            }
        }
    }


    /*
    * пересчитывает координаты автомобиля
    *
    * */

    public void revalidateCarPosition()
    {
        // Integer division happens before widening to double, so an odd speed loses half a unit:
        // 11 gives 5.0.
        double new_car_speed_by_x=car_speed/2;
        double new_car_speed_by_y=car_speed/2;
        // Rotates the vector (s/2, s/2) by kut; that vector points at π/4, so the car moves at
        // angle kut + π/4 with length s/√2. At the start, kut = 7π/4 and speed 10 give dx ≈ 7.07
        // and dy = 0, so x goes from 20000 to 20007 after the cast truncates.
        car_position_x=(int)(car_position_x+(new_car_speed_by_x*Math.cos(kut)-new_car_speed_by_y*Math.sin(kut)));
        car_position_y=(int)(car_position_y+(new_car_speed_by_x*Math.sin(kut)+new_car_speed_by_y*Math.cos(kut)));


        // Clamped to [0, map_width] and [0, map_height], so the car stops at the map edge instead
        // of leaving it.
        if (car_position_x <0) {car_position_x=0;}
        if (car_position_y <0) {car_position_y =0;}
        if (car_position_x>map_width) {car_position_x=map_width;}
        if (car_position_y>map_height) {car_position_y=map_height;}
        // Pixel position used by drawMapPanel; for example 20007 gives 20.
        car_position_x_on_screen=car_position_x/mashtab;
        car_position_y_on_screen=car_position_y/mashtab;

    }

    /**
     * start_x and start_y place the map's top-left corner on the target Graphics, and every road
     * and car pixel is shifted by them. Example: a car at pixel (20, 20) with start (10, 10) is
     * painted at (30, 30).
     */
    public void drawMapPanel(Graphics g,int start_x,int start_y)
    {
        Graphics2D currentGraphics= (Graphics2D) g;
        int[] new_way_x_on_screen = new int[5]; //копия
        int[] new_way_y_on_screen = new int[5];
        for (int i = 0; i < 5; i++)
        {
            new_way_x_on_screen[i] = way_x_on_screen[i] + start_x;
            new_way_y_on_screen[i] = way_y_on_screen[i] + start_y;
        }
        //дорога
        Polygon polygon = new Polygon(new_way_x_on_screen, new_way_y_on_screen, 5);
        //**************
        //отрисовка карты
        currentGraphics.setColor(Color.green);
        currentGraphics.fillRect(start_x,start_y,map_width_on_screen,map_height_on_screen);
        currentGraphics.setColor(Color.black);
        // The border is one pixel smaller than the fill because drawRect covers width + 1 pixels.
        currentGraphics.drawRect(start_x, start_y, map_width_on_screen - 1, map_height_on_screen - 1);
        currentGraphics.drawPolygon(polygon);
        currentGraphics.setColor(Color.red);
        //автомобиль
        currentGraphics.fillRect(car_position_x_on_screen + start_x, car_position_y_on_screen + start_y, 3, 3);
        //**************
    }


    /**
    * Перерисовывает Панель, с виртуализацией, то есть что Машина всегда по центру поля,
    * а весь мир вращается относительно нее
    * */


    public void drawDynamicMapPanel(Graphics g,int start_x,int start_y)
    {
        Graphics2D currentGraphics= (Graphics2D) g;
        int[] new_way_x_on_screen = new int[5]; //копия
        int[] new_way_y_on_screen = new int[5];
        int the_car_start_x_on_screen=50;
        int the_car_start_y_on_screen=50;
        // kut + π/4 is the direction of travel; rotating by 3π/2 minus it turns that direction to
        // 3π/2, which points up on screen where y grows downward, so the car always faces up.
        double new_kut=(3*Math.PI/2-(kut+Math.PI/4));
        double car_position_x_on_screen_dinamic=(double)car_position_x/mashtab;
        double car_position_y_on_screen_dinamic=(double)car_position_y/mashtab;
        for (int i = 0; i < 5; i++)
        {
            new_way_x_on_screen[i] = way_x_on_screen[i];
            new_way_y_on_screen[i] = way_y_on_screen[i];
        }

        for (int i = 0; i < 5; i++)
        {
            // Truncating the car pixel position to int drops the fraction the double division
            // kept, so the world shifts in whole pixels.
            new_way_x_on_screen[i]-=(int)car_position_x_on_screen_dinamic;  //перемещение начала
            new_way_y_on_screen[i]-=(int)car_position_y_on_screen_dinamic;  //перемещение начала
            double new_way_x=new_way_x_on_screen[i];
            double new_way_y=new_way_y_on_screen[i];
            //поворот
            new_way_x_on_screen[i]=(int)(new_way_x*Math.cos(new_kut)-new_way_y*Math.sin(new_kut));
            new_way_y_on_screen[i]=(int)(new_way_x*Math.sin(new_kut)+new_way_y*Math.cos(new_kut));

            new_way_x_on_screen[i]+=the_car_start_x_on_screen;
            new_way_y_on_screen[i]+=the_car_start_y_on_screen;

        }
        //отрисовка карты
        currentGraphics.setColor(Color.green);
        currentGraphics.fillRect(start_x,start_y,map_width_on_screen,map_height_on_screen);
        //автомобиль
        currentGraphics.setColor(Color.red);
        // The -1 centres the 3 by 3 square on pixel (50, 50).
        currentGraphics.fillRect(the_car_start_x_on_screen + start_x-1, the_car_start_y_on_screen + start_y-1, 3, 3);
        currentGraphics.setColor(Color.black);
        for (int i = 0; i < 5; i++)
        {
            // Points outside the 100 by 100 view are pinned to its edge so every line stays inside
            // the box.
            if (new_way_x_on_screen[i]<0) {new_way_x_on_screen[i]=0;}
            if (new_way_y_on_screen[i]<0) {new_way_y_on_screen[i]=0;}
            if (new_way_x_on_screen[i]>99) {new_way_x_on_screen[i]=99;}
            if (new_way_y_on_screen[i]>99) {new_way_y_on_screen[i]=99;}
            new_way_x_on_screen[i] += start_x;
            new_way_y_on_screen[i] += start_y;
        }

        //**************костыль который заменяет отрисовку полигона
        currentGraphics.drawLine(new_way_x_on_screen[0],new_way_y_on_screen[0],new_way_x_on_screen[1],new_way_y_on_screen[1]);
        currentGraphics.drawLine(new_way_x_on_screen[1],new_way_y_on_screen[1],new_way_x_on_screen[2],new_way_y_on_screen[2]);
        currentGraphics.drawLine(new_way_x_on_screen[2],new_way_y_on_screen[2],new_way_x_on_screen[3],new_way_y_on_screen[3]);
        currentGraphics.drawLine(new_way_x_on_screen[3],new_way_y_on_screen[3],new_way_x_on_screen[4],new_way_y_on_screen[4]);
        currentGraphics.drawLine(new_way_x_on_screen[4],new_way_y_on_screen[4],new_way_x_on_screen[0],new_way_y_on_screen[0]);
        currentGraphics.drawRect(start_x, start_y, 99 , 99);
        //**************
    }

    @Override
    public void run()
    {
        while (true)
        {
            try
            {
                // Moves the car every 50 ms; at speed 10 along an axis it gains 7 world units per
                // tick after truncation, 140 per second.
                Thread.currentThread().sleep(50);   //задает время через которое будет проверяться условие
                revalidateCarPosition();
            }
            catch (InterruptedException ex)
            {
                // As in the slowdown thread, an interrupt is printed and the loop keeps running.
                ex.printStackTrace();
            }
        }
    }


}
