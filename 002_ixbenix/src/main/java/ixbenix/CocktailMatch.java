package ixbenix;

/**
 * This class contains the well/cocktail information for a single search
 * and tracks whether or not that well matched for any given search
 */
public class CocktailMatch
{
	public static int NumberOfPlates = 0;
	public String CocktailNumber = null;
	public String WellInfo = null;
	private boolean[] myPlateMatches = null;
	
	public CocktailMatch(String cNum)
	{
		CocktailNumber = cNum;
		// The array length is fixed here, so NumberOfPlates must be set before any instance is
		// made; valid plate indexes are 0 to NumberOfPlates - 1.
		myPlateMatches = new boolean[NumberOfPlates];
	}
	
	public void matchOnPlate(int plateIndex){ 
		myPlateMatches[plateIndex] = true;
	}
	
	public boolean matchesForPlate(int plateIndex){
		return myPlateMatches[plateIndex];
	}
	
	
	public int getPlateMatchCount()
	{
		int count = 0 ;
		for(int p = 0; p < myPlateMatches.length; p++)
		{
			if(myPlateMatches[p]){
				count++;
			}
		}
		return count;
	}
	
	
	/**
	 * Sums 2 to the power NumberOfPlates plus 2 to the power of the plate index for each matched
	 * plate, so indexes order by the number of matched plates and each set of plates has its own;
	 * e.g. plates 0 and 2 of 3 give (8 + 1) + (8 + 4) = 21.
	 */
	public int getMatchMatrixIndex()
	{
		int index = 0;
		for(int p = 0; p < NumberOfPlates; p++)
		{
			if(myPlateMatches[p]){
				index += ((1 << NumberOfPlates) + (1 << p));
			}
		}
		return index;
	}
	
}
