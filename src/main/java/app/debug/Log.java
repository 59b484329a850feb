package app.debug;

/**
 * Leveled console log: a line is printed when its level is within the level set with setLevel.
 */
public final class Log
{
    private static int pLevel = 0;


    public static void setLevel( int level )
    {
        Log.pLevel = level;
    }


    public static void print( int level, String tag, String message )
    {
        Log.write( level, tag, "", message );
    }


    // Entering a method or a step.
    public static void enter( int level, String tag, String message )
    {
        Log.write( level, tag, "> ", message );
    }


    // Leaving a method or a step.
    public static void leave( int level, String tag, String message )
    {
        Log.write( level, tag, "< ", message );
    }


    public static void trace( int level, String tag, String message )
    {
        Log.write( level, tag, "  ", message );
    }


    private static void write( int level, String tag, String mark, String message )
    {
        if ( level <= Log.pLevel )
        {
            System.out.println( "[" + tag + "] " + mark + message );
        }
    }
}
