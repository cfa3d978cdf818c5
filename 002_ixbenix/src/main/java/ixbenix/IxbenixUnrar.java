package ixbenix;

import hwi.general.data.StringHelper;
import hwi.general.io.StreamGobbler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class IxbenixUnrar {
	private static Runtime run = Runtime.getRuntime();
	private static String Platform = null;
	private static String RarTempFolder = null;
	private static File ExecutionPath = null;
	
	
	
	public static String getRarTempFolder() {
		return RarTempFolder;
	}

	public static void determineExecutePath()
	{
		// "%20" is turned back into a space so File can resolve folders whose names contain
		// spaces.
		String resourcePath = IxbenixMainFrame.class.getClassLoader().getResource("ixbenix").getPath().replace("%20", " ");
		String localPath = resourcePath.replaceFirst("file:", "");
		String basePath = "";
		// When run from a jar the path has "!" between the jar file and the entry, so everything
		// from the last "!" on is dropped; otherwise "/classes/ixbenix" is cut, e.g.
		// "/app/build/classes/ixbenix" gives "/app/build".
		if( resourcePath.contains("!")){
			basePath = localPath.substring(0,localPath.lastIndexOf("!"));
		}	
		else{
			basePath = localPath.substring(0, localPath.lastIndexOf("/classes/ixbenix") );
		}
		
		ExecutionPath = new File(basePath);
	}
	
	
	/**
	 * Must run before any extraction, because Platform and RarTempFolder are read there. Platform
	 * stays null on other systems or on a Windows data model other than 32 or 64.
	 */
	public static void determineOS()
	{
		/** determine the platform **/
		String OSName = System.getProperty("os.name").toUpperCase();
		String dataModel = System.getProperty("sun.arch.data.model").toUpperCase();
		RarTempFolder = System.getProperty("java.io.tmpdir");
		if (OSName.indexOf("WINDOWS") != -1) 
		{
			if( dataModel.equals("32"))
			{	
				Platform = "Win32";
			}
			else if( dataModel.equals("64")){	
				Platform = "Win64";
			}
			
			if( ! RarTempFolder.endsWith("\\"))
			{
				RarTempFolder += "\\";
			}
			// Gives a per-user folder, e.g. a tmpdir of "C:\Temp" becomes
			// "C:\Temp\IxbeNix_Temp_<user>\RAR_Temp".
			RarTempFolder += "IxbeNix_Temp_" + System.getProperty("user.name") + "\\RAR_Temp";
		}
		else if (OSName.indexOf("LINUX") != -1)
		{
			Platform = "Linux";
			
			if( ! RarTempFolder.endsWith("/"))
			{
				RarTempFolder += "/";
			}
			RarTempFolder += "IxbeNix_Temp_" + System.getProperty("user.name") + "/RAR_Temp";
		}
		else if (OSName.indexOf("MAC") != -1)
		{
			Platform = "Mac";
			
			if( ! RarTempFolder.endsWith("/"))
			{
				RarTempFolder += "/";
			}
			RarTempFolder += "IxbeNix_Temp_" + System.getProperty("user.name") + "/RAR_Temp";
		}

		System.out.println("Platform: " + Platform);

		File rtemp = new File(RarTempFolder);
		rtemp.mkdirs();
		System.out.println("Rar_Temp: " + RarTempFolder);
		System.out.println("exists: " + rtemp.exists());
	}


	
	public static boolean extractRARForOS(String RARPath, String destPath, String filename){
		
		return extractRAR(getOSUnRARExecPath(), RARPath, destPath, filename);
	}
	

	public static boolean extractSelectionForOS(String RARPath, String selection, String destPath){
		
		String stdUnixPath = StringHelper.createStdUnixPath(RARPath);
		// replaceFirst takes a regular expression, so the "." matches any character before "rar";
		// the result is the archive name used as the folder inside the archive.
		String xFolder = stdUnixPath.substring( stdUnixPath.lastIndexOf('/') + 1).replaceFirst(".rar","");
		return extractRARForOS(RARPath, destPath, 
				StringHelper.createPlatformPath( StringHelper.createStdUnixPath( xFolder.concat("/").concat(selection))));
		
	}
	
	public static boolean ExtractMatchForOS(String RARPath, String destPath, 
												String pattern, char maskChar){
		
		
		boolean retVal = true;
		Process RARProc = null;
		String execPath = getOSUnRARExecPath();
		// "lp" lists the archive contents, which are then read from standard output. Passed as an
		// array, as in extractRAR, so paths containing spaces reach the process as single arguments.
		String[] cmd = { StringHelper.createPlatformPath(execPath), "lp", StringHelper.createPlatformPath(RARPath) };
		
		ArrayList<String> archiveFiles = new ArrayList<String>();
		
		String entry = "";
		try
		{
			RARProc = run.exec(cmd);
			BufferedReader in = new BufferedReader( new InputStreamReader(RARProc.getInputStream()));
			char addition = 'A';
			
			// read the listing up to each ".jpg" until end of stream (-1 read as char)
			while ( addition != (char) 65535) {
				while (  ! entry.toLowerCase().endsWith(".jpg") && addition != (char) 65535) {
					addition = (char) in.read(); 
					entry += Character.toString(addition);
				}
				
				//for Txt and Xml; a shorter entry, such as the tail after the last name, holds no
				// 30-character image name and is skipped
				if (entry.length() >= 30) {
					archiveFiles.add ( entry.substring(entry.length() - 30) );
				}
				entry = "";
			}
			
			in.close();
			RARProc.getErrorStream().close();
			RARProc.getOutputStream().close();
			RARProc.waitFor();
		}
		catch (InterruptedException ie) {
		}
		catch (IOException ioe) {
			retVal = false;
			ioe.printStackTrace();
		}
		finally {
			// The listed names are filtered by the mask, and each match is then extracted on its
			// own.
			if (retVal) {
				
				for(String archFile : archiveFiles){
					
					if (archFile.toLowerCase().endsWith(".jpg") && (archFile.length() != 30) ) {
						archiveFiles.remove(archFile);
					}
				}
				String [] filenames = archiveFiles.toArray(new String [0]);
				String [] filtered = StringHelper.maskMatch(filenames, pattern, maskChar);
				
				for( String matchFile : filtered ) {
					
					extractSelectionForOS(RARPath, matchFile, destPath);
				}
				
			}
			return retVal;
		}
		
	}
	
private static boolean extractRAR(String execPath, String RARPath,	String destPath, String filename)
{
	File e = new File(execPath);
	System.out.println("unrar.exists: " + e.exists() );
	System.out.println("unrar.canRead: " + e.canRead());
	System.out.println("unrar.canWrite: " + e.canWrite() );
	System.out.println("unrar.canExecute: " + e.canExecute() );
	
	destPath = StringHelper.createStdUnixPath(destPath);
	new File(destPath).mkdirs();
	destPath = verifyPath(destPath);
	
	if (destPath == null)
	{	
		JOptionPane.showMessageDialog(null,
				"There was a problem extracting to the designated path: "
						+ destPath);
		return false;
	}
	
	// Passed as an array so paths containing spaces reach the process as single arguments. unrar
	// takes the last word as the destination only when it ends with a separator; else it is a mask.
	String[] cmd = {
	       StringHelper.createPlatformPath(execPath), 
		   "x", 
		   "-ierr",
		   "-o+",
		   StringHelper.createPlatformPath(RARPath),
		   filename, 
		   StringHelper.createPlatformPath(destPath) + File.separator
		};
	
	Process RARProc = null;
	
	try
	{
		for( int c = 0; c < cmd.length; c++ )
		{
			System.out.println( "cmd[" + c + "]: " + cmd[c] );
		}
		
		RARProc = run.exec(cmd);

		// error buffer
		StreamGobbler errorGobbler = new StreamGobbler( RARProc.getErrorStream());
		errorGobbler.start();

		// A nonzero exit only shows the collected error output; the method still returns true.
		int exitVal = RARProc.waitFor();

		if ( exitVal!= 0) {
			errorGobbler.showMessage();
		}
		
		return true;

	}
	catch (InterruptedException ie) {
		ie.printStackTrace();
		return false;
	}
	catch (IOException ioe) {
		ioe.printStackTrace();
		return false;
	}
	
	
}
	
	
	
	
	
	private static String getOSUnRARExecPath()
	{
		// Resolves to the parent of ExecutionPath plus "/unrar/os/<Platform>/unrar.exe", e.g.
		// ".../unrar/os/Win64/unrar.exe".
		String EXEPath = StringHelper.createPlatformPath("/unrar/os/_OS_NAME_/unrar.exe");
		
		File rootFolder = ExecutionPath.getParentFile();
		
		return rootFolder.getAbsolutePath()+ EXEPath.replaceAll("_OS_NAME_", Platform);
	}
	
	/**
	 * Returns the absolute form of the path, creating the last folder when it is absent.
	 */
	private static String verifyPath(String anyPath)
	{
		File noFile = new File(anyPath);
		
		if (!noFile.exists())
		{
			try
			{
				noFile.mkdir();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
		}
		
		return noFile.getAbsolutePath();
	}
	
}
