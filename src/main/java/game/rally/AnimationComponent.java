package game.rally;

import javax.swing.JComponent;

/**
 * A component that an AnimationFrame moves on: timeStep() is called once per frame tick, before
 * the component is repainted.
 */
public abstract class AnimationComponent extends JComponent
{
    public abstract void timeStep();
}
