package sk.minotra.dfo;

import app.storage.Record;
import app.storage.RecordStores;

/**
 * The demo's trial and the links the menu opens. The plays left are kept in the "dfo_trial"
 * record store, read once when the class is first used.
 */
public final class Config
{
	public static boolean	demoVersion = true;
	
	// Games the demo may still start; GameScreen counts one off for each game it starts.
	public static int		launchesLeft = 5;
	
	// Seconds one demo game may last
	public static int		timeLimit = 120;
	
	public static boolean	externalLinkEnabled = true;
	
	public static String	externalLinkUrl = "http://nimbus.example/games";
	
	public static String	purchaseUrl = "http://nimbus.example/buy";
	
	static
	{
		Record r = RecordStores.getInstance().openIfExists( "dfo_trial" );
		// No plays counted yet: the starting number stands
		if ( r != null )
		{
			Config.launchesLeft = r.readInt();
			r.close();
		}
	}
	
	public static boolean isTrialExpired()
	{
		return Config.demoVersion && Config.launchesLeft <= 0;
	}
	
	public static boolean isTimeUp( int seconds )
	{
		return Config.demoVersion && seconds >= Config.timeLimit;
	}
	
	public static void save()
	{
		Record r = RecordStores.getInstance().openOrCreate( "dfo_trial" );
		
		r.write( Config.launchesLeft );
		
		r.close();
	}
}
