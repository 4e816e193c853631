/*
 * Copies an InputStream into a file or into a String, reading 4096-unit chunks until read returns
 * -1.
 */
package com.belvarel.medical.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class RemoteFileAccess {

    /**
     * Copies the stream to the file in 4 KB chunks and closes both streams, whether or not the
     * copy succeeds.
     */
    public static File convertStreamToFile(InputStream in, File file)
            throws Exception {

        byte[] buffer = new byte[4096];
        BufferedInputStream bis = new BufferedInputStream(in);
        FileOutputStream fileOutputStream = new FileOutputStream(file);

        try {
            // read can fill less than the whole buffer, so only the first k bytes are written.
            for (int k; -1 != (k = bis.read(buffer)); ) {

                fileOutputStream.write(buffer, 0, k);
            }
        } finally {
            try {
                in.close();
            } finally {
                fileOutputStream.close();
            }
        }
        return file;
    }

    private static void copyCharacters(Reader in, Writer out)
            throws IOException {
        char[] buffer = new char[4096];
        for (int k; -1 != (k = in.read(buffer)); ) {
            out.write(buffer, 0, k);
        }
        // Closes only the reader. The caller keeps the writer, which here is a StringWriter.
        in.close();
    }

    /**
     * InputStreamReader with no charset uses the platform default encoding.
     */
    public static String convertStreamToString(InputStream is) throws Exception {

        StringWriter sw = new StringWriter();
        InputStreamReader in = new InputStreamReader(is);
        copyCharacters(in, sw);
        return sw.toString();
    }

}
