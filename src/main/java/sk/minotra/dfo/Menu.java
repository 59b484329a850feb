/*
 * Keeps one vertical list of up to ten text items and lays them out centred on the screen below a
 * top margin. It paints each item on a left- or right-pointing arrow shape from MenuIcons and
 * moves a wrap-around selection in response to keys or touches. addItem and setTopMargin recompute
 * the positions cached in the parallel arrays, and paint and handleTouch read those caches.
 * Activating the selection calls back the registered MenuListener with the selected index.
 * getInstance hands out one shared menu, though the constructor is also public.
 */
package sk.minotra.dfo;

import app.debug.Log;
import app.core.Application;
import app.graphics.Graphics;
import app.input.Loader;
import app.input.KeyEvent;
import javax.microedition.lcdui.Canvas;

/** Class implementing menu system. */
public final class Menu {

    private int itemCount;
    /**
     * Parallel arrays indexed by item position, each fixed at ten slots, so an eleventh addItem
     * without clear throws ArrayIndexOutOfBoundsException.
     */
    private String[] itemTexts = new String[10];
    private int[] itemX = new int[10];
    private int[] itemY = new int[10];
    private int[] itemWidth = new int[10];
    private int[] arrowX = new int[10];
    private int[] arrowY = new int[10];
    private boolean[] itemArrowRight = new boolean[10];
    private int selectedIndex;
    /**
     * -1 means no item blinks; clear resets it to that.
     */
    private int blinkIndex = -1;
    private int itemHeight;
    private int itemSpacing;
    private int topMargin = 0;
    private MenuListener listener = null;
    private static Menu instance = null;

    /**
     * Creates the shared menu on the first call; later calls return the same object with its items
     * and selection intact.
     */
    public static Menu getInstance() {
        if (instance == null) {
            instance = new Menu();
        }
        return instance;
    }

    public Menu() {
        // Item height comes from the arrow icon height, so MenuIcons.initOffsets must run first,
        // otherwise the offsets are still zero and the height is 0. Spacing is about a sixth of
        // it, e.g. height 30 gives 3000 / 6 / 100 = 5.
        itemHeight = MenuIcons.getHeight();
        itemSpacing = itemHeight * 100 / 6 / 100;
        clear();
    }

    public final void setTopMargin(int margin) {
        // Positions are cached, so a new margin must be laid out again before the next paint or
        // touch.
        topMargin = margin;
        calculateItemPositions();
    }

    /** Selects the second item; the argument is ignored. */
    public final void selectSecond(int i) {
        selectedIndex = 1;
    }

    public final void setBlinkIndex(int i) {
        blinkIndex = i;
    }

    public final void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /** Clears all menu items. */
    public final void clear() {
        // Only the count is reset; old strings stay in the arrays until later addItem calls
        // overwrite them.
        itemCount = 0;
        selectedIndex = 0;
        blinkIndex = -1;
    }

    /** Adds item to menu. */
    public final void addItem(String string, boolean arrowRight) {
        // Recomputing after every add keeps the whole list vertically centred for the current
        // count.
        itemTexts[itemCount] = string;
        itemArrowRight[itemCount++] = arrowRight;
        calculateItemPositions();
    }

    private void calculateItemPositions() {
        Log.enter(100, "MenuSystem", ">> calculateMenuItemsPositions()");
        int itemCount = this.itemCount;
        int iTopRegionHeight = GameResources.screenHeight - topMargin;
        // The first item's centre line sits at the middle of the region below the margin, raised
        // by half the items and gaps. With margin 0, screen height 320, 4 items of height 30 and
        // spacing 5, it is 160 - 60 - 5 = 95, giving centres 95, 130, 165 and 200. Integer halving
        // moves odd counts lower, e.g. a single item lands at 165.
        int iPosY = topMargin
                + (iTopRegionHeight / 2 - (itemCount / 2) * itemHeight - (itemCount / 2 - 1)
                * itemSpacing);
        for (int i = 0; i < itemCount; i++) {
            Log.trace(100, "MenuSystem", "  iPosY : " + iPosY);
            itemY[i] = iPosY;
            // dimensions
            int iHeight = LocaleStrings.fontHeight();
            int iTextWidth = LocaleStrings.stringWidth(itemTexts[i]);
            // The width of five letters is added as fixed padding, so each arrow shape is wider
            // than its text.
            int iLargestWidth = LocaleStrings.stringWidth("AAAAA");
            itemX[i] = (GameResources.screenWidth - iTextWidth) / 2;
            itemWidth[i] = iTextWidth + iLargestWidth;
            int paddedHeight = iHeight + 6;
            // Vertical growth of the arrow centres the icon on the padded text height. It is
            // clamped at 0 so a tall icon is never shrunk.
            int iArrowY = (paddedHeight - MenuIcons.getHeight()) / 2;
            if (iArrowY < 0) {
                iArrowY = 0;
            }
            // Extra horizontal growth passed to the arrow drawer so the shape spans the padded
            // item width.
            arrowX[i] = (itemWidth[i] - MenuIcons.getWidth()) / 2;
            arrowY[i] = iArrowY;
            iPosY += itemHeight + itemSpacing;
        }
        Log.leave(100, "MenuSystem", "<< calculateMenuItemsPositions()");
    }

    /** Paints menu. */
    public final void paint(Graphics g) {
        int itemCount = this.itemCount;
        int iTopRegionHeight = GameResources.screenHeight - topMargin;
        // Same start position as in the layout pass, used here only to place the icon two item
        // heights above the first item.
        int iPosY = topMargin
                + (iTopRegionHeight / 2 - (itemCount / 2) * itemHeight - (itemCount / 2 - 1)
                * itemSpacing);
        MenuIcons.drawInfoIcon(g, GameResources.screenWidth / 2,
                iPosY - (itemHeight << 1));
        for (int i = 0; i < itemCount; i++) {
            boolean selected = i == selectedIndex;
            if (itemArrowRight[i]) {
                MenuIcons.drawArrowRight(g, GameResources.screenWidth / 2,
                        itemY[i], arrowX[i], arrowY[i], selected);
            } else {
                MenuIcons.drawArrowLeft(g, GameResources.screenWidth / 2,
                        itemY[i], arrowX[i], arrowY[i], selected);
            }
            // The arrow is drawn on every frame, but the blinking item's text is skipped on 5 of
            // every 10 frames.
            if (i == blinkIndex && (Application.getFrameCount() % 10L) < 5L) {
                continue;
            }
            // text
            int yPos = itemY[i] - LocaleStrings.fontHeight() / 2;
            LocaleStrings.drawString(g, itemX[i], yPos, itemTexts[i]);
        }
        GameResources.drawLeftBarText(g, LocaleStrings.getButtonLabel(1));
    }

    /** Handles menu key event. */
    public final void handleKey(KeyEvent keyEvent) {
        // up
        if (keyEvent.gameAction == Canvas.UP || keyEvent.keyCode == Canvas.KEY_NUM2 || keyEvent.keyCode == 'e') {
            // Up and down wrap around: with three items, up from 0 gives -1 and then 2, and down
            // from 2 gives 0.
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex += itemCount;
            }
        }
        // down
        if (keyEvent.gameAction == Canvas.DOWN || keyEvent.keyCode == Canvas.KEY_NUM8 || keyEvent.keyCode == 'x') {
            selectedIndex++;
            if (selectedIndex >= itemCount) {
                selectedIndex -= itemCount;
            }
        }
        // fire
        if (keyEvent.keyCode == Loader.KEY_FIRE
                || keyEvent.gameAction == Canvas.FIRE
                || keyEvent.keyCode == Canvas.KEY_NUM5
                || keyEvent.keyCode == 'd') {
            // Fire keys do nothing without a listener; fireSelected calls the listener directly
            // and needs one set.
            if (listener == null) {
                return;
            }
            fireSelected();
        }
    }

    /** Handles menu touch event. */
    public final void handleTouch(int x, int y) {
        int threshold = itemHeight / 2;
        for (int i = 0; i < itemCount; i++) {
            // A touch selects the item only when it falls within half an item height of the item's
            // center line and inside its button, itemWidth wide and centred on the screen. It never
            // fires the item.
            if (Math.abs(itemY[i] - y) <= threshold && Math.abs(x - GameResources.screenWidth / 2) <= itemWidth[i] / 2) {
                selectedIndex = i;
                return;
            }
        }
    }

    /** Handles menu user selection. */
    public final void fireSelected() {
        listener.activateMenuItem(selectedIndex);
    }
}
