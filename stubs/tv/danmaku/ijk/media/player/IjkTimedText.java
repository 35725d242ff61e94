// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkTimedText): a subtitle cue; this stand-in never produces one.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
