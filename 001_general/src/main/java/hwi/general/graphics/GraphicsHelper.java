/*
 * AWT drawing helpers that fit a size into a bounding size while keeping its aspect ratio, draw
 * dashed lines and rectangles piece by piece through Graphics.drawLine, and invert a color.
 * drawDottedRectangle calls drawDottedLine once per side with the same pattern settings.
 */
package hwi.general.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class GraphicsHelper {
    /**
     * Cross-multiplying in long compares the two aspect ratios without division or int overflow.
     * Example: 400x200 into 100x100 gives 40000 >= 20000, so the width is pinned at 100 and the
     * height is 100*0.5 = 50. Smaller sizes are scaled up the same way.
     */
    public static Dimension scaleDimToMaxDim(Dimension dim, Dimension maxDim){
        // Pins the side that is the longer against maxDim's shape, so the other side fits too.
        if ((long)dim.width * maxDim.height >= (long)dim.height * maxDim.width){
            return new Dimension(maxDim.width,
                    (int)(maxDim.width * ((float)dim.height / (float)dim.width)));
        } else {
            return new Dimension(
                    (int)(maxDim.height * ((float)dim.width / (float)dim.height)),
                    maxDim.height);
        }
    }
    
    /**
     * The smaller factor makes both sides fit: 400x200 into 100x100 gives min(0.25, 0.5) = 0.25. A
     * zero side divides by float zero, giving infinity or NaN instead of an exception.
     */
    public static float getRequiredScaleToFit(Dimension dim, Dimension maxDim){
        float horzFactor = (float)maxDim.width / (float)dim.width;
        float vertFactor = (float)maxDim.height / (float)dim.height;
        return (vertFactor < horzFactor) ? vertFactor : horzFactor;
    }
    
    public static float getRequiredScaleToFit(float w, float h, float maxW, float maxH){
        float horzFactor = maxW / w;
        float vertFactor = maxH / h;
        return (vertFactor < horzFactor) ? vertFactor : horzFactor;
    }
    
    public static void drawDottedLine(Graphics g, int x1, int y1, int x2, int y2, int offset, int onSegment, int offSegment){
        // A positive offset makes the first segment a gap; zero or less starts with a drawn dash.
        boolean drawing = offset<=0;
        int xDist = x2 - x1;
        int yDist = y2 - y1;
        double dist = Math.sqrt((xDist*xDist)+(yDist*yDist));
        // A zero-length line becomes a single point, drawn only if the pattern starts with a dash.
        if (dist<=0){
            if (drawing) g.drawLine(x1, y1, x2, y2);
            return;
        }
        // The position moves as a unit vector in doubles and is cut to int for each drawLine.
        // Example: (0,0) to (10,0) with offset 0, on 3 and off 2 draws 0-3 and 7-10.
        double xInc = xDist / dist;
        double yInc = yDist / dist;
        double xVar = x1;
        double yVar = y1;
        // Each step advances along the line by the length of the segment just passed (the flag is
        // already flipped) plus one pixel.
        for(double trav=offset;trav<=dist;trav+=((drawing)?offSegment:onSegment)+1){
            int startX=(int)xVar;
            int startY=(int)yVar;
            xVar+=xInc*((drawing)?onSegment:offSegment);
            yVar+=yInc*((drawing)?onSegment:offSegment);
            int endX=(int)xVar;
            int endY=(int)yVar;
            if (drawing){
                // Clamps the end of a dash to x2/y2 so the last dash stops at the end point.
                if ((xDist>0) && (endX>x2)) endX=x2;
                if ((xDist<0) && (endX<x2)) endX=x2;
                if ((yDist>0) && (endY>y2)) endY=y2;
                if ((yDist<0) && (endY<y2)) endY=y2;
                
                g.drawLine(startX, startY, endX, endY);
            }
            
            drawing = !drawing;
            xVar+=xInc;
            yVar+=yInc;
        }
    }
    

    /**
     * Far corners sit at width-1 and height-1, so the outline covers width by height pixels. Each
     * side starts its own pattern, from (x,y) for top and left and from the top-right and
     * bottom-left corners for the other two.
     */
    public static void drawDottedRectangle(Graphics g, int x, int y, int width, int height, int offset, int onSegment, int offSegment){
        drawDottedLine(g, x, y, x+width-1, y, offset, onSegment, offSegment);
        drawDottedLine(g, x+width-1, y, x+width-1, y+height-1, offset, onSegment, offSegment);
        drawDottedLine(g, x, y+height-1, x+width-1, y+height-1, offset, onSegment, offSegment);
        drawDottedLine(g, x, y, x, y+height-1, offset, onSegment, offSegment);
    }
    
    /**
     * Each channel is mirrored around 255 and alpha is kept: (10, 200, 255) becomes (245, 55, 0).
     */
    public static Color getInverseColor(Color c){
        // Get the RGB component values from the color
        int r = 255 - c.getRed();
        int g = 255 - c.getGreen();
        int b = 255 - c.getBlue();
        // Return a new color of the inverted RGB values
        return new Color(r, g, b, c.getAlpha());
    }

}
