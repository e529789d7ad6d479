/*
 * Writes an options file for the wizard, using the template wording and "### "-prefixed options
 * when the type is 1 and the record wording with live options otherwise. It prints a localized
 * header, then each active bean's options template entries in tree order as '#' comment blocks,
 * then any stored -SP and -SW values. Entry text is escaped, wrapped in a root element and parsed
 * by SAX, and the inner handler lays out paragraphs, indented blocks and enumerations as comment
 * lines. If parsing fails, the text is plainly wrapped instead and errorFormatting is set so the
 * closing message can note it.
 */
package com.installshield.wizard.commandline;

import com.installshield.qjml.QJML;
import com.installshield.qjml.QJMLException;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.CommandLineBean;
import com.installshield.wizard.CommandLineOption;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.StandardWizardTreeIterator;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;

/**
 * This command line option handles the -<code>options-template filename</code>
 * command line option, which writes an options file template for this wizard.
 */
public class GenerateOptionsTemplate extends CommandLineBean {
											   

	/**
	 * Width of each rule line; plain text wraps at two less, so the "# " prefix brings a line back
	 * to 80 columns.
	 */
	private static final int	LINE_WIDTH = 80;
	/**
	 * Spaces placed before indented text and before each enumeration term.
	 */
	private static final int	INDENT_WIDTH = 3;

	/**
	 * Set by parseOptionsText when an entry falls back to plain wrapping, and reset at the start
	 * of each createOptionsFile so the message reflects only that file.
	 */
	private boolean				errorFormatting = false;

    /**
	 * Registers the inner options text parser class with the builder.
	 */
	public void build(WizardBuilderSupport support)
	{
		
		try
		{
			// The inner class is named by its binary name with '$', and classForName turns a
			// missing class into an Error rather than an IOException.
			support.putClass(classForName("com.installshield.wizard.commandline.GenerateOptionsTemplate$OptionsTextParser").getName());
		}
		catch (IOException e)
		{
			support.logEvent(this, "err", e);
		}

	}
	
    /**
	 * Loads a class by name, rethrowing a missing class as an error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnf) {
			// Turns the checked exception into an Error so callers need not declare or catch it.
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}                                               

    // create an options file.
	protected void createOptionsFile( String filename, int optionType,
										Wizard wizard ) {
		try {
			errorFormatting = false;

			FileOutputStream fos = new FileOutputStream( filename );
			// Auto-flush is on, so each println is flushed as it is written.
			PrintWriter pw = new PrintWriter( new OutputStreamWriter( fos ), true );

			// print the header
			printRule( pw );
			printComment( pw );

			if (optionType == 1) {
				printComment( pw, resolve("templateTitle") );
			}
			else {
				printComment( pw, resolve("recordTitle") );
			}

			printComment( pw );
			printComment( pw, resolve("wizardName",
													new String[] { wizard.getName() }) );
			printComment( pw, resolve("wizardSource",
													new String[] { getWizardSource( wizard) }) );
			printComment( pw, resolve("createdOn", new String[] { (new java.util.Date()).toString() }) );
			printComment( pw, resolve("createdBy", new String[] { resolve("fileCreator") }) );
			printComment( pw );

			if (optionType == 1) {
				printComment(pw, parseOptionsText(
									resolve("templateInstructions", new String[] { wizard.getName() }) ));
			}
			else {
				printComment( pw, parseOptionsText(
									resolve("recordInstructions",
												new String[] { wizard.getName(), filename }) ));
			}
			printComment( pw );

			printRule( pw );

			// initialize some state information
			boolean foundEntries = false;
			StandardWizardTreeIterator it = new StandardWizardTreeIterator( wizard.getWizardTree() );
			// The walk starts at the bean after the begin() marker and stops when getNext returns
			// the end() marker.
			WizardBean bean = it.getNext( it.begin() );

			while (bean != it.end()) {
				if (bean.isActive()) {
					// A bean may return null, which the loop guard treats as no entries.
					OptionsTemplateEntry[] entries = bean.getOptionsTemplateEntries( optionType );
					// go through each group of entries
					for (int j = 0; entries != null && j < entries.length; j++) {
						// write out the entry, first with some space
						pw.println();
						pw.println();
						printRule( pw );
						printComment( pw );
						printComment( pw, parseOptionsText(entries[j].getTitle()) );
						printComment( pw );
						printComment( pw, parseOptionsText(entries[j].getDocumentation()) );
						printComment( pw );
						pw.println();
						pw.println();

						if (optionType == 1) {
							// Template entries are commented out with "### " so the file changes
							// nothing until a line is uncommented, while record entries are
							// written live.
							pw.println("### " + entries[j].getOption() );
						}
						else {
							pw.println( entries[j].getOption() ) ;
						}

						foundEntries = true;
					}
				}

				bean = it.getNext( bean );
			}

			// print service passwords and sub-wizard bean properties

			pw.println();
			pw.println();
			printRule( pw );
			pw.println();
			
			// write out service passwords (-SP switch )
			String servicePasswords = (String)wizard.getServices().getValue( "-SP " );
			if( servicePasswords != null && !servicePasswords.equals("") ) {
				pw.println( servicePasswords );
				pw.println();
			}

			// write out sub-wizard bean properties (-SW switch )
			String wizardVariableValues = (String)wizard.getServices().getValue( "-SW " );
			if( wizardVariableValues != null && !wizardVariableValues.equals("") ) {
				pw.println( wizardVariableValues );
				pw.println();
			}

			// if no records are found, let the user know
			if (!foundEntries) {
				pw.println();
				pw.println();
				printRule( pw );
				printComment( pw );
				printComment( pw,
										parseOptionsText(resolve("noModifiableOptions")) );
				printComment( pw );
			}
			// Closing flushes the file; the success message below is reached only when no
			// IOException was thrown.
			pw.close();

			System.out.print( "Options file " + filename + " was successfully created" );
			if( errorFormatting ){
				System.out.print(", however one or more entries were not formatted properly");
			}
			System.out.println();
		}
		catch (IOException e) {
			wizard.getServices().logEvent(this,
										  "err",
										  e);
		}
		
	}
	
	/**
	 * Makes the entry text parseable as XML while letting the wizard's own markup through. An '&'
	 * is kept only when it starts "&lt;" or "&amp;" (any case), so "a & b" becomes "a &amp; b". A
	 * '<' becomes "&lt;" unless it starts one of the seven allowed tags, so "x<y" becomes "x&lt;y"
	 * while "<p/>" passes unchanged.
	 */
	private String escapeEntities( String ds ) {
		StringBuffer sb = new StringBuffer();

		for( int i = 0; i < ds.length(); i++ ){
			char c = ds.charAt( i );
			
			if( c == '&' ){
				// Each length test stops substring from reaching past the end of the string near
				// its tail.
				if( i + 4 > ds.length() || !ds.substring( i, i + 4 ).equalsIgnoreCase( "&lt;") ){
					if( i + 5 > ds.length() || !ds.substring( i, i + 5 ).equalsIgnoreCase( "&amp;") ){
						sb.append( "&amp;" );
						continue;
					}
				}
			}

			if( c == '<' ){
				// allow all of the tags supported by the wizard to pass through unchanged
				if(    (i + 4 > ds.length() || !ds.substring( i, i + 4 ).equalsIgnoreCase( "<p/>") )
					&& (i + 6 > ds.length() || !ds.substring( i, i + 6 ).equalsIgnoreCase( "<enum>") ) 
					&& (i + 7 > ds.length() || !ds.substring( i, i + 7 ).equalsIgnoreCase( "</enum>") ) 
					&& (i + 7 > ds.length() || !ds.substring( i, i + 7 ).equalsIgnoreCase( "<value>") ) 
					&& (i + 8 > ds.length() || !ds.substring( i, i + 8 ).equalsIgnoreCase( "</value>") ) 
					&& (i + 8 > ds.length() || !ds.substring( i, i + 8 ).equalsIgnoreCase( "<indent>") ) 
					&& (i + 9 > ds.length() || !ds.substring( i, i + 9 ).equalsIgnoreCase( "</indent>") ) ) {

					sb.append( "&lt;" );
					continue;
				}
			}
			
			sb.append( c );
		}
		
		return sb.toString();
	}


	/**
	 * Execute the -<code>options-template filename</code> command-line option.
	 *
	 * @param args the argument components of the command-line option; a single
	 * file name is expected.
	 *
	 * @return <code>false</code> in all cases.
	 */
	public boolean execute(Wizard wizard,
						   String[] args) {
		// Exactly one argument, the file name, is accepted.
		if (args.length != 1) {
			wizard.setExitCode( 1001 );
			System.err.println("Invalid command line option: options-template requires a file name");
			return false;
		}

		createOptionsFile( args[0],
				   1, 
								   wizard );
		return false;
	}

	/**
	 * Get a <code>CommandLineOption</code> instance representing the
	 * -<code>options-template filename</code> command-line option.
	 *
	 * @return <code>options-template</code>
	 */
	public CommandLineOption getOption() {
		return new CommandLineOption("options-template");
	}


	// get a name used to identify this file.
	private String getWizardSource( Wizard wizard ) {
		return FileUtils.getName( wizard.getHome() );
	}


	// Convert the input string into an array of strings, each w characters
	// or less. Use a space or new line as breaks, strip out tabs.
	private String[] parseLines( String ds, int w ) {

		// A width of zero would leave the long-token loop unable to shorten a token, and a
		// negative width would make substring throw.
		if( w <= 0 )
			throw new Error();

		// Runs of spaces, tabs and newlines collapse into single breaks, so the original spacing
		// is lost, and blank input yields an empty array.
		StringTokenizer st = new StringTokenizer( ds, " \n\t" );

		Vector v = new Vector();
		int len = 0;
		StringBuffer sb = new StringBuffer();

		while( st.hasMoreTokens() ) {
			boolean add_space = (sb.length() > 0);
			String tok = st.nextToken();

			// Example with w=10: line "hello" (len 5) plus token "world" needs 5+1+5=11 > 10, so
			// "hello" is stored and "world" starts a new line.
			if( len + tok.length() + (add_space ? 1 : 0) > w ) {

				if( sb.length() > 0 ) {
					v.addElement( sb.toString() );
					sb.setLength( 0 );
				}

				// A token longer than w is cut into w-sized pieces: "abcdefghijkl" with w=5 stores
				// "abcde" and "fghij", and "kl" starts the next line.
				while( tok.length() > w ) {
					v.addElement( tok.substring( 0, w ) );
					tok = tok.substring( w );
				}

				sb.append( tok );
				len = tok.length();

				continue;
			}
			else if( add_space ) {
				sb.append( ' ' );
				len++;
			}

			sb.append( tok );
			len += tok.length();
		}

		if( sb.length() > 0 )
			v.addElement( sb.toString() );

		String[] rv = new String[v.size()];
		v.copyInto( rv );

		return rv;
	}


	// Process xml cdata and fit it into lines of text printed into
	// the options file.
	private String[] parseOptionsText( String ds ) {

		try {

			// obtain the parser from QJML; failing to get one is fatal
			Parser parser = null;
			try {
				parser = QJML.getParser();
			}
			catch ( QJMLException e ) {
				// An Error passes through the catch below, so having no parser aborts the whole
				// file instead of falling back.
				throw new Error();
			}

			// A fresh handler per entry keeps its lines and element stack from carrying over
			// between entries.
			OptionsTextParser handler = new OptionsTextParser();
			parser.setDocumentHandler( handler );

			StringBuffer sb = new StringBuffer();
			String encoding = System.getProperty( "file.encoding" );

			// The declared encoding is meant to match the platform default charset that getBytes()
			// uses below.
			sb.append( "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" );
			
			// The root element gives mixed text and tags a single document element, so the
			// handler's stack is never empty when text is flushed.
			sb.append( "<root>" );
			sb.append( escapeEntities( ds ) );
			sb.append( "</root>" );

			byte[] data = sb.toString().getBytes();

			InputStream istream = new ByteArrayInputStream( data );
			InputSource isource = new InputSource( istream );

			parser.parse( isource );

			return handler.getText();
		}
		catch( Exception e ) {

			// fall back to plain line wrapping
			System.err.println( "Error formatting options file entry (starting with \"" + ds.substring( 0, Math.min( 20, ds.length() ) ) +  "...\"): " + e.getMessage() );
			// The fallback wraps the unparsed text at 78 columns, so any tags appear literally in
			// the output.
			errorFormatting = true;

			return parseLines( ds, LINE_WIDTH-2 );
		}
	}


	private void printComment( PrintWriter pw ) {
		pw.println( "#" );
	}


	private void printComment( PrintWriter pw, String ds ) {
		pw.println( "# " + ds );
	}


	private void printComment( PrintWriter pw, String[] ds ) {

		for( int i = 0; i < ds.length; i++ )
			printComment( pw, ds[i] );
	}


	private void printRule( PrintWriter pw ) {

		for( int i = 0; i < LINE_WIDTH; i++ )
			pw.print( '#' );

		pw.println();
	}

			

	/**
	 * Keys are looked up under the "OptionsTemplate." prefix in the wizard resource bundle.
	 */
	private String resolve( String ds ) {
		return LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources",
												"OptionsTemplate." + ds );
	}
	
	/**
	 * Same lookup as above, with subs filled into the resolved message.
	 */
	private String resolve( String ds, String[] subs ) {
		return LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources",
												"OptionsTemplate." + ds,
												subs );
	}
	
	
	/**
	 * Inner class to parse the options text and lay it out as comment lines.
	 */
	private class OptionsTextParser extends HandlerBase {

		/**
		 * Names of the open elements; the top decides how pending text is laid out.
		 */
		private Stack		elements = new Stack();
		private int			type;
		private Vector		strings = new Vector();
		/**
		 * Text of each value element, held until the enclosing enum closes.
		 */
		private Vector		values = new Vector();
		/**
		 * SAX may deliver one run of text in several calls, so pieces gather here until the next
		 * tag.
		 */
		private StringBuffer	cdata = new StringBuffer();
		
		OptionsTextParser() {
		}


		public void	characters( char[] ca, int start, int length ) {
			cdata.append( new String( ca, start, length ) );
		}


		public void	endElement( String name ) {

			// Flushing first lays out text inside the closing element under that element's rules,
			// before the enum is handled.
			printCData();

			// if this was an enumeration element, handle it (otherwise,
			// just ignore the closing tag
			//
			if( name.equals( "enum" ) ) {

				// put an empty entry after the preceding entry
				strings.addElement( "" );

				Vector entry_words = new Vector();
				Vector entry_defs = new Vector();
				int len_max = 0;

				for( int i = 0; i < values.size(); i++ ) {
					String ds = values.elementAt( i ).toString();

					// A value splits at its first ':' into a term and its definition; without a
					// colon the term is empty and the whole text is the definition.
					int k = ds.indexOf( ':' );
					if( k != -1 ) {
						String w = ds.substring( 0, k );
						len_max = Math.max( len_max, w.length() );

						entry_words.addElement( w );
						entry_defs.addElement( ds.substring( k+1 ) );
					}
					else {
						entry_words.addElement( "" );
						entry_defs.addElement( ds );
					}
				}

				// Definitions wrap at 80 minus the indent, the widest term and 6 more columns.
				// Example: values "yes:install all" and "no:skip" give len_max 3 and width 68,
				// producing "   yes - install all" and "   no  - skip". A term over 71 characters
				// makes the width zero or less, and parseLines throws.
				int len = LINE_WIDTH - INDENT_WIDTH - len_max - 6;

				for( int i = 0; i < entry_words.size(); i++ ) {
					String[] parsed_lines = parseLines( entry_defs.elementAt( i ).toString(), len );

					for( int j = 0; j < parsed_lines.length; j++ ) {
						StringBuffer sb = new StringBuffer();
						if (j == 0) {
							for( int k = 0; k < INDENT_WIDTH; k++ )
								sb.append( ' ' );
							String w = entry_words.elementAt( i ).toString();
							sb.append( w );
							for( int k = w.length(); k < len_max; k++ )
								sb.append( ' ' );
							sb.append( " - " );
						}
						else {
							// Continuation lines are indented by indent + len_max + 3 so they line
							// up under the text after " - ".
							for( int k = 0; k < INDENT_WIDTH + len_max + 3; k++ )
								sb.append( ' ' );
						}
						sb.append( parsed_lines[j] );

						strings.addElement( sb.toString() );
					}
				}
				// Clears the collected values so the next enum starts empty.
				values.removeAllElements();
			}

			// Matches the push in startElement; an empty element such as p/ is pushed and popped
			// with no text.
			elements.pop();
		}


		String[] getText() {
			String[] rv = new String[strings.size()];
			strings.copyInto( rv );
			return rv;
		}


		private void printCData() {
			if( cdata.length() > 0 ) {
				String ds = cdata.toString();
				cdata.setLength( 0 );

				// The top is safe to read because text only arrives inside root, which is pushed
				// first.
				if( elements.peek().equals( "indent" ) ) {

					// A blank line goes before each new block except the first, which is how p/
					// breaks become paragraph gaps.
					if( strings.size() > 0 )
						strings.addElement( "" );

					// Indented text wraps at 80-3-5=72 columns and is prefixed with 3 spaces.
					String[] parsed_lines = parseLines( ds, LINE_WIDTH - INDENT_WIDTH - 5 );

					for( int i = 0; i < parsed_lines.length; i++ ) {
						StringBuffer sb = new StringBuffer();
						for( int j = 0; j < INDENT_WIDTH; j++ )
							sb.append( ' ' );
						sb.append( parsed_lines[i] );

						strings.addElement( sb.toString() );
					}
				}
				else if( elements.peek().equals( "value" ) ) {

					values.addElement( ds );
				}
				else {

					if( strings.size() > 0 )
						strings.addElement( "" );

					String[] parsed_lines = parseLines( ds, LINE_WIDTH-2 );

					for( int i = 0; i < parsed_lines.length; i++ )
						strings.addElement( parsed_lines[i] );
				}
			}

			cdata.setLength( 0 );
		}

		
		public void	startElement( String name, AttributeList atts ) {
			// Text before a start tag belongs to the enclosing element, so it is flushed before
			// the new name is pushed.
			printCData();

			elements.push( name );
		}
	}
	
	
}
