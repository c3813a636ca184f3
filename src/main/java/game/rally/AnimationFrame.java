package game.rally;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The window that animates its component: from the moment it is shown until it is closed, a Swing
 * timer calls timeStep() and then repaint() on the event thread every 10 ms.
 */
public class AnimationFrame extends JFrame
{
    public AnimationFrame(final AnimationComponent component)
    {
        final Timer timer = new Timer(10, new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                component.timeStep();
                component.repaint();
            }
        });
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent event)
            {
                timer.start();
            }
            public void windowClosed(WindowEvent event)
            {
                timer.stop();
            }
        });
    }
}
