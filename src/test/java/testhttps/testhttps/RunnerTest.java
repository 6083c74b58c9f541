/*
 * Tests Runner end to end by writing two jars that each hold one entry under the same name,
 * starting Runner as a child Java process in a temporary folder, and reading the Checksum.txt it
 * leaves there. Both tests expect the same checksum line and differ only in the verdict line.
 */
package testhttps.testhttps;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Runner as a user does: a child java process in a folder holding the two jars.
 */
public class RunnerTest {

	/**
	 * Both tests put the bytes abc in the first jar, so this expected value stays fixed while only
	 * the second jar's content changes.
	 */
	private static final String ABC_SHA256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

	/**
	 * Each test gets a fresh folder, so jars and Checksum.txt never carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sameEntriesAreCorrect() throws Exception {
		assertEquals("Checksum: " + ABC_SHA256 + "\nCHECKSUM CORRECTO", run("abc", "abc"));
	}

	@Test
	public void differentEntriesAreIncorrect() throws Exception {
		assertEquals("Checksum: " + ABC_SHA256 + "\nCHECKSUM INCORRECTO", run("abc", "abd"));
	}

	// Writes both jars, runs Runner in the folder and returns Checksum.txt.
	private String run(String first, String second) throws Exception {
		File dir = folder.getRoot();
		writeJar(new File(dir, "fBrakeDesktopGeneral.jar"), first);
		writeJar(new File(dir, "Checksum.jar"), second);
		// Reusing this JVM's java binary and classpath lets the child find Runner; the working
		// directory makes the relative jar names resolve inside the folder.
		Process p = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), Runner.class.getName())
				.directory(dir).inheritIO().start();
		// A non-zero exit fails here, before a missing or stale Checksum.txt is read.
		assertEquals(0, p.waitFor());
		return Files.readString(dir.toPath().resolve("Checksum.txt"));
	}

	private static void writeJar(File file, String content) throws IOException {
		// Closing the stream finishes the jar file before the child process opens it.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new JarEntry("core-0.07-shaded-ob.jar"));
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}
}
