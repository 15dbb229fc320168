/*
 * Runs once face detection ends: sets hasMultipleFaces when more than one face was counted, adds
 * the default crop box, redraws the image view, then focuses the first highlight.
 */
package cn.com.daldebex.felicity.imgclip;

class FaceDetectDoneTask implements Runnable {
    final FaceDetectTask task;

    FaceDetectDoneTask(FaceDetectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.hasMultipleFaces = (task.faceCount > 1);
        task.addCropHighlight();
        task.owner.imageView.invalidate();
        // Guards get(0) so an empty highlight list is left alone.
        if (task.owner.imageView.highlightViews.size() > 0) {
            task.owner.highlightView = task.owner.imageView.highlightViews.get(0);
            task.owner.highlightView.setFocus(true);
        }
    }
}
