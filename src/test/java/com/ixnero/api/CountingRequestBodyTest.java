/*
 * Checks that the counting wrapper passes a body through unchanged while reporting write progress
 * to a listener, together with the tag given at construction.
 */
package com.ixnero.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;

public class CountingRequestBodyTest {

    @Test
    public void progressCountsUpToTheContentLength() throws IOException {
        List<Long> written = new ArrayList<>();
        // Every call gets bytesWritten, the wrapped body's 20000-byte length and the tag "2".
        CountingRequestBody body = new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), new byte[20000]), "2",
                (bytesWritten, contentLength, tag) -> {
                    assertEquals(20000, contentLength);
                    assertEquals("2", tag);
                    written.add(bytesWritten);
                });
        Buffer sink = new Buffer();
        body.writeTo(sink);
        assertEquals(20000, sink.size());
        assertEquals("image/jpeg", body.contentType().toString());
        // The 20000 bytes must be reported in more than one step, strictly increasing, and ending
        // at exactly the content length.
        assertTrue(written.size() > 1);
        for (int i = 1; i < written.size(); i++) {
            assertTrue(written.get(i) > written.get(i - 1));
        }
        assertEquals(20000L, (long) written.get(written.size() - 1));
    }
}
