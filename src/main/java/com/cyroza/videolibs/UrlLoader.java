/*
 * Sends one form-encoded POST and reads the whole answer into a string. The connection is opened,
 * written to, checked and then read, in that order, and the finally block disconnects it on every
 * path, including a thrown exception.
 */
package com.cyroza.videolibs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts params as a form body to url and returns the answer's body. No connection, or an answer
 * other than 200, throws IOException.
 */
public class UrlLoader {

    public String loadUrlData(String url, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // params goes out as UTF-8 bytes exactly as given, with nothing encoded here, so the
            // caller passes an already encoded form body.
            out.write(params.getBytes("UTF-8"));
            out.close();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read reports the end of the stream, so the body may be
            // any length.
            for (int read; (read = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The collected bytes are decoded as UTF-8 whatever charset the answer declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
