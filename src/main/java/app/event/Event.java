package app.event;

/**
 * An event the engine hands to the application: who sent it, what it is, a text and its data.
 */
public final class Event
{
    private final String pSource;
    private final String pName;
    private final String pText;
    private final Object pData;


    public Event( String source, String name, String text, Object data )
    {
        this.pSource = source;
        this.pName   = name;
        this.pText   = text;
        this.pData   = data;
    }


    public final Object getData()
    {
        return this.pData;
    }
}
