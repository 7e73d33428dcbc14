/*
 * Decodes block-structured static Huffman codes. Each block starts with a 16-bit symbol count,
 * then code lengths for a helper code, for 510 character symbols and for np position symbols, and
 * make_table turns each set into a lookup table. decode_c reloads these tables whenever blocksize
 * runs out, so within a block decode_c must come before decode_p. decode_p expands a position
 * symbol with extra raw bits, and subclasses set np and pbit in decode_start.
 */
package calbezo.lzh;

import java.io.IOException;

public class Lh5DecodeOption extends LZHDecodeOption {
    protected static final int CBIT = 9;
    private static final int USHRT_BIT = 16;
    private static final int NT = (USHRT_BIT + 3);

    protected byte[] c_len = new byte[510];
    protected byte[] pt_len = new byte[NPT];
    protected short[] c_table = new short[4096];
    protected short[] pt_table = new short[256];

    protected int blocksize;
    protected int pbit;
    protected int np;

    protected static final int NPT = 0x80;

    /**
     * A count of 0 means one code fills the whole table, read as a single nbit value. Otherwise
     * each length is the top three bits, and a 7 grows by one for each following 1 bit: bits 111
     * then 10 give 8 and use 5 bits.
     */
    private void read_pt_len(int nn, int nbit, int
            i_special)
            throws IOException {
        int i, c, n;
        int mask;

        n = getbits(nbit);
        if (n == 0) {
            c = getbits(nbit);
            for (i = 0; i < nn; i++) pt_len[i] = 0;
            for (i = 0; i < 256; i++) pt_table[i] = (short) c;
        } else {
            i = 0;
            while (i < n) {
                c = bitbuf >> (16 - 3);
                if (c == 7) {
                    mask = 1 << (16 - 4);
                    while ((mask & bitbuf) != 0) {
                        mask >>= 1;
                        c++;
                    }
                }
                fillbuf((c < 7) ? 3 : c - 3);
                pt_len[i++] = (byte) c;
                // After the i_special-th length comes a 2-bit count of zero lengths; with -1 the
                // index never matches, so no count is read.
                if (i == i_special) {
                    c = getbits(2);
                    while (--c >= 0) pt_len[i++] = 0;
                }
            }
            while (i < nn) pt_len[i++] = 0;
            make_table(nn, pt_len, 8, pt_table);
        }
    }

    private void read_c_len()
            throws IOException {
        int i, c, n;
        int mask;

        n = getbits(CBIT);
        if (n == 0) {
            c = getbits(CBIT);
            for (i = 0; i < 510; i++) c_len[i] = 0;
            for (i = 0; i < 4096; i++) c_table[i] = (short) c;
        } else {
            i = 0;
            while (i < n) {
                c = pt_table[bitbuf >> (16 - 8)];
                if (c >= NT) {
                    mask = 1 << (16 - 9);
                    do {
                        if ((bitbuf & mask) != 0) {
                            c = right[c];
                        } else {
                            c = left[c];
                        }
                        mask >>= 1;
                    } while (c >= NT);
                }
                fillbuf((int) pt_len[c]);
                // Helper symbols 0 to 2 stand for runs of zero lengths: one, 3 to 18 from 4 bits,
                // or 20 to 531 from 9 bits; any other symbol c gives length c - 2.
                if (c <= 2) {
                    if (c == 0) {
                        c = 1;
                    } else if (c == 1) {
                        c = getbits(4) + 3;
                    } else {
                        c = getbits(CBIT) + 20;
                    }

                    while (--c >= 0) {
                        c_len[i++] = 0;
                    }
                } else {
                    c_len[i++] = (byte) (c - 2);
                }
            }
            while (i < 510) {
                c_len[i++] = 0;
            }
            make_table(510, c_len, 12, c_table);
        }
    }

    @Override
    public short decode_c()
            throws IOException {
        short j;
        int mask;

        if (blocksize == 0) {
            blocksize = getbits(16);
            read_pt_len(NT, 5, 3);
            read_c_len();
            read_pt_len(np, pbit, -1);
        }
        blocksize--;
        // The top 12 bits index c_table directly; entries of 510 or more are tree nodes, walked
        // using the bits after those 12.
        j = c_table[ bitbuf >> (16 - 12)];
        if (j < 510) {
            fillbuf((int) c_len[(int) j]);
        } else {
            fillbuf(12);
            mask = 1 << (16 - 1);
            do {
                if ((bitbuf & mask) != 0) {
                    j = right[j];
                } else {
                    j = left[j];
                }
                mask >>= 1;
            } while (j >= 510);
            fillbuf((int) c_len[j] - 12);
        }
        return j;
    }

    @Override
    public int decode_p(int loc)
            throws IOException {
        int j, mask;

        j = pt_table[bitbuf >> (16 - 8)];
        if (j < np) {
            fillbuf((int) pt_len[(int) j]);
        } else {
            fillbuf(8);
            mask = 1 << (16 - 1);
            do {
                if ((bitbuf & mask) != 0) {
                    j = right[j];
                } else {
                    j = left[j];
                }
                mask >>= 1;
            } while (j >= np);
            fillbuf((int) pt_len[(int) j] - 8);
        }
        // Symbol 0 gives 0 and symbol j gives 2^(j-1) plus j-1 raw bits, so j = 5 covers 16 to 31.
        if (j != 0) {
            j = (1 << (j - 1)) + getbits(j - 1);
        }

        return (int) j;
    }

    @Override
    public void decode_start()
            throws IOException {
        np = 14;
        pbit = 4;

        init_getbits();
        blocksize = 0;
    }
} // class Lh5DecodeOption
