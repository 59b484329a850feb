/*
 * Singleton list menu of text items, each with an arrow button and a precomputed position. Callers
 * reset it, set a top offset and add items; every addItem or setTopOffset recomputes all
 * positions, which render then reads. keyPressed moves the selection with wrap-around and passes
 * fire presses to the registered MenuListener as the selected index.
 */
package sk.minotra.dfo;

import app.core.Application;
import app.debug.Log;
import app.graphics.Graphics;
import app.input.KeyEvent;
import app.input.Loader;
import javax.microedition.lcdui.Canvas;

public final class MenuSystem
{
	/**
	 * Parallel arrays indexed by item, sized 10 in the constructor, so callers must add at most
	 * ten items between resets.
	 */
	private String[] labels;
	private int[]    itemX;
	private int[]    itemY;
	private int[]    itemWidth;
	private int[]    buttonX;
	private int[]    buttonY;
	private boolean[] selectable;
	
	private int      itemCount;
	
	private int      selected;
	
	private int      lineHeight;
	
	private int      itemGap;
	
	/**
	 * Index of an item whose label blinks in render; -1 means none, and reset restores it.
	 */
	private int      blinkIndex = -1;
	
	private int      topOffset = 0;
	
	private MenuListener listener = null;
	
	private static MenuSystem instance = null;   
	
	public static MenuSystem getInstance()
	{
	    if ( instance == null )
	        instance = new MenuSystem();
	    return instance;
	}
	
	public MenuSystem()
	{
		labels         = new String[10];
		itemX          = new int[10];
		itemY          = new int[10];
		itemWidth = new int[10];
		buttonX = new int[10];
		buttonY = new int[10];
		
		selectable     = new boolean[10];
		
		// Each row takes the icon height plus the itemGap of 5 pixels.
		lineHeight = MenuIcons.getHeight();
		
		itemGap = 5;

		this.reset();
	}
	
	public void setTopOffset( int topOffset )
	{
	    this.topOffset = topOffset;
	    // Positions depend on topOffset, so they are recomputed at once.
	    calculatePositions();
	}
	
	// Select index
	public void selectIndex( int index )
	{
	    // No range check is made; callers pass the index of an existing item.
	    selected = index;
	}
	
	public void setListener( MenuListener listener )
	{
		this.listener = listener;
	}

	public void reset()
	{
		// The arrays are not cleared; itemCount alone marks which slots are live.
		itemCount = 0;
		selected = 0;
		blinkIndex = -1;
	}

	public void addItem( String label, boolean selectable )
	{
		labels[itemCount] = label;
		this.selectable[itemCount++] = selectable;
		
		// Every item is recomputed, since the vertical start depends on the item count.
		this.calculatePositions();
	}

	private void calculatePositions()
	{
        Log.enter( 100, "MenuSystem", ">> calculateMenuItemsPositions()" );

        int items = itemCount;
		// The block starts s = items / 2 rows above the middle of the space below topOffset.
		// Example: 5 items, 208 high screen, offset 60, lineHeight 16 and gap 5 give 60 + (74 - 32
		// - 5) = 97, then rows at 97, 118, 139, 160 and 181.
		int s = items / 2;

		int iPosY = topOffset + ( ( GameResources.screenHeight - topOffset ) / 2 - s * lineHeight - ( s - 1 ) * itemGap );
		for ( int i = 0; i < items; i++ )
		{
            Log.trace( 100, "MenuSystem", "  iPosY : " + iPosY );

		    // Store the item Y-position to it
			itemY[i] = iPosY;
			
			// Calculate the horizontal position
			int textHeight = LocaleStrings.fontHeight();
			int textWidth = LocaleStrings.stringWidth( labels[i] );
			// Each item is widened by the width of five capital A letters, and its button is
			// centred in that width; buttonY centres the icon on a text line padded by 6, clamped
			// at 0.
			int largestWidth = LocaleStrings.stringWidth( "AAAAA" );
			itemX[i] = ( GameResources.screenWidth - textWidth ) / 2;
			itemWidth[i] = textWidth + largestWidth;

			int arrowY = (textHeight + 6 - MenuIcons.getHeight()) / 2;
    	    if (arrowY < 0) 
    	        arrowY = 0;
    	    
			buttonX[i] = (itemWidth[i] - MenuIcons.getWidth()) / 2;
			buttonY[i] = arrowY;

			// Move to the next item
			iPosY += lineHeight + itemGap;
		}
		
        Log.leave( 100, "MenuSystem", "<< calculateMenuItemsPositions()" );
	}
	
	// Render
	public void render( Graphics surface )
	{
		int items = itemCount;
		int s = items / 2;
		
		// The same start as calculatePositions, used here only to place the info icon two rows
		// above the first item.
		int iPosY = topOffset + ( ( GameResources.screenHeight - topOffset ) / 2 - s * lineHeight - ( s - 1 ) * itemGap );
		
		MenuIcons.drawInfoIcon( surface, GameResources.screenWidth / 2, iPosY - ( ( lineHeight << 1 ) ) );
		
		// Draw menu items
		for ( int i = 0; i < items; i++ )
		{
			// Draw button
			boolean sel = i == selected;
			// The selectable flag only picks the arrow direction; the selection still moves onto
			// unselectable items.
			if ( selectable[i] )
			{
				MenuIcons.drawArrowRight( surface, GameResources.screenWidth / 2, itemY[i], buttonX[i], buttonY[i], sel );
			}
			else
			{
				MenuIcons.drawArrowLeft( surface, GameResources.screenWidth / 2, itemY[i], buttonX[i], buttonY[i], sel );
			}
			
			// Draw label
			if ( i != blinkIndex || ( Application.getFrameCount() % 10 >= 5 ) )
			{
			    LocaleStrings.drawString( surface, itemX[i], itemY[i] - LocaleStrings.fontHeight() / 2, labels[i] );
			}
		}
		
		// Hint
		GameResources.drawLeftBarText( surface, LocaleStrings.getButtonLabel( 1 ) );
	}
	
	public void keyPressed( KeyEvent e )
	{
		// Up and down are separate checks with wrap-around: up from item 0 of 5 goes to item 4.
		if ( e.gameAction == Canvas.UP || e.keyCode == '2' || e.keyCode == 'e' )
		{
			// Move up
			selected--;
			if ( selected < 0 )
				selected = selected + itemCount;
		}
		if ( e.gameAction == Canvas.DOWN || e.keyCode == '8' || e.keyCode == 'x' )
		{
			// Move down
			selected++;
			if ( selected >= itemCount )
				selected = selected - itemCount;
		}
	    // Fire passes the index to the listener; without a listener nothing happens.
	    if ( e.keyCode == Loader.KEY_FIRE || e.gameAction == Canvas.FIRE || e.keyCode == '5' || e.keyCode == 'd' )
	    {
	    	// Activate the selected item
	        if ( listener == null )
	            return;
	        listener.activateMenuItem( selected );
	    }
	}
	
}
