/*
 * Shows a JLabel through a vertical-label UI; every shorter constructor passes through the
 * four-argument one with clockWise false, so only that constructor can pick the direction.
 */
package hwi.general.gui;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label that displays its contents vertically. clockWise selects the
 * direction in which the label is rotated.
 */
public class JVerticalLabel extends JLabel
{
    public JVerticalLabel(String text, Icon icon,
                          int horizontalAlignment, boolean clockWise)
    {
        super(text,icon,horizontalAlignment);
        // clockWise is handed only to the UI object, and the label keeps no copy of it.
        setUI(new AtlasVerticalLabelUI(clockWise));
        setVerticalAlignment(SwingConstants.CENTER);
    }

    public JVerticalLabel(String text, int horizontalAlignment)
    {
        this(text,null,horizontalAlignment, false);
    }

    public JVerticalLabel(String text) { this(text,null,SwingConstants.LEADING, false); }

    public JVerticalLabel(Icon image, int horizontalAlignment)
    {
        this(null,image,horizontalAlignment, false);
    }

    public JVerticalLabel(Icon image) {this(null, image, SwingConstants.CENTER, false);}

    /**
     * Uses empty text rather than null, unlike the icon-only constructors.
     */
    public JVerticalLabel() { this("",null,SwingConstants.LEADING, false); }
}
