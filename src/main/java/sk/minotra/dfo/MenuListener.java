package sk.minotra.dfo;

/**
 * Receives the item a menu fires, by its index in the order the items were added.
 */
public interface MenuListener
{
	void activateMenuItem( int item );
}
