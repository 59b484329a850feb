package sk.minotra.dfo;

import app.debug.Log;
import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's tune, /music.wav, looped through one player while Profile.soundOn. A device that
 * cannot play it leaves the game silent.
 */
public final class Music
{
	private static Player	player = null;
	
	private static boolean	playing = false;
	
	public static void play()
	{
		Music.play( 0L );
	}
	
	/**
	 * Starts the tune from the given position in milliseconds, dropping any tune already playing.
	 */
	public static void play( long ms )
	{
		Music.stop();
		
		if ( !Profile.soundOn )
		{
			return;
		}
		
		try
		{
			InputStream in = Music.class.getResourceAsStream( "/music.wav" );
			
			Music.player = Manager.createPlayer( in, "audio/x-wav" );
			Music.player.realize();
			Music.player.prefetch();
			// Media time is in microseconds
			Music.player.setMediaTime( ms * 1000L );
			Music.player.setLoopCount( -1 );
			Music.player.start();
			
			Music.playing = true;
		}
		catch ( Exception e )
		{
			Log.print( 0, "Music", "play() : " + e );
			Music.stop();
		}
	}
	
	public static void stop()
	{
		Music.playing = false;
		
		if ( Music.player == null )
		{
			return;
		}
		
		try
		{
			Music.player.stop();
			Music.player.close();
		}
		catch ( Exception e )
		{
			Log.print( 0, "Music", "stop() : " + e );
		}
		Music.player = null;
	}
	
	public static boolean isPlaying()
	{
		return Music.playing;
	}
}
