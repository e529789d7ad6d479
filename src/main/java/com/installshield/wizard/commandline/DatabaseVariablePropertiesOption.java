package com.installshield.wizard.commandline;

import com.installshield.database.ISDatabaseException;
import com.installshield.database.runtime.ISDatabase;
import com.installshield.wizard.CommandLineBean;
import com.installshield.wizard.CommandLineOption;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;

/**
 * This class handles the -V option, which allows you to set datbase variables.
 * For example, -V DBNAME=build array would set the value of $DBNAME$ to 'build array'.
 * Note that quotes are required if the value to be assigned include spaces or other 
 * restricted characters. The Database Variable option can occur any number of times.
 * After this option is executed, the InstallShield Script variables corresponding to the
 * database variables will be set. 
 */
public class DatabaseVariablePropertiesOption extends CommandLineBean {
											   
	/**
	 * Sets database variables.
	 * @param wizard an instance of <code>Wizard</code>.
	 * @param args option arguments.
	 * @return <code>true</code> if the option was successfully processed; <code>false</code>
	 * otherwise.
	 */
	public boolean execute(Wizard wizard, String[] args) {
		// first check for arguments
		if (args.length < 1) {
			// With no arguments nothing is set and the option fails.
			System.err.println("Invalid command line option: V must have at least one argument");
			wizard.setExitCode(1001);
			return false;
		}
		// process each argument
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			// The value is split at the first '=', so the value may itself contain '='. For
			// example, "DBNAME=a=b" sets DBNAME to "a=b".
			if (arg.indexOf('=') == -1) {
				System.err.println("Invalid command line option: -V " + arg);
				wizard.setExitCode(1001);
				return false;
			}
			// break up the assignment expression
			String varName = arg.substring(0, arg.indexOf('='));
			String varValue = arg.substring(arg.indexOf('=') + 1);

			if ( varName != null ) {
				ISDatabase isd = null;
				try {
					// get the database service
					isd = wizard.getServices().getISDatabase();
	
					try {
						isd.setVariableValue( varName, varValue );
					} 
					catch ( ISDatabaseException e ) {

						// Any database failure while setting a variable is reported as an unknown
						// variable. It stops processing with exit code 1001, the same code as
						// every other failure here.
						System.err.println( "Variable \"" + varName + "\" was not found in expression, -V " + arg );
						wizard.setExitCode(1001);
						return false;
					}
				}
				catch (ServiceException e) {
					wizard.setExitCode(1001);
					e.printStackTrace();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Return an instance of <code>CommandLineOption</code> indicating the option switch ("V").
	 * @return command line option switch.
	 */
	public CommandLineOption getOption() {
		return new CommandLineOption("V");
	}
    /**
	 * Does this command occur any number of times in a command line?
	 *
	 * @return <code>true</code>
	 */
	public boolean isRepeatable() {
		return true;
	}

}
