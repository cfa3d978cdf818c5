package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * This is a JPanel derivative which takes components and lays them out in a grid pattern.  It
 * gives users the ability to resize rows and columns and either lock or free the size
 * of rows and columns individually.
 *
 * Components can be placed in the grid by their column and row, or, with the flow style
 * setting, placed sequentially.
 */
public class ComponentTable extends JPanel implements Serializable
{
	//instance fields
  protected ArrayList<Component> myCells = new ArrayList<Component>();      //stores the Components of the table

  /**
   * The row and column lists set the grid size: numRows() and numCols() are their sizes. The
   * methods below keep myCells at numRows()*numCols() slots in row-major order, with null for an
   * empty slot.
   */
  protected ArrayList<Integer> myRowHeights = new ArrayList<Integer>();    //initial height of each row
  protected ArrayList<Integer> myColWidths = new ArrayList<Integer>();     //initial width of each column

  protected ArrayList<String> myColDescrips = new ArrayList<String>();     //column descriptions
  protected ArrayList<String> myRowDescrips = new ArrayList<String>();     //row descriptions

  /**
   * Indexed 0-based and meant to stay the same length as myColWidths and myRowHeights, since the
   * per-index methods read them side by side.
   */
  protected ArrayList<Boolean> myResizableColumns = new ArrayList<Boolean>();       //true: allow column resizing
  protected ArrayList<Boolean> myResizableRows = new ArrayList<Boolean>();          //true: allow row resizing

  protected int myDefaultRowHeight = 64;             //the home base for all rows
  protected int myDefaultColWidth = 64;              //the home base for all columns

  /**
   * Renumbering only touches a description that still equals its position number as a string.
   */
  protected boolean myAutoAdjustColDescrips = true;  //when adding/removing columns, try to keep default col descrips in line
  protected boolean myAutoAdjustRowDescrips = true;  //when adding/removing rows, try to keep default row descrips in line

  protected boolean myShowGridLines = false;
  protected boolean myUseFlowStyle = true;
  protected boolean myFlowByCols = false;

	//constructor
  public ComponentTable()
  {
    // An empty table has no rows or columns, so it starts at the same 0 by 0 size that
    // rearrangeCells computes for it.
    CompManip.resizeDefinite(this,new Dimension(0,0));
    // rearrangeCells places the cells by hand, so no layout manager may move them.
    setLayout(null);
  }

  //accessors
    /**
     * Count of how many rows there are.
     */
  public int numRows()
  {
    return myRowHeights.size();
  }

    /**
     * A count of how many columns there are.
     */
  public int numCols()
  {
    return myColWidths.size();
  }

    /**
     * Returns the number of cells in the whole table.
     */
  public int getCellCount()
  {
    return myCells.size();
  }

    /**
     * Give back a reference to the row heights array
     */
  public ArrayList<Integer> getRowHeights()
  {
    // This is the live list, not a copy. Changing it directly skips the resize locks and
    // rearrangeCells, so cells move only on the next rearrangement.
    return myRowHeights;
  }

    /**
     * Give back a reference to the column width array
     */
  public ArrayList<Integer> getColWidths()
  {
    return myColWidths;
  }

    /**
     * Sets whether when a column is added/removed, if the other columns keep their default
     * name.  In otherwords, if you add or delete a column (at 3), the default column descriptions
     * of the other integer-values columns are changed to speak in terms of 4 not 3.  This will only
     * affect columns with default descriptions.
     */
  public void setAutoAdjustColumnDescriptions(boolean value)
  {
    myAutoAdjustColDescrips = value;
  }

    /**
     * Returns the state of whether integer valued column descriptions will be adjusted to default
     * values when columns are added/removed.
     */
  public boolean getAutoAdjustColumnDescriptions()
  {
    return myAutoAdjustColDescrips;
  }

    /**
     * Sets whether when a row is added/removed, if the other rows keep their default
     * name.  In otherwords, if you add or delete a row (at 3), the default row descriptions
     * of the other integer-values rows are changed to speak in terms of 4 not 3.  This will only
     * affect rows with default descriptions.
     */
  public void setAutoAdjustRowDescriptions(boolean value)
  {
    myAutoAdjustRowDescrips = value;
  }

    /**
     * Returns the state of whether integer valued row descriptions will be adjusted to default
     * values when rows are added/removed.
     */
  public boolean getAutoAdjustRowDescriptions()
  {
    return myAutoAdjustRowDescrips;
  }

    /**
     * Sets whether grid lines are part of the display
     */
  public void setShowGridLines(boolean value)
  {
    myShowGridLines = value;
  }

    /**
     * Returns the current state of the show grid lines flag
     */
  public boolean getShowGridLines()
  {
    return myShowGridLines;
  }

  //more obvious modifiers
    /**
     * Change the number of columns - if growing, new columns are 64x64; if shrinking
     * columns from the right are removed
     */
  public void setColumns(int cols)
  {
    setDimensions(cols, numRows());
  }

    /**
     * Change the number of rows - if growing, new rows are 64x64; if shrinking
     * rows from the bottom are removed
     */
  public void setRows(int rows)
  {
    setDimensions(numCols(),rows);
  }

    /**
     * Set the width of a column and re-adjust the cells.  The parameter colNo is used
     * directly as a 0-based index.
     */
  public void setColumnWidth(int colNo, int newWidth)
  {
    // The index is 0-based, unlike addColumnAt. A locked column ignores the call silently, and an
    // index outside the table throws IndexOutOfBoundsException.
    if (myResizableColumns.get(colNo))
    {
      myColWidths.set(colNo, newWidth);
      rearrangeCells();
    }
  }

    /**
     * Set the height of a row and re-adjust the cells.  The parameter rowNo is used
     * directly as a 0-based index.
     */
  public void setRowHeight(int rowNo, int newHeight)
  {
    // The index is 0-based. A locked row ignores the call silently.
    if (myResizableRows.get(rowNo))
    {
      myRowHeights.set(rowNo, newHeight);
      rearrangeCells();
    }
  }

    /**
     * Set the width of all columns set to be resizables
     */
  public void resizeAllColumns(int newWidth)
  {
	  // Locked columns keep their width. The grid is rearranged once, after all widths are set.
	  for (int c = 0; c<myResizableColumns.size(); c++)
    {
      if (myResizableColumns.get(c))
      {
        myColWidths.set(c, newWidth);
      }
    }
    rearrangeCells();
  }

    /**
     * Set the height of all rows set to be resizable
     */
  public void resizeAllRows(int newHeight)
  {
	  for (int r = 0; r<myResizableRows.size(); r++)
    {
      if (myResizableRows.get(r))
      {
        myRowHeights.set(r, newHeight);
      }
    }
    rearrangeCells();
  }

    /**
     * Resize all columns/rows that are set to be resizable
     */
  public void resizeAll(int colsWidth, int rowsHeight)
  {
	  for (int c = 0; c<myResizableColumns.size(); c++)
    {
      if (myResizableColumns.get(c))
      {
        myColWidths.set(c, colsWidth);
      }
    }
	  for (int r = 0; r<myResizableRows.size(); r++)
    {
      if (myResizableRows.get(r))
      {
        myRowHeights.set(r, rowsHeight);
      }
    }
	  rearrangeCells();
  }

    /**
     * A convenience method for directly setting the size of the grid, rows and columns simultaneously.
     */
  public void setDimensions(int columns, int rows)
  {
    // Rows change before columns, one at a time, so each step keeps myCells at rows times columns.
    // With zero columns, the appended rows get no cell slots until columns are added.
    while (numRows() < rows)
    {
      appendRow(myDefaultRowHeight);
    }
    while (numRows() > rows)
    {
      removeLastRow();
    }
    while (numCols() < columns)
    {
      appendColumn(myDefaultColWidth);
    }
    while (numCols() > columns)
    {
      removeLastColumn();
    }
  }

    /**
     * Sets the description of a column
     */
  public void setColumnDescription(int colNo, String description)
  {
    // The index is 0-based. A description that is not the column's own number is left alone by
    // auto renumbering.
    myColDescrips.set(colNo, description);
  }

    /**
     * Returns the description of a column
     */
  public String getColumnDescription(int colNo)
  {
    return myColDescrips.get(colNo);
  }

    /**
     * Sets the description of a row
     */
  public void setRowDescription(int rowNo, String description)
  {
    myRowDescrips.set(rowNo, description);
  }

    /**
     * Returns the description of a row
     */
  public String getRowDescription(int rowNo)
  {
    return myRowDescrips.get(rowNo);
  }

    /**
     * Returns the ArrayList containing the column descriptions
     */
  public List<String> getColumnDescriptions()
  {
    return myColDescrips;
  }

    /**
     * Returns the ArrayList containing the row descriptions
     */
  public List<String> getRowDescriptions()
  {
    return myRowDescrips;
  }

    /**
     * Sets the state of the column resize locks acording to the parameter array.  This
     * method assumes you are of aware of any adjustments you've made to the number of
     * columns.
     */
  public void setResizableColumns (List<Boolean> resizeCols)
  {
	  // The given list is copied. Its length is not checked against numCols(), so it has to match
	  // for the per-column index methods to work.
	  myResizableColumns = new ArrayList<Boolean>();
	  myResizableColumns.addAll(resizeCols);
  }

    /**
     * Returns the array which holds the column resize locks.  This method is intended to allow
     * for saving of column resize locks.
     */
  public List<Boolean> getResizableColumns()
  {
    return myResizableColumns;
  }

    /**
     * Sets the state of the row resize locks acording to the parameter array.  This
     * method assumes you are of aware of any adjustments you've made to the number of
     * rows.
     */
  public void setResizableRows (List<Boolean> resizeRows)
  {
	  myResizableRows = new ArrayList<Boolean>();
	  myResizableRows.addAll(resizeRows);
  }

    /**
     * Returns the array which holds the row resize locks.  This method is intended to allow
     * for saving of row resize locks.
     */
  public List<Boolean> getResizableRows()
  {
    return myResizableRows;
  }

    /**
     * This method allows explicit setting of a column resize locks
     * @param index the 0-based column index
     */
  public void setColumnResizable(int index, boolean resizable)
  {
    myResizableColumns.set(index,resizable);
  }

    /**
     * This method allows explicit retrieval of a column resize lock state. Note that the passed
     * parameter is 0-based.
     */
  public boolean isColumnResizable(int index)
  {
    return myResizableColumns.get(index);
  }

    /**
     * This method allows explicit setting of a row resize locks
     * @param index the 0-based row index
     */
  public void setRowResizable(int index, boolean resizable)
  {
    myResizableRows.set(index,resizable);
  }

    /**
     * This method allows explicit retrieval of a row resize lock state. Note that the passed
     * parameter is 0-based.
     */
  public boolean isRowResizable(int index)
  {
    return myResizableRows.get(index);
  }

    /**
     * Sets whether the style of how Components will be laid in the table will be via
     * specific columns and rows (static) or via a typesetting/flow style
     */
  public void setUsesFlowStyle(boolean useFlow)
  {
    myUseFlowStyle = useFlow;
  }

    /**
     * Retrieves whether the style of how Components will be laid in the table will be via
     * specific columns and rows (static) or via a typesetting/flow style
     */
  public boolean getUsesFlowStyle()
  {
    return myUseFlowStyle;
  }

    /**
     * Sets whether the table should flow in vertical or horizontal (default) when using FlowStyle layout.  Ignored
     * if using normal static column/row layout.
     */
  public void setFlowsVertical(boolean flowsVert)
  {
    myFlowByCols = flowsVert;
  }

    /**
     * Gets whether the table should flow in vertical or horizontal (default) when using FlowStyle layout.
     */
  public boolean getFlowsVertical()
  {
    return myFlowByCols;
  }

    /**
     * Call this method if you want to toggle locks for all rows and columns
     */
  public void invertLocks()
  {
	  // Each lock is flipped, not set, so locked and unlocked columns swap states.
	  for (int c = 0; c<numCols(); c++)
    {
      toggleColumnResizable(c);
    }
	  for (int r = 0; r<numRows(); r++)
    {
      toggleRowResizable(r);
    }
  }

    /**
     * Toggles the state of a column lock
     */
  public void toggleColumnResizable(int index)
  {
	  myResizableColumns.set(index, !myResizableColumns.get(index));
  }

    /**
     * Toggles the state of a row lock
     */
  public void toggleRowResizable(int index)
  {
    myResizableRows.set(index, !myResizableRows.get(index));
  }

    /**
     * Locks or frees all rows
     */
  public void setAllRowsResizable(boolean resizable)
  {
    for (int r=0; r<numRows(); r++)
    {
      setRowResizable(r,resizable);
    }
  }

    /**
     * Locks or frees all columns
     */
  public void setAllColsResizable(boolean resizable)
  {
    for (int c=0; c<numCols(); c++)
    {
      setColumnResizable(c,resizable);
    }
  }

  //methods to add or remove rows/columns
    /**
     * Add a column of default height
     */
  public void appendColumn()
  {
    appendColumn(myDefaultColWidth);
  }

    /**
     * Add a row of default height
     */
  public void appendRow()
  {
    appendRow(myDefaultRowHeight);
  }

    /**
     * Appends an unlocked column.  The default col description will be one more than is currently used.  This
     * is only consequential for how other unset col decriptions get adjusted to.
     */
  public void appendColumn(int colWidth)
  {
    // Position numCols()+1 is one past the end, so the new column lands on the right, and its
    // description is its own 1-based number.
    addColumnAt(numCols() + 1,colWidth,String.valueOf(numCols() + 1),true);
  }

    /**
     * Appends an unlocked row.  The default row description will be one more than is currently used.  This
     * is only consequential for how other unset row decriptions get adjusted to.
     */
  public void appendRow(int rowHeight)
  {
    addRowAt(numRows()+1, rowHeight, String.valueOf(numRows() + 1), true);
  }

    /**
     * Adds a column using default column width, description, and resize lock.
     * @param colNo 1-n based column number that will be added
     */
  public void addColumnAt(int colNo)
  {
    addColumnAt(colNo, myDefaultColWidth, String.valueOf(numCols() + 1), true);
  }

    /**
     * Adds a row using default row height, description, and resize lock.
     * @param rowNo 1-n based row number that will be added
     */
  public void addRowAt(int rowNo)
  {
    addRowAt(rowNo,myDefaultRowHeight,String.valueOf(numRows() + 1),true);
  }

    /**
     * Adds a column at sets a full set of options.  Goes through and creates a null slot for
     * every existing row.
     * @param colNo The 1-n based column number to be created
     * @param colWidth The column width in pixels
     * @param description The column description
     * @param isResizable Sets whether the column is resizable or not.
     */
  public void addColumnAt(int colNo, int colWidth, String description, boolean isResizable)
  {
	  // The bottom row goes first, so inserting there does not shift the indices of rows still to
	  // visit. numCols() still gives the old count because myColWidths grows only after the loop.
	  // Example: 2x2 [a,b,c,d] with colNo 2 inserts at 3, then at 1, giving [a,null,b,c,null,d].
	  for (int r = numRows(); r>0; r--)
    {
      myCells.add(getCellNo(colNo,r)-1,null);
    }
    myColWidths.add(colNo-1,colWidth);
    if (myAutoAdjustColDescrips)
    {
      // Each description from the insertion point on is renumbered if it still equals its default
      // number. They are shifted before the new description is inserted in front of them.
      for (int i = colNo-1; (i >= 0) && (i < myColDescrips.size()); i++)
      {
        if (myColDescrips.get(i).equals(Integer.toString(i+1)))
        {
          myColDescrips.set(i,Integer.toString(i+2));
        }
      }
    }
    myColDescrips.add(colNo-1,description);
    myResizableColumns.add(colNo-1,isResizable);
    rearrangeCells();
  }

    /**
     * Adds a row at sets a full set of options.  Goes through and creates a null slot for
     * every existing column.
     * @param rowNo The 1-n based row number to be created
     * @param rowHeight The row height in pixels
     * @param description The row description
     * @param isResizable Sets whether the row is resizable or not.
     */
  public void addRowAt(int rowNo, int rowHeight, String description, boolean isResizable)
  {
	  // Each inserted slot lands one index after the previous one, so going left to right builds
	  // the new row in place. Example: 3 columns and rowNo 2 insert at 3, 4 and 5.
	  for (int c = 1; c<=numCols(); c++)
	  {
		  myCells.add(getCellNo(c,rowNo)-1,null);
    }
	  myRowHeights.add(rowNo-1,rowHeight);
	  if (myAutoAdjustRowDescrips)
    {
		  for (int i = rowNo-1; (i >= 0) && (i < myRowDescrips.size()); i++)
      {
			  if (myRowDescrips.get(i).equals(Integer.toString(i+1)))
        {
				  myRowDescrips.set(i,Integer.toString(i+2));
        }
      }
    }
	  myRowDescrips.add(rowNo-1,description);
	  myResizableRows.add(rowNo-1,isResizable);
	  rearrangeCells();
  }

    /**
     * Removes the last column (numCols()) if it exists (above 0 columns)
     * @return true if a column was removed; false if had no columns.
     */
  public boolean removeLastColumn()
  {
    return removeColumnAt(numCols());
  }

    /**
     * Removes the last row (numRows()) if it exists (above 0 rows)
     * @return true if a row was removed; false if had no rows.
     */
  public boolean removeLastRow()
  {
    return removeRowAt(numRows());
  }

    /**
     * Removes a column at given position
     * @return true if the column was removed
     */
  public boolean removeColumnAt(int colNo)
  {
    // This also returns false on an empty table, so removeLastColumn does nothing there and
    // setDimensions can stop at zero.
    if ((colNo <1) || (colNo>numCols()))
    {
      return false;
    }
    else
    {
		  // The bottom row goes first, so removals do not shift the rows still to visit. numCols()
		  // still counts the column being removed until myColWidths shrinks below.
		  for (int r = numRows(); r>=1; r--)
      {
		    //this next IF is required because Component 'holes' are represented by NULL objects
		    //and you cannot call methods of of NULL objects.
        if (myCells.get(getCellNo(colNo,r)-1) != null)
        {
          // The removed component is only hidden; it stays a child of this panel.
          myCells.get(getCellNo(colNo,r)-1).setVisible(false);
        }
        myCells.remove(getCellNo(colNo,r)-1);
      }
      myColWidths.remove(colNo-1);
      if (myAutoAdjustColDescrips)
      {
        // The column right after the removed one takes its number back if it still has its default
        // description. For example, removing column 2 turns a "3" into "2".
        if ((colNo < myColDescrips.size()) &&
          (myColDescrips.get(colNo).equals(Integer.toString(colNo + 1))))
        {
          myColDescrips.set(colNo,Integer.toString(colNo));
        }
      }
      myColDescrips.remove(colNo-1);
      myResizableColumns.remove(colNo-1);
      rearrangeCells();
      return true;
    }
  }

    /**
     * Removes a row at given position
     * @return true if the row was removed
     */
  public boolean removeRowAt(int rowNo)
  {
    if ((rowNo <1) || (rowNo>numRows()))
    {
      return false;
    }
    else
    {
      // Going right to left means a removal does not shift the slots still to visit in this row.
      for (int c=numCols(); c>=1; c--)
      {
        if (myCells.get(getCellNo(c,rowNo)-1) != null)
        {
          myCells.get(getCellNo(c,rowNo)-1).setVisible(false);
        }
        myCells.remove(getCellNo(c,rowNo)-1);
      }
      myRowHeights.remove(rowNo-1);
      if (myAutoAdjustRowDescrips)
      {
        if ((rowNo < myRowDescrips.size()) &&
          (myRowDescrips.get(rowNo).equals(Integer.toString(rowNo + 1))))
        {
          myRowDescrips.set(rowNo,Integer.toString(rowNo));
        }
      }
      myRowDescrips.remove(rowNo-1);
      myResizableRows.remove(rowNo-1);
      rearrangeCells();
      return true;
    }
  }

  //implementation of FlowStyle table behavior
    /**
     * Adds a component to the first open slot in the table - if no open slots exist, return false
     * (unless expand is set true) and the component is not added.  Expand causes a new row or 
     * column to be added (depending on - setFlowByCols()).  If you only want to fill up the table
     * space as it exists, set expand to false; setting to true allows the table to keep expanding
     * with no reported error.
     * 
     * Gaps are filled up one-by-one, calling expand repeatedly will add more rows/columns despite there
     * being only a couple slots to be filled.
     */
  public boolean setLastItem(Component comp, boolean expand)
  {
    if (myUseFlowStyle)
    {
      // In flow style, fillGaps moves every null to the end, and in column flow that slot is also
      // last in column order. So a null last slot means a free slot exists.
      if ((myCells.size()>0) && (myCells.get(myCells.size()-1) == null))
      {
        // c is a 1-based cell number, as setItemAt expects.
        for (int c=1; c<=myCells.size(); c++)
        {
          if (myCells.get(c-1) == null)
          {
            setItemAt(c,comp);
            return true;
          }
        }
      }
      else
      {
        // An empty table also reaches here, since it has no last slot to check.
        if (!expand)
        {
          return false;
        }
        // Row flow grows by a row and column flow by a column. If the other dimension is zero, the
        // new row or column adds no slots, the search below finds none, and false is returned.
        if (!myFlowByCols)
        {
          appendRow();
        }
        else
        {
          appendColumn();
        }
        for (int c=1; c<=myCells.size(); c++)
        {
          if (myCells.get(c-1) == null)
          {
            setItemAt(c,comp);
            return true;
          }
        }
      }
    }
    // This is always the result when flow style is off.
    return false;
  }

  //operations to add Components to the cell slots
    /**
     * Put the given object in the given cell,  The parameter cellNo is linear instead of
     * col/row and is 1-n based.  Overwrites previous object in a cell and sets the displaced
     * object to be invisible.  To clear a cell without putting something in it, simply pass
     * null as the component value; the previously set object will become invisible and its
     * reference dropped.
     */
  public void setItemAt(int cellNo, Component comp)
  {
    // cellNo is 1-based. The displaced component is hidden but stays a child of this panel.
    if (myCells.get(cellNo-1) != null)
    {
      myCells.get(cellNo-1).setVisible(false);
    }
    myCells.set(cellNo-1,comp);
    if (comp != null)
    {
      // add() makes comp a child so it can be displayed. Passing null just leaves the slot open.
      // comp may have been hidden above or when displaced earlier, so it is shown again.
      add(comp);
      comp.setVisible(true);
    }
    // In flow style this compacts gaps, so comp can end up in an earlier free slot than cellNo.
    rearrangeCells();
  }

    /**
     * Puts a component in a cell where its column and row are given as seperate parameters.
     */
  public void setItemAt(int col, int row, Component comp)
  {
    setItemAt(getCellNo(col,row),comp);
  }

    /**
     * Get the object at the given cell.  The parameter cellNo is linear instead of
     * col/row and is 1-n based.  If the slot is open (e.g. you set a null or don't
     * set it), then null is returned.
     */
  public Component getItemAt(int cellNo)
  {
    return myCells.get(cellNo-1);
  }

    /**
     * Gets the object at the given cell.  Cell is specified by seperate row and column numbers.
     */
  public Component getItemAt(int col, int row)
  {
    return getItemAt(getCellNo(col,row));
  }

  //organizational routines
    /**
     * How many items the table has room for.
     */
  public int getThumbsPerPage()
  {
    // Counts slots, whether filled or not.
    return numRows()*numCols();
  }

    /**
     * Converts col/row into one linear designator.  This magic works if each next row
     * just extends the numbers further by number of columns.
     */
  protected int getCellNo(int col, int row)
  {
    // Row-major and 1-based. Example: with 3 columns, col 2 row 3 gives 2*3+2 = 8.
    return ((row-1)*numCols()+col);
  }

    /**
     * Returns a Point.  Point.x is the col#; Point.y is the row#.
     */
  protected Point getPoint(int cellNo)
  {
    // This is the inverse of getCellNo. Example: with 3 columns, cell 8 gives col 2, row 3. With
    // zero columns the division throws ArithmeticException.
    return new Point((cellNo-1)%numCols()+1,((cellNo-1)/numCols()+1));
  }

    /**
     * This method is what allows the whole thing to work.  In response to other actions,
     * this method goes through and applies the size values to the various children and
     * forces this component to equal the total dimensions of the display.
     * This method does not redraw.  If FlowStyle is in use, gaps are filled in.
     */
  protected void rearrangeCells()
  {
    //if any gaps have occurred in the cells, shift/fill in one space at a time until all gaps are filled
    if (myUseFlowStyle)
    {
      fillGaps();
    }

    //now reorganize the components starting at 0,0 position
    //we also accumulate the total x and y width and set our size when done
    int w = 0;
    int h = 0;
    // cmp walks myCells in row-major order and also advances past empty slots, so each slot maps
    // to exactly one grid position.
    int cmp = 0;
    int vertPt = 0;
	  for (int r = 0; r<numRows(); r++)
    {
      h += myRowHeights.get(r);
      int horzPt = 0;
      for (int c = 0; c<numCols(); c++)
      {

        // Column widths are summed only once, on the first row, so with zero rows the width stays
        // 0.
        if (r==0)
        {
          w += myColWidths.get(c);
        }
        //this test is perform in case the rows/cols don't jive with the number of cells
        //this can occur if the number of elements isn't perfectly fill up the last row or column
        if ((cmp < myCells.size()) && (myCells.get(cmp) != null))
        {
          myCells.get(cmp).setLocation(horzPt,vertPt);
          myCells.get(cmp).setSize(myColWidths.get(c),myRowHeights.get(r));
        }
        cmp++;
        horzPt += myColWidths.get(c);
      }
      vertPt += myRowHeights.get(r);
    }
    // The panel size is the sum of the column widths by the sum of the row heights. Example:
    // widths 64 and 100 with heights 64 and 64 give 164 by 128.
    CompManip.resizeDefinite(this,new Dimension(w,h));
    invalidate();
  }

    /**
     * Going through and accounting for all gaps in the myCells structure.  Gaps only occur if
     * the number of components isn't a perfect rectangle which would fill up the table.
     * This method does not call repaint().
     */
  protected void fillGaps()
  {
    //take out all nulls and keep track of our size.  Highly inpractical for large tables, but this
    //class is dedicated to the approach of having a component table in discrete rows and columns
    //with few components to deal with.
    int size = myCells.size();
    if (myFlowByCols)
    {
      // myCells holds grid order; read it back in column order so compacting keeps the flow order.
      ArrayList<Component> flow = (ArrayList)myCells.clone();
      for (int i = 0; i < myCells.size(); i++)
      {
        flow.set(calcColFlowNum(i+1)-1, myCells.get(i));
      }
      myCells = flow;
    }
    // c advances only when the current slot is kept, so after a removal the slot that shifted into
    // c is examined next. An empty list exits on the first pass.
    int c = 0;
    while (true)
    {
      if ((c < myCells.size()) && (myCells.get(c) == null))
      {
        myCells.remove(c);
      }
      else
      {
        c++;
      }
      if (c >= myCells.size())
      {
        //put all the gaps back in
        while (myCells.size() < size)
        {
          // Padding back to the recorded size keeps the slot count unchanged, with every null at
          // the end.
          myCells.add(null);
        }

        //rearrange all the items so they'll flow in the order required by FlowStyle
        if (myFlowByCols)
        {
		      // The clone gives a list of the right length to overwrite. Reading from myCells
		      // while writing to temp keeps the source order intact.
		      ArrayList<Component> temp = (ArrayList)myCells.clone();
          for (c = 0; c < myCells.size(); c++)
          {
            // Grid position c+1 takes the item whose column-major number it has. Example: 3x3
            // holding a to e: row 1 reads items 1, 4 and 7, showing a, d and an empty slot, and
            // column 1 holds a, b and c.
            int p = calcColFlowNum(c+1)-1;
            temp.set(c, myCells.get(p));
          }
          myCells = temp;
        }
        return;
      }
    }
  }
 
    /**
     * Calculates the location if the table were defined to completely flow down columns.  ie, pass
     * the item number for a row-oriented table and get a converted value back thats in column-oriented
     * values (item 2 becomes item 4 for a 3x3 table).  This method DOES NOT check for nulls or
     * compress, it's a simple mathematical conversion.
     */
  protected int calcColFlowNum(int cellNo)
  {
    Point pt = getPoint(cellNo);
    // Example: with 2 rows and 3 columns, cell 4 is col 1 row 2, so the result is 0*2+2 = 2.
    return  ((pt.x-1)*numRows()+pt.y);
  }
 
  //painting routines
  @Override
public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (myShowGridLines)
    {
      int vertPt = 0;
      for (int r = 0; r<numRows(); r++)
      {
        int horzPt = 0;
        for (int c = 0; c<numCols(); c++)
        {
          // Each rectangle outlines one cell, so neighbouring cells draw their shared edge on the
          // same line.
          g.drawRect(horzPt,vertPt,myColWidths.get(c),myRowHeights.get(r));
          horzPt += myColWidths.get(c);
        }
        vertPt += myRowHeights.get(r);
      }
    }
  }
 
}
