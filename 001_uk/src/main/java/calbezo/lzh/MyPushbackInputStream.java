package calbezo.lzh;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A <tt>PushbackInputStream</tt> with more methods.
 */
public class MyPushbackInputStream extends FilterInputStream {
    /**
     * The pushback buffer.
     */
    protected byte[] buf;

    /**
     * The position within the pushback buffer from which the next byte will be read.
     */
    protected int pos;

    /**
     * Creates a <tt>PushbackInputStream</tt> and sets the default pushback buffer size to 1 byte.
     */
    public MyPushbackInputStream(InputStream in) {
        this(in, 1);
    }

    /**
     * Creates a <tt>PushbackInputStream</tt> and sets the pushback buffer size.
     * @param size the size of the pushback buffer.
     */
    public MyPushbackInputStream(InputStream in, int size) {
        super(in);
        buf = new byte[size];
        pos = buf.length;
    }

    @Override
    public int available()
            throws IOException {
        return super.available() + (buf.length - pos);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read()
            throws IOException {
        return pos < buf.length ? (buf[pos++] & 255) : super.read();
    }

    @Override
    public int read(byte[] b, int off, int len)
            throws IOException {
        int remain = buf.length - pos;
        if (len <= remain) {
            System.arraycopy(buf, pos, b, off, len);
            pos += len;
            return len;
        }
        System.arraycopy(buf, pos, b, off, remain);
        pos += remain;
        len = super.read(b, off + remain, len - remain);
        return len == -1 && remain > 0 ? remain : len + remain;
    }

    public void unread(int b)
            throws IOException {
        if (pos <= 0) {
            throw new IOException("Pushback buffer full");
        }
        buf[--pos] = (byte) b;
    }

    public void unread(byte[] b, int off, int len)
            throws IOException {
        if (pos < len) {
            throw new IOException("Pushback buffer full");
        }
        System.arraycopy(b, off, buf, pos -= len, len);
    }

    public void unread(byte[] b)
            throws IOException {
        unread(b, 0, b.length);
    }
} // MyPushbackInputStream
