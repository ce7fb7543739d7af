/*
 * Builds a one-target Ant project per run whose execbase task takes its executable, folder,
 * arguments and three flags from user properties. The project runs with a verbose logger captured
 * into a string. The shell script records its resolved working folder and arguments in out.txt and
 * exits with its first argument. Each test can therefore read back where the program ran, what it
 * received, and the exit code ExecBase or ExecProcess reports. check stays true unless a test
 * turns it off.
 */
package com.lanvadex.ant;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvadex.ant.windowsdll.ExecProcess;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs ExecBase from a build file through Ant, starting programs with the native ExecProcess library. */
class ExecBaseTest
{
	@TempDir
	Path tmp;

	/** The checkexecutable attribute of the next run. */
	private boolean check = true;

	/** A script that writes its folder and arguments to out.txt and exits with its first argument. */
	private String script() throws Exception
	{
		Path s = tmp.resolve("prog.sh");
		// pwd -P prints the folder with links resolved, matching toRealPath in the assertion;
		// out.txt is written by full path, so it lands in tmp whatever folder the script runs in.
		Files.writeString(s, "#!/bin/sh\necho \"$(pwd -P) $*\" > '" + tmp.resolve("out.txt") + "'\nexit $1\n");
		// The script must be executable to be started directly by path.
		s.toFile().setExecutable(true);
		return s.toString();
	}

	/** Runs the build file's execbase with these attributes; returns Ant's verbose log. */
	private String ant(String exe, String dir, String args, boolean fail, boolean wait) throws Exception
	{
		File build = tmp.resolve("build.xml").toFile();
		// Every attribute is a property reference, so one build file serves all runs.
		Files.writeString(build.toPath(), "<project default='run'>"
			+ "<taskdef name='execbase' classname='com.lanvadex.ant.ExecBase'/>"
			+ "<target name='run'><execbase executable='${exe}' dir='${dir}' arguments='${args}'"
			+ " failonerror='${fail}' waitforexit='${wait}' checkexecutable='${check}'/></target></project>");
		Project p = new Project();
		p.init();
		// The build file cannot override user properties, so each reference gets the value passed
		// here.
		p.setUserProperty("exe", exe);
		p.setUserProperty("dir", dir);
		p.setUserProperty("args", args);
		p.setUserProperty("fail", "" + fail);
		p.setUserProperty("wait", "" + wait);
		p.setUserProperty("check", "" + check);
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		DefaultLogger logger = new DefaultLogger();
		// Verbose level lets lower-priority task messages into the captured log as well.
		logger.setMessageOutputLevel(Project.MSG_VERBOSE);
		logger.setOutputPrintStream(new PrintStream(log, true));
		logger.setErrorPrintStream(new PrintStream(log, true));
		p.addBuildListener(logger);
		ProjectHelper.configureProject(p, build);
		p.executeTarget("run");
		return log.toString();
	}

	private String out() throws Exception
	{
		Path o = tmp.resolve("out.txt");
		// Empty when the program never ran or has not written yet.
		return Files.exists(o) ? Files.readString(o).trim() : "";
	}

	@Test
	void runsProgramInFolderAndWaits() throws Exception
	{
		Path sub = Files.createDirectory(tmp.resolve("sub"));
		// The double space between 0 and b does not yield an empty argument: the script sees
		// exactly 0, b and c.
		ant(script(), sub.toString(), "0  b c", true, true);
		assertEquals(sub.toRealPath() + " 0 b c", out());
	}

	@Test
	void quotedWordsAreOneArgument() throws Exception
	{
		// The quoted words reach sh -c as one argument, so the whole redirect runs as a single
		// command.
		ant("/bin/sh", tmp.toString(), "-c \"echo two words > out.txt\"", true, true);
		assertEquals("two words", out());
	}

	@Test
	void nonZeroExitFailsOnlyWithFailonerrorAndWaitforexit() throws Exception
	{
		String exe = script();
		// With both flags on, exit 3 fails the build, and ExecProcess keeps 3 as its last exit
		// code.
		BuildException e = assertThrows(BuildException.class, () -> ant(exe, "", "3", true, true));
		assertTrue(e.getMessage().endsWith("returned with a non-zero error code of 3"), e.getMessage());
		assertEquals(3, ExecProcess.GetLastExitCode());

		// With failonerror off, exit 4 only appears in the log.
		assertTrue(ant(exe, "", "4", false, true).contains("ErrorCode: 4"));

		Files.deleteIfExists(tmp.resolve("out.txt"));
		// Without waiting, the last exit code reads 0 and out.txt appears later, so it is polled
		// for up to 100 times 50 ms, about five seconds.
		ant(exe, "", "5", true, false);
		for (int i = 0; i < 100 && !out().endsWith(" 5"); i++)
			Thread.sleep(50);
		assertEquals(0, ExecProcess.GetLastExitCode());
		assertTrue(out().endsWith(" 5"));
	}

	@Test
	void missingExecutableFailsIsOnlyLoggedOrGivesNonZeroCode() throws Exception
	{
		String missing = tmp.resolve("nothere").toString();
		// The check rejects the missing file before anything starts; with failonerror off, the
		// same message is only logged.
		BuildException e = assertThrows(BuildException.class, () -> ant(missing, "", "", true, true));
		assertEquals(missing + " does not exist or is not a file", e.getMessage());

		assertTrue(ant(missing, "", "", false, true).contains(missing + " does not exist"));

		// unchecked, the program cannot be started and the library gives a non-zero code
		check = false;
		e = assertThrows(BuildException.class, () -> ant(missing, "", "", true, true));
		assertTrue(e.getMessage().endsWith("non-zero error code of 127"), e.getMessage());
	}

	@Test
	void missingFolderFailsOrRunsInCurrentFolder() throws Exception
	{
		String exe = script();
		String missing = tmp.resolve("nodir").toString();
		// A missing folder fails before the program starts, so out.txt is never written.
		BuildException e = assertThrows(BuildException.class, () -> ant(exe, missing, "0", true, true));
		assertEquals(missing + " does not exist or is not a directory", e.getMessage());
		assertFalse(Files.exists(tmp.resolve("out.txt")));

		// With failonerror off, the program still runs, in the JVM's current folder.
		ant(exe, missing, "0", false, true);
		assertEquals(new File("").getCanonicalPath() + " 0", out());
	}
}
