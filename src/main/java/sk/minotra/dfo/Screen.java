/*
 * Contract for each screen: per-tick update, drawing and key presses.
 */
package sk.minotra.dfo;

import app.graphics.Graphics;
import app.input.KeyEvent;

public interface Screen
{
	void update( long delta );
	
	void render( Graphics surface );

	void keyPressed( KeyEvent e );

}
