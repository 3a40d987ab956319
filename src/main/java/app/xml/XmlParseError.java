/*
 * Records a parse problem at a position. The detail is either a formatted message (kind 0) or a
 * SecureRandom obtained from CryptoServicesRegistrar for the given random (kind 1). toString
 * prints "position: message" for messages and falls back to Object's form otherwise.
 */
package app.xml;

import java.io.Serializable;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicesRegistrar;

public class XmlParseError {
    public final int position;
    public final Serializable detail;
    // 0: detail is a message, 1: detail is a random source
    public final int kind;

    public XmlParseError(int position, String template, Object[] args) {
        this.kind = 0;
        // String.format fills the template with args, so placeholders must match the args given.
        this.detail = String.format(template, args);
        this.position = position;
    }

    public XmlParseError(int position, SecureRandom random) {
        this.kind = 1;
        this.detail = CryptoServicesRegistrar.getSecureRandom(random);
        this.position = position;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0: return position + ": " + (String) detail;

            default: return super.toString();
        }
    }

    /**
     * This constructor records the fixed end-tag attribute message as a kind 0 error.
     */
    public XmlParseError(int position) {
        this.kind = 0;
        this.detail = "Attributes incorrectly present on end tag";
        this.position = position;
    }
}
