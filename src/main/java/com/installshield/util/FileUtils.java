package com.installshield.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/** Utility methods for working with files. 
* The <code>FileUtils</code> class contains useful methods for manipulating
* files. 
*
* TEMPORARY FILES:</P>
* 
* This class also provides basic capabilities to work with temporary files.
* When a temporary file is created, it is added to the static list of temporary 
* files that are contained in this class. Various methods exist to create temporary files.
* To delete all of the temporary files, a single call can be made to the
* <code>deleteTempFiles</code> method.
* 
* @see TempFileOwner
*/
public class FileUtils {
	
	/**
	 * Holds the registered temp paths, each stored at most once by the add methods here.
	 */
	private static Vector tempFiles		= new Vector();
	/**
	 * Holds the registered owners. The same owner can be added twice, and it is then notified
	 * twice.
	 */
	private static Vector tempFileOwners	= new Vector();

	private static boolean isFileSystemCaseSensitive;
	
	private final static String isjeDirName = "ismp";
	
	
	/**
	 * The next suffix tried for the numbered base temp directory.
	 */
	private static int count = 1;
	/**
	 * Null until the first temp item is created, and again after deleteTempFiles.
	 */
	private static String curTempDirectory = null;

	/** The newline character sequence on this system */
	public static String systemLF;

	/** The handler for locked files. A locked file is a file that was slated for deletion but it could not be deleted because the JVM still has a handle on it. */
	private static LockedFilesHandler lockedFilesHandler = null;

	
	static {
		// Evaluated once at class load. Windows and OS/2 get CRLF and case-insensitive names,
		// OS/400 gets LF with case-insensitive names, and every other system gets LF with
		// case-sensitive names.
		String os = System.getProperty( "os.name" );
		if ( os.startsWith( "Windows" ) || os.equals( "OS/2" ) ) {
			systemLF = "\r\n";
			isFileSystemCaseSensitive = false;
		}
		else if ( os.equals( "OS/400" ) ) {
			systemLF = "\n";
			isFileSystemCaseSensitive = false;	
		}
		else {
			systemLF = "\n";
			isFileSystemCaseSensitive = true;
		}
	}
	/**
	* Adds to FileUtil's static list of temporary files the speficied file.
	*
	* @param fileName The name of the temporary file.
	*/
	public static void addTempFile( String fileName ) {
	    
		// Duplicates are ignored. The match is on the exact string, so different spellings of one
		// path are stored separately.
		if ( !tempFiles.contains( fileName ) )
	    	tempFiles.addElement( fileName );
	}

	/**
	* Adds a temporary file owner.
	* The temporary file owner will get notified when <code>deleteTempFiles</code>
	* is invoked.
	*
	* @param owner The temporary file owner.
	*/
	public static void addTempFileOwner( TempFileOwner owner ) {
		tempFileOwners.addElement( owner );
	}

/**
	* Appends a file separator to a file path.
	* <P><CODE>null</CODE> path and <CODE>null</CODE> separator are not allowed.</P>
	*
	* @param path Path that is appended with a file separator
	*
	* @return The new path
	*/
	public static String appendSeparator( String path ){
		return appendSeparator( path, java.io.File.separator );
	}

/**
	* Appends a file separator to a file path.
	* <P><CODE>null</CODE> path and <CODE>null</CODE> separator are not allowed.</P>
	*
	* @param path Path that is appended with a file separator
	* @param separator The separator string
	*
	* @return The new path
	*/
	public static String appendSeparator( String path, String separator ){
		String normPath = path;

		// check the path to see if the last character is a separator already.
		// an empty path is returned unchanged.
	    if( ( normPath.length() > 0 ) &&
	        ( !( normPath.endsWith( "/" ) || 
	               normPath.endsWith( File.separator ) ) ) )
	    	normPath = normPath + separator;

	   	return normPath;
	}

	/** 
	 * Converts a path such that it is in canonical form.
	 *
	 * @param path The path to be changed to canonical format.
	 *
	 * @return The canonical form of the path.
	 */
	public static String canonizePath (String path) {

		// Doubled separators are collapsed first, scanning from the end, so that the segment pass
		// below only ever sees single separators. The loop stops when the only pair left is at
		// index 0, so a leading pair such as "//host/x" or "\\host\x" is kept, while "a//b"
		// becomes "a/b".
		String result = FileUtils.normalizeFileName( path );
		String doubleSeparator = File.separator + File.separator;
		
		int index = result.lastIndexOf( doubleSeparator );
		
		while ( index != -1 && index != 0 ) {
			// Keeps the first separator of the pair and drops the second.
			result = result.substring( 0, index + 1 ) + result.substring( index + 2 );
			index = result.lastIndexOf( doubleSeparator );
		}
		
		boolean done = false;
		
		// Each pass drops "." segments and resolves ".." against the text built so far. For
		// example, "/a/./b" becomes "/a/b" and "/a/b/../c" becomes "/a/c". A ".." forces another
		// pass, because the rewritten text can form new "." or ".." segments.
		while ( !done ) {
			
			done = true;
			
			StringBuffer buf = new StringBuffer();

			for ( int i = 0; i < result.length(); i++ ) {

				if ( result.charAt( i ) == File.separatorChar ) {
					if ( result.length() != i + 1 && result.charAt( i + 1 ) == '.' ) {
						if ( result.length() == i + 2 || result.charAt( i + 2 ) == File.separatorChar ) {
							i++;
						}
						else if ( result.charAt( i + 2 ) == '.' ) {
							if ( result.length() == i + 3 || result.charAt( i + 3 ) == File.separatorChar ) {
								String bufStr = buf.toString();
								// When the built text has no parent (it is a root or has no
								// separator), it is kept as it is. A ".." at the top is therefore
								// dropped instead of climbing further.
								String parent = getParent( bufStr );
								if ( parent == null )
									parent = bufStr;
								// getParent("/a") gives "/". The trailing separator is stripped so
								// that the separator appended next does not produce "//".
								if ( parent.endsWith( File.separator ) )
									parent = parent.substring( 0, parent.length() - 1 );
								buf = new StringBuffer( parent );

								done = false;
								i += 2;
							}
							else
								buf.append( result.charAt( i ) );
						}
						else
							buf.append( result.charAt( i ) );
					}
					else
						buf.append( result.charAt( i ) );
				}
				else
					buf.append( result.charAt( i ) );
			}
			result = buf.toString();
		}

		// The result never ends with a separator, so "/" alone canonizes to "".
		if ( result.endsWith( File.separator ) )
			result = result.substring( 0, result.length() - 1 );

	    return result;
	}

	/**
	* Clears a temporary file.
	*
	* @param fileName The file name
	*/	
	public static void clearTempFile( String fileName ) {
	    // Only the list entry is removed; the file on disk is untouched.
	    tempFiles.removeElement( fileName );
	}

	/**
	* Clears the temp file owner list.
	*
	*/
	public static void clearTempFileOwners(){

		tempFileOwners.removeAllElements();
	}

	/**
	* Clears all temporary files.
	* <P>To delete the temporary files, call <code>deleteTempFiles</code></P>
	* @see #deleteTempFiles
	*
	*/	
	public static void clearTempFiles() {
	    tempFiles.removeAllElements();
	}

	/**
	* Closes an <CODE>InputStream</CODE>.
	* This method does nothing if <CODE>stream</CODE> is <CODE>null</CODE>.
	* Since this method does not throw exception, it can be safely called in
	* any <CODE>finally</CODE> clause.
	* 
	* @param stream the <CODE>InputStream</CODE>
	*/
	private static void close(InputStream stream) {
		if (stream == null) return;
		try {
			stream.close();
			} catch (IOException e) {
			}
		}

	/**
	* Closes an <CODE>OutputStream</CODE>.
	* This method does nothing if <CODE>stream</CODE> is <CODE>null</CODE>.
	* Since this method does not throw exception, it can be safely called in
	* any <CODE>finally</CODE> clause.
	* 
	* @param stream The <CODE>OutputStream</CODE>.
	*/
	private static void close(OutputStream stream) {
		if (stream == null) return;
		try {
			stream.close();
			} catch (IOException e) {
			}
		}

	/**
	 * Compares two byte arrays.
	 * 
	 * @param b1 a byte array
	 * @param b2 another byte array
	 *
	 * @return <code>true</code> if their content is same, <code>false</code> otherwise.
	 */
	public static boolean compareBytes(byte[] b1, byte[] b2){
		if (b1.length != b2.length)
			return false;
		for (int i = 0; i < b1.length; i++)
			if (b1[i] != b2[i])
				return false;
		return true;
		}

	/**
	 * Compares two file names. The case-sensitivity is based on the platform the application is running on.
	 * @param fileName1 a file name
	 * @param fileName2 another file name
	 *
	 * @return <code>true</code> if the two file names match, <code>false</code> otherwise.
	 */
	public static boolean compareFileNames(String fileName1, String fileName2) {
		// Returns false when either name is null, including when both are.
		if ((fileName1 == null) || (fileName2 == null)) {
			return false;
		}
		// take case-sensitivity in to account.
		if (isFileSystemCaseSensitive) {
			return fileName1.equals(fileName2);
		} else {
			return fileName1.equalsIgnoreCase(fileName2);
		}
	}

	/**
	 * Compares two file paths. The case-sensitivity is based on the platform the application is running on.
	 * @param path1 a file path
	 * @param path2 another file path
	 *
	 * @return <code>true</code> if the two file names match, <code>false</code> otherwise.
	 */
	public static boolean comparePaths(String path1, String path2) {
		if ((path1 == null) || (path2 == null)) {
			return false;
		}
		// take case-sensitivity in to account.
		String path1Temp = canonizePath( path1 );
		String path2Temp = canonizePath( path2 );
		if (!isFileSystemCaseSensitive) {
			return path1Temp.equalsIgnoreCase( path2Temp );
		} else {
			return path1Temp.equals( path2Temp );
		}
		
	}
	
	/**
	* Copies all content from an <CODE>InputStream</CODE> to an <CODE>OutputStream</CODE>.
	* <P>This method does not close the streams after copying.</P>
	*
	* @param buffSize The buffer size
	* @param in The <CODE>InputStream</CODE>
	* @param out The <CODE>OutputStream</CODE>
	*
	* @return The number of bytes copied
	*
	* @exception IOException Thrown if an I/O error occurs
	*/
	public static int copy(int buffSize, InputStream in, OutputStream out) throws IOException
	{
		// The limit means at most Integer.MAX_VALUE bytes are copied.
		return copy(buffSize, in, out, Integer.MAX_VALUE);
	}

	/**
	* Copies all content from an <CODE>InputStream</CODE> to an <CODE>OutputStream</CODE>.
	* <P>This method does not close the streams after copying.</P>
	*
	* @param buffSize The buffer size
	* @param in The <CODE>InputStream</CODE>
	* @param out The <CODE>OutputStream</CODE>
	* @param bytesToCopy Maximum number of bytes to copy.
	*
	* @return The number of bytes copied
	*
	* @exception IOException Thrown if an I/O error occurs
	*/
	public static int copy(int buffSize, InputStream in, OutputStream out, int bytesToCopy) throws IOException{
		int nr=0;
		int bytesRead;
		int bytesLeft;
		boolean done = false;
		// A limit of zero or less copies nothing and returns 0.
		if (bytesToCopy > 0) {
			if(buffSize > bytesToCopy)
				buffSize = bytesToCopy;
			byte[] buf=new byte[buffSize];    
		
			while (!done && (bytesRead = in.read(buf)) != -1) {
				out.write(buf, 0, bytesRead);
				nr += bytesRead;
				bytesLeft = bytesToCopy - nr;
				if (bytesLeft <= 0)
					done = true;
				else if (bytesLeft < buffSize) {
					buffSize = bytesLeft;
					buf = new byte[buffSize];
				}
			}
		}
		return nr;
	}

	/**
	* Copies all content from an <CODE>InputStream</CODE> to an <CODE>OutputStream</CODE>.
	* <P>This method does not close the streams after copying.
	*
	* @param in The <CODE>InputStream</CODE>
	* @param out The <CODE>OutputStream</CODE>
	*
	* @return The number of bytes copied
	*
	* @exception IOException Thrown if an I/O error occurs
	*/
	public static int copy(InputStream in, OutputStream out) throws IOException
	{
		return copy(5 * 1024, in, out);
	}

	/**
	* Copies all text content from an <CODE>InputStream</CODE> to an <CODE>OutputStream</CODE> and performs string replacement.
	* 
	* <P>The streams are not closed.</P>
	*
	* @param in The <CODE>InputStream</CODE>
	* @param out The <CODE>OutputStream</CODE>
	* @param find The string to search for
	* @param replace The string to substitute for the search string
	*
	* @exception IOException if an I/O error occurs
	*/
	public static void copyAndReplace(InputStream in, OutputStream out, String find, String replace) throws IOException
	{
		DataInputStream dataIn = new DataInputStream(in);
		DataOutputStream dataOut = new DataOutputStream(out);

		String line;
		// The copy works line by line, so a match cannot span a line break. Every line, including
		// a last line with no terminator, is written with systemLF. Characters are narrowed to
		// single bytes when read and when written.
		while((line = dataIn.readLine()) != null)
		{
			line = StringUtils.replace(line, find, replace);
			dataOut.writeBytes(line + systemLF);
		}
	}

	/**
	* Creates all the directories named by this pathname if they do not already exist.
	* @param dir The directory
	*
	* @return The list of directories created
	*
	* @exception IOException if an I/O error occurs
	*/
	public static String[] createDirs(File dir) throws IOException{
		
		Stack path = new Stack();
		File curDir = dir;

		// Walks upward and collects every missing ancestor. The walk stops at the first existing
		// directory or at the top of the path.
		while ((curDir != null) && (!curDir.exists())) {

			path.push(curDir);
			String parent = curDir.getParent();
			curDir =  (parent != null) ? new File(parent) : null;
		}
		
		Vector createdDirs = new Vector();

		// Directories are created outermost first, because mkdir creates only one level. A failure
		// throws at once, and levels already made stay on disk.
		while (!path.isEmpty()) {

			File thisDir = (File)path.pop();
			if (!thisDir.exists()) {

				if (!thisDir.mkdir()) 
					throw new IOException("Could not create directory "+thisDir.getAbsolutePath());
				else
					createdDirs.addElement(thisDir.getAbsolutePath());
			}
		}

		String result[] = new String[createdDirs.size()];
		createdDirs.copyInto(result);
		
		// Holds absolute paths in creation order, outermost first. The array is empty if dir
		// already existed.
		return result;
	}

	/**
	* Creates a file name, based on the path passed in and resource name.  
	*
	* <P>If the resource name is an absolute path, this method returns the
	* resource name, without creating a new path.</P>
	*
	* @param path The path
	* @param resourceName The resource name
	*
	* @return The file name
	*/
	public static String createFileName(String path, String resourceName){
	
		// A null path is treated as "". A null resourceName returns just the normalized path.
		if (path == null)
			path = "";
			
		path = path.trim();

		if (resourceName == null)
			return normalizeFileName(path); 
	 
		resourceName = normalizeFileName(resourceName.trim());
	
		// An absolute resource name is returned as is and the path is ignored.
		if( isAbsolute(resourceName) ) 
			return resourceName;
		else {
			
			path = normalizeFileName(path);
			
			if (path.endsWith(File.separator))
				return (path + resourceName); 
			else
				return (path + File.separator + resourceName);
		}
	}
	
	private static void createIsjeTempDir() {
		File f;
		String tempDirName;
		boolean tempDirCreated = false;
		
		// Numbered names are tried until one does not exist. Count persists across calls, so a
		// later search starts from the last number reached.
		while (tempDirCreated == false) {
			tempDirName = getIsjeTempDirName();
			f = new File(tempDirName);
			if (f.exists() == false) {
				f.mkdir();
				// Registering the base directory makes deleteTempFiles remove it together with its
				// contents.
				curTempDirectory = f.getAbsolutePath();
				if (tempFiles.contains(curTempDirectory) == false) {
					tempFiles.addElement(curTempDirectory);
				}
				tempDirCreated = true;
			} else {
				count++;
			}
		}
	}
	
	/**
	* Creates a temporary directory in the default temporary 
	* directory for the JVM.
	* 
	* <P>To get a String that can be used to create this directory, call <code>createTempDirName()</code></P>
	* @see #createTempDirName()
	* 
	* @return The path to the newly created temporary directory
	*
	* @exception IOException if an I/O error occurs while creating the directory
	*/
	public static String createTempDir() throws IOException {
		
		String dirname;
		String path = getIsjeTempDir();
		
		File tempDir;
		
		do {
			// get a random temporary directory name.
			dirname = createTempDirName();
   			tempDir =new  File(path,dirname);
			// check if the random name is unique.
			if (!tempDir.exists()) break;

		} while (true);

		// Every missing level is registered, not only the leaf, so that deleteTempFiles removes
		// the whole chain.
		String[] createdDirs = createDirs(tempDir);
		
		// add the created directories to list of temporary files.
		for (int i = 0; i < createdDirs.length; i++) {
			if (!tempFiles.contains(createdDirs[i]))
				tempFiles.addElement(createdDirs[i]);
		}

		return tempDir.getAbsolutePath();
	}

	/** 
	* Creates a temporary directory name.
	* 
	* @see #createTempDir()
	*
	* @return The temporary directory name
	*/
	public static String createTempDirName(){
		// The name is an integer from 0 to 9999999 with no suffix.
		String dirname = new Integer((int)(Math.random() * 10000000)).toString();
		return dirname;	
	}

	/**
	* Creates a temporary file in the default temporary 
	* directory for the JVM.
	* 
	* @return The path to the newly created temporary file
	*
	* @exception IOException An I/O error occurs
	*/
	public static String createTempFile() throws IOException {
		String fileName;
		String path = getIsjeTempDir();
		File tFile;
		
		do {
			fileName = createTempFileName();
			tFile = new File(path, fileName);
		} while (tFile.exists());
		
		// Opening and closing the stream leaves an empty file on disk before its path is
		// registered.
		FileOutputStream fos = new FileOutputStream(tFile);
		fos.close();
		String result = tFile.getAbsolutePath();
		tempFiles.addElement(result);
		return result;
	}

	/**
	 * Creates a temporary file in the default temporary
	 * directory for the JVM and fills it with the contents of the url.
	 * The created temporary file will have it's file name
	 * generated by the system.
	 *
	 * @param url The URL of the resource to create the temporary file from
	 *
	 * @return The path to the newly created temporary file
	 *
	 * @exception IOException If an error occurs while reading the resource or writing the file
	 */
	public static String createTempFile( URL url ) throws IOException {
		String path = FileUtils.createTempFile();
		InputStream in = url.openStream();
		FileOutputStream fos = new FileOutputStream( path );
		// Setting in to null after a successful close keeps the catch block from closing it a
		// second time. On failure the partly written file is deleted and the exception is
		// rethrown.
		try {
			FileUtils.copy( in, fos );
			in.close();
			in = null;
			fos.close();
			} catch (IOException e) {
			FileUtils.close(in);
			FileUtils.close(fos);
			FileUtils.deleteTempFile(path);
			throw e;
			}
		return path;
		}

	/**
	 * Creates a temporary file in the default temporary
	 * directory for the JVM and fills it with the contents of the url.
	 * The created temporary file will have it's file name
	 * be same as the given <code>fileName</code>. If such a file
	 * already exists on the default temp directory, a new
	 * temporary directory will be created and the file
	 * will be created under it.
	 *
	 * @param url The URL of the resource to create the temporary file from
	 * @param fileName The name of the file to be created with the contents of url
	 *
	 * @return The path to the newly created temporary file
	 *
	 * @exception IOException If an error occurs while reading the resource or writing the file
	 */
	public static String createTempFile( URL url, String fileName ) throws IOException {
		String temp = FileUtils.createFileName( FileUtils.getIsjeTempDir(), fileName );
		File f = new File(temp);

		// If the requested name is already taken, a new randomly named subdirectory is made (its
		// name ends in ".tmp") and the file goes inside it under the requested name.
		if ( f.exists() ){
			File newFile;
			do {
				newFile = new File(FileUtils.getIsjeTempDir(), createTempFileName() );
				} while ( newFile.exists() );

			  if(! newFile.mkdirs())
			  {
				  throw new IOException("could not create temp directory " + newFile.getAbsolutePath() );
			  }

			  tempFiles.addElement( newFile.getAbsolutePath() );
			  f = new File( newFile, fileName );
			}

		  // Registered before writing starts. On failure only the file is deleted; the
		  // subdirectory stays registered for deleteTempFiles.
		  tempFiles.addElement( f.getAbsolutePath() );
		  InputStream in = url.openStream();
		  FileOutputStream fos = null;

		  try
		  {
		   fos = new FileOutputStream( f );
		   FileUtils.copy( in, fos );
		   in.close();
		   in = null;
		   fos.close();
		  }
		  catch (IOException e)
		  {
		   FileUtils.close(in);
		   FileUtils.close(fos);
		   FileUtils.deleteTempFile(f.getAbsolutePath());
		   throw e;
		  }

		return f.getAbsolutePath();
	}
	
	/** 
	* Creates a temporary file name.
	* <P>This method does not create file, only a random name</P>
	* 
	* @see #createTempFile()
	*
	* @return The temporary file name
	*/
	public static String createTempFileName() {
		// The name is an integer from 0 to 9999999 followed by ".tmp".
		String fileName = new Integer((int)(Math.random() * 10000000)).toString();
		fileName += ".tmp";
		return fileName;
	}

/**
 * Decodes bytes from a string.
 * 
 * Decoding is done one 4 characters at a time, according to the following algorithm:
 *
 * 	outBytes[0] = ((in[0] - 32) & '\077') << 2 | ((in[1] - 32) & '\077') >> 4;
 * 	outBytes[1] = ((in[1] - 32) & '\077') << 4 | ((in[2] - 32) & '\077') >> 2;
 * 	outBytes[2] = ((in[2] - 32) & '\077') << 6 | ((in[3] - 32) & '\077');
 * 	
 * @param in the characters to be decoded.
 * @return the bytes decoded from the specified string.
 * @exception IOException if the string cannot be decoded into bytes.
 */
public static synchronized byte[] decodeBytes(String in) throws IOException{
	
	// Each char is cast to byte, so only its low 8 bits reach the decoder.
	byte[] bytes = new byte[in.length()];
	for (int i=0; i < bytes.length; i++)
		bytes[i] = (byte)in.charAt(i);
	return decodeBytes(bytes);
}
/**
 * Decodes bytes according to the following algorithm:
 *
 * 	outBytes[0] = ((in[0] - 32) & '\077') << 2 | ((in[1] - 32) & '\077') >> 4;
 * 	outBytes[1] = ((in[1] - 32) & '\077') << 4 | ((in[2] - 32) & '\077') >> 2;
 * 	outBytes[2] = ((in[2] - 32) & '\077') << 6 | ((in[3] - 32) & '\077');
 *
 * The first 8 characters hold the length of the decoded data.
 * 	
 * @param in the characters to be decoded.
 * @return the bytes decoded from the specified string.
 * @exception IOException if the string cannot be decoded into bytes.
 */
public static synchronized byte[] decodeBytes(byte[] in) throws IOException{
	
	if (in == null)
		throw new IllegalArgumentException("in cannot be null");
	if (in.length < 8)
		throw new IOException("bytes cannot be decoded");
		
	// Only the first four of these bytes are filled and used.
	byte[] lengthBytes = new byte[6];

		lengthBytes[0] = (byte)((((in[0] - 32) & '\077')) << 2 | 
		((in[1] - 32) & '\077') >> 4);

		lengthBytes[1] = (byte)((((in[1] - 32) & '\077')) << 4 | 
		((in[2] - 32) & '\077') >> 2); 

		lengthBytes[2] = (byte)((((in[2] - 32) & '\077')) << 6 | 
		((in[3] - 32) & '\077'));
		
		lengthBytes[3] = (byte)((((in[4] - 32) & '\077')) << 2 | 
		((in[5] - 32) & '\077') >> 4);
	
	// The first six header characters are unpacked like a normal group, and the four resulting
	// bytes form a big-endian int length. Header characters at index 6 and 7 are never read.
	// Payload decoding always starts at index 8.
	int len = (0xff & lengthBytes[0]) << 24 | (0xff & lengthBytes[1]) << 16 | 
		  (0xff & lengthBytes[2]) << 8 | (0xff & lengthBytes[3]);
		
	// A length byte with its top bit set makes len negative, and that is rejected here instead of
	// failing in the array allocation.
	if (len < 0)
		throw new IOException("bytes cannot be decoded");

	byte[] outBytes = new byte[len];

	byte[] c = new byte[4];

	// Every group of 4 input characters yields up to 3 output bytes. For example, len 10 needs 4
	// groups (16 characters after the header). The last group contributes only 1 byte, and input
	// past the end is read as 0.
	for (int k = 8, i = 0; i < len; ) {

		for (int j = 0; j < c.length; j++)
		c[j] = k < in.length ? in[k++] : 0;

		outBytes[i++] = (byte)((((c[0] - 32) & '\077')) << 2 | 
		((c[1] - 32) & '\077') >> 4);

		if (i < len) { 

			outBytes[i++] = (byte)(((c[1] - 32) & '\077') << 4 | 
			((c[2] - 32) & '\077') >> 2); 

			if (i < len) 
				outBytes[i++] = (byte)(((c[2] - 32) & '\077') << 6 | 
				((c[3] - 32) & '\077')); 
		} 
	}
	
		return outBytes;
}
	public static boolean deleteDirectory(String dir) {

	File curDir = new File(dir);

	if (curDir.isDirectory()) {

		String files[] = curDir.list();
		for (int i = 0; i < files.length; i++) {

			String filePath = createFileName(dir, files[i]);
			File currentFile = new File(filePath);

			if (currentFile.isFile())
				currentFile.delete();
			else if (currentFile.isDirectory())
				deleteDirectory(filePath);
		}
	}

	// Also reports success when the directory was already gone. Entries that are neither files nor
	// directories are left alone, so the final delete can fail.
	return curDir.delete() || !curDir.exists();
	}

	/**
	* Deletes a temporary file.
	* <P>If the specified temp file was deleted, the corresponding
	* entry is removed from the static list of temp filles.</P>
	*
	* @param fileName The path to the temporary file
	*
	* @return True if the file was deleted, False otherwise
	*/
	public static boolean deleteTempFile(String fileName) {
		// The list entry is removed only on success and only if fileName matches the stored string
		// exactly.
		boolean deleted = (new File(fileName)).delete();
		if (deleted)
			tempFiles.removeElement(fileName);
		return deleted;
	}

	/**
	* Deletes all files contained in the list of temporary files.
	* <P>Before deleting the temporary files, this method
	* invokes the <CODE>closeTempFile()</CODE> method of the 
	* registered temporary file owners.</P>
	*
	* @return The files that could not be deleted; empty if a locked files handler is set,
	* since those files are passed to the handler instead.
	* 
	* @see TempFileOwner#closeTempFile
	*
	*/	
	public static String[] deleteTempFiles() {
    		
		// notify the temporary file owners that the 
		// temporary files are about to be deleted.
		Enumeration tempFileOwners = tempFileOwners();
		
		// Owners are told first so they can release handles. A file still held open might
		// otherwise fail to delete.
		while (tempFileOwners.hasMoreElements()) {
			TempFileOwner tempFileOwner = (TempFileOwner)(tempFileOwners.nextElement());
			tempFileOwner.closeTempFile();
		}

		// delete the files first.
		Vector pathNames = new Vector(); 
		Vector nonDeletedFiles = new Vector();
		// From here on, tempFiles and tempFileOwners refer to local enumerations that shadow the
		// static Vectors.
		Enumeration tempFiles = tempFiles();
		String fileName;
		
		while (tempFiles.hasMoreElements()) {

			fileName = (String)(tempFiles.nextElement());
			File curFile = new File( fileName );

			// Files are deleted in this pass. Directories are deferred until every registered file
			// has had its chance.
			if (curFile.isFile()) {

				if (!curFile.delete())
				// store the non-deleted file in a separate Vector.
				nonDeletedFiles.addElement( curFile.getAbsolutePath() );
			}
			else if (curFile.isDirectory())
				pathNames.addElement(fileName);
		}

		// then the directories.
		boolean wasDeleted;

		// After every successful deletion the scan restarts at index 0, because removeElementAt
		// shifts the later entries. The loop ends after a pass that deletes nothing, and the
		// directories still listed are reported below.
		do {
			wasDeleted = false;

			for (int i = 0; (wasDeleted == false) && (i < pathNames.size()); i++) {

				if (deleteDirectory((String)pathNames.elementAt(i))) {

					pathNames.removeElementAt(i);
					wasDeleted = true;
				}
			}

		} while (wasDeleted);

		for (int i = 0; i < pathNames.size(); i++) {
			nonDeletedFiles.addElement(pathNames.elementAt(i));
		}

		Vector notDeletedFiles = new Vector();

		// With a handler set, the failures are handed to it and the returned array is empty.
		if (lockedFilesHandler == null) {
			// add this to the list of non-deleted files.
			for (int j = 0; j < nonDeletedFiles.size(); j++) {
				notDeletedFiles.addElement(nonDeletedFiles.elementAt(j));
			}
		} else {
			// hand the non-deleted files to the locked files handler.
			String lockedFiles[] = new String[nonDeletedFiles.size()];
			nonDeletedFiles.copyInto(lockedFiles);
			lockedFilesHandler.deleteLockedFiles(lockedFiles);
		}

		// The next temp file or directory creates a fresh numbered base directory.
		curTempDirectory = null;
		String[] result = new String[notDeletedFiles.size()];
		notDeletedFiles.copyInto(result);
		
		return result;
	}	
	/**
	 * Returns a formatted String containing the size of a file in bytes. Uses KB (i.e.
	 * (1024 bytes) and MB (i.e. 1048576 bytes or 1024*1024).
	 * 
	 * i.e. 1024 bytes = 1 KB, 1536 bytes = 1.5 KB, 4194304 bytes = 4 MB
	 * .
	 * @param size long The number of bytes.
	 * @return String "#0.# MB" or "#0.# KB" - size formatted as MB (i.e. (1024*1024) bytes) or KB (1024 bytes))
	 */
	public static String formatSizeAsBytes(long size) {
		//check if the size gets bigger than a megabyte. (i.e 1048576 bytes) 
		String mb = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "MB");
		String kb = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "KB"); 
		double sizeValue;
		double meg=1024*1024;

		
		String unit;
		// Only sizes strictly above 1048576 bytes use MB, so exactly 1 MB shows as "1024 KB" (the
		// pattern has no grouping).
		if( size > meg ) 
			{
				sizeValue = ( size / meg );
				unit = mb;
			}
		else 
			{
				sizeValue = size / 1024.0;
				unit = kb;

				// Any nonzero size below 1 KB is shown as "1 KB". Zero stays "0 KB", and 1536
				// bytes gives "1.5 KB".
				if(sizeValue < 1 && sizeValue > 0)
					{
					sizeValue = 1;
					}

		}		
		return (MessageFormat.format("{0,number,#0.#} {1}",new Double(sizeValue),unit));
			
	}
	private static String getIsjeTempDir() {
		// Created lazily on first use. deleteTempFiles resets it to null.
		if (curTempDirectory == null) {
			createIsjeTempDir();
		}
		return curTempDirectory;
	}
	private static String getIsjeTempDirName() {
		
		String finalCount = "";
		
		// Pads to three digits: count 1 gives "001", 42 gives "042", and 1000 gives "1000".
		if (count < 10) {
				finalCount = "00"+count;
			} else if ((count >= 10) && (count < 100)) {
				finalCount = "0"+count;
			} else {
				finalCount = ""+count;
			}
			
		return appendSeparator(FileUtils.getTempDir()) + isjeDirName + finalCount;
	}

	/**
	 * Gets the file handler for locked files. <br>
	 * @return LockedFilesHandler. The handler for locked files.
	 */
	public static LockedFilesHandler getLockedFilesHandler(){
		return lockedFilesHandler;
	}

	/**
	 * Gets the name of a file from a specified file path.  The name is always preserved
	 * in its original case.
	 *
	 * <P>For example, for path "c:\apps\foo" on Windows, this method
	 * would return "foo".</P>
	 *
	 * <P>For path "/apps/foo" on UNIX, this method
	 * would return "foo".</P>
	 *
	 * <P>For path "c:/apps/foo" on either Windows or UNIX, this method
	 * would return "foo".</P>
	 *
	 * <P>This method will not check for the existence of the file. It deals
	 * only with the characters of the path.</P>
	 *
	 * @param filePath The path of the file
	 * @return The filename (without the path)
	 */
	public static String getName(String filePath) {
		// normalize the file path. If the filePath A/B/C/
		// comes in, the name will be C.
		filePath = FileUtils.normalizeFileName(filePath);
		return (new File( filePath )).getName();
	}

	/**
	* Gets the parent of a path.
	* <P>Note that this method only performs character manipulation on the path.
	* It does not check whether the specified path actually exists.</P>
	* 
	* @param path The path of which to find the parent
	*
	* @return The path of the parent
	*/
	public static String getParent(String path) {
		// normalize the path so that "\"s get handled on UNIX
		path = normalizeFileName(path);

		// remove the trailing separator if one exists (unless it's a root)
		int plen = path.length();
		// The trailing separator is removed so that "/a/b/" yields "/a". A one-character root is
		// left alone, and its parent is null.
		if (path.endsWith(File.separator) && (plen > 1))
			path = path.substring(0, plen-1);

		// getParent of the File class is operating system-dependent
		return (new File( path )).getParent();
	}

	/**
	* Adds to matchedList, as Integers, the indices of the entries of list that the path starts with.
	*
	* @param path The path to check
	* @param list The list of paths to check against
	* @param matchedList The list of matches
	*/
	private static void getPartitionMatches(String path, String[] list, Vector matchedList) {

		boolean isCaseSensitive = isFileSystemCaseSensitive;		
		for (int i = 0; i < list.length; i++) 
		if ((isCaseSensitive && path.startsWith(list[i])) || 
		(!isCaseSensitive && path.toUpperCase().startsWith(list[i].toUpperCase())))
			matchedList.addElement(new Integer(i));
	}

	/** 
	* Returns the name of the device (mount point) on which the specified path resides.
	* 
	* <P>The longest entry of <code>searchOrder</code> that matches the beginning
	* of the canonical path will be returned.</P>
	* 
	* @param path The path to be used in the search
	* @param searchOrder The candidate partition names
	*
	* @return The name of the device that matches the specified path
	*/
	public static String getPartitionName(String path, String[] searchOrder) {
		return getPartitionName(path, searchOrder, "");
	}

	/** 
	* Returns the name of the device (mount point) on which the specified path resides.
	* 
	* <P>The longest entry of <code>searchOrder</code> that matches the beginning
	* of the canonical path will be returned.</P>
	* 
	* @param path The path to be used in the search
	* @param searchOrder The candidate partition names
	* @param defaultPartition The value returned if nothing matches
	*
	* @return The name of the matching root, or the specified defaultPartition
	* if no matching root could be found
	*/
	public static String getPartitionName(String path, String[] searchOrder, String defaultPartition) {

		// If the path cannot be canonized, the raw path is matched instead.
		String canonicalPath = null;
		try {
			canonicalPath = (new File(path)).getCanonicalPath();	
		}
		catch(Exception e) {
			if (System.getProperty("is.debug") != null) {
				System.out.println("FileUtils.getPartitionName(): Problem converting path to canonical form: " + path);
				e.printStackTrace();
			}
			canonicalPath = path;
		}
		
		String partitionName = canonicalPath;
		
		String[] list = searchOrder.clone();

		// Only a copy of the entries is changed. The returned name is the entry as it appears in
		// searchOrder.
		for (int i = 0; i < list.length; i++) {
			
			// A "/" needs to be appended, in case the partition points to the root, i.e. "C:\"
			list[i] = appendSeparator(list[i]).replace(File.separatorChar, '/');
		}
	
		canonicalPath = canonicalPath.replace(File.separatorChar, '/');
		Vector matchedList = new Vector();
		
		// first test against the path alone.
		getPartitionMatches(canonicalPath, list, matchedList);

		// The case of the partition's root, i.e. "C:\" vs. "C:"
		// is a problem.  To work around this case, append a separator
		// to the path and try it again.
		String canonicalPath2 = appendSeparator(canonicalPath);
		canonicalPath2 = canonicalPath2.replace(File.separatorChar, '/');

		// Matching a second time with a trailing separator lets a root path such as "C:" match the
		// entry "C:\". An index may be added twice, and that does not change the longest match.
		getPartitionMatches(canonicalPath2, list, matchedList);
		
		// With no match and an empty default, the canonical path itself is returned.
		if (matchedList.size() != 0 || defaultPartition.equals("")) {
		
			// if a match was found, find the longest match.
			int longestMatch = 0;
			
			// The longest entry wins. For "/usr/local/x" and entries {"/", "/usr"}, the result is
			// "/usr".
			for (int i = 0; i < matchedList.size(); i++) {
				
				String matchedString = searchOrder[((Integer)(matchedList.elementAt(i))).intValue()];
				int length = matchedString.length();

				if (length > longestMatch) {
	
					longestMatch = length;
					partitionName = matchedString;
				}
			}
			
			return partitionName;
			
		} else {
			
			// no match was found, work around.
			return defaultPartition;
		}
	}

	/**
	* Returns the default temporary directory for the JVM.
	* This method gets the temporary directory from the temp.dir system property; if that doesn't exist, 
	* it gets it from java.io.tmpdir. Finally, if that property does not exist, the method will use the
	* user's home directory.
	*
	* @return The path to the default temporary directory
	*/
	public static String getTempDir() {
		String path = System.getProperty("temp.dir");
		if (path == null) {
			path = System.getProperty("java.io.tmpdir");
		}
		if (path == null) {
			path = System.getProperty("user.home");
		}
		return path;
	} 

	/**
	 * Returns true if a file name is an absolute path, false otherwise.
	 * <p>Note: This method calls normalizeFileName(fileName) before checking the file name, so that
	 * a Windows file name (separators of '\') can be handled on UNIX systems.
	 *
	 * @param fileName The name of the file to check
	 * @return True if fileName is absolute, false otherwise
	 */
	public static boolean isAbsolute(String fileName) {
		// normalize the file name so we can handle the case 
		// of a Windows filename containing "\"s on UNIX.
		fileName = normalizeFileName(fileName);
		
		File file = new File(fileName);

		// in Windows, if the "filename" begins with "\", this is ok
		if (fileName.startsWith(File.separator))
			return true;
		
		return file.isAbsolute();
	}

	/**
	 * Finds out if the file system on the platform the application is running on is case-sensitive.
	 * @return boolean true if the file system is case-sensitive.
	 */
	public static boolean isFileSystemCaseSensitive() {
		return isFileSystemCaseSensitive;
	}

	/**
	* Main command to the FileUtils command-line util.
	*
	* @param args The command-line arguments
	*/
	public static void main(String args[]) {

		if ( args.length == 0 ) {
			System.err.println( "use: FileUtils [options]" );
			System.err.println( "\noptions:\n" );
			System.err.println( "   -temp : prints the temporary directory for the current JVM" );
		}
		else {
			for ( int i = 0; i < args.length; i++ ) {
				if ( args[i].equals( "-temp" ) ) {
					System.out.println( FileUtils.getTempDir() );
				}
				else {
					System.err.println( "Unknown option: " + args[i] );
					// Stops at the first unknown option. Output for earlier "-temp" options has
					// already been printed.
					System.exit( -1 );
				}
			}
		}
	}

	/**
	 * Normalize a file name given a path.
	 *
	 * @param filePath The path of the file to search for
	 */
	public static String normalizeFileName(String filePath) {
		return normalizeFileName(filePath, File.separatorChar);
	}
	
	/**
	* Normalize a file name given a path.
	*
	* <P>This function replaces every '/' and '\' in the path with the character <code>separator</code>.</P>
	*
	* @param filePath The path of the file to search for
	* @param separator The file separator
	*/
	public static String normalizeFileName(String filePath, char separator) {
	   	
	  	if (filePath == null) {
	   		throw new NullPointerException("fileName cannot be null");
	   	} 

	   	// Both kinds of slash are mapped, so a Windows path also works on UNIX and the other way
	   	// round. A null path throws.
	   	return filePath.replace('/', separator).replace('\\', separator);
	}

	/**
	 * Reads all the bytes from an input stream into a byte array.
	 * 
	 * @return the bytes read.
	 * @param in the input stream to read bytes from.
 * @exception IOException if an I/O error occurs.
 */
public static byte[] readFully(InputStream in) throws IOException {
	
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	
	copy(in, bos);
	bos.flush();
				
	return bos.toByteArray();
	}

	/**
	 * Read text from file.
	 * 
	 * @param fileName the file to read text from.
	 * @return Text from the file, as a String.
	 * @param encoding the encoding desired when reading text.
	 */
	public static String readTextFromFile(String fileName, String encoding) {
		
		String returnStr = null;
		
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		
		try {
			
			File inFile = new File(fileName);
			// Returns null if the file is missing or reading fails. A null or blank encoding uses
			// the platform default, and an unknown encoding also yields null.
			if (inFile.exists()) {
				fis = new FileInputStream(fileName);
				bos = new ByteArrayOutputStream();
			
				copy(fis, bos);
			
				if (encoding != null && encoding.trim().length() > 0)
					returnStr = new String(bos.toByteArray(), encoding);
				else
					returnStr = new String(bos.toByteArray());
			}
		}
		catch (IOException e) {
			
			e.printStackTrace();
			
		} finally {
			
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception ex) { }
			}
			
			if (bos != null) {
				try {
					bos.close();
				}
				catch (Exception ex) { }
			}
		}
		
		return returnStr;
	}

	/** 
	* Removes a temporary file owner.
	*
	* @param owner the owner of a temporary file.
	*/
	public static void removeTempFileOwner(TempFileOwner owner) {
		
			tempFileOwners.removeElement(owner);
	}

	/**
	 * Removes the trailing separator from a path.
	 * @param path a path.
	 *
	 * @return the path without the trailing separator.
	 */
	public static String removeTerminalSeparator(String path) {
		
		String result = path;
		
		// Strips every trailing separator, so "/" becomes "".
		while ( ( result.length() > 0 ) && ( result.endsWith( "/" ) || result.endsWith( File.separator ) ) ) {
			result = result.substring( 0, result.length() - 1 );
		}

		return result;
	}

	/**
	 * Sets the handler for locked files. A locked file is a file that was slated for deletion
	 * but it could not be deleted because the JVM still had handle on it.
	 * @param lfHandler the handler for locked files.
	 */
	public static void setLockedFilesHandler(LockedFilesHandler lfHandler){
		lockedFilesHandler = lfHandler;
	}

	/**
	 * Returns an enumeration containing the temporary file owners.
	 *
	 * @return the enumeration containing the temporary file owners.
	 */
	public static Enumeration tempFileOwners() {
				
		return tempFileOwners.elements();
	}	
	/**
	* Returns an enumeration containing the names of the temporary files.
	*
	* @return the enumeration containing the names of temporary files.
	*/
	public static Enumeration tempFiles() {
	    return tempFiles.elements();
	}
}
