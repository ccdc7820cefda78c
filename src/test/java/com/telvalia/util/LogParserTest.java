/*
 * Tests LogParser against files written into a JUnit temporary folder by the log helper. One test
 * runs main twice with System.out captured, then checks the output file and the console text. The
 * other tests call contains and processOneFile directly.
 */
package com.telvalia.util;

import static org.junit.Assert.*;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File log(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	public void mainFiltersFolderAndSkipsOutput() throws Exception {
		log("a.log", "ERROR db\ninfo db\nERROR net\nERROR db down\n");
		log("b.log", "x\ndb ERROR\n");
		tmp.newFolder("sub");
		File out = new File(tmp.getRoot(), "out.txt");
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The missing folder is expected to print the unreadable-folder message, and the run
			// continues.
			LogParser.main(new String[] { new File(tmp.getRoot(), "none").getPath(), "ERROR", out.getPath() });
			// Both keys must match, so "ERROR net" and "info db" are dropped, while "db ERROR"
			// from b.log passes.
			LogParser.main(new String[] { tmp.getRoot().getPath(), "ERROR,db", out.getPath() });
		} finally {
			// This is restored in finally so a failing run cannot leave System.out redirected.
			System.setOut(old);
		}
		List<String> lines = Files.readAllLines(out.toPath());
		// Sorting keeps the check independent of the order in which the files are read.
		lines.sort(null);
		assertEquals(Arrays.asList("1--ERROR db", "2--db ERROR", "4--ERROR db down"), lines);
		String text = printed.toString(StandardCharsets.UTF_8);
		assertTrue(text.contains("正在处理：a.log") && text.contains("正在处理：b.log"));
		// out.txt sits inside the scanned folder but must not be reported as processed.
		assertFalse(text.contains("out.txt"));
		assertTrue(text.contains("无法读取文件夹："));
	}

	@Test
	public void containsNeedsEveryKey() {
		assertTrue(LogParser.contains("ERROR db down", "ERROR,db"));
		assertFalse(LogParser.contains("ERROR net", "ERROR,db"));
	}

	@Test
	public void processOneFileNumbersEveryLineFromOne() throws Exception {
		StringWriter sw = new StringWriter();
		BufferedWriter bw = new BufferedWriter(sw);
		LogParser.processOneFile(log("c.log", "x\nERROR a\ny\nERROR b\n"), "ERROR", bw);
		// The flush is needed because BufferedWriter may still hold the output.
		bw.flush();
		String n = System.lineSeparator();
		// Numbering counts skipped lines too, so the lines after x and y get 2 and 4.
		assertEquals("2--ERROR a" + n + "4--ERROR b" + n, sw.toString());
	}
}
