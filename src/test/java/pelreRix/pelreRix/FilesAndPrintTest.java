/*
 * Checks edge cases of the print sink, file paths and jar reader. Each ByteString is built from
 * the platform-default encoding of a string or path.
 */
package pelreRix.pelreRix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pelreRix.bosStackD.pelreRix.JarReader;
import pelreRix.selroTra.ByteString;

class FilesAndPrintTest {

	private static ByteString text(Object s) {
		return new ByteString(s.toString().getBytes());
	}

	@Test
	void printsNullAndLongByteArrays() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The anonymous ByteSink collects every byte so that the test can count them.
		PrintSink sink = new PrintSink(new ByteSink() {
			public void writeByte(int value) {
				out.write(value);
			}
		});
		sink.print((String) null);
		assertEquals("null", out.toString());
		// Exactly four bytes are expected beyond the 40000 data bytes.
		sink.printBytes(new byte[40000]);
		assertEquals(40004, out.size());
	}

	@Test
	void pathsCompareListAndFindTheirParent(@TempDir Path dir) throws IOException {
		Path file = Files.createFile(dir.resolve("a.txt"));
		FsPath path = new FsPath(text(file));
		// Two FsPaths built from the same bytes are equal.
		assertEquals(new FsPath(text(file)), path);
		// Listing a regular file gives null rather than an empty result.
		assertNull(path.listNames());
		assertNull(path.listFiles());
		FsPath name = new FsPath(text("a.txt"));
		// A bare name has no parent, either as bytes or as a file.
		assertNull(name.getParentBytes());
		assertNull(name.getParentFile());
	}

	@Test
	void jarReaderHasNoEntryForAMissingName(@TempDir Path dir) throws IOException {
		Path jar = dir.resolve("t.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
			out.putNextEntry(new JarEntry("a.txt"));
			out.write("hi".getBytes());
		}
		JarReader reader = new JarReader(text(jar));
		// A name that is not in the jar gives null instead of an exception.
		assertNull(reader.getEntry(text("b.txt")));
		reader.close();
	}
}
