package com.evdario.mall.product.video;

import android.media.AudioManager;
import android.view.Surface;

import cn.jzvd.c;
import cn.jzvd.d;
import cn.jzvd.i;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.d_2;
import tv.danmaku.ijk.media.player.j;

// Media interface backed by IjkMediaPlayer; player callbacks are passed to the current player on the main thread
public class IjkMediaInterface extends c implements d_2.a_2, d_2.b_2,
        d_2.c, d_2.d, d_2.e,
        d_2.f, d_2.g, d_2.h {

    IjkMediaPlayer mediaPlayer;

    @Override
    public void a() {
        mediaPlayer.h();
    }

    @Override
    public void b() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.a(1, "analyzeduration", 1L);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnTimedTextListener(this);
        try {
            mediaPlayer.a(a.a().toString());
            mediaPlayer.b(AudioManager.STREAM_MUSIC);
            mediaPlayer.a(true);
            mediaPlayer.g();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        mediaPlayer.j();
    }

    @Override
    public boolean d() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void a(long time) {
        mediaPlayer.seekTo(time);
    }

    @Override
    public void e() {
        if (mediaPlayer != null)
            mediaPlayer.p();
    }

    @Override
    public long f() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long g() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void a(Surface surface) {
        mediaPlayer.a(surface);
    }

    @Override
    public void a(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void a(d_2 iMediaPlayer) {
        mediaPlayer.h();
        if (a.a().toString().toLowerCase().contains("mp3")) {
            d.a().n.post(new Runnable() {
                @Override
                public void run() {
                    if (i.c() != null) {
                        i.c().g();
                    }
                }
            });
        }
    }

    @Override
    public void a(d_2 iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        d.a().j = iMediaPlayer.l();
        d.a().k = iMediaPlayer.m();
        d.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (i.c() != null)
                    i.c().w();
            }
        });
    }

    @Override
    public void b(d_2 iMediaPlayer) {
        d.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (i.c() != null)
                    i.c().o();
            }
        });
    }

    @Override
    public boolean a(d_2 iMediaPlayer, final int what, final int extra) {
        d.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (i.c() != null)
                    i.c().b(what, extra);
            }
        });
        return true;
    }

    @Override
    public boolean b(d_2 iMediaPlayer, final int what, final int extra) {

        d.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (i.c() != null) {
                    if (what == 3) {
                        i.c().g();
                    } else {
                        i.c().a(what, extra);
                    }
                }
            }
        });
        return false;
    }

    @Override
    public void a(d_2 iMediaPlayer, final int percent) {

        d.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (i.c() != null)
                    i.c().setBufferProgress(percent);
            }
        });

    }

    @Override
    public void c(d_2 iMediaPlayer) {
        d.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (i.c() != null)
                    i.c().G();
            }
        });
    }

    @Override
    public void a(d_2 iMediaPlayer, j ijkTimedText) {

    }
}
