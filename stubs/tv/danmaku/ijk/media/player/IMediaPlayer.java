package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijk player interface; the stand-in player has no members to offer.
 */
public interface IMediaPlayer {
}
