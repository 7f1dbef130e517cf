/*
 * When invoked, seeks the controller of the given PlayerHost's player view to the stored time,
 * then returns UnitResult.INSTANCE.
 */
package com.lanbetec.photovideoalbum;

public final class SeekCallback extends AbstractFunction implements Supplier {
    public final   PlayerHost  owner;
    public final   long        time;

    public SeekCallback(
        PlayerHost player,
        long   timeMs
    ) {
        super(0);
        this.owner = player;
        this.time = timeMs;
    }

    @Override
    public final Object invoke() {
        // The controller is looked up on each call, not at construction.
        final PlayerController controller = owner.getPlayerView().getController();
        zy.g(controller);
        controller.seekTo(time);
        return UnitResult.INSTANCE;
    }
}
