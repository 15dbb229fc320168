/*
 * Ties MainActivity's drag layout to its open state. Open-on-touch is turned on while the drawer
 * is open and off when it closes, and drag progress is ignored.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dragview.DragLayout;

class MainDragListener implements DragLayout.DragListener {

    MainDragListener(MainActivity activity) {

        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onOpen() {
        activity.dragLayout.setOpenOnTouch(true);
    }

    @Override
    public void onClose() {
        activity.dragLayout.setOpenOnTouch(false);
    }

    @Override
    public void onDrag(float percent) {
    }
}
