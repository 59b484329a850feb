/*
 * Mutable holder for a pointer event's type code, -1 until set.
 */
package app.input;

public final class PointerState
{
    public int type;

    
    public PointerState()
    {
        type = -1;
    }

}
