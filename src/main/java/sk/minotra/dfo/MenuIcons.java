/*
 * Draws the bevelled menu graphics with polygon and rectangle calls: arrow-shaped item backgrounds
 * pointing either way, halves of a bottom bar, a pointed icon over a column, and a framed
 * rectangle. Shape sizes come from offsets that initOffsets scales to the screen, so it must run
 * before any drawing or size query. Each shape is built in shared static point buffers and painted
 * in layers: a base fill, a lighter top face, a tick, a darker shadow and a dark outline. The
 * arrows switch to an orange palette when selected, and every call overwrites the buffers.
 */
package sk.minotra.dfo;

import app.graphics.Graphics;

/** Class holding utility methods for drawing menu icons. */
public final class MenuIcons {
    /**
     * Scratch point buffers reused by every draw method: xPoints/yPoints hold the full outline,
     * and the others hold the layered faces.
     */
    private static int[] xPoints = new int[5];
    private static int[] yPoints = new int[5];
    private static int[] shapeX = new int[4];
    private static int[] shapeY = new int[4];
    private static int[] tickX = new int[3];
    private static int[] tickY = new int[3];
    private static int[] baseX = new int[5];
    private static int[] baseY = new int[5];
    private static int thickness = 3;
    
    static void initOffsets() {
        // The scale factors turn each constant below into thousandths of the screen width or
        // height.
        int scaleX = FixedMath.toFixed(GameResources.screenWidth) / 1000;
        int scaleY = FixedMath.toFixed(GameResources.screenHeight) / 1000;
        // Points 0 to 4 run clockwise around the shape centre: top-left, top-right, the right tip,
        // bottom-right and bottom-left. drawArrowLeft flips their x signs.
        baseX[0] = -FixedMath.toInt(scaleX * 237);
        baseX[1] = FixedMath.toInt(scaleX * 175);
        baseX[2] = FixedMath.toInt(scaleX * 254);
        baseX[3] = FixedMath.toInt(scaleX * 204);
        baseX[4] = -FixedMath.toInt(scaleX * 233);
        baseY[0] = -FixedMath.toInt(scaleY * 34);
        baseY[1] = -FixedMath.toInt(scaleY * 34);
        baseY[2] = FixedMath.toInt(scaleY * 3);
        baseY[3] = FixedMath.toInt(scaleY * 37);
        baseY[4] = FixedMath.toInt(scaleY * 40);
        thickness=3;
    }

    public static int getHeight() {
        // Full vertical extent from the top edge to the bottom-left corner, 34 + 40 = 74
        // thousandths of the screen height; Menu uses it as its item height.
        return baseY[4] - baseY[0];
    }

    public static int getWidth() {
        // Horizontal extent from the left edge to the tip, 237 + 254 = 491 thousandths of the
        // screen width, not counting the growth passed to the draw methods.
        return baseX[2] - baseX[0];
    }

    /** Draws a right-pointing arrow shape around the given center.
     * @param g device graphics
     * @param x horizontal center position
     * @param y vertical center position
     * @param width extra horizontal extent of the shape
     * @param height extra vertical extent of the shape
     * @param selected true to use the highlight colors */
    public static void drawArrowRight(Graphics g, int x, int y, int width, int height, boolean selected) {
        // width and height push the corners outward, while the tip only moves sideways and keeps
        // its base y.
        xPoints[0] = x + baseX[0]-width;
        yPoints[0] = y + baseY[0]-height;
        xPoints[1] = x + baseX[1]+width;
        yPoints[1] = y + baseY[1]-height;
        xPoints[2] = x + baseX[2]+width;
        yPoints[2] = y + baseY[2];
        xPoints[3] = x + baseX[3]+width;
        yPoints[3] = y + baseY[3]+height;
        xPoints[4] = x + baseX[4]-width;
        yPoints[4] = y + baseY[4]+height;
        g.setColor(0xBE9426);
        if (selected) {
            g.setColor(0xDE4E00);
        }
        g.fillPolygon(xPoints, yPoints);
        // Top face: a lighter band along the top edge, 5 px deep at the left and 4 px at the
        // right.
        shapeX[0] = xPoints[0];
        shapeY[0] = yPoints[0];
        shapeX[1] = xPoints[1];
        shapeY[1] = yPoints[1];
        shapeX[2] = xPoints[1];
        shapeY[2] = yPoints[1] + 4;
        shapeX[3] = xPoints[0];
        shapeY[3] = yPoints[0] + 5;
        g.setColor(0xFCCD32);
        if (selected) {
            g.setColor(0xFF7B33);
        }
        g.fillPolygon(shapeX, shapeY);
        // Tick: the lit slope running from the top-right corner down to the tip.
        tickX[0] = xPoints[1];
        tickY[0] = yPoints[1];
        tickX[1] = xPoints[2];
        tickY[1] = yPoints[2];
        tickX[2] = xPoints[1];
        tickY[2] = yPoints[1] + 4;
        g.fillPolygon(tickX, tickY);
        // Shadow along the bottom edge, 3 px tall at the left end, with its right end pulled in 2
        // px from the bottom-right corner.
        shapeX[0] = xPoints[3];
        shapeY[0] = yPoints[3];
        shapeX[1] = xPoints[4];
        shapeY[1] = yPoints[4];
        shapeX[2] = xPoints[4];
        shapeY[2] = yPoints[4] - 3;
        shapeX[3] = xPoints[3] + 2;
        shapeY[3] = yPoints[3] - 2;
        g.setColor(0x795C1A);
        if (selected) {
            g.setColor(0x883000);
        }
        g.fillPolygon(shapeX, shapeY);
        g.setColor(0x624F0F);
        if (selected) {
            g.setColor(0x662400);
        }
        // The outline is drawn last so it sits over the edges of every face.
        g.drawPolygon(xPoints, yPoints);
    }

    /**
     * Mirrors drawArrowRight about x by subtracting the base offsets and growing toward negative
     * x, so the tip points left. The faces, colours and layer order are the same, except that the
     * shadow's inner corner moves 2 px left instead of right.
     */
    public static void drawArrowLeft(Graphics g, int x, int y, int width, int height, boolean selected) {
        xPoints[0] = x -baseX[0]+width;
        yPoints[0] = y + baseY[0]-height;
        xPoints[1] = x -baseX[1]-width;
        yPoints[1] = y + baseY[1]-height;
        xPoints[2] = x -baseX[2]-width;
        yPoints[2] = y + baseY[2];
        xPoints[3] = x -baseX[3]-width;
        yPoints[3] = y + baseY[3]+height;
        xPoints[4] = x -baseX[4]+width;
        yPoints[4] = y + baseY[4]+height;
        g.setColor(0xBE9426);
        if (selected) {
            g.setColor(0xDE4E00);
        }
        g.fillPolygon(xPoints, yPoints);
        shapeX[0] = xPoints[0];
        shapeY[0] = yPoints[0];
        shapeX[1] = xPoints[1];
        shapeY[1] = yPoints[1];
        shapeX[2] = xPoints[1];
        shapeY[2] = yPoints[1] + 4;
        shapeX[3] = xPoints[0];
        shapeY[3] = yPoints[0] + 5;
        g.setColor(0xFCCD32);
        if (selected) {
            g.setColor(0xFF7B33);
        }
        g.fillPolygon(shapeX, shapeY);
        tickX[0] = xPoints[1];
        tickY[0] = yPoints[1];
        tickX[1] = xPoints[2];
        tickY[1] = yPoints[2];
        tickX[2] = xPoints[1];
        tickY[2] = yPoints[1] + 4;
        g.fillPolygon(tickX, tickY);
        shapeX[0] = xPoints[3];
        shapeY[0] = yPoints[3];
        shapeX[1] = xPoints[4];
        shapeY[1] = yPoints[4];
        shapeX[2] = xPoints[4];
        shapeY[2] = yPoints[4] - 3;
        shapeX[3] = xPoints[3] - 2;
        shapeY[3] = yPoints[3] - 2;
        g.setColor(0x795C1A);
        if (selected) {
            g.setColor(0x883000);
        }
        g.fillPolygon(shapeX, shapeY);
        g.setColor(0x624F0F);
        if (selected) {
            g.setColor(0x662400);
        }
        g.drawPolygon(xPoints, yPoints);
    }

    /** Draws the bar shape at the bottom of the screen.
     * @param g device graphics context
     * @param right true for the right half of the screen, false for the left half */
    public static void drawBarButton(Graphics g, boolean right) {
        // The bar is one icon height tall and sits flush with the screen bottom.
        int sMenuHeight=MenuIcons.getHeight();
        // Right draws the right half of the bottom bar, otherwise the left half. The small
        // insets and per-side pixel offsets make the two halves slope toward each other at the
        // middle.
        int nPosX1=(right)?GameResources.halfScreenWidth:0;
        int nPosY1=GameResources.screenHeight-sMenuHeight;
        xPoints[0]=nPosX1+((right)?4:0);
        yPoints[0]=nPosY1;
        xPoints[1]=nPosX1+GameResources.halfScreenWidth-((right)?0:6);
        yPoints[1]=nPosY1;
        xPoints[2]=nPosX1+GameResources.halfScreenWidth-((right)?0:3);
        yPoints[2]=GameResources.screenHeight;
        xPoints[3]=nPosX1+((right)?2:0);
        yPoints[3]=GameResources.screenHeight;
        // base
        for (int n=0;n<4;n++) {
            shapeX[n]=xPoints[n];
            shapeY[n]=yPoints[n];
        }
        // The bar uses only the selected palette, so it always looks highlighted.
        g.setColor(0xDE4E00);
        g.fillPolygon(shapeX, shapeY);
        // top face
        shapeX[0]=xPoints[0];
        shapeY[0]=yPoints[0];
        shapeX[1]=xPoints[1];
        shapeY[1]=yPoints[1];
        shapeX[2]=xPoints[1];
        shapeY[2]=yPoints[1]+((right)?4:5);
        shapeX[3]=xPoints[0];
        shapeY[3]=yPoints[0]+((right)?5:4);
        g.setColor(0xFF7B33);
        g.fillPolygon(shapeX, shapeY);
        // tick
        if (right) {
            tickX[0]=xPoints[0];
            tickY[0]=yPoints[0];
            tickX[1]=xPoints[0]+6;
            tickY[1]=yPoints[0];
            tickX[2]=xPoints[3];
            tickY[2]=yPoints[3];
        } else {            
            tickX[0]=xPoints[1]-6;
            tickY[0]=yPoints[1];
            tickX[1]=xPoints[1];
            tickY[1]=yPoints[1];
            tickX[2]=xPoints[2];
            tickY[2]=yPoints[2];
        }
        g.fillPolygon(tickX, tickY);
        // tick shadow
        shapeX[0]=xPoints[2];
        shapeY[0]=yPoints[2];
        shapeX[1]=xPoints[3];
        shapeY[1]=yPoints[3];
        shapeX[2]=xPoints[3];
        shapeY[2]=yPoints[3]-((right)?3:2);
        shapeX[3]=xPoints[2]+2;
        shapeY[3]=yPoints[2]-((right)?2:3);
        g.setColor(0x883000);
        g.fillPolygon(shapeX, shapeY);
        // base outline
        for (int n=0;n<4;n++) {
            shapeX[n]=xPoints[n];
            shapeY[n]=yPoints[n];
        }
        g.setColor(0x662400);
        g.drawPolygon(shapeX, shapeY);
    }

    /** Draws the icon shown above the menu items.
     * @param g device graphics context
     * @param cX horizontal center position
     * @param cY top position */
    public static void drawInfoIcon(Graphics g, int cX, int cY) {
        // Every part scales with the arrow height, e.g. height 24 gives half 12 and third 8.
        int size = getHeight();
        int half = size / 2;
        int third = size / 3;
        g.setColor(0x4A3B09);
        // The column starts at the base of the roof and is given the full screen height, so it
        // runs down past the bottom of the screen.
        g.fillRect(cX - half, cY + half, size, GameResources.screenHeight);
        g.setColor(0x795C1A);
        // The right half and a 1 px line at the left, both in the mid tone, give the column lit
        // edges.
        g.fillRect(cX, cY + half, half - 1, GameResources.screenHeight);
        g.fillRect(cX - half + 1, cY + half, 1, GameResources.screenHeight);
        g.setColor(0x4A3B09);
        g.fillTriangle(cX, cY, cX + half, cY + half, cX - half, cY + half);
        g.setColor(0x795C1A);
        // The roof repeats the split: first the full dark triangle, then its right half in the mid
        // tone, then two inner facets running from 1 px below the apex to a third of the size
        // down.
        g.fillTriangle(cX, cY, cX + half, cY + half, cX, cY + half);
        g.setColor(0xFCCD32);
        g.fillTriangle(cX, cY + 1, cX + half - 1, cY + half, cX, cY + third);
        g.setColor(0xBE9426);
        g.fillTriangle(cX, cY + third, cX - half + 1, cY + half, cX, cY + 1);
    }

    /** Draws menu item frame. 
     * @param g device graphics context
     * @param x horizontal position
     * @param y vertical position
     * @param width frame width
     * @param height frame height */
    public static void drawFrame(Graphics g, int x, int y, int width, int height) {
        // frame
        g.setColor(0xBE9426);
        // Fill first, then the borders: dark left and bottom, light right and top. The light edges
        // are painted later, so they cover the dark ones at the bottom-right and top-left corners.
        g.fillRect(x, y, width, height);
        g.setColor(0x795C1A);
        // left
        g.fillRect(x, y, thickness, height);
        // bottom
        g.fillRect(x, y + height - thickness, width, thickness);
        g.setColor(0xFCCD32);
        // right
        g.fillRect(x + width - thickness, y, thickness, height);
        // top
        g.fillRect(x, y, width, thickness);
        g.setColor(0x4A3B09);
        // drawRect covers width + 1 by height + 1 pixels, so the outline lies one pixel beyond the
        // filled right and bottom edges.
        g.drawRect(x, y, width, height);
    }

}
