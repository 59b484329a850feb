/*
 * Static store for settings, level and up to ten high scores, persisted in the record store
 * "dfo_profile". save deletes and rewrites the store in a fixed order: sound, vibration, level,
 * score count, then date and score per entry. load reads it back in that same order, so the two
 * must change together. addScore keeps the list sorted from highest to lowest and saves at once.
 */
package sk.minotra.dfo;

import app.storage.Record;
import app.storage.RecordStores;
import java.util.Calendar;
import java.util.Vector;

public final class Profile
{
	public static boolean	soundOn = false;
	
	public static boolean	vibrationOn = true;
	
	public static int       level = 0;
	
	/**
	 * Vector of HighScore, highest first; load appends to it without clearing.
	 */
	public static Vector	scores = new Vector();
	
	public static boolean   modified = false;
	
	private static int      selection = -1;
	
	private static int      previousSelection = -1;
	
	public static boolean isLocked( int level )
	{ 
		return false;
	}
	
	public static boolean isOnline() 
	{
		return false;
	}
	
	public static void addScore( long score )
	{
		Calendar now = Calendar.getInstance();
		
		// Calendar.MONTH counts from 0, so one is added: January is 1.
		String date = now.get( Calendar.YEAR ) + "/"
					+ ( now.get( Calendar.MONTH ) + 1 ) + "/"
					+ now.get( Calendar.DAY_OF_MONTH ) + " "
					+ now.get( Calendar.HOUR_OF_DAY ) + ":"
					+ now.get( Calendar.MINUTE );
		
		boolean added = false;
		
		int size = Profile.scores.size();
		// Inserts before the first entry with a lower score, so an equal score goes after existing
		// ones. Example: with 900 and 500 stored, a new 500 is appended at index 2.
		for ( int i = 0; i < size && !added; i++ )
		{
			HighScore element = (HighScore)Profile.scores.elementAt( i );
			
			if ( element.score < score )
			{
				HighScore s = new HighScore();
				s.date = date;
				s.score = score;
				s.label = GameResources.formatTime( score );
				
				Profile.scores.insertElementAt( s, i );
				
				added = true;
			}
		}
	
		if ( !added )
		{
			HighScore s = new HighScore();
			s.date = date;
			s.score = score;
			s.label = GameResources.formatTime( score );
			
			Profile.scores.addElement( s );
		}

		// Keep at most ten entries
		while ( Profile.scores.size() > 10 )
		{
			// Trims from the end, which holds the lowest scores.
			Profile.scores.removeElementAt( Profile.scores.size() - 1 );
		}
		Profile.save();
	}

	public static void save()
	{
		RecordStores rs = RecordStores.getInstance();
		
		// Deleting first means the store is written from scratch rather than appended to.
		RecordStores.deleteStore( "dfo_profile" );

		Record r = rs.openOrCreate( "dfo_profile" );

		r.write( Profile.soundOn );
		r.write( Profile.vibrationOn );
		r.write( Profile.level );
		
		int size = Profile.scores.size();
		r.write( size );
		for ( int i = 0; i < size; i++ )
		{
			HighScore s = (HighScore)Profile.scores.elementAt( i );
			r.writeString( s.date );
			r.write( s.score );
		}
		
		r.close();
	}

	public static void load()
	{
		RecordStores rs = RecordStores.getInstance();
		Record r = rs.openIfExists( "dfo_profile" );
		// No profile saved yet
		if ( r == null )
		{
			return;
		}
		
		Profile.soundOn     = r.readBoolean();
		Profile.vibrationOn = r.readBoolean();
		Profile.level       = r.readInt();

		int size = r.readInt();
		for ( int i = 0; i < size; i++ )
		{
			HighScore s = new HighScore();
			
			s.date = r.readString();
			s.score = r.readLong();
			// Labels are not stored; they are rebuilt from the score with formatTime.
			s.label = GameResources.formatTime( s.score );

			Profile.scores.addElement( s );
		}
		
		r.close();
	}

}
