/*
 * Decodes characters with an adaptive Huffman tree and position values with a fixed code table.
 * decode_start sets the sizes, builds the initial tree in start_c_dyn and fixed code lengths in
 * ready_made, then passes those lengths to make_table. Each decode_c walks the tree using bits
 * from bitbuf, then update_c raises the decoded symbol's count from leaf to root through swap_inc,
 * which keeps counts ordered by slot. Once the root count reaches 0x8000, reconst halves the
 * counts and rebuilds the tree.
 */
package calbezo.lzh;

import java.io.IOException;

class Lh1DecodeOption extends LZHDecodeOption {
    private static final int N_CHAR = (256 + 60 - 3 + 1);

    private static final int TREESIZE_C = N_CHAR * 2;
    private static final int TREESIZE_P = 256;
    private static final int TREESIZE = TREESIZE_C + TREESIZE_P;

    private static final int ROOT_C = 0;

    /**
     * Indexed by node slot: child holds the upper index of a child pair, or for a leaf the bitwise
     * complement of its symbol; node maps a symbol to its slot; slots with equal freq share a
     * block id whose lowest slot is kept in edge, and stock is a pool of free block ids handed out
     * from avail.
     */
    private short[] child = new short[TREESIZE];
    private short[] parent = new short[TREESIZE];
    private short[] block = new short[TREESIZE];
    private short[] edge = new short[TREESIZE];
    private short[] stock = new short[TREESIZE];
    private short[] node = new short[TREESIZE / 2];

    private int[] freq = new int[TREESIZE];

    private int avail;
    private int n1;

    private long nextcount;

    private void start_c_dyn() {
        int i, j, f;

        // With decode_start's values 314 is not below 256 + 60 - 3 + 1 = 314, so n1 becomes 512.
        n1 = (n_max >= 256 + maxmatch - 3 + 1) ? 512 : n_max - 1;

        for (i = 0; i < TREESIZE_C; i++) {
            stock[i] = (short) i;
            block[i] = 0;
        }
        // Leaves fill slots 2*n_max-2 down to n_max-1, with symbol 0 in the highest slot, each
        // with count 1 and all in block 1; edge[1] records the block's lowest slot.
        for (i = 0, j = n_max * 2 - 2; i < n_max; i++, j--) {
            freq[j] = 1;
            child[j] = (short) (~i);
            node[i] = (short) j;
            block[j] = 1;
        }
        avail = 2;
        edge[1] = (short) (n_max - 1);
        i = n_max * 2 - 2;

        // Internal nodes fill the remaining slots downward to the root at 0, each summing the pair
        // above it; a node joins the next slot's block when the counts match and otherwise takes a
        // new block id.
        while (j >= 0) {
            f = freq[j] = freq[i] + freq[i - 1];
            child[j] = (short) i;
            parent[i] = parent[i - 1] = (short) j;
            if (f == freq[j + 1]) {
                edge[block[j] = block[j + 1]] = (short) j;
            } else {
                edge[block[j] = stock[avail++]] = (short) j;
            }
            i -= 2;
            j--;
        }
    }

    private void reconst(int start, int end) {
        int i, j, k, l;
        int f, g;
        int b = 0;

        /* collect leaf */
        for (j = i = start; i < end; i++) {
            if ((k = child[i]) < 0) {
                freq[j] = (freq[i] + 1) / 2;
                child[j] = (short) k;
                j++;
            }
            if (edge[b = block[i]] == i) {
                stock[--avail] = (short) b;
            }
        }
        j--;
        i = end - 1;
        l = end - 2;

        /* make new node */
        while (i >= start) {
            while (i >= l) {
                freq[i] = freq[j];
                child[i] = child[j];
                i--;
                j--;
            }
            f = freq[l] + freq[l + 1];
            for (k = start; f < freq[k]; k++) ;
            while (j >= k) {
                freq[i] = freq[j];
                child[i] = child[j];
                i--;
                j--;
            }
            freq[i] = f;
            child[i] = (short) (l + 1);
            i--;
            l -= 2;
        }

        /* connect parent */
        f = 0;
        // This pass relinks parent and node from the new child values and regroups runs of equal
        // counts into blocks.
        for (i = start; i < end; i++) {
            if ((j = child[i]) < 0) {
                node[~j] = (short) i;
            } else {
                parent[j] = parent[j - 1] = (short) i;
            }
            if ((g = freq[i]) == f) {
                block[i] = (short) b;
            } else {
                edge[block[i] = (short) (b = stock[avail++])] = (short) i;
                f = g;
            }
        }
    } // reconst

    /**
     * Adds one to the count at p while keeping counts ordered. If p is not the lowest slot of its
     * block, p swaps subtrees with that slot q and the work continues at q, so the raised node
     * moves ahead of its equals. The node then leaves its old block and joins the previous slot's
     * block when the counts match, or else takes a fresh id. Returns the parent slot for the next
     * step up.
     */
    private int swap_inc(int p) {
        int b, q, r, s;

        b = block[p];
        if ((q = edge[b]) != p) {
            r = child[p];
            s = child[q];
            child[p] = (short) s;
            child[q] = (short) r;
            if (r >= 0)
                parent[r] = parent[r - 1] = (short) q;
            else
                node[~r] = (short) q;
            if (s >= 0)
                parent[s] = parent[s - 1] = (short) p;
            else
                node[~s] = (short) p;
            p = q;
            edge[b]++;
            if (++freq[p] == freq[p - 1]) {
                block[p] = block[p - 1];
            } else {
                edge[block[p] = stock[avail++]] = (short) p;
            }
        } else if (b == block[p + 1]) {
            edge[b]++;
            if (++freq[p] == freq[p - 1]) {
                block[p] = block[p - 1];
            } else {
                edge[block[p] = stock[avail++]] = (short) p;
            }
        } else if (++freq[p] == freq[p - 1]) {
            stock[--avail] = (short) b;
            block[p] = block[p - 1];
        }
        return parent[p];
    }

    private void update_c(int p) {
        // The root is checked before its own increment, so reconst runs once the count has reached
        // 0x8000; the loop then raises each node from the leaf up until swap_inc returns the root
        // slot 0.
        if (freq[ROOT_C] == 0x8000) {
            reconst(0, n_max * 2 - 1);
        }
        freq[ROOT_C]++;
        int q = node[p];
        do {
            q = swap_inc(q);
        } while (q != 0);
    }

    @Override
    public short decode_c()
            throws IOException {
        int c;
        int buf, cnt;

        c = this.child[ROOT_C];
        buf = bitbuf;
        cnt = 0;
        do {
            // A set top bit selects the lower slot of the pair (c - 1) and a clear bit selects c;
            // a local copy of bitbuf is shifted, so fillbuf runs every 16 bits and then once with
            // the count actually used.
            c = (int) child[c - ((buf & 0x8000) != 0 ? 1 : 0)];
            buf <<= 1;
            if (++cnt == 16) {
                fillbuf(16);
                buf = bitbuf;
                cnt = 0;
            }
        } while (c > 0);

        fillbuf(cnt);
        // Leaves store ~symbol, so the walk stops on a negative child and the complement recovers
        // the symbol.
        c = ~c;
        update_c(c);
        if (c == n1) {
            c += getbits(8);
        }
        return (short) c;
    }


    private static final int NPT = (0x80);
    private byte[] pt_code = new byte[NPT];  /* decode */
    private byte[] pt_len = new byte[NPT];  /* used for make_table */
    private short[] pt_table = new short[256];
    private int np;

    /**
     * Each row is a starting code length followed by the symbol indices at which the length grows
     * by one, ending with 0.
     */
    private static final int[][] fixed = {{3,           // byte   fixed
            1, 4, 12, 24, 48, 0},        // char[]
            {2,
                    1, 1, 3, 6, 13, 31, 78, 0}
    };

    /**
     * With row 0, symbol 0 gets length 3, symbols 1 to 3 length 4, 4 to 11 length 5, and so on up
     * to 8 from symbol 48; next grows by 1 << (16 - length) per symbol, giving canonical codes.
     */
    private void ready_made(int method) {
        int i, j, k;
        int bit, next;
        k = 0;
        j = fixed[method][k++];
        bit = 1 << (16 - j);
        next = 0;

        for (i = 0; i < np; i++) {
            while (fixed[method][k] == i) {
                j++;
                k++;
                bit >>= 1;
            }
            pt_len[i] = (byte) j;
            pt_code[i] = (byte) next;
            next += bit;
        }
    }

    @Override
    public int decode_p(int loc)
            throws IOException {
        int j;

        j = (int) pt_table[bitbuf >> 8];
        if (j < np) {
            fillbuf(pt_len[j]);
        } else {
            fillbuf(8);
            int i = bitbuf;
            do {
                if ((short) i < 0) {
                    j = (int) right[j];
                } else {
                    j = (int) left[j];
                }
                i <<= 1;
            } while (j >= np);

            fillbuf(pt_len[j] - 8);
        }

        // The result is the symbol times 64 plus six raw bits; for example symbol 2 with bits 5
        // gives 133.
        return (j << 6) + getbits(6);
    }

    @Override
    public void decode_start()
            throws IOException {
        n_max = 314;
        maxmatch = 60;

        init_getbits();
        np = 64;
        start_c_dyn();
        // ready_made has to run before make_table because it fills pt_len.
        ready_made(0);

        make_table(np, pt_len, 8, pt_table);
    }
} // class Lh1DecodeOption
