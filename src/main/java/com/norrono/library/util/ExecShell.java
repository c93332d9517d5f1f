/*
 * Runs a fixed shell command and gathers its standard output line by line. SHELL_CMD holds each
 * command as an argument array for Runtime.exec. executeCommand starts the process, reads stdout
 * until end of stream, and then closes the streams and destroys the process. It returns null when
 * the process cannot start, and otherwise returns the lines read, which may be none.
 */
package com.norrono.library.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ExecShell {

	private String LOG_TAG = ExecShell.class.getName();

	/**
	 * 
	 * 枚举命令,找到su命令的路径
	 * 
	 * 
	 */

	public static enum SHELL_CMD {

		/**
		 * Runs which su, which prints the path of any su binary on the search path.
		 */
		check_su_binary(new String[] { "/system/xbin/which", "su" });

		String[] command;

		SHELL_CMD(String[] command) {

			this.command = command;
		}
	}

	public ExecShell() {

	}

	/**
	 * 
	 * 执行命令
	 */

	public ArrayList<String> executeCommand(SHELL_CMD shellCmd) {
		String line = null;

		ArrayList<String> fullResponse = new ArrayList<String>();
		Process localProcess = null;
		try {
			localProcess = Runtime.getRuntime().exec(shellCmd.command);
		} catch (Exception e) {
			// Null means the command could not start, as distinct from an empty list when it ran
			// without output.
			return null;
		}
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
				localProcess.getOutputStream()));
		BufferedReader in = new BufferedReader(new InputStreamReader(
				localProcess.getInputStream()));
		try {

			// 循环读取输入流

			while ((line = in.readLine()) != null) {
				fullResponse.add(line);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			closeQuietly(localProcess.getErrorStream());
			localProcess.destroy();
		}
		return fullResponse;
	}

	/**
	 * Close failures are ignored, so the remaining streams and the process are still cleaned up.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (Exception e) {
		}
	}

}
