/*
 * Holds one plate's per-well scores and well descriptions read from a score file, and pulls single
 * well images out of a RAR archive. readScores has to run before the score and field getters; it
 * fills Scores and WellInfos, both indexed by well number, from an ".xml_mso" file or a
 * tab-separated text file, and reads nothing for a ".rar". A well's scores are kept as one string
 * with several values joined by "-", which getIntScoresForWell and getNameScoresForWell split
 * again. extractAndGetImage needs RarFile, so it works only for wrappers built from a ".rar". It
 * also needs IxbenixUnrar.determineOS and determineExecutePath to have set the temp folder and the
 * unrar path.
 */
package ixbenix;

import hwi.general.data.IntegerHelper;
import hwi.general.data.StringHelper;
import hwi.general.io.ReadWriteTextFile;
import hwi.general.xml.XMLHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.jdom.Element;

public class MsoWrapper {
	
	public File MsoFile = null;
	/**
	 * Set only when the file name ends in ".rar"; for any other file it stays null.
	 */
	public File RarFile = null;
	public File ExtractFolder = null;
	public String Filename = null;
	public String Tag = null;
	
	public String[] Scores = new String[1537];
	public String[] Headers = null;
	public String[] WellInfos = new String[1537];
	
	
	public MsoWrapper(File file, String tag) {
		
		if( file.getName().toLowerCase().endsWith(".rar")){
			RarFile = file;
		}
		
		MsoFile = file;
		Filename = MsoFile.getName();
		Tag = tag;
	}
	
	
	@Override
	public String toString(){
		return "[" + Tag + "]: " + Filename;	
	}
	
	
	/**
	 * Chooses the reader by file extension, ignoring case.
	 */
	public void readScores(){

		
		if( MsoFile.getName().toLowerCase().endsWith(".xml_mso")){
			readXmlData();
		}
		else if ( MsoFile.getName().toLowerCase().endsWith(".rar") ) {
			System.out.println("No scores were read for "+ MsoFile.getName() + ".");			
		} 

		else {
		
			String[] lines = ReadWriteTextFile.getContents(MsoFile).split("\n");
			int entries = 0;
			for (int i = 0; i < lines.length; i++) {
	
				String[] fields = lines[i].split("\t");
	
				// Only the first line whose first field starts with "well" becomes the headers;
				// later lines like it are neither headers nor data.
				if (Headers == null
						&& fields[0].trim().toLowerCase().startsWith("well")) {
					// this line is the headers, set the headers
					Headers = fields;
				} else if (IntegerHelper.isAnInteger(fields[0].trim())) {
					// this line is well data, parse the well, store it
					String cocktail = fields[1].trim();
					// The cocktail in the second column, not the first-column number, gives the
					// array slot, so WellInfos and Scores are indexed by well.
					int well = Converter.convertCocktailToWell(cocktail);
					WellInfos[well] = lines[i];
					
					// store the score
					int lastCol = fields.length - 1;
					String lastField = fields[lastCol].trim();
					
					entries++;
					// The score is taken from the last column; an empty last column counts as
					// "Interesting (✓)".
					if (!lastField.equalsIgnoreCase("")) {
						Scores[well] = lastField;
	
					} else {
						Scores[well] = "Interesting (\u2713)";
					}
				}
			}
			System.out.println(entries+" entries were read for "+ MsoFile.getName() + ".");
		}
		
		
	}
	
	private void readXmlData(){
		XMLHelper helper = new XMLHelper(MsoFile);
		helper.loadDocument();
		List<Element> cocktails = helper.xPathList("/MSO/COCKTAILS/COCKTAIL");
		for(int c = 0; c < cocktails.size(); c++){
			
			// The well position comes straight from the XML and is used as the index with no range
			// check.
			int well = Integer.parseInt( cocktails.get(c).getChild("WELL_POSITION_IN_PLATE").getTextTrim() );
		
			StringBuilder builder = new StringBuilder();
			// Builds a tab-separated description like the text-file lines, so getFieldForWell
			// works on both; a missing element is skipped, which shifts later fields left.
			appendFromPath( helper, builder, cocktails.get(c), "WELL_POSITION_IN_PLATE" );
			appendFromPath( helper, builder, cocktails.get(c), "COCKTAIL_NO" );
			appendFromPath( helper, builder, cocktails.get(c), "COMMERCIAL_CODE" );
			
			Element allComps = cocktails.get(c).getChild("SOLUTION_COMPONENTS");
			
			List<Element> comps = allComps.getChildren();
			for( int s = 0; s < comps.size(); s++){
				appendComponent( builder, comps.get(s));
			}
			
			WellInfos[well] = builder.toString();
			
			List<Element> scores = helper.xPathList("SCORES/SCORE", cocktails.get(c));
			StringBuilder scoreString = new StringBuilder();
			if(scores.isEmpty()){
				scoreString.append("Interesting (\u2713)");
			}
			// Several scores are joined with "-", e.g. 10 and 90 give "10-90".
			for( int o = 0; o < scores.size(); o++){
				if( o > 0 ){
					scoreString.append("-");
					
				}
				scoreString.append( scores.get(o).getTextTrim());
			}
			
		Scores[well] = scoreString.toString();
			
		}
		
	}
	
	private void appendFromPath( XMLHelper helper, StringBuilder builder, Element base, String path){
		Element result = helper.xPathElement(path, base);
		if( result != null ){
			builder.append(result.getTextTrim()).append("\t");
		}	
	}
	
	private void appendComponent( StringBuilder builder, Element solComp ){
		
		Element name = solComp.getChild("NAME");
		if( name != null ){
			builder.append(name.getTextTrim()).append("\t");
		}	
		
		Element formula = solComp.getChild("CHEMICAL_FORMULA");
		if( formula != null ){
			builder.append(formula.getTextTrim()).append("\t");
		}	
		
		
		Element conc = solComp.getChild("CONCENTRATION");
		if( conc != null ){
			// Value and unit are joined with no space, e.g. "0.1" and "M" give "0.1M".
			builder.append(conc.getChild("VALUE").getTextTrim()).append(conc.getChild("UNIT").getTextTrim()).append("\t");
		}	
		
		Element ph = solComp.getChild("PH");
		if( ph != null ){
			builder.append("pH: ").append(ph.getTextTrim()).append("\t");
		}	
	}
	
	
	/**
	 * Returns null when the well has no score; if any part is not a number the whole result is
	 * {-1}, e.g. "10-90" gives {10, 90} but "Interesting (✓)" gives {-1}.
	 */
	public int[] getIntScoresForWell(int well) {
		
		if (Scores[well] == null) {
			return null;
		}
		
		String[] strScores = Scores[well].split("-");
		
		int[] intScores = new int[ strScores.length ];
		
		try {
			for (int i = 0; i < strScores.length; i++) {
				intScores[i] = Integer.parseInt(strScores[i]);
			}
		} 
		catch (NumberFormatException ex) 
		{
			// there may be a non-numeric score such as 'Interesting (\u2713)'
			int[] marks = {-1};
			return marks;
		}
		
		
		
		return intScores;
	}
	

	public String getFieldForWell(int well, int field){
		// Throws NullPointerException when the well has no description.
		return WellInfos[well].split("\t")[field];
	}
	
	public String[] getNameScoresForWell(int well) {
		
		if (Scores[well] == null) {
			return null;
		}
		
		String[] strScores = Scores[well].split("-");
		
		String[] nameScores = new String[ strScores.length ];
		
		for (int i = 0; i < strScores.length; i++) {
			
			// Any code not listed below, including a non-numeric score, is named "Interesting
			// (✓)".
			String name = "Interesting (\u2713)" ;
			
			if( strScores[i].equalsIgnoreCase("0") ){
				name =  "Unsure";
			}
			if( strScores[i].equalsIgnoreCase("5") ){
				name =  "Garbage";
			}
			if( strScores[i].equalsIgnoreCase("10") ){
				name =  "Clear";
			}
			if( strScores[i].equalsIgnoreCase("25") ){
				name =  "Phase Separation";
			}
			if( strScores[i].equalsIgnoreCase("50") ){
				name =  "Precipitate";
			}
			if( strScores[i].equalsIgnoreCase("60") ){
				name =  "Skin";
			}
			if( strScores[i].equalsIgnoreCase("90") ){
				name =  "Crystal";
			}
			
			nameScores[i] = name;
		}
		
		return nameScores;
	}
	

	
	public BufferedImage extractAndGetImage(final int well){
		
		try {
			String destPath = StringHelper.createStdUnixPath( IxbenixUnrar.getRarTempFolder() );
			// Makes a 30-character mask of 10 wildcards, the well padded to four characters, 12
			// wildcards and ".jpg", which fits the 30-character entry names ExtractMatchForOS
			// keeps.
			String strWell = StringHelper.paddedInt(well, 4);
			
			if( IxbenixUnrar.ExtractMatchForOS(RarFile.getCanonicalPath(), destPath
					, "**********"+strWell+"************.jpg", '*'	) ) {
				
				// Images are looked for in the temp subfolder named by the first 26 characters of
				// the archive name.
				File dest = new File( StringHelper.createPlatformPath( destPath + "/" + RarFile.getName().substring(0, 26) ) );
				
				File[] matches = dest.listFiles( new FilenameFilter(){

					@Override
					public boolean accept(File dir, String name) {
						// Reads the well from characters 10 to 13 of each file name, the same
						// position the mask gives it.
						return ( Integer.parseInt(name.substring(10, 14)) == well );
					}
					
				});
				
				if( matches != null && matches.length > 0 ) {
					
					return ImageIO.read( matches[0] );
					
				}			
			}
			
			System.out.println("No image found for well #"+ well);
			return null;
			
			
		} catch (IOException ex) {
			// An IOException is logged and the method falls through to return null.
			Logger.getLogger(MsoWrapper.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return null;
		
		
		
	}
}
