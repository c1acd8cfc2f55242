/*
 * Adapter base that scales each item view in as it is attached to the window, counting the
 * animations started while animateOnAttach is set. AnimationCountListener raises and lowers
 * runningAnimations and clears animateOnAttach once the count is back to zero. Later attachments
 * then play an uncounted scale-in only if animateFallback is true, and enableAnimateOnAttach turns
 * counting back on.
 */
package com.ss.android.kids.ui.anim;

import android.support.v7.widget.RecyclerView;

public abstract class AnimatedRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {
    protected RecyclerView recyclerView;
    boolean animateOnAttach = true;
    private boolean animateFallback = true;
    int runningAnimations = 0;

    public void enableAnimateOnAttach() {
        animateOnAttach = true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void setAnimateFallback(boolean animateFallback) {
        this.animateFallback = animateFallback;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);

        if (animateOnAttach) {
            AnimHelper.scaleInAnimation(holder.itemView).
                    setAnimationListener(new AnimationCountListener(this));
        } else if(animateFallback) {
            AnimHelper.playScaleIn(holder.itemView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any scale-in still running so a recycled view is not left partly scaled.
        holder.itemView.clearAnimation();
    }
}
