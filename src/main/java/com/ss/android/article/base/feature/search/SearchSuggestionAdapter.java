/*
 * Backs the search box's drop-down list, showing either saved history words or the suggestions
 * returned by SearchSuggestions.loadSuggestions for the typed text. SuggestionFilter loads the
 * data on the Filter's worker thread, publishResults stores it in allSuggestions, and
 * updateVisibleList copies the part to display into suggestions, which the row methods read.
 * History lists end with an empty-string entry that getView draws as the footer row. The
 * showAllHistory, historyCount and isHistoryMode fields, shared with FooterClickListener and the
 * delete animation, decide which rows appear, while taps go to an OnSuggestionActionListener and
 * are logged through EventLogger.
 */
package com.ss.android.article.base.feature.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.search.model.HotwordsResult;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {
    Context context;

    /**
     * Row limit passed to querySearchWords when history is loaded.
     */
    final private int maxItems = 10;
    /**
     * Once a deletion brings historyCount down to this value or below, showAllHistory is turned
     * off, so no expand footer is offered.
     */
    final private int collapsedCount = 2;

    private LayoutInflater inflater;
    OnSuggestionActionListener listener;
    /**
     * Full list last published by the filter, including the trailing empty footer entry in history
     * mode; updateVisibleList derives suggestions from it.
     */
    List<String> allSuggestions;
    /**
     * Rows actually shown; getCount, getItem and getView index into this list, not into
     * allSuggestions.
     */
    List<String> suggestions;
    HotwordsResult hotwordsResult;

    /**
     * When true and there are more than three entries, updateVisibleList shows only the first two
     * and last two entries and the footer reads as a show-all link; when false, the full list is
     * shown and the footer offers to clear history.
     */
    boolean showAllHistory = true;
    private SuggestionFilter filter;
    private final int debounceMillis = 200;

    /**
     * Number of history words without the footer entry; set in publishResults and decremented once
     * per deletion.
     */
    int historyCount = 0;
    int searchType = 0;

    /**
     * True while the list holds history words rather than typed-text suggestions; it picks the row
     * icons, the delete button and which listener callback a tap triggers.
     */
    boolean isHistoryMode = true;

    /**
     * One instance serves every footer row.
     */
    private View.OnClickListener footerClickListener = new FooterClickListener(this);

    public SearchSuggestionAdapter(Context context, int searchType, OnSuggestionActionListener listener) {
        this.context = context;
        this.searchType = searchType;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (suggestions != null && suggestions.size() > 0) {
            return suggestions.size();
        }
        return 0;
    }

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_CLEAR = 1;
    private static final int VIEW_TYPE_HOTWORDS = 2;
    @Override
    public int getItemViewType(int position) {
        // Only the last two positions are checked for the footer entry and the show_hotwords
        // entry, so such strings earlier in the list render as normal rows. For four rows,
        // positions 2 and 3 are checked.
        if (position >= suggestions.size() - 2) {
            if ("".equals(getItem(position))) {
                return VIEW_TYPE_CLEAR;
            } else if ("show_hotwords".equals(getItem(position))) {
                return VIEW_TYPE_HOTWORDS;
            }
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield the boxed position itself, so getSuggestion then returns
        // its digits as text.
        if (suggestions!= null && position >= 0 && position < suggestions.size()) {
            return suggestions.get(position);
        } else {
            return position;
        }
    }

    public String getSuggestion(int position) {
        Object item = getItem(position);
        return item != null ? item.toString() : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Applies theme margins, the clear icon and a ripple background to a normal row; clockIcon,
     * text, divider, deleteIcon and layout must already be bound.
     */
    private void styleItemView(SuggestionViewHolder holder) {
        if (holder == null)
            return;
        ViewUtils.setMargins(holder.clockIcon, R.dimen.material_search_item_margin_left, 0,
                R.dimen.material_search_item_margin_right, 0);
        ViewUtils.setMargins(holder.text, R.dimen.material_search_item_margin_left, 0,
                R.dimen.material_search_item_margin_right, 0);
        ViewUtils.setMargins(holder.divider, R.dimen.material_search_item_margin_left,
                0, 0, 0);
        UIUtils.updateLayoutMargin(holder.deleteIcon, 0, 0, com.ss.android.common.util.ViewUtils.dpToPx(2.0F), 0);
        holder.deleteIcon.setImageResource(ThemeUtils
                .getResId(R.drawable.material_ic_clear_black_26));
        RippleCompat.setBackground(holder.layout, false);
    }

    private void hideDivider(SuggestionViewHolder holder) {
        if (holder == null)
            return;
        UIUtils.setViewVisibility(holder.divider, View.GONE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder = null;
        View v = convertView;
        // Normal and footer rows are inflated fresh on each call and ignore convertView; only the
        // hotwords row reuses it, and only when its tag holds a HotwordsViewHolder.
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            holder = new SuggestionViewHolder();
            String suggestion = getSuggestion(position);
            v = inflater.inflate(R.layout.suggestion_item, null);
            holder.layout = v.findViewById(R.id.suggestion_layout);
            holder.text = (TextView) v.findViewById(R.id.suggestion);
            holder.deleteIcon = (ImageView) v.findViewById(R.id.delete);
            holder.divider = v.findViewById(R.id.divider);
            holder.deleteIcon.setTag(v);
            holder.clockIcon = (ImageView) v.findViewById(R.id.clock);
            holder.titleShadow = v.findViewById(R.id.material_title_bar_shadow);
            v.setTag(holder);
            holder.layout.setTag(suggestion);
            // Both listeners capture this position, which stays correct only until the list
            // changes and notifyDataSetChanged rebuilds the rows.
            holder.layout.setOnClickListener(new SuggestionClickListener(this, position));

            holder.deleteIcon.setOnClickListener(new SuggestionDeleteClickListener(this,position));

            // Typed-text suggestions get a search icon and no delete button; history words get a
            // clock icon and a visible delete button.
            if (!isHistoryMode) {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.clockIcon.setImageResource(ThemeUtils.getResId(R.drawable.material_ic_search_black_26));
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.clockIcon.setImageResource(ThemeUtils.getResId(R.drawable.material_ic_access_time_black));
            }
            styleItemView(holder);
            holder.text.setText(suggestion);
            RippleCompat.setBorderlessBackground(holder.deleteIcon);

            // Only the top row shows the title bar shadow.
            if (position == 0) {
                UIUtils.setViewVisibility(holder.titleShadow, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(holder.titleShadow, View.GONE);
            }

        } else if (getItemViewType(position) == VIEW_TYPE_CLEAR) {
            holder = new SuggestionViewHolder();
            v = inflater.inflate(R.layout.suggestion_clear_item, null);
            holder.layout = v.findViewById(R.id.clear_history_layout);
            holder.text = (TextView) v.findViewById(R.id.content);
            holder.divider = v.findViewById(R.id.bottom_divider);
            v.setTag(holder);
            // The footer label follows showAllHistory, matching what FooterClickListener does on
            // tap: expand the list when true, clear history when false.
            if (showAllHistory) {
                holder.text.setText(context.getString(R.string.all_search_history));
            } else {
                holder.text.setText(context.getString(R.string.clear_history));
            }
            hideDivider(holder);
            holder.layout.setOnClickListener(footerClickListener);
            ViewUtils.applyTheme(holder.layout);
        } else if (getItemViewType(position) == VIEW_TYPE_HOTWORDS) {
            HotwordsViewHolder hotwordsViewHolder = null;
            if (v != null && v.getTag() instanceof HotwordsViewHolder) {
                hotwordsViewHolder = (HotwordsViewHolder) v.getTag();
            } else {
                hotwordsViewHolder = new HotwordsViewHolder();
                v = inflater.inflate(R.layout.material_hotwords_layout, null);
                hotwordsViewHolder.bindViews(v);
            }
            // Listeners are created anew on every bind, including when the view is reused.
            hotwordsViewHolder.setClickListeners();
            // The top shadow shows only when the visible list holds some row besides this one.
            hotwordsViewHolder.topShadow.setVisibility(suggestions.size() > 1 ? View.VISIBLE : View.GONE);
        }

        return v;
    }

    /**
     * Holds the six hotword slots of the hotwords layout; bindViews must run before
     * setClickListeners, which uses the bound views.
     */
    class HotwordsViewHolder {
        private View hotwordsLayout, topShadow, layout1, layout2, layout3, layout4, layout5, layout6;
        private TextView text1, text2, text3, text4, text5, text6;

        private HotwordsViewHolder() {
        }

        void bindViews(View view) {
            hotwordsLayout = view.findViewById(R.id.hotwords_layout);
            topShadow = view.findViewById(R.id.top_shadow);
            layout1 = view.findViewById(R.id.suggestion_layout1);
            layout2 = view.findViewById(R.id.suggestion_layout2);
            layout3 = view.findViewById(R.id.suggestion_layout3);
            layout4 = view.findViewById(R.id.suggestion_layout4);
            layout5 = view.findViewById(R.id.suggestion_layout5);
            layout6 = view.findViewById(R.id.suggestion_layout6);

            text1 = (TextView) view.findViewById(R.id.suggestion1);
            text2 = (TextView) view.findViewById(R.id.suggestion2);
            text3 = (TextView) view.findViewById(R.id.suggestion3);
            text4 = (TextView) view.findViewById(R.id.suggestion4);
            text5 = (TextView) view.findViewById(R.id.suggestion5);
            text6 = (TextView) view.findViewById(R.id.suggestion6);

        }

        void setClickListeners() {
            hotwordsLayout.setOnClickListener(new HotwordsLayoutClickListener(SearchSuggestionAdapter.this));
            layout1.setOnClickListener(new FirstHotwordClickListener(SearchSuggestionAdapter.this));
            layout2.setOnClickListener(new SecondHotwordClickListener(SearchSuggestionAdapter.this));
            layout3.setOnClickListener(new ThirdHotwordClickListener(SearchSuggestionAdapter.this));
            layout4.setOnClickListener(new FourthHotwordClickListener(SearchSuggestionAdapter.this));
            layout5.setOnClickListener(new FifthHotwordClickListener(SearchSuggestionAdapter.this));
            layout6.setOnClickListener(new SixthHotwordClickListener(SearchSuggestionAdapter.this));
        }
    }

    /**
     * History taps log the keyword under search_tab/history_keyword and report it through
     * onHistoryKeywordPicked; suggestion taps send a one-based tag, so position 0 yields
     * clicksug_1, then call onSuggestionPicked. Nothing happens when no listener is set.
     */
    void onSuggestionClicked(String keyword, int position) {
        if (listener != null) {
            if (isHistoryMode) {
                listener.onTrackEvent("click_history");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("keyword", keyword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventLogger.onEvent(context, "search_tab", "history_keyword", 0, 0,jsonObject);
                listener.onHistoryKeywordPicked(keyword);
            } else {
                listener.onTrackEvent("clicksug_" + (position + 1));
                listener.onSuggestionPicked(keyword, position);
            }
        }
    }

    /**
     * Looks up the word at the given slot in hotwordsResult and, when it is present and non-empty,
     * reports it as a picked suggestion and logs it with is_no_result set to 0; an out-of-range
     * slot or a missing result does nothing.
     */
    void onHotwordClicked(int position) {
        if (hotwordsResult != null && hotwordsResult.hotwords != null && position < hotwordsResult.hotwords.size()) {
            if (!StringUtils.isEmpty(hotwordsResult.hotwords.get(position).get("word"))) {
                listener.onSuggestionPicked(hotwordsResult.hotwords.get(position).get("word"), position);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("keyword", hotwordsResult.hotwords.get(position).get("word"));
                    jsonObject.put("is_no_result", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventLogger.onEvent(context, "search_tab", "hot_keyword", 0, 0,jsonObject);
            }
        }
    }

    /**
     * Sets a row's height from the animator's integer value on each frame, reusing the
     * LayoutParams object read at construction.
     */
    private class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View view;
        private final ViewGroup.LayoutParams layoutParams;

        public HeightUpdateListener(View view) {
            this.view = view;
            layoutParams = view.getLayoutParams();

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layoutParams.height = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Finishes a row deletion once the shrink animation ends: the row is collapsed to zero height,
     * the word is handed to ArticleDbHelper.enqueueSearchWord, and both lists and the counters are
     * updated before the list is rebuilt.
     */
    private class DeleteAnimatorListener extends Object implements Animator.AnimatorListener {
        private final View view;
        private final int position;

        public DeleteAnimatorListener(View view, int position) {
            this.view = view;
            this.position = position;
        }


        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = 0;
            view.setLayoutParams(layoutParams);
            // If the list shrank during the animation, the stored position may be out of range and
            // the removal is skipped; an empty entry at that position is skipped as well.
            if (suggestions != null && suggestions.size() > position) {
                String suggestion = suggestions.get(position);
                if (!StringUtils.isEmpty(suggestion)) {
                    final ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
                    dbHelper.enqueueSearchWord(searchType, suggestion);
                    // The visible index can name a different word in allSuggestions, so the full
                    // list drops the word itself.
                    suggestions.remove(position);
                    allSuggestions.remove(suggestion);
                    // The listener is notified once a single visible row remains.
                    if (suggestions.size() == 1 && listener != null) {
                        listener.onSuggestionsReduced();
                    }
                    // drop a leading empty footer entry left over after the removal
                    if (suggestions.size() > 0 && suggestions.get(0) != null && "".equals(suggestions.get(0))){
                        suggestions.remove(0);
                    }
                    // Example: with three words left and collapsedCount 2, one deletion sets
                    // historyCount to 2 and turns showAllHistory off, so the full list and a
                    // clear-history footer are shown.
                    historyCount--;
                    if (historyCount <= collapsedCount) {
                        showAllHistory = false;
                    }
                    // Rebuilding from allSuggestions replaces the removals made on suggestions
                    // above, so what is shown follows allSuggestions and showAllHistory.
                    updateVisibleList();
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Shrinks the row from its current height to 1 pixel over 200 ms, while the data change waits
     * for the animation end. The delete event is logged now, while the word is still at that
     * position.
     */
    void deleteItem(View view, int position) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(200);
        animator.addListener(new DeleteAnimatorListener(view, position));
        animator.addUpdateListener(new HeightUpdateListener(view));
        animator.start();
        EventLogger.onEvent(context, "history_keyword", "delete", 0L, 0L, JsonUtils.build("keyword", getSuggestion(position)));
    }

    /**
     * Refills suggestions from allSuggestions, which must be non-null. Example in history mode:
     * five words plus the footer make six entries, and with showAllHistory true the visible rows
     * are entries 0, 1, 4 and 5, the last being the footer. Lists of up to three entries are shown
     * whole, and an empty list leaves no rows.
     */
    void updateVisibleList() {
        if (suggestions == null) {
            suggestions = new ArrayList<String>();
        }
        suggestions.clear();
        if (isHistoryMode) {
            if (allSuggestions.size() == 1) {
                suggestions.addAll(allSuggestions);
            } else if (allSuggestions.size() == 2) {
                // A two-entry list that starts with an empty entry loses it from allSuggestions
                // itself, leaving only the other entry.
                if("".equals(allSuggestions.get(0))){
                    allSuggestions.remove(0);
                }
                suggestions.addAll(allSuggestions);
            } else if (allSuggestions.size() == 3) {
                suggestions.addAll(allSuggestions);
            } else if (allSuggestions.size() > 3) {
                if (showAllHistory) {
                    suggestions.addAll(allSuggestions.subList(0, 2));
                    suggestions.addAll(allSuggestions.subList(allSuggestions.size() - 2,
                                    allSuggestions.size())
                    );
                } else {
                    suggestions.addAll(allSuggestions);
                }
            }
        } else {
            suggestions.addAll(allSuggestions);
        }
    }
    /**
     * Callbacks to the host screen for picked words, clear-history requests, a list shrunk to one
     * row, and tracking tags.
     */
    public interface OnSuggestionActionListener {
        void onSuggestionPicked(String suggestion, int position);

        void onHistoryKeywordPicked(String keyword);

        void onSuggestionsReduced();

        void onTrackEvent(String tag);

        void onClearHistory();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and kept, so its lastPublishTime persists across filter runs.
        if (filter == null) {
            filter = new SuggestionFilter();
        }
        return filter;
    }

    /**
     * performFiltering only builds a list and reads searchType, maxItems and context; adapter
     * fields are written in publishResults, which the Filter runs on the UI thread.
     */
    private class SuggestionFilter extends Filter {
        private long throttleMillis = 500;
        private long lastPublishTime = 0;

        @Override
        protected FilterResults performFiltering(CharSequence input) {

            final FilterResults results = new FilterResults();
            List<String> suggestionList = new ArrayList<String>();

            if (input == null || input.length() == 0) {
                //显示历史搜索
                suggestionList = ArticleDbHelper.getInstance(context).querySearchWords(searchType, maxItems);
                // The empty footer entry is appended only when history exists, so an empty history
                // gives an empty list with no footer.
                if (suggestionList != null && suggestionList.size() > 0) {
                    suggestionList.add("");
                }
            } else {
                suggestionList = SearchSuggestions.loadSuggestions(input.toString(), searchType);
            }

            if (Logger.debug()) {
                Logger.d("suggestion", "suggestionList = " + (suggestionList == null ? "null" : Arrays.toString(suggestionList.toArray())));
            }

            results.values = suggestionList;
            // A null list reports a count of zero.
            results.count = suggestionList != null ? suggestionList.size() : 0;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> list = (List<String>) results.values;
            // The mode changes only when results come back non-empty, so an empty result keeps
            // the previous mode.
            if (list != null && list.size() > 0) {
                if (constraint == null || constraint.length() == 0) {
                    // Subtracting one leaves out the footer entry; one or two words turn
                    // showAllHistory off, since there is nothing to collapse. Example: six entries
                    // give historyCount 5 and showAllHistory true.
                    historyCount = list.size() - 1;
                    showAllHistory = !(historyCount == 1 || historyCount == 2);
                    isHistoryMode = true;
                } else {
                    isHistoryMode = false;
                }
            }
            // allSuggestions is replaced even when the new list is null or empty.
            allSuggestions = list;
            updateVisibleList();
            if (suggestions != null && suggestions.size() > 0 && isHistoryMode && listener != null) {
                long curr = System.currentTimeMillis();
                if (Math.abs(curr - lastPublishTime) > throttleMillis) {
                    lastPublishTime = curr;
                }
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Views of a normal or footer row, kept as the row view's tag; footer rows bind only layout,
     * text and divider.
     */
    private class SuggestionViewHolder {
        View layout;
        ImageView clockIcon;
        TextView text;
        ImageView deleteIcon;
        View divider;
        View titleShadow;
    }
}
