/*
 * Base for LZH decoding methods: subclasses implement decode_start, decode_c and decode_p using
 * the bit reader and Huffman table builder here. bitbuf holds 16 lookahead bits, most significant
 * first, and subbitbuf holds the unused bits of the last byte read. setInputStream must supply in
 * before any bits are read.
 */
package calbezo.lzh;

import java.io.IOException;
import java.io.InputStream;

public abstract class LZHDecodeOption {
	
	protected static final int CHAR_BIT = 8;
	protected static final int UCHAR_MAX = 0xFF;
	protected static final int MAXMATCH = 256;
	protected static final int THRESHOLD = 3;
	protected static final short NC = (UCHAR_MAX + MAXMATCH + 2 - THRESHOLD);
	
	protected LZHDecoder decoder;
	
	protected InputStream in;
	protected int bitbuf;
	protected int subbitbuf;
	protected int bitcount;
	protected boolean inStreamEOF;
	
	/**
	 * Tree nodes for codes longer than tablebits, numbered from nchar upward, with 1019 as the
	 * limit.
	 */
	protected short[] left = new short[1019];
	protected short[] right = new short[1019];
	
	protected int n_max;
	protected short maxmatch;
	
	public abstract short decode_c() throws IOException;
	public abstract int decode_p(int count) throws IOException;
	public abstract void decode_start() throws IOException;
	
	public void setInputStream(LZHDecoder dec, InputStream in) {
		this.decoder = dec;
		this.in = in;
	}
	
	/**
	 * fillbuf(bitcount) empties subbitbuf into bitbuf, leaving two whole unread bytes there;
	 * pushing the low byte first makes the high byte come back first. Once input has ended,
	 * nothing is pushed back.
	 */
	public void unreadBitbuf(MyPushbackInputStream in) throws IOException {
		if( bitcount != 0 ) fillbuf(bitcount);
		if( inStreamEOF ) return;
		in.unread((byte)bitbuf);
		in.unread((byte)(bitbuf >> CHAR_BIT));
	}
	
	protected void fillbuf(int n) throws IOException {
		while( n > bitcount ) {
			n -= bitcount;
			bitbuf = (bitbuf << bitcount) +
					(subbitbuf >> ( CHAR_BIT - bitcount ));
			
			subbitbuf = in.read();
			if( subbitbuf < 0 ) {
				inStreamEOF = true;
				subbitbuf = 0xff;
			}
			bitcount = CHAR_BIT;
		}
		bitcount -= n;
		bitbuf = ((bitbuf << n) + ( subbitbuf >> ( CHAR_BIT - n ) )) & 0xffff;
		subbitbuf <<= n;
		subbitbuf &= 0xff;
	}
	
	protected int getbits(int n) throws IOException {
		// Takes the top n bits of the 16-bit window, so n=3 with bitbuf 0xA000 gives 5, and then
		// shifts n new bits in.
		final int x = bitbuf >> ( 2 * CHAR_BIT - n );
		fillbuf(n);
		return x;
	}
	
	protected void init_getbits() throws IOException {
		bitbuf = 0;
		subbitbuf = 0;
		bitcount = 0;
		inStreamEOF = false;
		fillbuf(2 * CHAR_BIT);
	}
	
	/* builds the Huffman lookup table; codes longer than tablebits continue in the left/right tree */
	protected void make_table(int nchar, byte[] bitlen, int tablebits, short[] table) {
		final short[] count = new short[17];
		final int[] weight = new int[17];
		final int[] start = new int[17];
		int avail, m;
		avail = nchar;
		
		int i = 1;
		for(; i<=16; i++) {
			count[i] = 0;
			weight[i] = 1 << ( 16 - i );
		}
		
		for( i = 0; i < nchar; i++ ) {
			if( bitlen[i] < 0 || bitlen[i] > 16 ) {
				throw new IllegalArgumentException("Bad table (bit length " + bitlen[i] + ")");
			}
			count[bitlen[i]]++;
		}
		
		int total = 0;
		for( i = 1; i <= 16; i++ ) {
			start[i] = total;
			total += weight[i] * count[i];
		}
		// The lengths must form a complete code: the weights 2^(16-len) must sum to 65536, or
		// every length must be zero.
		if( total != 0 && total != ( 1 << 16 ) ) {
			throw new IllegalArgumentException("Bad table");
		}
		
		m = 16 - tablebits;
		for( i = 1; i <= tablebits; i++ ) {
			start[i] >>= m;
			weight[i] >>= m;
		}
		
		// Slots from b onward belong to longer codes; zeroing them marks each tree root as empty.
		int b = start[tablebits + 1] >> m;
		int k = 1 << tablebits;
		if( b != 0 ) {
			for( i = b; i < k; i++ ) {
				table[i] = 0;
			}
		}
		
		int j;
		for( j = 0; j < nchar; j++ ) {
			int l;
			k = bitlen[j];
			if( k == 0 )continue;
			
			l = start[k] + weight[k];
			if( k <= tablebits ) {
				// With tablebits 2, lengths 1,2,2 scale to starts 0,2,3 and widths 2,1,1, so the
				// table becomes {0,0,1,2}.
				for( i = start[k]; i < l; i++ ) table[i] = (short) j;
			} else {
				i = start[k];
				int p = i >> m;
				short[] pp = table;
				// The bits past tablebits move to the top of i; each set bit goes right and each
				// clear bit goes left, and nodes are created as needed.
				i <<= tablebits;
				
				int n = k - tablebits;
				
				while( --n >= 0 ) {
					if( pp[p] == 0 ) {
						if( avail >= left.length || avail >= right.length ) {
							throw new IllegalArgumentException("Bad table");
						}
						right[avail] = left[avail] = 0;
						pp[p] = (short) avail++;
					}
					if( ( i & 0x8000 ) != 0 ) {
						p = pp[p];
						pp = right;
					} else {
						p = pp[p];
						pp = left;
					}
					i <<= 1;
				}
				pp[p] = (short) j;
			}
			start[k] = l;
		}
	}
	
}
