/*
 * Animates a view inside a RelativeLayout from its current size and position to a target. On each
 * frame it rewrites the view's width, height and left and top margins.
 */
package com.velsator.nextasy.plugins;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class ViewResizeAnimation extends Animation {
    
    final EnhancedMap map;
    private View view;
    private final int  targetWidth;
    private final int  targetHeight;
    private final int  targetTop;
    private final int  targetLeft;
    private final int  startWidth;
    private final int  startHeight;
    private final int  startTop;
    private final int  startLeft;
    
    public ViewResizeAnimation(EnhancedMap map, View v, int toWidth, int toHeight, int toTop, int toLeft) {
        this.map = map;
        view = v;
        targetWidth = toWidth;
        targetHeight = toHeight;
        targetTop = toTop;
        targetLeft = toLeft;
        // The start values are read when the animation is built, so the view must already be laid
        // out; before layout they are all 0.
        startWidth = v.getWidth();
        startHeight = v.getHeight();
        startTop = v.getTop();
        startLeft = v.getLeft();
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The cast requires the view's layout params to be RelativeLayout.LayoutParams, which
        // means the view must sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        //calculate new size and position
        params.width = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
        // Each value moves linearly with interpolatedTime. For example, a height going from 100 to
        // 300 is 200 at 0.5, and the int cast cuts off any fraction.
        params.height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        params.leftMargin = (int) (startLeft + (targetLeft - startLeft) * interpolatedTime);
        params.topMargin = (int) (startTop + (targetTop - startTop) * interpolatedTime);
        // Only the params object was changed, so requestLayout is what makes the new size and
        // margins take effect.
        view.requestLayout();
    }
}
