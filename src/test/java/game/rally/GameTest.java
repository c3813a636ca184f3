/*
 * Builds a Game around a fresh VideoPanel before each test and disposes it after. Keys reach the
 * game through the frame's own event dispatch. The running game's effects are then awaited by
 * polling its panels' fields, or checked by painting the panel into an image and testing pixel
 * colours. Each test drives the shown window, so Swing work goes through invokeAndWait on the
 * event thread.
 */
package game.rally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs, run as Game.main joins the classes: a Game around a VideoPanel, shown, with keys sent
 * through the Game's key listener.
 */
public class GameTest
{
    /**
     * Rebuilt by show() for every test; mapPanel is the map the VideoPanel holds, so values the
     * tests set on it are the ones the game reads.
     */
    VideoPanel videoPanel;
    MapPanel mapPanel;
    Game game;

    @Before
    public void show() throws Exception
    {
        // Game.videoPanel is static and is set to the same panel that the test fields and the Game
        // use.
        SwingUtilities.invokeAndWait(() -> {
            Game.videoPanel = videoPanel = new VideoPanel();
            mapPanel = videoPanel.mapPanel;
            game = new Game(videoPanel);
            game.setVisible(true);
        });
    }

    @After
    public void close() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> game.dispose());
    }

    void key(int id, int code) throws Exception
    {
        // invokeAndWait returns only after the listener has handled the event, so a following
        // waitFor sees the key already in effect.
        SwingUtilities.invokeAndWait(() -> game.dispatchEvent(new KeyEvent(game, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    void waitFor(java.util.function.BooleanSupplier condition) throws Exception
    {
        // Polls up to 200 times, 50 ms apart (about 10 s), then asserts once more, so a condition
        // that never holds fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    BufferedImage view() throws Exception
    {
        // Paints the panel at its laid-out size into an off-screen RGB image, with the painting
        // done on the event thread.
        BufferedImage image = new BufferedImage(videoPanel.getWidth(), videoPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> videoPanel.paint(image.createGraphics()));
        return image;
    }

    @Test
    public void startShowsTheDriversViewAndBothMaps() throws Exception
    {
        assertEquals("Rally game", game.getTitle());
        assertEquals(700, game.getWidth());
        assertEquals(443, game.getHeight());
        assertSame(game.getContentPane(), videoPanel.getParent());
        BufferedImage image = view();
        // Probes relative to w and h follow the panel size; the fixed ones rest on the 700×443
        // frame checked above.
        int w = image.getWidth(), h = image.getHeight();
        assertEquals(Color.blue.getRGB(), image.getRGB(5, 5));            // sky
        assertEquals(Color.yellow.getRGB(), image.getRGB(200, 90));       // sun
        assertEquals(Color.lightGray.getRGB(), image.getRGB(555, 65));    // cloud
        assertEquals(Color.pink.getRGB(), image.getRGB(250, h / 2 - 5));  // mountain
        assertEquals(Color.gray.getRGB(), image.getRGB(w / 2, h - 60));   // road ahead
        assertEquals(Color.red.getRGB(), image.getRGB(w / 2 - 55, h - 5)); // bonnet
        assertEquals(Color.red.getRGB(), image.getRGB(w - 110, h - 60));  // speedometer
        assertEquals(Color.black.getRGB(), image.getRGB(w / 2 - 100, 10)); // overview map
        assertEquals(Color.red.getRGB(), image.getRGB(w / 2 + 49, 61));   // car-centred map
        boolean trunk = false;
        // The trunk's x is not fixed, so the whole row h/2 + 40 is scanned for any pink pixel.
        for (int x = 0; x < w; x++) trunk |= image.getRGB(x, h / 2 + 40) == Color.pink.getRGB();
        assertTrue("a tree trunk below the horizon", trunk);
    }

    @Test
    public void upAndDownChangeTheSpeedAndItDriftsBackToZero() throws Exception
    {
        int start = mapPanel.car_speed;
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
        waitFor(() -> mapPanel.car_speed > start + 5);
        // UP is released before DOWN is pressed, and after DOWN's release the speed must settle at
        // exactly 0.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_UP);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
        waitFor(() -> mapPanel.car_speed < 0);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_DOWN);
        waitFor(() -> mapPanel.car_speed == 0);
        // A key other than the four arrows must set none of the direction flags.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
        assertFalse(videoPanel.isLeft || videoPanel.isRight || videoPanel.isUp || videoPanel.isDown);
    }

    @Test
    public void leftAndRightTurnTheCarAndShiftTheBackdrop() throws Exception
    {
        // Steering only acts while the car moves, so the speed is made nonzero first.
        mapPanel.car_speed = 100;
        double kut = mapPanel.kut;
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
        waitFor(() -> videoPanel.skay_start_x > 0);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);
        assertTrue(mapPanel.kut < kut);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
        waitFor(() -> videoPanel.skay_start_x < 0);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
        assertTrue(mapPanel.kut > kut);
    }

    @Test
    public void theCarDrivesAlongItsHeading() throws Exception
    {
        mapPanel.car_speed = 200;
        int x = mapPanel.car_position_x;
        Thread.sleep(300);
        assertTrue(mapPanel.car_position_x > x);
        // The on-screen x is the map x divided by mashtab, allowing 1 for integer rounding.
        assertEquals(mapPanel.car_position_x / mapPanel.mashtab, mapPanel.car_position_x_on_screen, 1);
        // Heading east along the bottom segment, the road runs on into the corner where it meets the
        // slanting one, as every segment is lengthened by the road's half-width at both ends.
        mapPanel.car_speed = 0;
        // Lets the stopped car settle before its position is placed by hand, so no further
        // movement shifts it.
        Thread.sleep(100);
        mapPanel.car_position_x = 46000;
        mapPanel.car_position_y = 60000;
        BufferedImage image = view();
        assertEquals(Color.gray.getRGB(), image.getRGB(image.getWidth() / 2 + 23, image.getHeight() - 148));
    }

    @Test
    public void closingTheWindowStopsTheAnimationAndLeavesNothingRunning() throws Exception
    {
        mapPanel.car_speed = 100;
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
        waitFor(() -> videoPanel.skay_start_x > 0);
        SwingUtilities.invokeAndWait(() -> game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING)));
        // The empty task runs after whatever the close put on the event queue, so disposal has
        // finished before the checks.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(game.isDisplayable());
        // An unchanged backdrop offset 200 ms after closing shows that steering no longer
        // advances.
        int skay = videoPanel.skay_start_x;
        Thread.sleep(200);
        assertEquals(skay, videoPanel.skay_start_x);
        Field carThread = MapPanel.class.getDeclaredField("carThread");
        carThread.setAccessible(true);
        // carThread is private, so it is read by reflection; both threads must be daemons so they
        // do not hold the JVM open.
        assertTrue(mapPanel.thread.isDaemon());
        assertTrue(((Thread) carThread.get(mapPanel)).isDaemon());
    }
}
