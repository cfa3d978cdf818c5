package hwi.general.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

/**
 * Class that provides a lever button that provides two distinct states (selected and not).
 * The tooltip shows the next button state.
 */
public class Lever extends JCheckBox implements Serializable, ActionListener
{
    private static String ourPreToolTip = "Change to: ";
    
    private ImageIcon myLeftIcon = null;
    private ImageIcon myRightIcon = null;
    
    private String myText1 = "text1";
    private String myText2 = "text2";
    private Object myObject1 = null;
    private Object myObject2 = null;

    /**
     * Constructor.
     */
    public Lever()
    {
        try
        {
            myLeftIcon = new ImageIcon(ImageIO.read(Lever.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/lever_l.PNG")));
            myRightIcon = new ImageIcon(ImageIO.read(Lever.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/lever_r.PNG")));
            
            ImageIcon straight = new ImageIcon(ImageIO.read(Lever.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/lever_s.PNG")));

            // The left icon shows the unselected state, the right icon the selected one, and the
            // straight icon shows while pressed. If a read fails, no icons are set.
            setIcon(myLeftIcon);
            setSelectedIcon(myRightIcon);
            setPressedIcon(straight);
        }
        catch (IOException ex)
        {
            Logger.getLogger(Lever.class.getName()).log(Level.SEVERE, null, ex);
        }
        setText("");

        // Listens to its own clicks. JCheckBox toggles selection before action listeners run, so
        // isSelected already gives the new state. setSelected fires no action event, so text and
        // tooltip do not follow programmatic changes.
        addActionListener(this);
    }

    /**
     * Constructor. Button created with text and selected values specified.
     *
     * @param text1 the label for the left button state
     * @param obj1 the object associated with button state 1 (typically, same as text1)
     * @param text2 the label for the right button state
     * @param obj2 the object associated with button state 2 (typically, same as text2)
     * @param selected
     */
    public Lever(String text1, Object obj1, String text2, Object obj2, boolean selected)
    {
        this();
        // Objects are set before texts because setItem1Text and setItem2Text only fill a null
        // object with the text.
        setItem1(obj1);
        setItem2(obj2);
        setItem1Text(text1);
        setItem2Text(text2);
        setSelected(selected);
        setText(selected ? text2 : text1);
        setToolTipText(ourPreToolTip + (selected ? text1 : text2));
    }

    public void setItem1(Object obj)
    {
        myObject1 = obj;
    }

    public Object getItem1()
    {
        return myObject1;
    }

    public void setItem1Text(String text)
    {
        myText1 = text;
        // With no object given, the text itself becomes what getSelection returns for this state.
        if (myObject1 == null)
            myObject1 = myText1;

        // The label changes only while state 1 is the one showing; setItem2Text mirrors this for
        // state 2.
        if (!isSelected())
            setText(text);
    }

    public String getItem1Text()
    {
        return myText1;
    }

    public void setItem2(Object obj)
    {
        myObject2 = obj;
    }

    public Object getItem2()
    {
        return myObject2;
    }

    public void setItem2Text(String text)
    {
        myText2 = text;
        if (myObject2 == null)
            myObject2 = myText2;

        if (isSelected())
            setText(text);
    }

    public String getItem2Text()
    {
        return myText2;
    }

    public Object getSelection()
    {
        if (!isSelected())
            return myObject1;
        else
            return myObject2;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!isSelected())
        {
            setText(myText1);
            // The label names the current state and the tooltip names the one a click would switch
            // to.
            setToolTipText(ourPreToolTip + myText2);
        }
        else
        {
            setText(myText2);
            setToolTipText(ourPreToolTip + myText1);
        }
    }
}
