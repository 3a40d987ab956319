package hashing;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * The SHA-256 digest that request signatures are built on.
 */
public final class HashDigest extends SHA256Digest {
}
