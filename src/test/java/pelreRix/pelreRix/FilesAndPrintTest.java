package pelreRix.pelreRix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import pelreRix.selroTra.ByteString;

class FilesAndPrintTest {

	private static ByteString text(Object s) {
		return new ByteString(s.toString().getBytes());
	}

	@Test
	void printsNullAndLongByteArrays() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintSink sink = new PrintSink(new ByteSink() {
			public void writeByte(int value) {
				out.write(value);
			}
		});
		sink.print((String) null);
		assertEquals("null", out.toString());
		sink.printBytes(new byte[40000]);
		assertEquals(40004, out.size());
	}
}
