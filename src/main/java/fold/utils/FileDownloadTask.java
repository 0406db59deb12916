package fold.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the URL passed as the first execute argument into the app's private files directory
 * under fileName. Returns null whether it succeeds or fails.
 */
public class FileDownloadTask extends AsyncTask<String, String, String> {
    Context context;
    String fileName;
    public FileDownloadTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        OutputStream output = null;
        try {

            // Only the first argument is used. Any further URLs passed to execute are ignored.
            URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();
            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            // Output stream to write file
            output = new FileOutputStream(context.getFilesDir().toString()+"/"+fileName);
            byte data[] = new byte[1024];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Progress is a percentage of the reported content length. For example, 512 of
                // 2048 bytes is published as "25".
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure is logged. Once the file was opened, what was written is removed, so no
            // partial file remains.
            if (output != null) {
                new File(context.getFilesDir(), fileName).delete();
            }
            Log.e("Error: ", e.getMessage());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

    }

    @Override
    protected void onPostExecute(String file_url) {

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }
}
