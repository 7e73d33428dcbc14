/*
 * Fetches web content and decodes it to characters, and saves or loads Serializable objects as
 * files, optionally inside a single-entry zip. getContent passes to processGetContent, which opens
 * the connection with fixed User-Agent and Accept-Language headers, reads the body into a byte
 * array sized from Content-Length, and decodes it. The static saveObject and loadObject form a
 * pair: a file written with zip true must be read with zipped true, because the object stream sits
 * inside the zip stream. makeSaveFileStream prepares the file the same way saveObject does, but
 * returns the open stream, which the caller must close.
 */
package calbezo.data;

import d.D;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * 
 * WEBからのデータの取得方法
 * 
 * 
 */
public class CrawlScheduler {

	/**
	 * Returns null when opening or reading fails; with a null decoder the charset is picked from
	 * the response.
	 */
	public CharBuffer getContent(URL url, CharsetDecoder decoder) {
		return processGetContent(url, decoder);

	}

	/**
	 * Copies the response body to a file through NIO channels, using a direct buffer sized by the
	 * reported Content-Length; an IOException is caught and only optionally printed.
	 */
	private void processSaveContent(URL url, File file) {
		try {
			URLConnection connection = url.openConnection();
			InputStream in = connection.getInputStream();
			int contentLength = connection.getContentLength();
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(contentLength);

			ReadableByteChannel inputChannel;
			inputChannel = Channels.newChannel(in);
			inputChannel.read(byteBuffer);
			// clear() sets position to 0 and limit to capacity, so the write below covers the
			// buffer's full capacity.
			byteBuffer.clear();

			FileOutputStream out = new FileOutputStream(file);
			FileChannel outputChannel = out.getChannel();
			outputChannel.write(byteBuffer);

			inputChannel.close();
			in.close();
			outputChannel.close();
			out.close();

		} catch (IOException ioe) {
			if (D.d)
				System.out.println(url + " open failed...");
		}
	}

	/**
	 * Overload with no decoder, so the charset is chosen from the response.
	 */
	private CharBuffer processGetContent(URL url) {
		return processGetContent(url, null);
	}

	private CharBuffer processGetContent(URL url, CharsetDecoder decoder) {
		InputStream in = null;
		try {
			URLConnection connection = url.openConnection();
			// A timeout of 0 means connecting waits without limit.
			connection.setConnectTimeout(0);
			connection.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
			connection.setRequestProperty("Accept-Language", "ja");

			// Request properties can only be read before connect(); afterwards URLConnection
			// throws IllegalStateException, so this dump must stay ahead of the connect call.
			Map<String, List<String>> properties = connection
					.getRequestProperties();
			Iterator<String> iter = properties.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				List<String> list = properties.get(key);
				if (D.d)
					System.out.println("properties: " + key + " / "
							+ Arrays.deepToString(list.toArray()));

			}

			connection.connect();

			in = connection.getInputStream();

			if (D.d)
				System.out.println("accessing url: " + url);

			int contentLength;
			contentLength = connection.getContentLength();
			// Content-Length is -1 when unknown; then, and for 0, a 1,000,000-byte buffer is used,
			// and a longer body is cut at that size because the loop stops once the buffer is
			// full.
			if (contentLength <= 0)
				contentLength = 1000000;

			ByteBuffer byteBuffer = ByteBuffer
					.wrap(new byte[contentLength]);

			int nch;
			BufferedInputStream bin = new BufferedInputStream(in);
			byte[] bufArray = byteBuffer.array();
			// Reads straight into the backing array at the current position, so the position must
			// be advanced by hand; e.g. Content-Length 2500 with reads of 1000, 1000 and 500 ends
			// at position 2500 with nothing remaining, leaving the loop without waiting for -1.
			while ((nch = bin
					.read(bufArray, byteBuffer.arrayOffset()
							+ byteBuffer.position(), byteBuffer.remaining())) != -1) {
				if (D.d)
					System.out.println(byteBuffer.position() + nch + "/"
							+ contentLength + ", reading ... ");

				byteBuffer.position(byteBuffer.position() + nch);
				if (byteBuffer.remaining() == 0)
					break;

				try {
					// Waits 100 ms between reads.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// flip() sets the limit to the bytes read and position 0, so the decoder reads only
			// the received bytes.
			byteBuffer.flip();
			// Without a decoder from the caller, the charset name comes from the response's
			// Content-Encoding header, or the platform default when that is absent or unknown.
			if (decoder == null) {
				Charset charset = Charset.defaultCharset();
				try {
					// getContentEncoding returns null when the header is missing; Charset.forName
					// then throws IllegalArgumentException, which is caught so the default charset
					// stays.
					charset = Charset.forName(connection.getContentEncoding());
				} catch (IllegalArgumentException e) {
				}
				decoder = charset.newDecoder();
			}
			CharBuffer charBuffer = decoder.decode(byteBuffer);
			charBuffer.rewind();

			in.close();
			return charBuffer;
		} catch (IOException ioe) {
			if (D.d)
				System.out.println(url + " open failed...");
			ioe.printStackTrace();

			// Any IOException yields null, so callers must check the result.
			return null;
		} finally {
			// Closes the stream on the failure path too; closeQuietly ignores a null or already
			// closed stream.
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * Appended only by loadObject when appendExtension is set; saveObject writes to the given file
	 * name as is.
	 */
	private static String zipExtension = ".zip";

	public static void saveObject(File file, Serializable obj,
			boolean zip) {
		if (file == null) {
			if (D.d)
				System.err.println("file path is null !");
		}
		if (D.d)
			System.out.println("writing ...  " + file.getAbsolutePath());
		try {

			// Missing parent directories are created and any existing file is replaced by a new
			// empty one.
			if (file.getParentFile() != null && !file.getParentFile().exists())
				file.getParentFile().mkdirs();

			if (file.exists())
				file.delete();
			file.createNewFile();

			if (zip) {
				ZipOutputStream zipOut = new ZipOutputStream(
						new BufferedOutputStream(new FileOutputStream(file)));
				try {
				// The entry takes the file's own name; loadObject reads only the first entry.
				ZipEntry zipEntry = new ZipEntry(file.getName());
				zipOut.putNextEntry(zipEntry);
				ObjectOutputStream oos = new ObjectOutputStream(zipOut);
				oos.writeObject(obj);
				// closeEntry and finish write the zip's trailing records before the streams are
				// closed; the close in finally also runs when writing throws.
				zipOut.closeEntry();
				zipOut.finish();
				oos.close();
				} finally {
					zipOut.close();
				}

			} else {// not Zipped
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				try {
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				oos.close();
				} finally {
					bos.close();
				}

			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns an open stream, or null when the file can't be created; ownership passes to the
	 * caller.
	 */
	public static BufferedOutputStream makeSaveFileStream(File file) {

		System.out.println("writing ...  " + file.getAbsolutePath());
		try {

			if (file.getParentFile() != null && !file.getParentFile().exists())
				file.getParentFile().mkdirs();

			if (file.exists())
				file.delete();
			file.createNewFile();

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			return bos;
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return null;
	}

	static public Object loadObject(File file, boolean zipped) {
		return loadObject(file, zipped, false);
	}

	/**
	 * The extension is added only when both flags are true, e.g. "data/x" becomes "data/x.zip".
	 */
	static public Object loadObject(File file, boolean zipped,
			boolean appendExtension) {
		if (zipped && appendExtension)
			file = new File(file.getAbsoluteFile() + zipExtension);

		if (D.d)
			System.out.println("reading ...  " + file.getAbsolutePath());
		try {
			// A missing file gives null without an exception.
			if (!file.exists()) {
				System.err.println("file not found, exits!");
				return null;
			}

			BufferedInputStream bufIn = new BufferedInputStream(
					new FileInputStream(file));
			try {

			ObjectInputStream ooi;
			if (zipped) {
				ZipInputStream zipIn = new ZipInputStream(bufIn);
				// getNextEntry positions the zip stream at the first entry's data, which the
				// object stream then reads.
				ZipEntry entry = zipIn.getNextEntry();
				if (D.d)
					System.out.println("entry = " + entry
							+ " in CrawlScheduler.loadObject");

				ooi = new ObjectInputStream(zipIn);
			} else {
				ooi = new ObjectInputStream(bufIn);
			}
			// Throws ClassNotFoundException when the stored class can't be loaded; that is caught
			// and null is returned.
			Object obj = ooi.readObject();

			ooi.close();
			return obj;
			} finally {
				bufIn.close();
			}
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		// Reached only after an exception, so every failure gives null.
		return null;
	}
}
