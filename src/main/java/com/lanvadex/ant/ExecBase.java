/*
 * Ant task that runs an external program through the native ExecProcess methods, in either a
 * minimized or a hidden window. Ant fills the fields through the setters, and setDir backs the
 * "dir" attribute. execute logs the settings, then checks the executable and the working
 * directory, runs the program, and turns a nonzero return code into a BuildException only when
 * both failonerror and waitforexit are true.
 */
package com.lanvadex.ant;

import com.lanvadex.ant.windowsdll.ExecProcess;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class ExecBase extends Task
{

	// The minimized flag
	private boolean minimized = false;

	// The command to execute
	private String executable = "";

	// Whether or not to check the existence of the executable
	private boolean checkexecutable = true;

	// The directory the program is executed in
	private String directory = "";

	// The arguments to pass to the program
	private String arguments = "";

	// Whether or not to wait for the program to exit
	private boolean waitforexit = true;

	// Whether or not to throw an exception if an error occurs
	private boolean failonerror = true;

	public void setMinimized( boolean minimized )
	{
		this.minimized = minimized;
	}

	public void setExecutable( String executable )
	{
		this.executable = executable;
	}

	/**
	 * When false, the executable path is passed on without any existence check.
	 */
	public void setCheckexecutable( boolean checkexecutable )
	{
		this.checkexecutable = checkexecutable;
	}

	public void setDir( String directory )
	{
		this.directory = directory;
	}

	public void setArguments( String arguments )
	{
		this.arguments = arguments;
	}

	public void setWaitforexit( boolean waitforexit )
	{
		this.waitforexit = waitforexit;
	}

	public void setFailonerror( boolean failonerror )
	{
		this.failonerror = failonerror;
	}


	public void execute() throws BuildException
	{
		// Stays 0 when the executable check fails with failonerror off, because the program is
		// then never started.
		int ErrorCode = 0;

		log("Executing " + executable + " via ExecProcess.dll",Project.MSG_INFO);
		log("arguments: " + this.arguments,Project.MSG_VERBOSE);

		log("directory: " + this.directory,Project.MSG_VERBOSE);

		if( this.waitforexit )
			log("waitforexit: " + this.waitforexit,Project.MSG_VERBOSE);
		else
			log("waitforexit: " + this.waitforexit,Project.MSG_VERBOSE);

		if( this.failonerror )
			log("failonerror: " + this.failonerror, Project.MSG_VERBOSE);
		else
			log("failonerror: " + this.failonerror, Project.MSG_VERBOSE);

		File exec = new File( this.executable );
		// A blank or whitespace-only directory leaves dir null, which skips the directory check.
		// The untrimmed string is still passed to the native call.
		File dir = null;

		// Checks if directory and executable exist
		if( !"".equals(this.directory.trim()) )
		{
			dir = new File( this.directory );
		}

		// When this check fails and failonerror is false, the task only logs the problem and
		// returns without running anything.
		if( this.checkexecutable && (!exec.exists() || exec.isDirectory() ) )
		{
			log( this.executable + " does not exist", Project.MSG_VERBOSE);

			if( this.failonerror )
				throw new BuildException( this.executable + " does not exist or is not a file" );
		}
		else
		{
			// With failonerror off, a bad directory is replaced by "" in the field itself, so
			// later runs of the same task instance also see "".
			if( dir != null && (!dir.exists() || !dir.isDirectory() ) )
			{
				if( this.failonerror )
					throw new BuildException( this.directory + " does not exist or is not a directory" );
				else
					this.directory = "";
			}

			if( this.minimized )
				ErrorCode = ExecProcess.ExecMinimizedProcess(this.executable, this.directory, this.arguments, this.waitforexit );
			else 
				ErrorCode = ExecProcess.ExecHiddenProcess(this.executable, this.directory, this.arguments, this.waitforexit );

			if (ErrorCode != 0)
				log("ErrorCode: " + ErrorCode,Project.MSG_VERBOSE);

			// When not waiting, a nonzero code is only logged at verbose level and never fails the
			// build.
			if ( this.failonerror && this.waitforexit && ErrorCode != 0 )
				throw new BuildException( this.executable + " returned with a non-zero error code of " + ErrorCode );
		}
	}
}
