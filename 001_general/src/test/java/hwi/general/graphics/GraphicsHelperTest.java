/*
 * Checks that scaleDimToMaxDim shrinks a size to fit a box with its aspect ratio kept, for wide
 * and tall sizes and for boxes of another shape.
 */
package hwi.general.graphics;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import org.junit.Test;

public class GraphicsHelperTest {

    @Test
    public void scaleDimToMaxDimKeepsTheAspectRatio() {
        // 400x300 into 200x200: the width limits, so the scale is 0.5 and the result is 200x150.
        assertEquals(new Dimension(200, 150),
                GraphicsHelper.scaleDimToMaxDim(new Dimension(400, 300), new Dimension(200, 200)));
        assertEquals(new Dimension(150, 200),
                GraphicsHelper.scaleDimToMaxDim(new Dimension(300, 400), new Dimension(200, 200)));
        // same orientation, other shape: the side pinned is the one that keeps the result inside
        assertEquals(new Dimension(133, 100),
                GraphicsHelper.scaleDimToMaxDim(new Dimension(200, 150), new Dimension(200, 100)));
        // 300x400 into 100x300: the width ratio 1/3 is below the height ratio 3/4, so the width is
        // 100 and the height 400/3, truncated to 133.
        assertEquals(new Dimension(100, 133),
                GraphicsHelper.scaleDimToMaxDim(new Dimension(300, 400), new Dimension(100, 300)));
    }
}
