/*
 * Writes a certificate in PEM form: a BEGIN line, any header entries followed by a blank line, the
 * DER bytes as Base64 in lines of at most 64 characters, and an END line. Output is buffered, so
 * callers must flush or close the writer before it reaches the underlying stream.
 */
package app.pem;

import app.checkout.VisionHelpers;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import encoders.Base642;
import encoders.Base64Encoder;
import encoders.EncodingException;
import text.Strings;

public final class PemWriter extends BufferedWriter {
    /**
     * A line buffer reused for every line; its length of 64 sets the line width.
     */
    public final char[] buffer;
    
    public PemWriter(final OutputStreamWriter out) {
        super(out);
        this.buffer = new char[64];
        final String lf = Strings.value;
    }
    
    public void writeCertificate(final Certificate cert) throws IOException {
        this.write("-----BEGIN CERTIFICATE-----");
        this.newLine();
        if (!cert.entries.isEmpty()) {
            final Iterator<Marker> iterator = cert.entries.iterator();
            while (iterator.hasNext()) {
                final Marker header = iterator.next();
                // Marker holds no name or value, so null is written for both.
                this.write((String) null);
                this.write(": ");
                this.write((String) null);
                this.newLine();
            }
            this.newLine();
        }
        final Base64Encoder encoder;
        encoder = Base642.encoder;
        final byte[] der = cert.der;
        final int length = der.length;
        Base64Encoder bytesEncoder;
        bytesEncoder = Base642.encoder;
        // For example, a 100-byte DER gives (100 + 2) / 3 * 4 = 136, which rounds a partial group
        // up to a full padded group of four.
        final ByteArrayOutputStream buf;
        // four output characters for every three input bytes
        buf = new ByteArrayOutputStream((length + 2) / 3 * 4);
        try {
            bytesEncoder.encode(der, 0, length, buf);
        }
        catch (final Exception ioEx) {
            throw new EncodingException(VisionHelpers.appendExceptionMessage(ioEx, new StringBuilder("exception encoding base64 string: ")), ioEx);
        }
        final byte[] base64 = buf.toByteArray();
        int base64Index = 0;
        // Each pass copies up to 64 encoded bytes into buffer and writes them as one line, and the
        // inner loop stops early on a shorter last line; 136 characters print as lines of 64, 64
        // and 8.
        while (base64Index < base64.length) {
            int bufferIndex = 0;
            while (bufferIndex != this.buffer.length && base64Index + bufferIndex < base64.length) {
                // Base64 output is ASCII, so casting each byte to char keeps the character
                // unchanged.
                this.buffer[bufferIndex] = (char)base64[base64Index + bufferIndex];
                ++bufferIndex;
            }
            this.write(this.buffer, 0, bufferIndex);
            this.newLine();
            // Advances by the full buffer length even after a short last line, which only moves
            // past the end and ends the loop.
            base64Index += this.buffer.length;
        }
        this.write("-----END CERTIFICATE-----");
        this.newLine();
    }
}
