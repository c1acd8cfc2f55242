/*
 * Shows a download button whose text, colors and background follow a download status. While
 * downloading or paused, it paints a filled progress bar behind the text. setStatus must be called
 * first, after layout: it builds the rectangles and an offscreen bitmap that holds the rounded
 * base shape. onDraw then paints the reached part onto that bitmap with SRC_IN, so the fill keeps
 * the rounded outline. setProgress only stores the fraction and requests a redraw.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;

/**
 * 显示下载进度的TextView
 *
 */
public class ProgressTextView extends TextView {
    public enum Status {
        IDLE, //未下载
        DOWNLOADING, //已经开始下载
        PAUSING, //已暂停下载
        FAILURE, //下载失败
        FINISH_INSTALL, //下载完成 点击安装
        FINISH_OPEN //下载完成 点击打开
    };

    private Status status = Status.IDLE;
    private float progress;
    /**
     * Corner radius in pixels for the base shape; a new value from setRadius applies only when the
     * bitmap is next rebuilt.
     */
    private float radius = UIUtils.dip2Px(this.getContext(), 6);
    /**
     * The Paint of the reached area.
     */
    private Paint progressPaint;
    /**
     * The Paint of the unreached area.
     */
    private Paint backgroundPaint;
    /**
     * Full-size rectangle for the rounded base shape, sized once from the view's width and height
     * on the first setStatus.
     */
    private RectF backgroundRect;
    /**
     * Reached-area rectangle; only its right edge moves, and onDraw sets it from the progress
     * fraction.
     */
    private RectF progressRect;
    /**
     * Offscreen layer holding the base shape plus the accumulated progress fill; onDraw copies it
     * onto the view.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    protected int getIdleTextColor() {
        return this.getResources().getColor(AppResources.ColorRes.ssxinxian3);
    }

    protected Drawable getIdleBackground() {
        return this.getResources().getDrawable(AppResources.DrawableRes.bg_detail_progress_textview);
    }

    protected Drawable getFinishBackGround() {
        return this.getResources().getDrawable(AppResources.DrawableRes.bg_detail_progress_textview_finish);
    }

    protected int getDownloadTextColor() {
        return this.getResources().getColor(AppResources.ColorRes.ssxinzi11);
    }

    protected int getBaseColor() {
        return this.getResources().getColor(AppResources.ColorRes.bg_progress_textview_downloading);
    }

    protected int getReachedColor() {
        return this.getResources().getColor(AppResources.ColorRes.ssxinmian8);
    }

    /**
     * Starts in the idle look. SRC_IN on the progress paint keeps only the pixels where the base
     * shape already exists on the bitmap.
     */
    private void initView() {
        this.setText(AppResources.StringRes.download_now);
        this.setTextColor(getIdleTextColor());
        this.setBackgroundDrawable(getIdleBackground());
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getReachedColor());
        progressPaint.setAlpha(255);
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getBaseColor());
    }

    /**
     * Allocates a fresh transparent bitmap at the current view size, which drops any earlier
     * progress fill, then repaints the rounded base shape. Bitmap.createBitmap rejects a zero
     * width or height, so the view must already be laid out.
     */
    private void updateBitmap() {
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmapCanvas == null) {
            bitmapCanvas = new Canvas(bitmap);
        } else {
            bitmapCanvas.setBitmap(bitmap);
        }
        bitmapCanvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint);
    }

    public ProgressTextView(Context context) {
        super(context);
        initView();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * @param progress 当前进度 0-1
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // invalidate may only be called on the UI thread, so other threads schedule the redraw
        // with postInvalidate.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 200 and progress 0.4 the right edge becomes 80, so the left 80 pixels of the
        // rounded shape take the reached color. The bitmap is drawn before super.onDraw so the
        // text lands on top.
        if (status == Status.DOWNLOADING || status == Status.PAUSING) {
            progressRect.right = getWidth() * progress;
            bitmapCanvas.drawRect(progressRect, progressPaint);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        super.onDraw(canvas);
    }

    public void setStatus(Status status) {
        // The rectangles and the bitmap are created lazily on the first call, from the size the
        // view has at that moment.
        if (backgroundRect == null) {
            backgroundRect = new RectF(0, 0, getWidth(), getHeight());
        }
        if (progressRect == null) {
            progressRect = new RectF(0, 0, 0, getHeight());
        }
        if (bitmap == null || bitmapCanvas == null) {
            updateBitmap();
        }

        if (status == Status.IDLE || status == Status.FAILURE) {
            setBackgroundDrawable(getIdleBackground());
            setTextColor(getIdleTextColor());
        } else if (status == Status.FINISH_INSTALL || status == Status.FINISH_OPEN) {
            setBackgroundDrawable(getFinishBackGround());
            setTextColor(getDownloadTextColor());
        } else {
            // Downloading and paused states drop the background drawable, so the bitmap drawn in
            // onDraw is the only backdrop.
            setBackgroundResource(0);
            setTextColor(getDownloadTextColor());
        }

        switch (status) {
            case IDLE:
                this.setText(AppResources.StringRes.download_now);
                break;
            case DOWNLOADING:
                // Compares against the previous status, which this.status holds until the end of
                // the method. Repeating DOWNLOADING changes nothing, and coming from PAUSING keeps
                // the bar and progress as they were. Coming from any other state clears the bar
                // and restarts at 0.
                if (this.status != Status.DOWNLOADING) {
                    this.setText(AppResources.StringRes.downloading);
                    if (this.status != Status.PAUSING){
                        updateBitmap();
                        progress = 0f;
                    }
                }
                break;
            case PAUSING:
                this.setText(AppResources.StringRes.pause_download);
                break;
            case FINISH_INSTALL:
                // A finished download counts as full progress.
                progress = 1.0f;
                this.setText(AppResources.StringRes.install_now);
                break;
            case FINISH_OPEN:
                progress = 1.0f;
                this.setText(AppResources.StringRes.open_now);
                break;
            case FAILURE:
                this.setText(AppResources.StringRes.redownload);
                break;
            default:
                break;
        }
        // Stored last because the switch above needs the old value.
        this.status = status;
    }

    public void refreshStyle() {
        // Re-reads the colors, for example after a theme change. In downloading or paused states
        // the bitmap is rebuilt in the new base color, and the next onDraw repaints the fill from
        // the stored progress.
        backgroundPaint.setColor(getBaseColor());
        progressPaint.setColor(getReachedColor());
        progressPaint.setAlpha(255);
        switch (status) {
            case IDLE:
            case FAILURE:
                setBackgroundDrawable(getIdleBackground());
                setTextColor(getIdleTextColor());
                break;
            case FINISH_INSTALL:
            case FINISH_OPEN:
                setBackgroundDrawable(getFinishBackGround());
                setTextColor(getDownloadTextColor());
                break;
            case DOWNLOADING:
            case PAUSING:
                updateBitmap();
                setTextColor(getDownloadTextColor());
                break;
            default:break;
        }
        invalidate();
    }
}
