package sk.minotra.dfo;

/**
 * One entry of the top score list in Profile.
 */
public final class HighScore
{
	// When the score was made, as Profile.addScore formats it
	public String	date;
	
	// Time survived, in milliseconds
	public long		score;
	
	// The score as shown in the list
	public String	label;
}
