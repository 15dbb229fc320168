/*
 * Dumps the device log and returns it as one string, with each line ending in "\n". Any
 * IOException, from starting the process or from reading it, returns the empty string.
 */
package com.wellevio.android.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 采集log信息的类
 */
public class LogcatUtil {
	/**
	 * 读取logcat信息并以字符串返回
	 * 
	 */
	public static String displaylog(){
		String logString = "";
		try {  
		// 读取log
		StringBuilder log = new StringBuilder();
		// 创建命令行
		ArrayList<String> commandline = new ArrayList<String>();
		commandline.add("logcat");
		// "-d" makes logcat print the current buffer and exit, so the read loop below ends. "-v
		// time" adds a timestamp to each line.
		commandline.add("-d");
		commandline.add("-v");
		commandline.add("time");
		// 创建进程
		java.lang.Process process = Runtime.getRuntime().exec(
				commandline.toArray(new String[commandline.size()]));
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				process.getInputStream()));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				log.append(line);
				log.append("\n");
			}
		} finally {
			reader.close();
			// Runs even if reading fails, so the child process is not left running.
			process.destroy();
		}
		logString = log.toString();
		} catch (IOException e) {
			return logString;
		}
		return logString;

	}
}
