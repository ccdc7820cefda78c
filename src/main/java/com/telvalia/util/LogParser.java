/*
 * Copies every line containing all the given comma-separated keywords, from each entry directly
 * inside a folder, into one output file. main opens the shared writer and passes each entry to
 * processOneFile, which filters lines with contains and prefixes each kept line with its 1-based
 * line number.
 */
package com.telvalia.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志过滤器，用于在指定文件夹下，把含有指定内容的从文件过滤出来放到一个文件里
 *
 */
public final class LogParser {
	/**
	 * 0：文件夹路径
	 * 1：关键字，找含有所有关键字的行
	 * 2：输出文件路径
	 */
	public static void main(String[] args) {		
		try {
			FileWriter writer = new FileWriter(args[2]);
			BufferedWriter bw = new BufferedWriter(writer);
			// Canonical paths let the output file be recognized and skipped even when it is named
			// by a relative path.
			File output = new File(args[2]).getCanonicalFile();
			File folder = new File(args[0]); // 文件夹
			File[] logFiles = folder.listFiles();
			if (logFiles == null) {
				bw.close();
				throw new IOException("无法读取文件夹：" + args[0]);
			}
			// 对文件夹下的所有文件进行处理
			for (File logFile : logFiles) {
				// 输出文件不作为日志处理
				if (logFile.getCanonicalFile().equals(output)) {
					continue;
				}
				System.out.println("正在处理：" + logFile.getName());
				processOneFile(logFile, args[1], bw);
			}
			bw.flush();
			writer.flush();
			bw.close();
			writer.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 含：判断原始串是否含有多个关键字
	 * @param source 原始串
	 * @param keys 关键字
	 * @return true-含，false不含
	 */
	public static boolean contains(String source, String keys){
		// 用,分隔关键字
		String[] kArr = keys.split(",");
		// For keys "ERROR,db" a line needs both; an empty keys string gives one empty key, which
		// matches every line.
		for (String key : kArr) {
			if (!source.contains(key)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 处理一个文件，含有关键字的行放到输出文件
	 * @param logFile 日志文件，输入
	 * @param keys 关键字
	 * @param bw 缓冲流
	 */
	public static void processOneFile(File logFile, String keys,
			BufferedWriter bw) {
		try {
			FileReader reader = new FileReader(logFile);
			BufferedReader br = new BufferedReader(reader);
			String readLine; // 每行读取的内容
			int i = 1;
			readLine = br.readLine();
			while (readLine != null) {
				if (contains(readLine, keys)) {
					bw.append(i + "--" + readLine);
					bw.newLine();
				}
				readLine = br.readLine();
				i++;
			}
			br.close();
			reader.close();
		} catch (IOException e) {
			// A failing file, such as a subfolder entry, is only printed, so main continues with
			// the next one.
			System.out.println(e.getMessage());
		}
	}
}
