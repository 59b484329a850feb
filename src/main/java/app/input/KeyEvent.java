package app.input;

/**
 * One key press (type 1) or release (type 2) with its key code and the canvas game action.
 */
public final class KeyEvent
{
    public int type;

    public int keyCode;

    public int gameAction;
}
