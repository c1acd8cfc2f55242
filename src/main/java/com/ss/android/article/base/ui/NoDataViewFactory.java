package com.ss.android.article.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Builds the empty-page view (NoDataView) shown when a list is empty or a page failed to load,
 * from three optional parts: an image, hint texts and an action button.
 */
public class NoDataViewFactory {

    /** Which picture the empty page shows. */
    public enum ImgType {
        NOT_NETWORK, NOT_ARTICLE, DELETE_ARTICLE, NOT_HISTORY, NOT_DIGG
    }

    /** The picture; a negative margin or size keeps the layout's value. */
    public static class EmptyViewImage {
        public final ImgType type;
        public int topMargin = -1;
        public int width = -1;
        public int height = -1;

        private EmptyViewImage(ImgType type) {
            this.type = type;
        }

        public static EmptyViewImage create(ImgType type) {
            return new EmptyViewImage(type);
        }

        public static EmptyViewImage create(ImgType type, int topMargin) {
            EmptyViewImage image = new EmptyViewImage(type);
            image.topMargin = topMargin;
            return image;
        }
    }

    /** The big and the small hint; an empty text hides its line. */
    public static class EmptyViewHint {
        public final String bigText;
        public final String smallText;

        private EmptyViewHint(String bigText, String smallText) {
            this.bigText = bigText;
            this.smallText = smallText;
        }

        public static EmptyViewHint create(String bigText) {
            return new EmptyViewHint(bigText, null);
        }

        public static EmptyViewHint create(String bigText, String smallText) {
            return new EmptyViewHint(bigText, smallText);
        }
    }

    /** Text and click listener of the button. */
    public static class ButtonAction {
        public final String text;
        public final View.OnClickListener listener;

        public ButtonAction(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    /** The button; a negative margin keeps the layout's value. */
    public static class ButtonOption {
        public final ButtonAction action;
        public int topMargin = -1;

        private ButtonOption(ButtonAction action) {
            this.action = action;
        }

        public static ButtonOption create(ButtonAction action) {
            return new ButtonOption(action);
        }

        public static ButtonOption create(ButtonAction action, int topMargin) {
            ButtonOption option = new ButtonOption(action);
            option.topMargin = topMargin;
            return option;
        }
    }

    /** Creates the view and adds it to root (when root is a ViewGroup), filling it. */
    public static NoDataView createView(Context context, View root, EmptyViewImage image,
                                        EmptyViewHint hint, ButtonOption button) {
        return createView(context, root, image, hint, button, false);
    }

    /**
     * Creates the view and adds it to root (when root is a ViewGroup); with wrapContent it keeps
     * its own size and is centred instead of filling root.
     */
    public static NoDataView createView(Context context, View root, EmptyViewImage image,
                                        EmptyViewHint hint, ButtonOption button, boolean wrapContent) {
        NoDataView view = new NoDataView(context);
        view.setOptions(button, image, hint);
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            int size = wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams params;
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(size, size);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                params = rl;
            } else if (parent instanceof FrameLayout) {
                params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
            } else {
                params = new ViewGroup.LayoutParams(size, size);
            }
            parent.addView(view, params);
        }
        return view;
    }
}
