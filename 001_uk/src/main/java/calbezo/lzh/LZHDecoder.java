/*
 * Decompresses the entry described by now as an InputStream. decode_initializing0 picks the method
 * and dictionary size and resets state. Each decode then refills text from index 0 and leaves the
 * count of fresh bytes in loc; the read methods drain those bytes through pointer, while
 * read_count tallies the bytes delivered. lh0 and lz4 copy raw input; other methods decode
 * literals and back-references with a cached LZHDecodeOption.
 */
package calbezo.lzh;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LZHDecoder extends FilterInputStream {
	
	protected LZHEntry now;
	
	static final int UCHAR_MAX = 0xFF;
	private static final int EOF =-1;
	private static final int SEEK_SET=0;
	private static final int SEEK_CUR=1;
	private static final int SEEK_END=2;
	
	protected static final int SFX_SIZE=2048;
	private static final int DIC_SIZE=65536;
	
	public byte[] text;
	
	protected boolean entryEOF;
	public long count;
	private int pointer;
	private long origsize;
	private long read_count;
	public short dicbit;
	private int loc;
	
	protected int method;
	private int offset;
	private int flag;
	
	protected boolean fget_status;
	
	/**
	 * Indexed by method-1; lh4 and lh5 resolve to the same class name but each gets its own cached
	 * instance.
	 */
	final LZHDecodeOption[] decode_define = new LZHDecodeOption[8];
	final String[] decode_names = {
			"Lh1DecodeOption",
			"Lh2DecodeOption",
			"Lh3DecodeOption",
			"Lh5DecodeOption",
			"Lh5DecodeOption",
			"Lh6DecodeOption",
			"LzsDecodeOption",
			"Lz5DecodeOption"
	};
	
	protected static final int METHOD_LH0 = 0;
	protected static final int METHOD_LH1 = 1;
	protected static final int METHOD_LH2 = 2;
	protected static final int METHOD_LH3 = 3;
	protected static final int METHOD_LH4 = 4;
	protected static final int METHOD_LH5 = 5;
	protected static final int METHOD_LH6 = 6;
	protected static final int METHOD_LZS = 7;
	protected static final int METHOD_LZ5 = 8;
	protected static final int METHOD_LZ4 = 9;
	
	static final String[] methods={
		"-lh0-",
		"-lh1-",
		"-lh2-",
		"-lh3-",
		"-lh4-",
		"-lh5-",
		"-lh6-",
		"-lzs-",
		"-lz5-",
		"-lz4-"
	};
	
	private int dicsiz;
	private int dicsiz1;
	
	LZHDecodeOption decode_set;
	// copy state kept between decode() calls when the dictionary fills mid-match
	private int i;
	private int j;
	
	public LZHDecoder(InputStream in) {
		super(in);
	}
	
	/**
	 * Loops until len bytes are read or input ends; returns -1 only when nothing was read.
	 */
	protected int readFully( InputStream in, byte[] b, int off, int len )
			throws IOException {
		int n = 0;
		while( n < len ) {
			int r = in.read( b, off + n, len - n );
			if( r < 0 ) {
				return n == 0 ? -1 : n;
			}
			n += r;
		}
		return n;
	}
	
	protected int readFully( InputStream in, byte[] b )
			throws IOException {
		return readFully( in, b, 0, b.length );
	}
	
	private void decode() throws IOException {
		loc=0;
		if(count >=origsize) {
			// At the end of the entry, compressed methods push their 16 lookahead bits back to the
			// underlying stream once, so those bytes are read again afterwards.
			if(!entryEOF && method!=METHOD_LZ4 && method!=METHOD_LH0) decode_set.unreadBitbuf((MyPushbackInputStream)in);
			entryEOF=true;
			return;
		}
		
		if(flag==1) {
			flag=0;
			while(j-->0) {
				text[loc++] = text[i++&dicsiz1];
				count++;
				if(loc==dicsiz) {
					flag=1;
					return;
				}
			}
		}
		
		while(count<origsize) {
			if(method==METHOD_LZ4 || method==METHOD_LH0) {
				long remain=origsize-count;
				if( remain>dicsiz ) remain=dicsiz;
				loc = readFully( in, text, 0, (int)(remain) );
				if( loc < 0 ) { loc = 0; entryEOF = true; }
				count+=loc;
				return;
			} else {
				final int c = decode_set.decode_c();
				
				// A code above 255 is a match of c - offset bytes, copied from (loc - distance -
				// 1) masked to the ring. For example, loc 5 and distance 9 with dicsiz 8192 start
				// at 8187, in the previous fill.
				if( c > UCHAR_MAX ) {
					j = c - offset;
					i = loc - decode_set.decode_p( loc ) - 1 & dicsiz1;
					while( j-- > 0 ) {
						text[loc++] = text[i++ & dicsiz1];
						count++;
						if( loc == dicsiz ) {
							flag=1;
							return;
						}
					}
				} else {
					text[loc++]=(byte)c;
					count++;
					// A full buffer returns so the caller can drain it; text keeps those bytes as
					// history for later matches.
					if(loc==dicsiz) return;
				}
			}
		}
	}
	
	int decode_initializing0() throws IOException {
		method=0;
		
		while(method<methods.length) {
			if(now.method.compareTo(methods[method])==0) break;
			method++;
		}
		
		// -lhd- is handled as stored data; any other name missing from methods throws
		// LZHException.
		if(now.method.compareTo("-lhd-")==0) method=METHOD_LH0;
		if(method==methods.length) throw new LZHException("unknown method ("+now.method+")");
		
		dicbit=13;
		origsize=now.filesize;
		// Dictionary bits are 12 for lh1, lh4 and lz5, 15 for lh6, 11 for lzs, and otherwise 13
		// (8192 bytes).
		switch(method) {
			case METHOD_LH1:
			case METHOD_LH4:
			case METHOD_LZ5:
				dicbit=12;
				break;
			case METHOD_LH6:
				dicbit=15;
				break;
			case METHOD_LZS:
				dicbit=11;
				break;
		}
		
		if( method!=METHOD_LZ4 && method!=METHOD_LH0 ) {
			if( decode_define[method-1]==null ) {
				try {
					decode_define[method-1]=(LZHDecodeOption)Class.forName("calbezo.lzh."+decode_names[method-1]).newInstance();
				} catch(ClassNotFoundException e) {
					e.printStackTrace();
				} catch(IllegalAccessException e) {
					e.printStackTrace();
				} catch(InstantiationException e) {
					e.printStackTrace();
				}
			}
			decode_set=decode_define[method-1];
		}
		
		dicsiz = 1 << dicbit;
		// The buffer is reused when it is large enough; filling it with spaces gives
		// back-references reaching before the first byte a defined value.
		if(text==null || text.length<dicsiz) text=new byte[dicsiz];
		
		//initialize
		for(int i=0; i<dicsiz; i++) text[i]=' ';
		entryEOF=false;
		
		if( method!=METHOD_LZ4 && method!=METHOD_LH0 ) {
			decode_set.setInputStream(this, in);
			decode_set.decode_start();
		}
		
		dicsiz1=dicsiz-1;
		pointer=-1;
		read_count=0;
		// Match lengths are c - offset, so code 256 means length 2 for lzs and 3 for the others.
		offset= method==METHOD_LZS ? 254:253;
		
		count=0;
		loc=0;
		flag=0;
		
		return 0;
	}
	
	@Override
	public int read() throws IOException {
		while(loc==0) {
			if(entryEOF) return -1;
			decode();
			pointer=0;
		}
		loc--;
		read_count++;
		return text[pointer++]&0xff;
	}
	
	long lzh_ftell() {
		return read_count;
	}
	
	@Override
	public int read(byte[] buffer, int off, int bytes) throws IOException {
		int ret=0;
		if( bytes == 0 ) return 0;
		
		int flag=0;
		int i=0;
		
		while( true ) {
			if( loc==0 ) {
				if(entryEOF) break;
				decode();
				pointer=0;
				if(loc==0) continue;//EOFかもしれないので
			}
			
			// When the buffer holds more than the request, the request is filled and the loop
			// ends; otherwise the buffer is emptied and another decode follows.
			if( bytes < loc ) {
				System.arraycopy(text, pointer, buffer, off, bytes);
				loc-=bytes;
				pointer+=bytes;
				ret+=bytes;
				bytes=0;
				flag=1;
			} else {
				System.arraycopy(text, pointer, buffer, off, loc);
				off+=loc;
				pointer+=bytes;
				bytes-=loc;
				ret+=loc;
				loc=0;
			}
			if(flag!=0) break;
		}
		
		read_count+=ret;
		return ret>0?ret:-1;
	}
	
	int lzh_fseek(long offset, int origin) throws IOException {
		switch(origin) {
			case SEEK_SET:
				break;
			case SEEK_CUR:
				offset+= read_count;
				break;
			case SEEK_END:
				offset+= now.filesize;
				break;
		}
		
		if(now.filesize<offset) return -1;
		// top is where the current buffer starts in the output: read_count 10000 plus loc 6383
		// with dicsiz 8192 gives 8192, so targets in [top, top+dicsiz) are served from text.
		long top=(read_count+loc-1) & ~(long)dicsiz1;
		// Nothing decoded yet and the target is the start: returns 0 without moving.
		if(pointer==-1 && offset==0) return 0;
		if (pointer==-1 || top > offset || offset >= top+dicsiz) {
			// A target behind the current position restarts the entry; bytes are then read one at
			// a time until read_count reaches it.
			if(read_count>offset)
				if(decode_initializing0()==-1)
					return -1;
			
			while( true ) {
				if(read_count>=offset)break;
				if(read()==-1)break;
			}
			if(read_count<offset) return -1;
		} else {//ring
			pointer=(int)(offset%dicsiz);
			loc=(int)(read_count+loc-offset);
			read_count=offset;
		}
		
		// Moving back to before the end makes the entry readable again.
		if(count<origsize) entryEOF=false;
		
		return 0;
	}
	
}
