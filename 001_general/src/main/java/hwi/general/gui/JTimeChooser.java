package hwi.general.gui;

import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * JTimeChooser is a simple time selection class based on JSpinner.
 */
public class JTimeChooser extends JSpinner
{
    static final long serialVersionUID = -5524090997350592980L;

    /**
     * Instantiates a JTimeChooser spinner backed by a date model and a date editor.
     */
    public JTimeChooser()
    {
        // The default SpinnerDateModel starts at the current date and time with no lower or upper
        // bound.
        super(new SpinnerDateModel());

        setEditor(new JSpinner.DateEditor(this));
    }

    /**
     * Instantiates a JTimeChooser spinner and sets the time to the <i>time</i> specified.
     * 
     * @param time
     */
    public JTimeChooser(Date time)
    {
        this();
        setTime(time);
    }

    /**
     * Sets the time displayed by this JTimeChooser.
     * 
     * @param date
     */
    public void setTime(Date date)
    {
        // SpinnerDateModel rejects null or non-Date values with IllegalArgumentException, so the
        // cast in getTime always holds.
        this.setValue(date);
    }

    /**
     * Gets the time displayed by this JTimeChooser.
     * 
     * @return the current time value
     */
    public Date getTime()
    {
        return (Date) getValue();
    }
}
