/*
 * Computes an HMAC over a wrapped digest with a 64-byte block. init derives inner and outer padded
 * keys and primes the digest, update feeds message bytes straight into the digest, and doFinal
 * hashes the inner result together with the outer pad. init has to run before update or doFinal,
 * because the pads only hold key material after it.
 */
package app.http;

import java.io.Serializable;
import java.util.Objects;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Mac;

import hashing.HashDigest;
import org.bouncycastle.crypto.params.KeyParameter;

public final class HmacMac implements Mac {

    public final Object digest;
    public final int digestSize;
    /**
     * After init, ipad holds the padded key XORed with 0x36 and opad the padded key XORed with
     * 0x5c.
     */
    public final Serializable ipad;
    public Serializable opad;

    public HmacMac(final HashDigest digest) {
        ipad = new byte[64];
        opad = new byte[64];
        this.digest = digest;
        digestSize = digest.getDigestSize();
    }

    // The same fields also serve as a plain holder of three strings and a number.
    public HmacMac(final String digest, final int digestSize, final String ipad, final String opad) {
        Objects.requireNonNull(digest);
        this.digest = digest;
        this.digestSize = digestSize;
        this.ipad = ipad;
        this.opad = opad;
    }

    @Override
    public final void init(CipherParameters params) {
        Digest digest = (Digest) this.digest;
        byte[] ipad = (byte[]) this.ipad;
        byte[] key;
        digest.reset();
        key = ((KeyParameter) params).getKey();
        int keyLength = key.length;
        // Keys longer than the 64-byte block are hashed first and the digest output takes the
        // key's place; a 100-byte key with a 32-byte digest yields 32 hash bytes followed by 32
        // zeros.
        if (keyLength > ipad.length) {
            digest.update(key, 0, keyLength);
            digest.doFinal(ipad, 0);
            int i = digestSize;
            while (i < ipad.length) {
                ipad[i] = 0;
                ++i;
            }
        } else {
            // Shorter keys are copied as they are and zero-padded up to the block length.
            System.arraycopy(key, 0, ipad, 0, keyLength);
            int i = keyLength;
            while (i < ipad.length) {
                ipad[i] = 0;
                ++i;
            }
        }
        // opad is copied from the zero-padded key before ipad is XORed, so both pads derive from
        // the same key bytes.
        byte[] opad = new byte[ipad.length];
        this.opad = opad;
        System.arraycopy(ipad, 0, opad, 0, ipad.length);
        for (int i = 0; i < ipad.length; ++i) {
            ipad[i] = (byte) (ipad[i] ^ 0x36);
        }
        for (int i = 0; i < opad.length; ++i) {
            opad[i] = (byte) (opad[i] ^ 0x5c);
        }

        // Feeding the inner pad right away primes the digest, so the bytes passed to update follow
        // it directly.
        digest.update(ipad, 0, ipad.length);
    }

    @Override
    public final void update(final byte in) {
        ((Digest) this.digest).update(in);
    }

    @Override
    public final void update(final byte[] in, final int inOff, final int len) {
        ((Digest) this.digest).update(in, inOff, len);
    }

    @Override
    public final int doFinal(byte[] out, final int outOff) {
        Digest digest = (Digest) this.digest;
        byte[] opad = (byte[]) this.opad;
        // Finishing the inner hash first and then hashing opad followed by that result gives
        // H(opad || H(ipad || message)).
        byte[] tmp = new byte[this.digestSize];
        digest.doFinal(tmp, 0);
        digest.update(opad, 0, opad.length);
        digest.update(tmp, 0, tmp.length);
        int written = digest.doFinal(out, outOff);
        // Resetting re-primes the digest with the inner pad, so the same key serves the next
        // message without another init.
        reset();
        return written;
    }

    @Override
    public final void reset() {
        Digest digest = (Digest) this.digest;
        byte[] ipad = (byte[]) this.ipad;
        digest.reset();
        digest.update(ipad, 0, ipad.length);
    }

    @Override
    public final String getAlgorithmName() {
        return ((Digest) this.digest).getAlgorithmName() + "/HMAC";
    }

    @Override
    public final int getMacSize() {
        return this.digestSize;
    }
}
