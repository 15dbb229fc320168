/*
 * Animates a zoom by reposting itself to the view's handler; each step zooms to the scale for the
 * elapsed time, and it stops once duration milliseconds have passed.
 */
package cn.com.daldebex.felicity.imgclip;

class ZoomAnimationTask implements Runnable {
    final ImageViewTouchBase view;
    private final float duration;
    private final long startTime;
    private final float startScale;
    private final float deltaScale;
    private final float centerX;
    private final float centerY;

    ZoomAnimationTask(ImageViewTouchBase view, float duration, long startTime, float startScale, float deltaScale, float centerX, float centerY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        final long now = System.currentTimeMillis();
        final float currentMs = Math.min(duration, now - startTime);
        // deltaScale is a rate per millisecond: start 1, delta 0.01 and duration 100 give 1.5 at
        // 50 ms and 2 at the end. Capping the elapsed time at duration makes the last step land
        // exactly there.
        final float newScale = startScale + deltaScale * currentMs;
        this.view.zoomTo(newScale, this.centerX, centerY);
        if (currentMs < duration) {
            view.handler.post(this);
        }
    }
}
