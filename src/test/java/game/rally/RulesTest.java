/*
 * Calls the speed, steering and position methods of a VideoPanel and its MapPanel directly, with
 * no window or timer. The outcomes are therefore exact. JUnit creates a new test object for each
 * method, so each test starts from fresh panels.
 */
package game.rally;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules that speed, steering and driving rest on.
 */
public class RulesTest
{
    VideoPanel videoPanel = new VideoPanel();
    MapPanel mapPanel = videoPanel.mapPanel;

    @Test
    public void speedIsClampedFromMinus200To300()
    {
        mapPanel.changeSpeed(1000);
        assertEquals(300, mapPanel.car_speed);
        mapPanel.changeSpeed(-1000);
        assertEquals(-200, mapPanel.car_speed);
    }

    @Test
    public void headingWrapsAroundZeroAndTwoPi()
    {
        // Start half a step above 0: leftSide gives −delta_kut/2, which wraps to 2π − delta_kut/2;
        // rightSide then crosses 2π back to delta_kut/2.
        mapPanel.kut = mapPanel.delta_kut / 2;
        mapPanel.leftSide();
        assertEquals(2 * Math.PI - mapPanel.delta_kut / 2, mapPanel.kut, 1e-9);
        mapPanel.rightSide();
        assertEquals(mapPanel.delta_kut / 2, mapPanel.kut, 1e-9);
    }

    @Test
    public void steeringActsOnlyWhileMovingAndIsReversedInReverse()
    {
        // At 100, one left lowers kut by one step and the offset to 1. At −100, two lefts raise
        // kut from kut − d to kut + d and the offset from 1 to −1.
        double kut = mapPanel.kut;
        mapPanel.car_speed = 0;
        videoPanel.leftSide();
        assertEquals(kut, mapPanel.kut, 0);
        assertEquals(0, videoPanel.skay_start_x);
        mapPanel.car_speed = 100;
        videoPanel.leftSide();
        assertEquals(kut - mapPanel.delta_kut, mapPanel.kut, 1e-9);
        assertEquals(1, videoPanel.skay_start_x);
        mapPanel.car_speed = -100;
        videoPanel.leftSide();
        videoPanel.leftSide();
        assertEquals(kut + mapPanel.delta_kut, mapPanel.kut, 1e-9);
        assertEquals(-1, videoPanel.skay_start_x);
    }

    @Test
    public void backdropOffsetWrapsFromMinus1100To1000()
    {
        mapPanel.car_speed = 100;
        // Left from 1000 wraps to −1100, and right from −1100 wraps back to 1000.
        videoPanel.skay_start_x = 1000;
        videoPanel.leftSide();
        assertEquals(-1100, videoPanel.skay_start_x);
        videoPanel.rightSide();
        assertEquals(1000, videoPanel.skay_start_x);
    }

    @Test
    public void positionStaysInsideTheMap()
    {
        // At start_kut, positive speed raises x: from 50 at speed −200 it clamps to 0, and from
        // map_width − 50 at speed 200 it clamps to map_width.
        mapPanel.kut = mapPanel.start_kut;
        mapPanel.car_speed = -200;
        mapPanel.car_position_x = 50;
        mapPanel.revalidateCarPosition();
        assertEquals(0, mapPanel.car_position_x);
        mapPanel.car_speed = 200;
        mapPanel.car_position_x = mapPanel.map_width - 50;
        mapPanel.revalidateCarPosition();
        assertEquals(mapPanel.map_width, mapPanel.car_position_x);
        assertEquals(mapPanel.map_width / mapPanel.mashtab, mapPanel.car_position_x_on_screen);
    }
}
