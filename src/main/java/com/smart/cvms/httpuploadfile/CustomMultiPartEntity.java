/*
 * Sends a multipart body through a counting stream, so the upload listener gets the running byte
 * total after each write.
 */
package com.smart.cvms.httpuploadfile;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart body that tells the listener how many bytes have been written so far.
 */
@SuppressWarnings("deprecation")
public class CustomMultiPartEntity extends MultipartEntity {

    private final HttpUploadFile.ProgressListener listener;

    public CustomMultiPartEntity(HttpUploadFile.ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Each writeTo gets a new counter, so every send of the body counts from zero.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    private static class CountingOutputStream extends FilterOutputStream {

        private final HttpUploadFile.ProgressListener listener;
        private long transferred = 0;

        CountingOutputStream(OutputStream out, HttpUploadFile.ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        /**
         * FilterOutputStream's own block write goes byte by byte, so it is overridden: here a
         * block passes through whole and is reported once. Writes of 4096 then 1000 bytes report
         * 4096, then 5096.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.transferred(transferred);
        }
    }

}
