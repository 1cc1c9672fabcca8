package com.pelvador.player.stream.play;

/**
 * A view a live player draws into, in the given draw mode.
 */
public interface IVHVideoPlayer {
    void setDrawMode(int drawMode);
}
