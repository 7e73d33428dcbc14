/*
 * Builds LHA archives in memory from level-0 headers, with a hand-packed -lh5- entry and a stored
 * -lh0- entry, and reads them with LZHInputStream, calling getNextEntry before reading each
 * entry's bytes. Two tests reuse the -lh5- archive: one with two streams open at once, and one fed
 * through a source that returns one byte per read.
 */
package calbezo.lzh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class LZHInputStreamTest {
	/**
	 * One -lh5- block of 4 codes, "abc" then a match of 6 at distance 3: block size; code-length
	 * tree (symbols 2 and 4, one bit each); 260 literal/length code lengths (97 zeros, 2 2 2, 159
	 * zeros, 2), so 'a' 'b' 'c' and code 259 take two bits each; a position tree with the one slot
	 * 2; then a b c, the match and its extra bit.
	 */
	private static final String LH5_BITS = "0000000000000100" + "00101 000 000 001 01 001"
			+ "100000100 0001001101 1 1 1 0010001011 1" + "0000 0010" + "00 01 10 11 0";

	@Test
	void readsACompressedAndAStoredEntry() throws IOException {
		byte[] lh5 = pack(LH5_BITS);
		byte[] stored = "stored text".getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		// Original size 9: abc, then a match of 6 at distance 3 copies bytes it has just written,
		// giving abcabcabc.
		writeEntry(archive, "-lh5-", "abc.txt", lh5, 9);
		writeEntry(archive, "-lh0-", "b.txt", stored, stored.length);
		// A zero header-size byte ends the archive, and that is where getNextEntry returns null.
		archive.write(0);

		LZHInputStream in = new LZHInputStream(new ByteArrayInputStream(archive.toByteArray()));
		LZHEntry entry = in.getNextEntry();
		assertEquals("abc.txt -lh5-", entry.filename + " " + entry.method);
		assertEquals("abcabcabc", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
		entry = in.getNextEntry();
		assertEquals("b.txt -lh0-", entry.filename + " " + entry.method);
		assertEquals("stored text", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
		assertNull(in.getNextEntry());
	}

	@Test
	void readsTwoArchivesOpenAtOnce() throws IOException {
		LZHInputStream first = new LZHInputStream(new ByteArrayInputStream(lh5Archive()));
		LZHInputStream second = new LZHInputStream(new ByteArrayInputStream(lh5Archive()));
		// Both entries are opened before either is read, so each decode runs while the other
		// stream is mid-entry.
		first.getNextEntry();
		second.getNextEntry();
		assertEquals("abcabcabc", new String(first.readAllBytes(), StandardCharsets.US_ASCII));
		assertEquals("abcabcabc", new String(second.readAllBytes(), StandardCharsets.US_ASCII));
	}

	@Test
	void readsAnArchiveFromAPipeThatGivesOneByteAtATime() throws IOException {
		// At most one byte per read and an available() of 0, so the reader has to keep reading
		// short chunks rather than rely on available().
		InputStream pipe = new FilterInputStream(new ByteArrayInputStream(lh5Archive())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}

			@Override
			public int available() {
				return 0;
			}
		};
		LZHInputStream in = new LZHInputStream(pipe);
		assertEquals("abc.txt", in.getNextEntry().filename);
		assertEquals("abcabcabc", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
	}

	private static byte[] lh5Archive() throws IOException {
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		writeEntry(archive, "-lh5-", "abc.txt", pack(LH5_BITS), 9);
		archive.write(0);
		return archive.toByteArray();
	}

	/**
	 * Spaces only aid reading; bits fill each byte from the high bit down, and the last byte is
	 * padded with zeros, so "101" packs to 0xA0.
	 */
	private static byte[] pack(String bits) {
		bits = bits.replace(" ", "");
		byte[] bytes = new byte[(bits.length() + 7) / 8];
		for (int i = 0; i < bits.length(); i++)
			if (bits.charAt(i) == '1')
				bytes[i / 8] |= 0x80 >> (i % 8);
		return bytes;
	}

	/** A level-0 header: size, checksum, method, packed and original size, time, date, attribute, level, name, crc. */
	private static void writeEntry(ByteArrayOutputStream out, String method, String name, byte[] data, int size) throws IOException {
		// 22 plus the name length counts the header bytes from the method to the CRC: 5 for the
		// method, 4 and 4 for the sizes, 4 for time and date, 1 each for attribute, level and name
		// length, then the name, then 2 for the CRC, so abc.txt gives 29. The count holds only for
		// five-character methods and names under 256 bytes.
		out.write(22 + name.length());
		out.write(0);
		out.write(method.getBytes(StandardCharsets.US_ASCII));
		writeInt(out, data.length);
		writeInt(out, size);
		writeInt(out, 0);
		out.write(0x20);
		out.write(0);
		out.write(name.length());
		out.write(name.getBytes(StandardCharsets.US_ASCII));
		out.write(new byte[2]);
		out.write(data);
	}

	/**
	 * Little-endian: the low byte comes first, and write keeps only the low 8 bits, so 9 becomes
	 * 09 00 00 00.
	 */
	private static void writeInt(ByteArrayOutputStream out, int value) {
		for (int i = 0; i < 4; i++)
			out.write(value >> (8 * i));
	}
}
