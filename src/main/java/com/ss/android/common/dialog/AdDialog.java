/*
 * Gathers a dialog's parts in a builder and turns them into one AdDialog on create. Title and
 * message are set only when given, an item list replaces any custom view, and each button is added
 * only when its text is set. Item lists become a ListView whose taps go to the items listener. A
 * plain list closes the dialog after a tap, while a single-choice list stays open and keeps its
 * check. show is create followed by showing the result, so every setter must run before it.
 */
package com.ss.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's alert dialog (title, message, custom view, item list and up to two buttons), built
 * with AdDialog.AlertDialogBuilder.
 */
public class AdDialog extends AlertDialog {

    /**
     * Protected, so callers get this dialog through AlertDialogBuilder; a themeResId of 0 lets the
     * platform take the alert theme from the context's theme.
     */
    protected AdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the dialog's parts and makes the AdDialog, in the manner of
     * android.app.AlertDialog.Builder.
     */
    public static class AlertDialogBuilder {

        private final Context context;
        private final int themeResId;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        /**
         * The value -2 marks a plain list; any other value, including -1 for no check, makes
         * createList build a single-choice list.
         */
        private int checkedItem = -2;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;

        public AlertDialogBuilder(Context context) {
            this(context, 0);
        }

        public AlertDialogBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Context getContext() {
            return context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setTitle(int titleRes) {
            // The text is resolved at call time from the builder's context; an unknown id throws
            // Resources.NotFoundException.
            return setTitle(context.getText(titleRes));
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageRes) {
            return setMessage(context.getText(messageRes));
        }

        public AlertDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textRes), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textRes), listener);
        }

        /**
         * A list of choices; a tap tells the listener the index and closes the dialog.
         */
        public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            // Resets the mode, so setItems after setSingleChoiceItems gives a plain list again:
            // setSingleChoiceItems(a, 1, l) and then setItems(b, l2) moves checkedItem from 1 back
            // to -2.
            this.checkedItem = -2;
            return this;
        }

        public AlertDialogBuilder setItems(int itemsRes, DialogInterface.OnClickListener listener) {
            return setItems(context.getResources().getTextArray(itemsRes), listener);
        }

        /**
         * A list with one checked choice (-1 for none); a tap moves the check and tells the
         * listener, leaving the dialog open.
         */
        public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                       DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            // The value -2 is not a choice here: it makes createList build a plain list that
            // closes on a tap.
            this.checkedItem = checkedItem;
            return this;
        }

        public AlertDialogBuilder setSingleChoiceItems(int itemsRes, int checkedItem,
                                                       DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(context.getResources().getTextArray(itemsRes), checkedItem, listener);
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public AdDialog create() {
            final AdDialog dialog = new AdDialog(context, themeResId);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // Items come first: when both items and a view are set, only the list is put in the
            // dialog and the view is left out.
            if (items != null) {
                dialog.setView(createList(dialog));
            } else if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // A cancelable dialog also closes on a touch outside it; a non-cancelable one closes
            // neither by back nor by an outside touch.
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);
            return dialog;
        }

        private ListView createList(final AdDialog dialog) {
            // Example: setSingleChoiceItems(items, -1, l) leaves checkedItem at -1, so
            // singleChoice is true and the rows use the single-choice layout with none checked.
            final boolean singleChoice = checkedItem != -2;
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, singleChoice
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1, items));
            if (singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // Only a non-negative index is checked, so -1 leaves every row unchecked.
                if (checkedItem >= 0) {
                    list.setItemChecked(checkedItem, true);
                }
            }
            // The click handler reads the builder's itemsListener field when the tap happens, not
            // when the list is built.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (itemsListener != null) {
                        // Passes the AdDialog and the tapped row's position, which is the index
                        // into items.
                        itemsListener.onClick(dialog, position);
                    }
                    // Plain lists close after the listener has run; single-choice lists stay open,
                    // leaving closing to a button or to cancelling.
                    if (!singleChoice) {
                        dialog.dismiss();
                    }
                }
            });
            return list;
        }

        /**
         * Creates the dialog and shows it.
         */
        public AdDialog show() {
            // Each call builds a new AdDialog from the builder's current fields.
            AdDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
