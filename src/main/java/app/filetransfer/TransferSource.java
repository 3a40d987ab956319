/*
 * Wraps a single Payload copied from a Builder at construction; its logger is also used by
 * FileTransferHandler to report unreadable Exif data.
 */
package app.filetransfer;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

/**
 * Holds the source data representing the content to be sent.
 */
public final class TransferSource    {

    public static final ServiceLogger logger = ServiceLogging.getLogger(TransferSource.class);

    public final Payload source;

    public TransferSource(Builder builder) {
        this.source = builder.source;
    }

    public static final class Builder {

        public Payload source;
    }

    public static final class Payload {

    }
}
