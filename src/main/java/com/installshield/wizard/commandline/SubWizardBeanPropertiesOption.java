package com.installshield.wizard.commandline;

import com.installshield.util.PropertyAssignmentParser;
import com.installshield.wizard.CommandLineBean;
import com.installshield.wizard.CommandLineOption;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;

/**
 * <code>SubWizardBeanPropertiesOption</code> is used to set the bean property values 
 * for the installer embedded within the current installer. The command line
 * options specified to this switch will aggregate into the <code>-SW</code> command line
 * option within the current installer. 
 * The first parameter to this option takes the archive name of the installer that 
 * is being sub-wizard'ed. The remaining parameters take the wizard bean property that needs to be passed
 * to the sub-wizard'ed installer. The format of the wizard bean property follows the following
 * pattern: <code>beanID.propertyName=propertyValue</code>.
 */
public class SubWizardBeanPropertiesOption extends CommandLineBean {

	/**
	 * Handles <code>-SW</code> command line option.
	 *
	 * @param wizard An instance of the Wizard class.
	 * @param args String representation of option.
	 *
	 * @return <code>true</code> if the option was successfully processed;
	 * <code>false</code> otherwise.
	 */
	public boolean execute(Wizard wizard,
						   String[] args) {
		// error checking
		if (args.length < 2) {
			System.err.println("Invalid command line option: SW must have at least two arguments. Argument one is the archive name of the sub-installer. Each additional argument must follow the syntax: beanID.propertyName=Value");
			wizard.setExitCode( 1001 );
			return false;
		}
	
		String commandString = getCommandSwitch() + args[0];
		
		String propertyAssignments = "";
		// For each wizard bean property assignment, parse the bean ID and/or proeprty
		// 	and then set the property within the specified bean
		for (int i=1; i<args.length; i++) {
			String beanID = null;
			// Every argument is forwarded to the sub-installer, including one whose bean could not
			// be resolved locally.
			propertyAssignments = propertyAssignments + " " + args[i];
			try {
				beanID = getBeanId(args[i]);
			} catch (Exception e) {
				System.err.println("Parsing error resolving bean name");
			}
		
			// ensure the bean identifier is kosher
			if (beanID == null) {
	            continue;
	        }
			WizardBean wb = null;
			try {
				wb = wizard.getExternalWizard(args[0]).getWizardTree().getBean(beanID);
			} catch (Exception e) {
				System.err.println("Could not load wizard");	
			}
			if (wb == null) {
				System.err.println("Could not find bean " + beanID);
			} else {

				// Handle any reamining arguments as property assignment expressions.
				try {
					// Assignment errors are only printed, so the option still succeeds and the
					// argument is still forwarded.
					PropertyAssignmentParser.processAssignmentExpression( wb,
						trimBeanId(args[i]), 
						null );
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
			}
		}	

		// set the property within the current wizard's command line switch inorder to 
		// 	pass this value onto the sub-wizard'ed installer
		String existingProperties = (String)wizard.getServices().getValue(getCommandSwitch()); 
		
		String newPropertyString = null;
		if (existingProperties == null) {
			// For example, args {"sub.jar", "b1.p=x"} build "-SW sub.jar b1.p=x". A repeated -SW
			// option is appended after a space.
			newPropertyString = commandString + propertyAssignments;
		} else {
			newPropertyString = existingProperties + " " + commandString + propertyAssignments;
		}
		
		wizard.getServices().setValue(getCommandSwitch(), newPropertyString);

		return true;
	}


	/**
	 * Return the bean id (the part of the option argument before the first period).
     * @param arg option argument
     * @return bean id
	 */
	private String getBeanId(String arg) {
		// With no '.' in the argument, indexOf returns -1 and substring throws. The caller catches
		// this and skips local assignment for that argument.
		return arg.substring( 0, arg.indexOf( "." ) );
	}


	/**
	 * Return the command line switch string.
	 *
	 * @return <code>String</code> of command line switch.
	 */
	private String getCommandSwitch() {
		String commandSwitch = getOption().getValue();
		return "-" + commandSwitch + " ";		
	}


	/**
	 * Return an instance of <code>CommandLineOption</code> indicating the option switch ("SW").
	 *
	 * @return An instance of the CommandLineOption class.
	 */
	public CommandLineOption getOption() {
		return new CommandLineOption("SW");
	}


    /**
	 * Does this command occur any number of times in a command line?
	 *
	 * @return <code>true</code>
	 */
	public boolean isRepeatable() {
		return true;
	}


	private String trimBeanId(String arg) {
		// The text after the first '.', so "b1.p=x" becomes "p=x".
		return arg.substring( arg.indexOf( "." ) + 1 );
	}
}
