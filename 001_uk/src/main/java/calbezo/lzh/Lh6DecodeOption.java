/*
 * Decodes like its parent class but uses 16 position symbols and a 5-bit count for their code
 * lengths.
 */
package calbezo.lzh;

import java.io.IOException;

public class Lh6DecodeOption extends Lh5DecodeOption {
    @Override
    public void decode_start()
            throws IOException {
        np = 16;
        pbit = 5;

        init_getbits();
        blocksize = 0;
    }
} // class Lh6DecodeOption
