/*
 * Holds the row of sub-category chips shown above a category feed. SubCategoryAdapter builds one
 * padded, centred TextView per CategoryItem and draws the picked chip in the selected colour and
 * the rest in the normal colour. Tapping a chip records it as the selection, redraws the whole row
 * and then tells the CategorySelectListener the item's category key and display name.
 * clearSelection removes the highlight without notifying the listener.
 */
package com.ss.android.article.base.feature.category;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.feature.model.CategoryItem;

/**
 * The row of sub-categories shown above a category's feed, and the listener told which one the
 * user picked.
 */
public class CategoryPicker {

    /** Told the key and name of the picked sub-category. */
    public interface CategorySelectListener {
        void onCategorySelected(String category, String name);
    }

    /** One text chip per sub-category; the picked one is highlighted. */
    public static class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.Holder> {

        private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
        private static final int COLOR_SELECTED = Color.rgb(0xf8, 0x59, 0x59);

        private final CategoryItem[] items;
        private final CategorySelectListener listener;
        /**
         * -1 means no chip is picked; it matches no position, so every chip draws in the normal
         * colour.
         */
        private int selected = -1;

        public SubCategoryAdapter(CategoryItem[] items, CategorySelectListener listener) {
            // A null array becomes an empty one, so getItemCount returns 0 and no chip is drawn.
            this.items = items != null ? items : new CategoryItem[0];
            this.listener = listener;
        }

        public void clearSelection() {
            selected = -1;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // 12 dp converted to pixels for this display; the vertical padding is half of it, e.g.
            // at density 3 that is 36 px at the sides and 18 px at top and bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            text.setPadding(padding, padding / 2, padding, padding / 2);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return new Holder(text);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final CategoryItem item = items[position];
            holder.text.setText(item.getDisplayName());
            holder.text.setTextColor(position == selected ? COLOR_SELECTED : COLOR_NORMAL);
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time rather than captured at
                    // bind time. notifyDataSetChanged then rebinds every chip, so the previous
                    // highlight is cleared and only the new one shows.
                    selected = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCategorySelected(item.category, item.getDisplayName());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(TextView itemView) {
                super(itemView);
                this.text = itemView;
            }
        }
    }
}
