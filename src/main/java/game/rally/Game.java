/*
 * Opens a fixed-size, non-resizable window that shows the shared VideoPanel in its centre and
 * turns arrow-key presses and releases into four boolean flags on that panel. main must assign the
 * static videoPanel before constructing Game, because the constructor adds it to the content pane.
 * setVideoPanel is another way to assign it first. The listener writes the flags directly, so a
 * flag stays true from keyPressed until the matching keyReleased, and reading them is left to the
 * panel.
 */
package game.rally;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.WindowConstants;

public class Game extends AnimationFrame {
    /**
     * Registered on the frame rather than the panel, so key events arrive here only while the
     * frame holds keyboard focus.
     */
    KeyListener keyListener =
            new KeyListener()
            {
                public void keyPressed(KeyEvent event)
                {
                    // Only the four arrow keys are read; any other key is ignored.
                    if (event.getKeyCode() == KeyEvent.VK_LEFT)
                    {
                        videoPanel.isLeft=true;
                        return;
                    } else if (event.getKeyCode() == KeyEvent.VK_RIGHT)
                    {
                        videoPanel.isRight=true;
                        return;
                    } else if (event.getKeyCode() == KeyEvent.VK_UP)
                    {
                        videoPanel.isUp=true;
                        return;
                    } else if (event.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        videoPanel.isDown=true;
                        return;
                    }
                }
                // Clears only the flag for the released arrow, so holding two arrows keeps both
                // flags true until each is released.
                public void keyReleased(KeyEvent event)
                {
                    if (event.getKeyCode() == KeyEvent.VK_LEFT) {
                        videoPanel.isLeft = false;
                        return;
                    } else if (event.getKeyCode() == KeyEvent.VK_RIGHT)
                    {
                        videoPanel.isRight=false;
                        return;
                    } else if (event.getKeyCode() == KeyEvent.VK_UP)
                    {
                        videoPanel.isUp=false;
                        return;
                    } else if (event.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        videoPanel.isDown = false;
                        return;
                    }
                }
                public void keyTyped( KeyEvent event )
                {
                }
            };

    public static VideoPanel videoPanel;

    public Game(AnimationComponent component)
    {
        super(component);
        setTitle("Rally game");
        setLocation(200,150);
        setSize(700,443);
        setResizable(false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());

        getContentPane().add(videoPanel,BorderLayout.CENTER);
        addKeyListener(keyListener);
    }

    public static void setVideoPanel(VideoPanel vp)
    {
        videoPanel=vp;
    }

    public static void main(String[] args) {
        // Assigned before the constructor runs, because the constructor reads this static field to
        // fill the window.
        videoPanel = new VideoPanel();
        Game g = new Game(videoPanel);
        g.setVisible(true);
    }
}
