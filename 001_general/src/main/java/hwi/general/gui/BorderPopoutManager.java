/*
 * Hides or restores the four edge components of a BorderLayout by removing them from and re-adding
 * them to the layout's constraint table, and toggles their visibility to match. The constructor
 * looks the components up once, so they must already be in the layout; an edge with no component
 * stays null and its show method then throws NullPointerException.
 */
package hwi.general.gui;

import java.awt.BorderLayout;
import java.awt.Component;

public class BorderPopoutManager
{
    private Component	myNorthSide	= null;
    private Component	myEastSide	= null;
    private Component	myWestSide	= null;
    private Component	mySouthSide	= null;
    private BorderLayout myLayout = null;
    /**
     * All flags start true because every side is taken to be in the layout when the manager is
     * built.
     */
    private boolean myNorthVisible = true;
    private boolean myEastVisible = true;
    private boolean myWestVisible = true;
    private boolean mySouthVisible = true;
    
    public BorderPopoutManager( BorderLayout layout ) {
        myLayout = layout;
        myNorthSide = myLayout.getLayoutComponent("North");
        myEastSide = myLayout.getLayoutComponent("East");
        myWestSide = myLayout.getLayoutComponent("West");
        mySouthSide = myLayout.getLayoutComponent("South");
    }
    
    public boolean isNorthShown(){ return myNorthVisible; }
    public boolean isSouthShown(){ return mySouthVisible; }
    public boolean isEastShown(){ return myEastVisible; }
    public boolean isWestShown(){ return myWestVisible; }
    
    public void showNorth( boolean visible ) {
        // The layout is touched only when the state really changes, so repeated calls never add or
        // remove twice; setVisible still runs on every call.
        if ( visible && !myNorthVisible )
            myLayout.addLayoutComponent(myNorthSide, "North");
        else if ( !visible && myNorthVisible )
            myLayout.removeLayoutComponent(myNorthSide);
        myNorthVisible = visible;
        myNorthSide.setVisible(visible);
    }

    /**
     * East, West and South follow the same steps with their own constraint names.
     */
    public void showEast( boolean visible ) {
        if ( visible && !myEastVisible )
            myLayout.addLayoutComponent(myEastSide, "East");
        else if ( !visible && myEastVisible )
            myLayout.removeLayoutComponent(myEastSide);
        myEastVisible = visible;
        myEastSide.setVisible(visible);
    }

    public void showWest( boolean visible ) {
        if ( visible && !myWestVisible )
            myLayout.addLayoutComponent(myWestSide, "West");
        else if ( !visible && myWestVisible )
            myLayout.removeLayoutComponent(myWestSide);
        myWestVisible = visible;
        myWestSide.setVisible(visible);
    }

    public void showSouth( boolean visible ) {
        if ( visible && !mySouthVisible )
            myLayout.addLayoutComponent(mySouthSide, "South");
        else if ( !visible && mySouthVisible )
            myLayout.removeLayoutComponent(mySouthSide);
        mySouthVisible = visible;
        mySouthSide.setVisible(visible);
    }

}
