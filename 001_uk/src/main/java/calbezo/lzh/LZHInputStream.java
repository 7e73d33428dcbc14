/*
 * Reads LHA archive entries from a byte stream. The constructor wraps the source so that up to 512
 * bytes can be pushed back. The first getNextEntry call runs openStream, which scans for a header
 * signature and unreads the header bytes it consumed. header_analysis then parses each header's
 * little-endian fields through READBYTE, READWORD and READDWORD into a fresh LZHEntry, and these
 * helpers share the fget_status flag to report end of stream. decode_initializing0 runs before the
 * entry is returned, and closeEntry drains the current body through read so the next header sits
 * at the stream position.
 */
package calbezo.lzh;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LZHInputStream extends LZHDecoder {
    public LZHInputStream(InputStream in) {
        // The pushback size matches the 512-byte scan buffer in openStream, so all of that
        // buffer's tail can be unread.
        super(new MyPushbackInputStream(new BufferedInputStream(in), 512));
    }

    /**
     * Skips the specified number of bytes from the stream.
     * @param n the number of bytes to skip.
     * @return the actual number of bytes skipped.
     * @exception IOException in case of I/O errors.
     */
    public long skip(InputStream in, long n)
            throws IOException {
        long remaining = n;
        int nr;
        if (skipBuffer == null)
            skipBuffer = new byte[SKIP_BUFFER_SIZE];

        byte[] localSkipBuffer = skipBuffer;

        if (n <= 0) {
            return 0;
        }

        // Each pass reads at most SKIP_BUFFER_SIZE bytes; a negative read means end of stream, so
        // the shortfall shows up in the returned n - remaining, which header_analysis compares
        // against what it asked for.
        while (remaining > 0) {
            nr = in.read(localSkipBuffer, 0,
                    (int) Math.min(SKIP_BUFFER_SIZE, remaining));
            if (nr < 0) {
                break;
            }
            remaining -= nr;
        }

        return n - remaining;
    }

    private static final int SKIP_BUFFER_SIZE = 2048;
    /**
     * Created lazily by skip and shared by every instance; only used as a place to read discarded
     * bytes into.
     */
    private static byte[] skipBuffer;

    /**
     * Returns the byte as a signed value, so a 0xFF byte comes back as -1, the same as end of
     * stream; the two cases differ only in fget_status.
     */
    private final byte READBYTE(InputStream in)
            throws IOException {
        int c;
        if ((c = in.read()) < 0) {
            fget_status = true;
        }
        return (byte) c;
    }

    /**
     * Builds the value little-endian and narrows to short, so values of 0x8000 and above come back
     * negative; for example bytes 0x10, 0x01 give 0x0110 = 272.
     */
    private final short READWORD(InputStream in)
            throws IOException {
        int c1, c2;

        c1 = in.read();
        c2 = in.read();

        if ((c1 | c2) < 0) {
            fget_status = true;
        }

        return (short) (c1 | (c2 << 8));
    }

    /**
     * Little-endian over four bytes; when the last byte is 0x80 or more the int is negative, and
     * header_analysis widens it to long keeping that sign.
     */
    private final int READDWORD(InputStream in)
            throws IOException {
        int c1, c2, c3, c4;

        c1 = in.read();
        c2 = in.read();
        c3 = in.read();
        c4 = in.read();

        if ((c1 | c2 | c3 | c4) < 0) {
            fget_status = true;
        }

        return c1 | (c2 << 8) | (c3 << 16) | (c4 << 24);
    }

    /**
     * Looks for a '-', 'l', then 'z' or 'h', any method byte, then '-', and pushes back everything
     * from the header's size byte onward; returns 0 when found, 2 when end of stream or the
     * 2048-byte limit comes first.
     */
    private int openStream()
            throws IOException {
        short remain = 2048; // max bytes scanned for a header
        int c;
        byte[] buffer = new byte[512];
        int i;

        now = null;
        i = 2;
        readFill(buffer, 0, buffer.length);
        fget_status = false;

        while (remain > 0) {
            // With fewer than five bytes left ahead of i, the tail from two bytes back is slid to
            // the front and the freed space refilled, so the following signature reads stay inside
            // the buffer.
            if (i > buffer.length - 5) {
                i -= 2;
                System.arraycopy(buffer, i, buffer, 0, buffer.length - i);
                readFill(buffer, buffer.length - i, i);
                i = 2;
            }
            c = buffer[i++];
            remain--;
            if (fget_status) {
                return 2;
            }
            // The loop re-tests c, so a '-' read where a letter was expected restarts the match at
            // that byte, while any other mismatch falls back to the outer scan.
            while (c == '-') {
                if (i > buffer.length - 5) {
                    i -= 3;
                    System.arraycopy(buffer, i, buffer, 0, buffer.length - i);
                    readFill(buffer, buffer.length - i, i);
                    i = 3;
                }
                c = buffer[i++];
                remain--;
                if (c != 'l') {
                    continue;
                }
                c = buffer[i++];
                remain--;
                if (c != 'z' && c != 'h') {
                    continue;
                }
                i++;
                remain--; // get method

                c = buffer[i++];
                remain--;
                if (c == '-') {
                    // rewind to the start of the header (two bytes before the method id)
                    i -= 7;
                    ((MyPushbackInputStream) in).unread(buffer, i, buffer.length - i);
                    return 0;
                }
            }
        }
        return 2; // header broken
    }

    /**
     * Reads until len bytes are stored or a read returns 0 or less; on a short stream the rest of
     * b keeps its old contents and no error is raised.
     */
    private void readFill(byte[] b, int off, int len)
            throws IOException {
        int n;
        while (len > 0 && (n = in.read(b, off, len)) > 0) {
            off += n;
            len -= n;
        }
    }

    /**
     * True until the first getNextEntry call, so the openStream header search runs once per
     * stream.
     */
    boolean first = true;

    /**
     * Gets the next entry in the LHA file.
     */
    public LZHEntry getNextEntry()
            throws IOException {
        if (first) {
            first = false;
            openStream();
        }
        // An entry still open is drained first so header_analysis starts at the next header rather
        // than inside the body.
        if (now != null) {
            closeEntry();
        }
        now = new LZHEntry();
        // header_analysis returns 0 for a parsed header, 2 for a broken one, 3 for a zero size
        // byte and 5 for end of stream; only 3 clears now, and every nonzero code returns null.
        final int ret = header_analysis();
        if (ret == 3) {
            now = null;
        }
        if (ret != 0) {
            return null;
        }
        decode_initializing0();
        return now;
    }

    /**
     * Closes the current LHA entry and positions the stream for reading the next entry.
     * @exception IOException in case of I/O errors.
     */
    public void closeEntry()
            throws IOException {
        if (entryEOF) {
            return;
        }
        // Read the entire entry to move the current position to the end of entry.
        while (read() != -1) ;
    }

    /**
     * Decodes with the platform default charset; if that constructor is missing at run time, it
     * falls back to the String(byte[], int) form with a high byte of 0.
     */
    private String newString(byte[] b) {
        try {
            return new String(b);
        } catch (NoSuchMethodError e) {
            return new String(b, 0);
        }
    }

    private int header_analysis()
            throws IOException {
        int hsize;
        int i; // loop

        byte[] method = new byte[5];
        int s, p;
        byte level;
        byte[] filename = null;
        byte[] pathname = null;
        int _time, _date;

        long skipsize;
        long filesize;
        long tmp;

        fget_status = false;
        short exh_size = 0;

        // A zero size byte is returned as 3, which getNextEntry treats as no further entry.
        hsize = READBYTE(in);
        if (fget_status) {
            fget_status = false;
            return 5;
        }
        if (hsize == 0) {
            return 3;
        }

        READBYTE(in); /* skip checksum */
        for (i = 0; i <= 4; i++) {
            method[i] = READBYTE(in);
        }

        skipsize = READDWORD(in);
        filesize = READDWORD(in);

        _time = READWORD(in);
        _date = READWORD(in);

        READBYTE(in); /* skip attribute */

        level = READBYTE(in);

        if (level != 2) {
            s = 0;
            p = 0;

            i = READBYTE(in) & 0xff;
            // The bytes left in the header after the name are skipped as a block; for example
            // hsize 30 with a 5-byte name gives remain = 3.
            final int remain = hsize - 22 - i;
            int c;

            final byte[] nameBytes = new byte[i];
            while (i-- > 0) {
                c = READBYTE(in);

                // In level 0 names a backslash splits directory from file: p ends just after the
                // last one, so dir\a.txt gives pathname dir\ and filename a.txt.
                if (level == 0 && c == '\\') {
                    p = s + 1;
                } else if (s > 100) {
                    return 2; //header broken
                }

                nameBytes[s++] = (byte) c;
            }

            if (p > 0) {
                pathname = new byte[p];
                for (i = 0; i < pathname.length; i++) {
                    pathname[i] = nameBytes[i];
                }
            }
            filename = new byte[s - p];
            for (i = 0; i < filename.length; i++) {
                filename[i] = nameBytes[p + i];
            }

            if ((tmp = skip(in, remain)) < remain) {
                throw new IOException("only " + tmp + " byte(s) skipped");
            }

        } else // level == 2
        {
            // Level 2 headers carry three more bytes here, which are read and dropped.
            READBYTE(in);
            READBYTE(in);
            READBYTE(in);

            long l = _time + (_date << 16);
        }

        if (level != 0) {
            do {
                int c;
                short exh_tmp;

                // Extended headers are blocks of a two-byte size (counting the size word and the
                // type byte, hence the minus 3), a type byte and data; a size of 0, a negative
                // short or end of stream ends the list, and exh_size sums every size read.
                exh_size += (exh_tmp = READWORD(in));
                if (fget_status || exh_tmp <= 0) {
                    break;
                }

                c = READBYTE(in);
                switch (c) {
                    // Type 1 replaces the file name; data longer than 100 bytes marks the header
                    // broken.
                    case 0x01:
                        i = exh_tmp - 3;
                        if (i < 0 || i > 100) {
                            return 2;
                        }
                        s = 0;

                        filename = new byte[i];

                        while (i-- > 0) {
                            c = READBYTE(in);
                            filename[s++] = (byte) c;
                        }
                        break;

                    case 0x02:
                        s = 0;
                        i = exh_tmp - 3;
                        if (i < 0) {
                            return 2;
                        }

                        pathname = new byte[i];
                        while (i-- > 0) {
                            c = READBYTE(in);
                            // A 0xFF byte reads as -1 and becomes a backslash, the separator used
                            // in level 0 names; every byte is then upper-cased.
                            if (c == -1) {
                                c = '\\';
                            }

                            pathname[s++] = (byte) Character.toUpperCase((char) c);
                        }
                        break;

                    default:
                        if (skip(in, exh_tmp - 3) < exh_tmp - 3) {
                            return 2;
                        }
                        break;
                }
            } while (true); // the last word must be 0

        } // if level != 0

        if (fget_status) {
            fget_status = false;
            return 2;
        }

        // For level 1 the summed extended-header sizes are taken off skipsize; for example
        // skipsize 1000 with extended headers totalling 25 gives 975.
        now.coresize = skipsize - (level == 1 ? (long) exh_size : 0);

        if (level == 0) {
            skip(in, 2); // skip crc16
        }

        if (filename != null) {
            now.filename = newString(filename);
        }

        now.filesize = filesize;
        now.method = newString(method);

        if (pathname != null) {
            now.dirname = newString(pathname);
        } else {
            now.dirname = null;
        }

        return 0;
    } //header_analysis
} // class LZHInputStream
