/*
 * Writes files and directory trees into a zip archive at deflate level 9. Each public zip variant
 * opens the archive, passes every input through writeEntry and closes the archive. writeEntry
 * recurses into directories; empty directories produce no entry. For each regular file it reads
 * the file twice to get its CRC-32 and deflated size, then a third time to write the data. Entry
 * names keep the last depth+1 path components, so files are stored relative to the parent of the
 * top-level input.
 */
package calbezo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipOutput {
	private static final int COMPRESS_LEVEL = 9;

	public void zip(File[] files, File zipFile) throws IOException {
		FileOutputStream fileOutput = new FileOutputStream(zipFile);
		ZipOutputStream zipOutput = new ZipOutputStream(fileOutput);
		// The archive stream is closed only on success; the finally block always closes the
		// underlying file.
		try {
			zipOutput.setLevel(COMPRESS_LEVEL);
			for (int i = 0; i < files.length; i++)
				writeEntry(files[i], zipOutput, 0);
			zipOutput.close();
		} finally {
			fileOutput.close();
		}
	}

	public void zip(List<File> files, File zipFile) throws IOException {
		FileOutputStream fileOutput = new FileOutputStream(zipFile);
		ZipOutputStream zipOutput = new ZipOutputStream(fileOutput);
		try {
			zipOutput.setLevel(COMPRESS_LEVEL);
			for (int i = 0; i < files.size(); i++)
				writeEntry(files.get(i), zipOutput, 0);
			zipOutput.close();
		} finally {
			fileOutput.close();
		}
	}

	public void zip(File originalFile, File zipFile) throws IOException {
		FileOutputStream fileOutput = new FileOutputStream(zipFile);
		ZipOutputStream zipOutput = new ZipOutputStream(fileOutput);
		try {
			zipOutput.setLevel(COMPRESS_LEVEL);
			writeEntry(originalFile, zipOutput, 0);
			zipOutput.close();
		} finally {
			fileOutput.close();
		}
	}

	private void writeEntry(File file, ZipOutputStream zipOutput, int depth) throws IOException {
		if (file.isDirectory()) {
			File[] insideFiles = file.listFiles();
			for (int i = 0; i < insideFiles.length; i++)
				writeEntry(insideFiles[i], zipOutput, depth + 1);
			return;
		}

		file = file.getCanonicalFile();
		String fileName = file.getPath();
		int lastIndex = fileName.length();
		// Each pass moves lastIndex to just before the next separator to the left. For the
		// canonical path /x/dir/sub/f.txt at depth 2, three passes stop before "/dir", and the
		// name becomes dir/sub/f.txt. Names use File.separator, so they carry the platform's
		// separator.
		for (int i = 0; i <= depth; i++)
			lastIndex = fileName.lastIndexOf(File.separator, lastIndex) - 1;
		fileName = fileName.substring(lastIndex + 2);
		ZipEntry entry = new ZipEntry(fileName);
		// ZipOutputStream.closeEntry compares these preset values with what it actually wrote and
		// throws ZipException on a mismatch, so a file that changes between the passes fails.
		entry.setCompressedSize(getCompressedSize(file));
		entry.setCrc(getCRCValue(file));
		entry.setMethod(ZipEntry.DEFLATED);
		entry.setSize(file.length());
		entry.setTime(file.lastModified());

		zipOutput.putNextEntry(entry);

		BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
		try {
			int b;
			// Copies one byte at a time through the buffered stream.
			while ((b = input.read()) != -1)
				zipOutput.write(b);
		} finally {
			input.close();
		}
		zipOutput.closeEntry();
	}

	private long getCRCValue(File file) throws IOException {
		// A separate full read of the file, needed because the CRC must be set before the entry is
		// written.
		CRC32 crc = new CRC32();
		int b;
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));

		while ((b = input.read()) != -1)
			crc.update(b);
		input.close();

		return crc.getValue();
	}

	/** Deflates the file into a discarding stream to learn its compressed size. */
	private long getCompressedSize(File file) throws IOException {
		ZipEntry entry = new ZipEntry(file.getName());
		entry.setMethod(ZipEntry.DEFLATED);
		ZipOutputStream output = new ZipOutputStream(new IdleOutputStream());
		// Uses the same level as the real archive so the measured size matches what closeEntry
		// checks later.
		output.setLevel(COMPRESS_LEVEL);
		output.putNextEntry(entry);
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));

		int b;
		while ((b = input.read()) != -1)
			output.write(b);
		input.close();
		output.closeEntry();
		output.close();

		// closeEntry fills in the entry's compressed size from the deflater.
		return entry.getCompressedSize();
	}

	/**
	 * Discards every byte written, so only the deflater's byte count matters.
	 */
	private class IdleOutputStream extends OutputStream {
		public IdleOutputStream() {
		}

		public void write(int b) throws IOException {
		}
	}

	public static void main(String[] args) {

	}
}
