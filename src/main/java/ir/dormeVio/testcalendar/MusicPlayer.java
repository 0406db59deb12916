/*
 * Streams audio from a URL into a cache file on a background thread while a MediaPlayer plays
 * copies of that growing file. loadFromUrl starts the thread that runs download, and after each
 * chunk download posts checkReadyToSwitch and updateBufferText to the handler. Playback starts
 * once 120 KB is buffered. The player is rebuilt from a fresh copy whenever it is within one
 * second of the end of its copy. mediaPlayer, bufferedKb and fileCounter are shared between the
 * download thread and the posted runnables, and onDownloadFinished makes the last switch to a copy
 * of the complete file.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads an audio stream from a URL. The downloaded audio is stored as a temporary file in the cache directory.
 *
 * Once enough data has been downloaded, a MediaPlayer plays a copy of that temporary file. While the rest of
 * the stream is downloaded, the player is swapped for a fresh copy whenever it nears the end of the buffered data.
 */
public class MusicPlayer {

    /**
     * Set by pauseIfPlaying so the next swapToNewPlayer starts playback even though the old player
     * was paused; cleared once that start happens.
     */
    boolean resumeAfterLoad = false;

    // Keeps track of the number of kilobytes downloaded and buffered
    private int bufferedKb = 0;

    // The downloaded URL is written to downloadingMediaFile. Playback works on numbered
    // copies of it (playingMediaN.dat) in the cache directory.
    private File downloadingMediaFile;

    // Last runnable posted to update the seekBar
    Runnable updateRunnable;

    // When true, downloading stops and playback is paused.
    private boolean stopped;


    // Player for the current buffered copy; null until enough data has been buffered.
    private MediaPlayer mediaPlayer;

    /**
     * Bound to the Looper of the thread that constructs this object, so runnables posted from the
     * download thread run there instead.
     */
    private final Handler handler = new Handler();
    private TextView statusText;
    private Context context;
    /**
     * Suffix for the next playingMediaN.dat copy; it is incremented for each copy, so after a copy
     * fileCounter-1 names the newest one.
     */
    private int fileCounter = 0;

    SeekBar seekBar;
    private long initialPosition;
    private long totalSize;

    public MusicPlayer(Context context, TextView statusText, SeekBar audioSeekBar) {

        this.context = context;
        this.statusText = statusText;
        seekBar = audioSeekBar;

    }


    /**
     * Prepares synchronously, so the player can seek and start as soon as this returns; the error
     * listener only logs and returns false, which lets MediaPlayer go on to its completion
     * listener.
     */
    private MediaPlayer createPlayer(File mediaFile) throws IOException {

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(getClass().getName(), "Error in MediaPlayer: (" + what +") with extra ("+extra +")");
                return false;
            }
        });
        mediaPlayer.setDataSource(new FileInputStream(mediaFile).getFD());
        mediaPlayer.prepare();
        return mediaPlayer;

    }

    /**
     * Posted, so it runs after any switch checks already queued. A stream under 120 KB has no
     * player yet and is played whole from a first copy; otherwise the running player is swapped to
     * a copy of the full file. The download file is deleted only after that copy exists.
     */
    private void onDownloadFinished() {
        Runnable updater = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer == null) {
                    MusicPlayer.this.playBufferedCopy();
                } else {
                    MusicPlayer.this.swapToNewPlayer();
                }
                downloadingMediaFile.delete();
                MusicPlayer.this.statusText.setText("صوت با حجم  " + MusicPlayer.this.bufferedKb +" کیلو بایت بارگذاری شد ");
                if (mediaPlayer != null) {
                    seekBar.setMax(mediaPlayer.getDuration());
                }
            }
        };
        handler.post(updater);
    }

    /**
     * Example: at 50 KB the text is "31% ". Below 19 KB a loading message is shown. At exactly 19
     * KB, or at 120 KB and above, the text is cleared.
     */
    private void updateBufferText() {
        Runnable updater = new Runnable() {
            @Override
            public void run() {
                if((bufferedKb > 19)&&(bufferedKb < 120)){
                    MusicPlayer.this.statusText.setText(bufferedKb-19+"% ");
                }else if(bufferedKb < 19){
                    MusicPlayer.this.statusText.setText("در حال بارگذاری");
                }else {
                    MusicPlayer.this.statusText.setText("");
                }
            }
        };
        handler.post(updater);
    }

    /**
     * Copies the current download into a new numbered file, plays it, and begins seek bar updates
     * one second later. If copying or preparing throws, mediaPlayer stays null, so the next
     * chunk's check retries.
     */
    private void playBufferedCopy(){
        try {
            File fileCopy = new File(context.getCacheDir(), "playingMedia"+(fileCounter++)+".dat");
            copyFile(downloadingMediaFile, fileCopy);
            Log.e(getClass().getName(), "Buffered File path: " + fileCopy.getAbsolutePath());
            Log.e(getClass().getName(), "Buffered File length: " + fileCopy.length());
            mediaPlayer = createPlayer(fileCopy);
            mediaPlayer.start();
            // Every caller runs inside a posted runnable, so this Handler shares the main
            // handler's thread.
            Handler seekHandler = new Handler();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    updateSeekBar();
                }
            };
            seekHandler.postDelayed(run, 1000);
            updatePlaybackTime();

        } catch (IOException e) {
            Log.e(MusicPlayer.class.getName(), "Error initializing the MediaPlayer.", e);
            return;
        }
    }

    /**
     * With no player, playback starts once bufferedKb reaches 120. With a player, it swaps when
     * 1000 ms or less remain in the current copy, e.g. duration 30000 and position 29200.
     */
    private void checkReadyToSwitch() {

        Runnable updater = new Runnable() {
            @Override
            public void run() {
                if(mediaPlayer == null)
                {
                    if(bufferedKb >= 120){
                        try{
                            playBufferedCopy();
                        }catch (Exception e) {
                            Log.e(getClass().getName(), "Error copying buffered conent.", e);
                        }
                    }
                }
                else if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 1000)
                {
                    swapToNewPlayer();
                }

            }
        };
        handler.post(updater);
    }

    /**
     * Keeps the playback position across a longer copy. The old player is paused before the new
     * one is prepared and released only afterwards. Playback resumes if the old player was
     * playing, if at most 1000 ms remain after the seek, or if pauseIfPlaying asked for it.
     */
    private void swapToNewPlayer(){
        try {
            boolean stillPlaying = mediaPlayer.isPlaying();
            int milliSeconds = mediaPlayer.getCurrentPosition();
            // Built before the counter advances, so it names the copy the current player reads; it
            // is deleted once the new player has taken over.
            File oldCopy = new File(context.getCacheDir(), "playingMedia"+(fileCounter-1)+".dat");
            File fileCopy = new File(context.getCacheDir(), "playingMedia"+fileCounter++ +".dat");
            fileCopy.delete();
            copyFile(downloadingMediaFile, fileCopy);
            MediaPlayer oldPlayer = mediaPlayer;
            oldPlayer.pause();
            mediaPlayer = createPlayer(fileCopy);
            oldPlayer.release();
            mediaPlayer.seekTo(milliSeconds);
            boolean timeCheck = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 1000;
            if (stillPlaying || timeCheck || resumeAfterLoad) {
                resumeAfterLoad = false;
                mediaPlayer.start();

                // Start update seekbar
                Handler seekHandler = new Handler();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        updateSeekBar();
                    }
                };
                seekHandler.postDelayed(run, 1000);

                // The listener reads the mediaPlayer field at call time, so user drags seek
                // whichever player is current.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mediaPlayer.seekTo(progress);
                            updateSeekBar();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

            }
            oldCopy.delete();

        } catch (Exception e) {
            Log.e(MusicPlayer.class.getName(), "Error updating to newly loaded content.", e);
        }

    }

    /**
     * Runs on the download thread after each chunk. When stopped, it pauses the player and ends
     * the loop, and download then skips onDownloadFinished.
     */
    private boolean shouldContinueDownload(){
        if(stopped){
            if(mediaPlayer != null){
                mediaPlayer.pause();
            }
            return false;
        }else{
            return true;
        }
    }

    /**
     * Runs on the thread started by loadFromUrl and replaces any earlier download file. Chunks of
     * up to 16384 bytes are written; for example, 245760 bytes gives bufferedKb 245. The loop ends
     * on end of stream or when shouldContinueDownload returns false.
     */
    public void download(String mediaUrl) throws IOException {

        URL url = new URL(mediaUrl);
        URLConnection cn = url.openConnection();
        cn.connect();
        InputStream stream = cn.getInputStream();
        if (stream == null) {
            Log.e(MusicPlayer.class.getName(), "Unable to create InputStream for mediaUrl:" + mediaUrl);
        }

        downloadingMediaFile = new File(context.getCacheDir(), "downloadingMedia.dat");

        if(downloadingMediaFile.exists()){
            downloadingMediaFile.delete();
        }
        FileOutputStream out = new FileOutputStream(downloadingMediaFile);
        byte buf[] = new byte[16384];
        int totalBytesRead = 0;
        do {
            int numread = stream.read(buf);
            if (numread <= 0){
                break;
            }
            out.write(buf, 0, numread);
            totalBytesRead += numread;
            bufferedKb =(totalBytesRead / 1000);

            checkReadyToSwitch();
            updateBufferText();
        } while (shouldContinueDownload());

        stream.close();

        if (shouldContinueDownload()) {
            onDownloadFinished();
        }
    }

    /**
     * Overwrites the target with the whole source. If the source is missing or the transfer fails,
     * it throws an IOException that names both paths. Errors while closing are only logged.
     */
    public void copyFile(File oldLocation, File newLocation) throws IOException {
        if ( oldLocation.exists( )) {
            BufferedInputStream  reader = new BufferedInputStream( new FileInputStream(oldLocation));
            BufferedOutputStream  writer = new BufferedOutputStream(new FileOutputStream(newLocation, false));
            try {
                byte[]  buff = new byte[8192];
                int numChars;
                while ( (numChars = reader.read(  buff, 0, buff.length ) ) != -1) {
                    writer.write( buff, 0, numChars );
                }
            } catch( IOException ex ) {
                throw new IOException("IOException when transferring " + oldLocation.getPath() + " to " + newLocation.getPath());
            } finally {
                try {
                    if ( writer != null ) {
                        writer.close();
                        reader.close();
                    }
                } catch ( IOException ex ) {
                    Log.e(MusicPlayer.class.getName(),"Error closing files when transferring " + oldLocation.getPath() + " to " + newLocation.getPath() );
                }
            }
        } else {
            throw new IOException("Old location does not exist when transferring " + oldLocation.getPath() + " to " + newLocation.getPath() );
        }
    }

    /**
     * Does nothing before playback starts; otherwise it marks the paused playback to resume at the
     * next swap.
     */
    public void pauseIfPlaying(){
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                resumeAfterLoad = true;
            }
        }
    }


    /**
     * Requires a non-null mediaPlayer. It reposts itself every second while playing, and the chain
     * ends once the player pauses or stops.
     */
    public  void updateSeekBar(){
        // Update seekBar here
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    updateSeekBar();
                }
            };
            handler.postDelayed(updateRunnable, 1000);
        }
    }

    public void updatePlaybackTime(){
        // Reads the playback position every second while playing
        final int playbackTime = mediaPlayer.getCurrentPosition();

        if (mediaPlayer.isPlaying()) {
            Runnable updater = new Runnable() {
                @Override
                public void run() {
                    updatePlaybackTime();
                }
            };
            handler.postDelayed(updater, 1000);
        }
    }

    /**
     * Network reads run on a new thread, and any IOException from download is logged there.
     */
    public void loadFromUrl(final String url, long position, long total){

        this.initialPosition = position;
        this.totalSize = total;

        // Use Threads to keep Network I/O off the main thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    download(url);
                }catch (IOException e){
                    Log.e(getClass().getName(), "Unable to initialize the MediaPlayer for fileUrl=" + url, e);
                }
            }
        };
        new Thread(runnable).start();
    }

    public void stopPlayback(){
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
        }
    }
}
