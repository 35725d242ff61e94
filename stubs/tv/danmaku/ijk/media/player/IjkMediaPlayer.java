// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer): no native decoder here; it keeps the
// player state and reports the callbacks a player gives (prepared, rendering start, buffering, seek complete).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared, playing, renderingStarted, released;
    private long position;
    private OnPreparedListener onPrepared;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnTimedTextListener onTimedText;

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) throws IOException {
        if (path == null) throw new IOException("no data source");
        dataSource = path;
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setSurface(Surface surface) {
    }

    /**
     * Nothing is opened or decoded here: on a later main-loop turn it reports 100% buffering, then
     * prepared, where ijkplayer first loads the source.
     */
    public void prepareAsync() {
        if (dataSource == null) throw new IllegalStateException("setDataSource first");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                prepared = true;
                if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(IjkMediaPlayer.this, 100);
                if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void start() {
        if (!prepared || released) return;
        playing = true;
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && onInfo != null) onInfo.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onSeekComplete != null) onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    /**
     * Changes only through seekTo, so unlike ijkplayer it does not advance during playback.
     */
    public long getCurrentPosition() {
        return position;
    }

    /**
     * Always 0 here; ijkplayer returns the media's length once prepared.
     */
    public long getDuration() {
        return 0;
    }

    public void setVolume(float left, float right) {
    }

    public void setSpeed(float speed) {
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBufferingUpdate = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    public void setOnTimedTextListener(OnTimedTextListener l) { onTimedText = l; }
}
