/*
 * Stands in for ExecProcess.dll, the Windows library behind
 * com.lanvadex.ant.windowsdll.ExecProcess. It holds only the native methods
 * this project calls. Hidden and minimized starts are the same here: the
 * program gets no window either way.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/wait.h>

static int lastExitCode = 0;

/* Starts "path args" in dir, or in the current folder when dir is "". args is
   split as a command line: on whitespace, but a double-quoted part keeps its
   spaces and loses its quotes. Returns the exit code when waiting, else 0. */
static int run(JNIEnv *env, jstring jpath, jstring jdir, jstring jargs, jboolean wait)
{
	const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
	const char *dir = (*env)->GetStringUTFChars(env, jdir, NULL);
	const char *args = (*env)->GetStringUTFChars(env, jargs, NULL);
	/* a path that names an existing file is taken from the current folder, not dir */
	char *file = realpath(path, NULL);
	const char *in = args;
	char *words = malloc(strlen(args) + 1), *out = words;
	char **argv = malloc((strlen(args) / 2 + 3) * sizeof(char *));
	int argc = 0, status, code, quoted;
	pid_t pid;

	argv[argc++] = (char *) path;
	for (in += strspn(in, " \t\r\n"); *in != '\0'; in += strspn(in, " \t\r\n"))
	{
		argv[argc++] = out;
		for (quoted = 0; *in != '\0' && (quoted || strchr(" \t\r\n", *in) == NULL); in++)
			if (*in == '"')
				quoted = !quoted;
			else
				*out++ = *in;
		*out++ = '\0';
	}
	argv[argc] = NULL;

	pid = fork();
	if (pid == 0)
	{
		if (*dir != '\0' && chdir(dir) != 0)
			_exit(127);
		execvp(file != NULL ? file : path, argv);
		_exit(127);
	}

	if (pid < 0)
		code = -1;
	else if (!wait)
		code = 0;
	else if (waitpid(pid, &status, 0) < 0)
		code = -1;
	else
		code = WIFEXITED(status) ? WEXITSTATUS(status) : 128 + WTERMSIG(status);

	free(argv);
	free(words);
	free(file);
	(*env)->ReleaseStringUTFChars(env, jargs, args);
	(*env)->ReleaseStringUTFChars(env, jdir, dir);
	(*env)->ReleaseStringUTFChars(env, jpath, path);
	lastExitCode = code;
	return code;
}

JNIEXPORT jint JNICALL Java_com_lanvadex_ant_windowsdll_ExecProcess_ExecMinimizedProcess(
	JNIEnv *env, jclass cls, jstring path, jstring dir, jstring args, jboolean wait)
{
	return run(env, path, dir, args, wait);
}

JNIEXPORT jint JNICALL Java_com_lanvadex_ant_windowsdll_ExecProcess_ExecHiddenProcess(
	JNIEnv *env, jclass cls, jstring path, jstring dir, jstring args, jboolean wait)
{
	return run(env, path, dir, args, wait);
}

JNIEXPORT jint JNICALL Java_com_lanvadex_ant_windowsdll_ExecProcess_GetLastExitCode(JNIEnv *env, jclass cls)
{
	return lastExitCode;
}
