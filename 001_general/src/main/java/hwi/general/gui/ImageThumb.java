package hwi.general.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;
import java.net.URL;

/**
 * A beefed-up version of a simple PictureFrame that paints a border and label text along its bottom.
 */
public class ImageThumb extends PictureFrame implements Serializable
{
	/**
	 * Suggested default size for image thumbs.
	 */
	private static Dimension ourDefaultThumbSize = new Dimension(64, 64);

	private Color myBorderColor = Color.DARK_GRAY;

	private Color myTextColor = Color.WHITE;

	private StringBuffer myText = new StringBuffer();

	protected boolean autoPaintText = true;

	/**
	 * Creates an image thumb with no image(s) at the default thumnail size.
	 */
	public ImageThumb()
	{
		super();
		setSize(ourDefaultThumbSize);

		// set to stretch mode
		setLayoutMode(ImageLayoutModes.STRETCH);
	}

	/**
	 * Creates an image thumb with no image(s) at the specified <tt>initialSize</tt>.
	 * 
	 * @param initialSize
	 */
	public ImageThumb(Dimension initialSize)
	{
		super();
		setSize(initialSize);

		// set to stretch mode
		setLayoutMode(ImageLayoutModes.STRETCH);
	}

	/**
	 * Creates an image thumb with the image from <tt>imageURL</tt> at the default thumnail size.
	 * 
	 * @param imageURL
	 *            a <tt>URL</tt> from which the images are to be read
	 */
	public ImageThumb(URL imageURL)
	{
		super(imageURL);
		setSize(ourDefaultThumbSize);

		// set to stretch mode
		setLayoutMode(ImageLayoutModes.STRETCH);
	}

	/**
	 * Creates an image thumb with the image from <tt>imageURL</tt> at the specified <tt>initialSize</tt>.
	 * 
	 * @param initialSize
	 * @param imageURL
	 */
	public ImageThumb(Dimension initialSize, URL imageURL)
	{
		super(imageURL);
		setSize(initialSize);

		// set to stretch mode
		setLayoutMode(ImageLayoutModes.STRETCH);
	}

	public void setBorderColor(Color newBorderColor)
	{
		myBorderColor = newBorderColor;
	}

	public Color getBorderColor()
	{
		return myBorderColor;
	}

	public void setTextColor(Color newTextColor)
	{
		myTextColor = newTextColor;
	}

	public Color getTextColor()
	{
		return myTextColor;
	}

	public void setText(String newText)
	{
		// null is kept as null, so getText then returns null rather than an empty string.
		if (newText == null)
			myText = null;
		else
			myText = new StringBuffer(newText);
	}

	public String getText()
	{
		return myText == null ? null : myText.toString();
	}

	// Paints the image and the border onto the component's graphics object.
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		g.setColor(myBorderColor);
		// Three rectangles nest from the edge inward, drawn over the image painted by super.paint.
		// drawRect covers width + 1 pixels, so on a 64 x 64 thumb they span 0..63, 1..62 and
		// 2..61, a 3-pixel frame.
		g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
		g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, true);

		// Subclasses can turn this off through setAutoPaintText and call paintText themselves.
		if (autoPaintText)
			paintText(g);
	}

	protected void setAutoPaintText(boolean value)
	{
		autoPaintText = value;
	}

	protected void paintText(Graphics g)
	{
		// resize the text
		int fontSize = getHeight() / 6;
		// Font size is a sixth of the height, clamped to 9..32: 64 px gives 10, 30 px gives 9, 240
		// px gives 32.
		if (fontSize > 32)
			fontSize = 32;
		if (fontSize < 9)
			fontSize = 9;
		g.setFont(new Font(Font.DIALOG, Font.PLAIN, fontSize));
		g.setColor(myTextColor);

		// make sure if graphics 2d, to force antialized text
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		// A null text draws nothing. The baseline sits 7 pixels above the bottom edge and 5 from
		// the left.
		if (myText != null)
			g.drawString(myText.toString(), 5, getHeight() - 7);
	}
}
