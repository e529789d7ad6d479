/*
 * Runs an external command as a product action at install time, uninstall time, or both, as chosen
 * by runtime. At build time the executable can be bundled as a resource under the bean id. At run
 * time createProcessExec either extracts that resource to an executable temp file or resolves
 * command as a path, then wraps it with the resolved arguments in a ProcessExec. executeProcess
 * runs it and records the exit code. When waitForCompletion is false, install and uninstall run it
 * on a separate thread and poll every 300 ms until the process reports it has started or the
 * thread ends. At uninstall, the paths reported as created during install are deleted last-first.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.util.FileUtils;
import com.installshield.util.ProcessExec;
import com.installshield.util.URLUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class ExecAction extends ProductAction implements Runnable {
	/**
	 * The three runtime values. install returns at once for UNINSTALLTIME, and uninstall runs the
	 * command for UNINSTALLTIME and INSTALLANDUNINSTALLTIME.
	 */
	public static final int INSTALLTIME = 0;
	public static final int UNINSTALLTIME = 1;
	public static final int INSTALLANDUNINSTALLTIME = 2;

	private String         command = "";
	private String []      arguments = new String[0];
	private String         stdoutDestination = "";
	private String         stderrDestination = "";
	public int returnvalue = 0;
	private boolean waitForCompletion = true;
	private int runtime = INSTALLTIME;
	private boolean bundleExecutable = false;
	private String[] createdDirsAndFiles = new String[0];
	/**
	 * Volatile because a worker thread assigns it inside executeProcess while install or uninstall
	 * polls it from the calling thread.
	 */
	private volatile ProcessExec processExec = null;

	public void build( ProductBuilderSupport builder ) {
		try {
			boolean proceed = true;
            if ( bundleExecutable ) {
                // Overwrites command with its resolved form, so the existence check and the
                // resource name below use the resolved path. A null result skips bundling but
                // still reaches putClass.
                command = resolveString( command, "command", builder );

                if ( command == null )
					proceed = false;
                    
                if ( proceed ) {
                    File commandFile = new File( command );
                    if ( !commandFile.exists() ) {
                    	builder.logEvent( this, "err", "Executable: " + command + " does not exist.  " +
						                  "Unable to build" + this.getClass().getName() );
						return;
					}

					// Resource key is bean id plus the command's file name. For example, bean id
					// "exec1" and command "/opt/tools/setup.sh" give "exec1/setup.sh" on Unix.
					// getProcessRuntimeLocation and getRequiredBytes compute the same key to find
					// it again.
					String resourceName    = getBeanId()+File.separator+new File(FileUtils.normalizeFileName(command)).getName();
					builder.putResource( command, resourceName );

					// Install-time executables are left out of the uninstaller.
					if ( runtime == INSTALLTIME )
						builder.excludeUninstallerResource( resourceName );
				}
            }
		        
			// Registers the action class whether or not anything was bundled.
			builder.putClass( this.getClass().getName() );

		} catch ( Exception e ) {
			builder.logEvent( this, "err", "Unable to build " + this.getClass().getName() );
		}
	}

	/**
	 * Subclasses can override this method and return a
	 * custom type as best for the target platform.
	 */
	protected ProcessExec createProcessExec() {
        try {
        	String location = (bundleExecutable ? getProcessRuntimeLocation() : resolveString( command ));

			// Resolves each argument in place, replacing elements of the array that setArguments
			// stored.
			for( int i = 0; i < arguments.length; i++ ) arguments[i] = resolveString( arguments[i] );
			
			// Output destinations are passed only when waiting for completion. A detached process
			// gets the two-argument form.
			if ( waitForCompletion )
				processExec = new ProcessExec( location, arguments, resolveString(stdoutDestination), resolveString(stderrDestination));
			else
				processExec = new ProcessExec( location, arguments );
				
        } catch ( ServiceException e ) {
			// On a ServiceException, processExec keeps its previous value, possibly null, and that
			// value is returned.
			logEvent( this, "err", e );
        }
        
        return processExec;
	}

	/**
	 * Deletes a directory or a file, whichever the path is. Failures are swallowed so that
	 * uninstall moves on to the remaining paths.
	 */
	private void delete(String filename, FileService fs) {
		try {
			if (fs.isDirectory(filename)) {
				fs.deleteDirectory(filename);
			} else if (fs.fileExists(filename)) {
				fs.deleteFile(filename);
			}
		} catch (Exception se) {
		}

	}

  private void executeProcess() throws ProductException  {
	try {
		processExec = createProcessExec();
		// If createProcessExec returned null, this call throws, and the catch below logs it;
		// returnvalue then falls back to 0.
		processExec.executeProcess();

    } catch ( Exception e ) {
		logEvent( this, "err", e );
    }
	// returnvalue is 0 when no process was created
	returnvalue = (processExec!=null ? processExec.getExitCode() : 0);
  }

        public String[] getArguments() {
            return arguments;
        }

        public String getCommand() {
            return command;
        }

        /**
         * getCreatedDirsAndFiles (Property)
         * @return array of created directory and file name strings
         */
        public String []getCreatedDirsAndFiles(){

                return createdDirsAndFiles;

        }

        /*
         * Extracts the bundled executable to a temp file, marks it executable
         * and returns its location.
         */
        private String getProcessRuntimeLocation() throws ServiceException {
                String absolute = null;
                String normalized = FileUtils.normalizeFileName(command);
                String file = new File(normalized).getName();

                try
                {
                        // Fetches the resource stored by build under the same bean-id key, then
                        // copies it to a temp file so it can be run from disk.
                        URL url = getResource( getBeanId() + File.separator + file );
                        String s = FileUtils.createTempFile( url, FileUtils.getName(file) );

                        FileService fs = (FileService)getServices().getService("fileService");
                        fs.setFileExecutable( s );

                        absolute = s;
                }
                catch ( IOException ex )
                {
                        // I/O failures during extraction become ServiceException code 315, which
                        // createProcessExec catches and logs.
                        throw new ServiceException( 315, "cannot extract executable " + file + ": " + ex );
                }

                return absolute;
        }

	/**
	 * Counts only the size of a bundled executable against this action's install location. URLs
	 * other than "file" and "ismpfile" add nothing, and an "ismpfile" path is URL-decoded before
	 * its length is read. Any exception is logged, and the table built so far is returned.
	 */
	public RequiredBytesTable getRequiredBytes() throws ProductException {
		RequiredBytesTable requiredBytesTable = new RequiredBytesTable();

		try {
			if ( bundleExecutable ) {
				String fullName = getBeanId()+File.separator+new File(FileUtils.normalizeFileName(command)).getName();
				URL url = getResource( fullName );

				if ( url.getProtocol().equals( "file" ) )
					requiredBytesTable.addBytes( getProductTree().getInstallLocation( this ),
												 new File(url.getFile()).length() );

				else if ( url.getProtocol().equals( "ismpfile" ) )
					requiredBytesTable.addBytes( getProductTree().getInstallLocation( this ),
												 new File(URLUtils.decode(url.getFile())).length() );
			}

		} catch ( Exception e ) {
			logEvent( this, "err", e );
		}

		return requiredBytesTable;
	}

	public int getReturnValue() {

		return returnvalue;
	}

	public int getRuntime() {

		return runtime;
	}

    /**
     * Get the status of the process being executed, or 0 if no process was created.
     */
	public int getStatus() {
		return (processExec!=null ? processExec.getStatus() : 0);
	}

	public String getStderrDestination() {

		return stderrDestination;
	}

	public String getStdoutDestination() {

		return stdoutDestination;
	}

	/**
	 * @param actionSupport com.installshield.product.ProductActionSupport
	 */
	public void install(ProductActionSupport actionSupport) throws ProductException {
	 	// Some actions should not be executed at install time....
		if ( runtime == UNINSTALLTIME )return;
		// Runs executeProcess on a worker thread through run(). The loop returns once the process
		// has started or the thread has died, for example after a failed creation; interrupts
		// during the sleep are ignored.
		if ( !waitForCompletion ) {
			Thread thread = new Thread( this );
			thread.setPriority (Thread.NORM_PRIORITY);
			thread.start();
			while(!(processExec!=null && processExec.getProcessStarted()) && thread.isAlive()){
				try {
					Thread.sleep(300);
				}
				catch (InterruptedException ie) {}
			}
		}
		else
			executeProcess();

                // In the no-wait case this runs right after the process starts, not when it ends.
                if ( processExec != null )
                        createdDirsAndFiles = processExec.getCreatedDirectories();
	}

        public boolean isBundleExecutable() {
            return bundleExecutable;
        }

    public boolean isWaitForCompletion() {

        return waitForCompletion;
    }

	/**
	 * Runnable.run cannot throw checked exceptions, so a ProductException is logged here instead.
	 */
	public void run() {
		try {
			executeProcess();
		} catch ( ProductException e ) {
			logEvent( this, "err", e );
		}
	}

        public void setArguments( String[] v ) {
                this.arguments = v;
        }

  public void setBundleExecutable( boolean v ) {
	this.bundleExecutable = v;
  }

        public void setCommand( String v ) {
                this.command = v;
        }

        /**
         * setCreatedDirsAndFiles (Property)
         * @param v array of created directory and file name strings; ignored if null
         */
        public void setCreatedDirsAndFiles(String[]v){

                if (v != null)
                        this.createdDirsAndFiles = v;

        }

        /**
         * Applies the same rule as executeProcess: the exit code of the current process, or 0 if
         * there is none.
         */
        public void setReturnValue() {

                returnvalue = (processExec!=null ? processExec.getExitCode() : 0);
        }

	public void setRuntime( int v ) {

		runtime = v;
	}

	public void setStderrDestination( String stderrDestination ) {

		this.stderrDestination = stderrDestination;
	}

	public void setStdoutDestination( String stdoutDestination ) {

		this.stdoutDestination = stdoutDestination;
	}

    public void setWaitForCompletion( boolean v ) {

        this.waitForCompletion = v;
    }

	/**
	 * @param actionSupport com.installshield.product.ProductActionSupport
	 */
	public void uninstall(ProductActionSupport actionSupport) throws ProductException {
		// Cleanup runs only for INSTALLTIME and INSTALLANDUNINSTALLTIME. Paths are visited from
		// last to first, so entries recorded after a directory are removed before it.
		if ( (runtime == INSTALLTIME) || (runtime == INSTALLANDUNINSTALLTIME) ) {
			try {
	            FileService fs = (FileService)getService( "fileService" );
            	for (int i = createdDirsAndFiles.length; i > 0; i--)
            		delete(createdDirsAndFiles[i - 1], fs);
            } catch (ServiceException se) {
            	// Raised when the file service cannot be obtained; no deletes happen then.
            	throw new ProductException(se);
            }

			// Install-only commands stop after cleanup. INSTALLANDUNINSTALLTIME and UNINSTALLTIME
			// go on to run the command.
			if (runtime == INSTALLTIME)
                return;
        }

		if ( !waitForCompletion ) {
			Thread thread = new Thread( this );
			// Uninstall runs the detached process thread at minimum priority, whereas install uses
			// normal priority.
			thread.setPriority (Thread.MIN_PRIORITY);
			thread.start();

			while (!(processExec!=null && processExec.getProcessStarted()) && thread.isAlive()){
				try {
					Thread.sleep (300);
				} catch (InterruptedException ie) {

				}
			}
		} else
			executeProcess();
	}

}
