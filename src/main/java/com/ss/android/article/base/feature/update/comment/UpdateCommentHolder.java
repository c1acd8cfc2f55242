/*
 * Binds one update or comment entry from a DataList wrapper onto an already inflated view tree and
 * sends its taps to an UpdateActionListener. The constructor stores its inputs, finds the child
 * views and attaches one listener object per action, so each later bindItem call only rewrites
 * text, visibility and images. bindItem fills in the header, the content with an optional
 * clickable topic span, a thumbnail grid and the linked group card. For a forwarded entry it also
 * fills a nested block for the origin item, then applies font-level sizes and a fixed style.
 * Thumbnails get their image data as a view tag and only load when refreshThumbs runs, either at
 * bind time or later if the pending flag was set. Reply, user and dismiss callbacks arrive through
 * the FeedItemCallback interface.
 */
package com.ss.android.article.base.feature.update.comment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.action.item.ActionState;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.DetailLinkSpan;
import com.ss.android.article.base.feature.update.activity.ThumbGridLayout;
import com.ss.android.article.base.feature.update.activity.callback.FeedItemCallback;
import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.article.base.feature.update.model.DataList;
import com.ss.android.article.base.feature.update.model.ForwardGroupInfo;
import com.ss.android.article.base.feature.update.model.ReplyItem;
import com.ss.android.article.base.feature.update.model.TopicInfo;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.ui.WatermarkImageView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.base.utils.link.LinkSpanHelper;
import com.ss.android.article.base.utils.link.RichTextParser;
import com.ss.android.article.common.pool.ViewPool;
import com.ss.android.article.common.pool.ViewPoolImpl;
import com.ss.android.common.event.EventLogger;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.DateFormatter;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateCommentHolder extends ActionState implements FeedItemCallback {
    /**
     * Content text sizes in sp, indexed by the app font-size level. getContentTextSize falls back
     * to the first entry for any level outside 0..3.
     */
    private static int[] contentTextSizes = new int[] {16, 14, 18, 20};
    /**
     * Indexed the same way as contentTextSizes and used for the forum entry text.
     */
    private static int[] forumTextSizes = new int[] {14, 12, 16, 18};
    private static final float COMMENT_CONTENT_TEXT_SIZE = 15.0F;
    TextView viewAllButton;
    ThumbGridLayout contentGrid;
    TextView forumEntry;
    View groupLayout;
    AsyncImageView groupImage;
    ImageView groupVideoMask;
    TextView groupTitle;
    View forwardLayout;
    TextView forwardContent;
    ThumbGridLayout forwardGrid;
    View forwardGroupLayout;
    AsyncImageView forwardGroupImage;
    ImageView forwardGroupVideoMask;
    TextView forwardGroupTitle;
    View marginStub;
    /**
     * Set together with itemWrapper by bindItem; both stay null until the first successful bind,
     * and the click listeners and mergeItem read them.
     */
    public UpdateItem item;
    public DataList<UpdateItem> itemWrapper;
    private String customTitle;
    private LinkSpanHelper linkHelper;
    private int displayMode;
    boolean nightMode;
    ViewPool<WatermarkImageView> thumbPool;
    LayoutInflater inflater;
    int avatarSize;
    boolean hasTopic;
    View rootView;
    AsyncImageView avatarView;
    ImageView markView;
    TextView reasonView;
    DiggLayout diggLayout;
    View nameLayout;
    TextView usernameView;
    View authorDivider;
    View authorTag;
    View deviceLayout;
    TextView timeView;
    TextView reportView;
    TextView diggUsersCountView;
    TextView deviceView;
    View contentLayout;
    EllipsisTextView contentView;
    private final int[] locationBuffer = new int[2];
    boolean linkEnabled = false;
    public boolean diggInProgress = false;
    final View.OnClickListener rootClickListener = new ReplyClickListener2(this);
    final View.OnClickListener forwardClickListener = new ShareClickListener(this);
    final View.OnClickListener forwardGroupClickListener = new LinkClickListener(this);
    final View.OnClickListener groupClickListener = new ContentClickListener(this);
    final View.OnClickListener avatarClickListener = new AvatarClickListener2(this);
    final View.OnClickListener usernameClickListener = new NameClickListener(this);
    final View.OnClickListener diggClickListener = new DiggClickListener(this);
    final View.OnClickListener reportClickListener = new PrimaryActionClickListener(this);
    final View.OnClickListener diggUsersClickListener = new SecondaryActionClickListener(this);
    final View.OnClickListener thumbClickListener = new ImageIndexClickListener(this);
    final View.OnClickListener forwardThumbClickListener = new ImageClickListener(this);
    final View.OnClickListener forumClickListener = new NoopClickListener(this);
    final View.OnLongClickListener contentLongClickListener = new CopyLongClickListener(this);
    final EllipsisTextView.OnEllipsisListener ellipsisListener = new EllipsisVisibilityListener(this);
    final UpdateActionListener actionListener;
    AccountManager accountManager;
    AppData appData;
    Activity activity;
    Resources resources;
    DateFormatter dateFormatter;
    int textSizeLevel;
    final FeedItemCallback self;
    boolean compact;
    int viewType;
    String eventTag;
    /**
     * Supplied by the caller and read once at the start of each bindItem; when it is true,
     * thumbnail loading is left for a later refreshThumbs call.
     */
    AtomicBoolean pendingFlag;
    boolean recycled;
    UpdateItemMgr itemMgr;
    ViewPool<RelativeLayout> parentHolder;
    boolean nightOpen;
    DiggAnimationView diggAnimationView;
    DiggLayout largeDiggLayout;
    private boolean hideGroup;
    private long currentUserId;

    /**
     * Every field is assigned before init runs, because findViews hands diggAnimationView to both
     * digg layouts and setListeners reads compact. largeDiggLayout must therefore be non-null.
     */
    public UpdateCommentHolder(Activity activity, View view, UpdateActionListener actionListener, DiggAnimationView diggAnimationView, int viewType, boolean compact, String eventTag, AtomicBoolean pendingFlag, boolean recycled, long currentUserId, ViewPool<RelativeLayout> parentHolder, boolean nightOpen, DiggLayout largeDiggLayout, boolean hideGroup) {
        this.actionListener = actionListener;
        this.accountManager = AccountManager.getInstance();
        this.appData = AppData.getInstance();
        this.activity = activity;
        this.resources = this.activity.getResources();
        this.dateFormatter = new DateFormatter(activity);
        this.textSizeLevel = this.appData.getFontSize();
        this.self = this;
        this.compact = compact;
        this.viewType = viewType;
        this.eventTag = eventTag;
        this.textSizeLevel = this.appData.getFontSize();
        this.pendingFlag = pendingFlag;
        this.recycled = recycled;
        this.itemMgr = UpdateItemMgr.getInstance(this.activity);
        this.parentHolder = parentHolder;
        this.nightOpen = nightOpen;
        this.diggAnimationView = diggAnimationView;
        this.largeDiggLayout = largeDiggLayout;
        this.hideGroup = hideGroup;
        this.currentUserId = currentUserId;
        init(view);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    void logEvent(String label) {
        this.logEventWithTag(eventTag, label);
    }

    void logEventWithTag(String tag, String label) {
        EventLogger.onEvent(this.activity, tag, label);
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * The order matters: listeners can only be attached after findViews has filled in the view
     * fields.
     */
    private void init(View view) {
        this.initResources();
        this.findViews(view);
        this.setListeners();
    }

    private void initResources() {
        // obtainThumb takes thumbnail views from this pool before it inflates any new one.
        this.thumbPool = new ViewPoolImpl<>(9);
        this.inflater = LayoutInflater.from(this.activity);
        this.avatarSize = this.activity.getResources().getDimensionPixelSize(AppResources.dimen.update_avatar_size);
    }

    private void findViews(View view) {
        rootView = view.findViewById(AppResources.id.root);
        avatarView = (AsyncImageView) view.findViewById(AppResources.id.avatar);
        markView = (ImageView) view.findViewById(AppResources.id.mark_v);
        reasonView = (TextView) view.findViewById(AppResources.id.reason);
        diggLayout = (DiggLayout) view.findViewById(AppResources.id.user_digg);
        // Both digg layouts share the one animation view passed to the constructor.
        diggLayout.setDiggAnimationView(diggAnimationView);
        nameLayout = view.findViewById(AppResources.id.name_layout);
        usernameView = (TextView) view.findViewById(AppResources.id.username);
        authorDivider = view.findViewById(AppResources.id.author_divider);
        authorTag = view.findViewById(AppResources.id.author_tag);
        deviceLayout = view.findViewById(AppResources.id.device_layout);
        timeView = (TextView) view.findViewById(AppResources.id.time);
        reportView = (TextView) view.findViewById(AppResources.id.report);
        diggUsersCountView = (TextView) view.findViewById(AppResources.id.digg_users_count);
        deviceView = (TextView) view.findViewById(AppResources.id.device);
        contentLayout = view.findViewById(AppResources.id.content_layout);
        contentView = (EllipsisTextView) view.findViewById(AppResources.id.content);
        viewAllButton = (TextView) view.findViewById(AppResources.id.btn_view_all);
        contentGrid = (ThumbGridLayout) view.findViewById(AppResources.id.content_grid);
        forumEntry = (TextView) view.findViewById(AppResources.id.forum_entry);
        groupLayout = view.findViewById(AppResources.id.group_layout);
        groupImage = (AsyncImageView) view.findViewById(AppResources.id.group_image);
        groupVideoMask = (ImageView) view.findViewById(AppResources.id.group_image_video_mask);
        groupTitle = (TextView) view.findViewById(AppResources.id.group_title);
        forwardLayout = view.findViewById(AppResources.id.forward_layout);
        forwardContent = (TextView) view.findViewById(AppResources.id.forward_content);
        forwardGrid = (ThumbGridLayout) view.findViewById(AppResources.id.forward_grid);
        forwardGroupLayout = view.findViewById(AppResources.id.forward_group_layout);
        forwardGroupImage = (AsyncImageView) view.findViewById(AppResources.id.forward_group_image);
        forwardGroupVideoMask = (ImageView) view.findViewById(AppResources.id.forward_group_image_video_mask);
        forwardGroupTitle = (TextView) view.findViewById(AppResources.id.forward_group_title);
        largeDiggLayout.setDiggAnimationView(diggAnimationView);
        marginStub = view.findViewById(AppResources.id.margin_stub);
    }

    /**
     * Creates the link helper lazily on the first bind that has content, then reuses it for every
     * later parse.
     */
    private void ensureLinkHelper() {
        if (linkHelper == null) {
            linkHelper = new CommentLinkHelper(this, activity);
        }
    }

    /**
     * Records the new digg state on the reply and shows the given count formatted by ViewUtils. It
     * clears the selected look of both digg layouts when the reply is not digged, and only then
     * notifies the listener. Nothing happens if the reply or the listener is null.
     */
    void bindReply(ReplyItem reply, boolean digged, int diggCount) {
        if (reply != null && this.actionListener != null) {
            reply.digged = digged;
            this.diggLayout.setText(ViewUtils.formatCount(diggCount));
            if (!reply.digged) {
                this.largeDiggLayout.resetDiggState();
                this.diggLayout.resetDiggState();
            }

            this.actionListener.onDiggClick(reply);
        }

    }

    /**
     * Precondition: bindItem must already have bound an item, since item is dereferenced without a
     * check. A null argument is ignored.
     */
    public void mergeItem(UpdateItem other) {
        if (other != null) {
            this.item.mergeFrom(other);
        }

    }

    /**
     * Does nothing when the wrapper or its item is null, so the previous binding stays on screen.
     */
    public void bindItem(DataList<UpdateItem> wrapper) {
        if (wrapper != null && wrapper.item != null) {
            boolean pending = pendingFlag.get();
            itemWrapper = wrapper;
            item = wrapper.item;
            // The avatar and the username are only updated when the item has a user, so an item
            // without a user keeps the previous entry's avatar and name.
            if (item.user != null) {
                this.avatarView.setUrl(this.item.user.avatarUrl);
            }

            // A non-empty reason replaces the whole device and time row, so the two are never
            // visible together.
            if (!StringUtils.isEmpty(wrapper.reason)) {
                UIUtils.setViewVisibility(this.reasonView, View.VISIBLE);
                this.reasonView.setText(wrapper.reason);
                UIUtils.setViewVisibility(this.deviceLayout, View.GONE);
            } else {
                UIUtils.setViewVisibility(this.deviceLayout, View.VISIBLE);
                UIUtils.setViewVisibility(this.reasonView, View.GONE);
                if (!StringUtils.isEmpty(this.item.device)) {
                    UIUtils.setViewVisibility(this.deviceView, View.VISIBLE);
                    this.deviceView.setText(this.item.device);
                } else {
                    UIUtils.setViewVisibility(this.deviceView, View.GONE);
                }

                // createTime is multiplied by 1000 before formatting; for example 1500 becomes
                // 1,500,000.
                this.timeView.setText(this.dateFormatter.format(wrapper.item.createTime * 1000L));
                // The report and digg-users texts are only refreshed in this branch, so while a
                // reason is shown they keep whatever text they had before.
                this.reportView.setText(" " + this.resources.getString(AppResources.string.comment_report));
                this.diggUsersCountView.setText(" " + this.resources.getString(AppResources.string.comment_dot) + " " + this.item.diggCount + "人赞过");
            }

            if (this.item.user != null) {
                this.usernameView.setText(this.item.user.name);
                usernameView.setTextColor(ContextCompat.getColor(activity, AppResources.color.material_black_54));
                // The author divider and tag appear only when the entry's user id equals the
                // currentUserId given to the constructor.
                boolean isAuthor = this.item.user.userId == this.currentUserId;
                UIUtils.setViewVisibility(this.authorDivider, isAuthor ? View.VISIBLE : View.GONE);
                UIUtils.setViewVisibility(this.authorTag, isAuthor ? View.VISIBLE : View.GONE);
            }

            // builder holds only the optional topic prefix. It stays empty when viewType is 3 or
            // when there is no named topic.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (this.viewType != 3 && this.item.topic != null && !StringUtils.isEmpty(this.item.topic.name)) {
                // The escaped prefix is swapped for "#" and a space is appended, so the span
                // covers the topic and its space. A name that becomes "#ab" gives a length of 4
                // and a span over 0..4.
                builder.append(this.item.topic.name.replaceFirst("\u8bdd\u9898:", "#")).append(" ");
                int length = builder.length();
                TopicSpan topicSpan = new TopicSpan(this.activity, this.nightMode, this.item.topic);
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
                // join the span.
                builder.setSpan(topicSpan, 0, length, 33);
            }

            // The topic prefix is only shown when the content is non-empty; an entry that has a
            // topic but no content hides the whole text view.
            if (!StringUtils.isEmpty(this.item.content)) {
                this.ensureLinkHelper();
                this.contentView.setText(TextUtils.concat(builder, RichTextParser.parse(this.activity, this.item.content, this.linkHelper)), TextView.BufferType.SPANNABLE);
                this.contentView.setMovementMethod(new RichTextParser.TopicMovementMethod(this.activity, this.linkEnabled));
                UIUtils.setViewVisibility(this.contentView, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(this.contentView, View.GONE);
            }

            // The grid is emptied on every bind, so a reused holder never keeps thumbnails from
            // the previous item.
            this.contentGrid.removeAllViews();
            int size = this.item.imageInfos.size();
            int hasImages = 0;
            // A slot is skipped when its info is null or ImageUtils builds no image, so the grid
            // can hold fewer views than the list has entries. hasImages becomes 1 as soon as any
            // thumbnail is added.
            for (int i = 0; i < size; ++i) {
                WatermarkImageView thumb = this.obtainThumb(this.activity, this.contentGrid);
                if (thumb != null) {
                    ImageInfo info = this.item.imageInfos.get(i);
                    if (info != null) {
                        Image image = ImageUtils.buildImage(info);
                        if (image != null) {
                            // The watermark flag is 2 for GIF images and 0 otherwise.
                            thumb.setWatermarkFlag(image.isGif() ? 2 : 0);
                            this.contentGrid.addView(thumb);
                            this.bindThumb(thumb, image, i, false);
                            hasImages = 1;
                            // With exactly one image, the grid is given that image's own width and
                            // height; the loop would end after this pass anyway.
                            if (size == 1) {
                                this.contentGrid.setSingleImageSize(info.mWidth, info.mHeight);
                                break;
                            }
                        }
                    }
                }
            }

            UIUtils.setViewVisibility(this.contentGrid, hasImages != 0 ? View.VISIBLE : View.GONE);

            // The group card is hidden when displayMode is 5 or when the constructor asked to hide
            // it, even if the item has a group.
            if (this.item.group != null && displayMode != 5 && !hideGroup) {
                UIUtils.setViewVisibility(groupLayout, View.VISIBLE);
                groupImage.setBackgroundResource(ThemeUtils.getResId(AppResources.drawable.urlicon_loadingpicture_dynamic, nightMode));
                // A video group gets no image URL here, and the video mask for this card is set to
                // invisible in every case.
                if (!StringUtils.isEmpty(this.item.group.imageUrl) && !this.item.group.hasVideo) {
                    this.groupImage.setUrl(this.item.group.imageUrl);
                } else {
                    this.groupImage.setUrl(null);
                }

                UIUtils.setViewVisibility(groupVideoMask, View.INVISIBLE);
                // A title set through setCustomTitle overrides the group's own title on every bind
                // after it is set.
                if (!StringUtils.isEmpty(this.customTitle)) {
                    this.groupTitle.setText(this.customTitle);
                } else {
                    this.groupTitle.setText(this.item.group.title);
                }
            } else {
                UIUtils.setViewVisibility(groupLayout, View.GONE);
            }

            // The origin block shows the item that this entry forwards; without an origin the
            // whole block is hidden.
            if (this.item.origin == null) {
                UIUtils.setViewVisibility(this.forwardLayout, View.GONE);
            } else {
                int hasForwardImages = 0;
                UIUtils.setViewVisibility(this.forwardLayout, View.VISIBLE);
                UpdateItem origin = this.item.origin;
                if (!origin.deleted) {
                    String prefix = "";
                    CommentUser originUser = origin.user;
                    if (originUser != null) {
                        prefix = "@" + originUser.name + "\uff1a";
                    }

                    // Link movement in the forwarded text only reacts to TopicSpan clicks.
                    this.forwardContent.setMovementMethod(new DetailLinkSpan.DetailLinkMovement<>(this.activity, AppData.getInstance(), TopicSpan.class));
                    SpannableStringBuilder forwardBuilder = new SpannableStringBuilder(prefix);
                    // For example, a user named "ab" gives a four-character prefix, and the color
                    // span covers indexes 0 to 3, the "@ab" part.
                    if (prefix.length() > 0) {
                        // The name is colored, the trailing full-width colon is not
                        forwardBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(this.activity, AppResources.color.ssxinzi5, this.nightMode)), 0, prefix.length() - 1, 33);
                    }

                    if (this.viewType != 3 && origin.topic != null && !StringUtils.isEmpty(origin.topic.name)) {
                        this.hasTopic = true;
                        // The topic span starts after the user prefix: with a prefix of length 4
                        // and a topic that becomes "#x" plus a space, it covers 4..7.
                        int start = forwardBuilder.length();
                        forwardBuilder.append(origin.topic.name.replaceFirst("\u8bdd\u9898:", "#")).append(" ");
                        int end = forwardBuilder.length();
                        TopicSpan topicSpan = new TopicSpan(this.activity, this.nightMode, origin.topic);
                        forwardBuilder.setSpan(topicSpan, start, end, 33);
                    }

                    forwardBuilder.append(origin.content);
                    // The forwarded text is shown only when the origin has a user. Without one,
                    // the text view is hidden even if the origin has content or a topic.
                    if (!StringUtils.isEmpty(prefix)) {
                        this.forwardContent.setText(forwardBuilder);
                        UIUtils.setViewVisibility(this.forwardContent, View.VISIBLE);
                    } else {
                        UIUtils.setViewVisibility(this.forwardContent, View.GONE);
                    }

                    this.forwardGrid.removeAllViews();
                    int forwardSize = origin.imageInfos.size();
                    // This loop filters images the same way as the main grid. In addition, each
                    // thumbnail gets the night-mode color filter when nightMode is set, or has its
                    // filter cleared otherwise, and is bound with the forward thumbnail listener.
                    for (int i = 0; i < forwardSize; ++i) {
                        WatermarkImageView thumb = this.obtainThumb(this.activity, this.forwardGrid);
                        if (thumb != null) {
                            ImageInfo info = origin.imageInfos.get(i);
                            if (info != null) {
                                Image image = ImageUtils.buildImage(info);
                                if (image != null) {
                                    hasForwardImages = 1;
                                    thumb.setWatermarkFlag(image.isGif() ? 2 : 0);
                                    thumb.setColorFilter(this.nightMode ? ErrorClassifier.getColorFilter() : null);
                                    this.forwardGrid.addView(thumb);
                                    this.bindThumb(thumb, image, i, true);
                                    if (forwardSize == 1) {
                                        this.forwardGrid.setSingleImageSize(info.mWidth, info.mHeight);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    UIUtils.setViewVisibility(this.forwardGrid, hasForwardImages != 0 ? View.VISIBLE : View.GONE);
                    ForwardGroupInfo forwardGroupInfo = origin.group;
                    if (forwardGroupInfo != null) {
                        UIUtils.setViewVisibility(this.forwardGroupLayout, View.VISIBLE);
                        this.forwardGroupImage.setBackgroundResource(ThemeUtils.getResId(AppResources.drawable.urlicon_loadingpicture_dynamic, this.nightMode));
                        if (!StringUtils.isEmpty(forwardGroupInfo.imageUrl)) {
                            this.forwardGroupImage.setUrl(forwardGroupInfo.imageUrl);
                        } else {
                            this.forwardGroupImage.setUrl(null);
                        }

                        // Unlike the main group card, the forwarded group shows its video mask
                        // when the group has video and still loads its image URL.
                        UIUtils.setViewVisibility(this.forwardGroupVideoMask, forwardGroupInfo.hasVideo ? View.VISIBLE : View.INVISIBLE);
                        this.forwardGroupTitle.setText(forwardGroupInfo.title);
                    } else {
                        UIUtils.setViewVisibility(this.forwardGroupLayout, View.GONE);
                    }
                } else {
                    // A deleted origin shows only the placeholder string, and both the forwarded
                    // grid and the group card are hidden.
                    this.forwardContent.setText(AppResources.string.origin_delete);
                    UIUtils.setViewVisibility(this.forwardContent, View.VISIBLE);
                    UIUtils.setViewVisibility(this.forwardGroupLayout, View.GONE);
                    UIUtils.setViewVisibility(this.forwardGrid, View.GONE);
                }
            }

            // Both digg layouts mirror the user's own digg state. A count of zero shows the
            // update_digg string instead of a number.
            largeDiggLayout.setSelected(item.userDigg);
            diggLayout.setSelected(item.userDigg);
            if (item.diggCount == 0) {
                diggLayout.setText(AppResources.string.update_digg);
            } else {
                diggLayout.setText(ViewUtils.formatCount(item.diggCount));
            }

            // Load the thumbnails now unless loading is deferred
            if (!pending) {
                this.refreshThumbs();
                this.diggInProgress = false;
            } else {
                this.diggInProgress = true;
            }

            // applyStyle runs after applyTextSizes, so the content view ends with the fixed 15sp
            // size from applyStyle rather than the font-level size.
            this.applyTextSizes();
            this.applyStyle();
        }

    }

    /**
     * One listener instance serves both digg layouts. rootClickListener handles taps on the root,
     * on the content text and, in compact mode, on the view-all button. The ellipsis listener is
     * only registered in compact mode.
     */
    public void setListeners() {
        rootView.setOnClickListener(this.rootClickListener);
        groupLayout.setOnClickListener(this.groupClickListener);
        usernameView.setOnClickListener(this.usernameClickListener);
        avatarView.setOnClickListener(this.avatarClickListener);
        largeDiggLayout.setOnClickListener(this.diggClickListener);
        diggLayout.setOnClickListener(this.diggClickListener);
        reportView.setOnClickListener(this.reportClickListener);
        diggUsersCountView.setOnClickListener(this.diggUsersClickListener);
        forumEntry.setOnClickListener(this.forumClickListener);
        forwardLayout.setOnClickListener(this.forwardClickListener);
        forwardContent.setOnClickListener(this.forwardClickListener);
        forwardGroupLayout.setOnClickListener(this.forwardGroupClickListener);
        contentView.setOnLongClickListener(this.contentLongClickListener);
        contentView.setOnClickListener(this.rootClickListener);
        if (this.compact) {
            this.contentView.setOnEllipsisStatusChangeListener(this.ellipsisListener);
            this.viewAllButton.setOnClickListener(this.rootClickListener);
        }

    }

    /**
     * Unit 2 is TypedValue.COMPLEX_UNIT_SP. In non-compact mode both text views lose their line
     * limit (Integer.MAX_VALUE) and their ellipsis. Compact mode keeps the limits from the layout
     * and sizes the view-all button instead.
     */
    private void applyTextSizes() {
        this.contentView.setTextSize(2, this.getContentTextSize(this.textSizeLevel));
        this.forumEntry.setTextSize(2, this.getForumTextSize(this.textSizeLevel));
        if (!this.compact) {
            this.contentView.setMaxLines(2147483647);
            this.contentView.setEllipsize(null);
            this.forwardContent.setMaxLines(2147483647);
            this.forwardContent.setEllipsize(null);
        } else {
            this.viewAllButton.setTextSize(2, this.getContentTextSize(this.textSizeLevel));
        }

    }

    /**
     * Example: level 2 gives 18sp, while level 4 or -1 gives the fallback of 16sp.
     */
    private int getContentTextSize(int level) {
        return level >= 0 && level < contentTextSizes.length ? contentTextSizes[level] : contentTextSizes[0];
    }

    /**
     * Example: level 1 gives 12sp, while any level outside 0..3 gives 14sp.
     */
    private int getForumTextSize(int level) {
        return level >= 0 && level < forumTextSizes.length ? forumTextSizes[level] : forumTextSizes[0];
    }

    /**
     * When the user is signed in, comment and comment.user must be non-null, because the id check
     * reads them. A signed-out user always reaches the reply path, where the ReplyItem gets an
     * empty string and 0 as its last two arguments.
     */
    private void handleReplyClick(long id, CommentUser user, CommentInfo comment) {
        // The signed-in user's own comment can be deleted, any other one is replied to
        if (this.accountManager != null && this.accountManager.isLogin() && this.accountManager.getUserId() == comment.user.mUserId) {
            // Deletion is confirmed through itemMgr, using the bound item and viewType.
            this.itemMgr.confirmDeleteReply(this.activity, this.item, comment, this.viewType);
        } else {
            ReplyItem reply = new ReplyItem(id, user, comment, "", 0);
            this.actionListener.onReplyClick(reply);
        }

    }

    @Override
    public void onUserClick(CommentUser user, int source) {
        // Users with an id of zero or less are ignored. Source 1 and source 2 each choose the
        // "from" value and an event whose label depends on login state; any other source opens the
        // profile with an empty "from" and logs nothing.
        if (activity != null && user != null && user.userId > 0L) {
            String from = "";
            if (source == 1) {
                from = "feeddigg";
                if (accountManager.isLogin()) {
                    logEvent("click_digger");
                } else {
                    logEvent("logoff_click_digger");
                }
            } else if (source == 2) {
                from = "feedcom";
                if (accountManager.isLogin()) {
                    logEvent("click_replier");
                } else {
                    logEvent("logoff_click_replier");
                }
            }
            appData.openProfile(activity, user.userId, user.name, user.avatarUrl, from, true);
        }
    }

    @Override
    public void onReplyClick(long id, CommentUser user, CommentInfo comment) {
        handleReplyClick(id, user, comment);
    }

    private void onReplyIgnored(long itemId) {
    }

    @Override
    public void onDismiss(long itemId) {
        this.onReplyIgnored(itemId);
    }

    /**
     * Takes a view from thumbPool when the pool returns one, otherwise inflates update_thumb. The
     * parent is used only for layout params, so the caller must add the view itself.
     */
    private WatermarkImageView obtainThumb(Context context, ViewGroup parent) {
        WatermarkImageView thumb = thumbPool.acquire();
        return thumb == null
                ? (WatermarkImageView) inflater.inflate(AppResources.layout.update_thumb, parent, false) : thumb;
    }

    /**
     * Clears the old drawable and stores the image and its index as tags. The bitmap is loaded
     * later by recycleThumbs, which reads the image tag back. A null image hides the view as
     * INVISIBLE (4), which keeps its space, and getImageInfo then ignores it because it only reads
     * visible views.
     */
    private void bindThumb(final WatermarkImageView view, Image image, final int index, boolean forward) {
        view.setImageDrawable(null);
        if (image == null) {
            view.setTag(null);
            UIUtils.setViewVisibility(view, 4);
        } else {
            UIUtils.setViewVisibility(view, 0);
            view.setEnabled(true);
            view.setTag(AppResources.id.tag_image_info, image);
            view.setTag(AppResources.id.tag_image_index, Integer.valueOf(index));
            UIUtils.setViewBackgroundWithPadding(view, ThemeUtils.getResId(AppResources.drawable.small_image_holder_listpage, false));
            view.setOnClickListener(forward ? this.forwardThumbClickListener : this.thumbClickListener);
        }

    }

    /**
     * Returns null for a null view, for a view that is not VISIBLE, and for a tag that is not an
     * Image.
     */
    private Image getImageInfo(ImageView view) {
        Image image = null;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Object tag = view.getTag(AppResources.id.tag_image_info);
            if (tag instanceof Image) {
                image = (Image) tag;
            }
        }

        return image;
    }

    /**
     * Loads the tagged images of both the content grid and the forwarded grid.
     */
    public void refreshThumbs() {
        recycleThumbs(contentGrid);
        recycleThumbs(forwardGrid);
    }

    /**
     * The cast assumes every child is a WatermarkImageView. The image tag is cleared after
     * setImage, so a second call for the same bind loads nothing again.
     */
    private void recycleThumbs(ThumbGridLayout grid) {
        if (grid != null && grid.getChildCount() > 0) {
            for (int i = 0; i < grid.getChildCount(); ++i) {
                WatermarkImageView thumb = (WatermarkImageView) grid.getChildAt(i);
                Image image = this.getImageInfo(thumb);
                if (image != null) {
                    thumb.setImage(image);
                }

                thumb.setTag(AppResources.id.tag_image_info, null);
            }
        }

    }

    /**
     * Fixed styling applied at the end of every bind. It sets 24dp of top padding, a square avatar
     * of material_comment_avatar_large_size, and 11sp grey text for the time, report and
     * digg-users views, and removes the digg-users compound drawables.
     */
    public void applyStyle() {
        rootView.setBackgroundResource(AppResources.drawable.material_comment_detail_header_bg);
        Resources resources = this.resources;
        int horizontalMargin = resources.getDimensionPixelSize(AppResources.dimen.activity_horizontal_margin);
        int verticalMargin = resources.getDimensionPixelSize(AppResources.dimen.activity_vertical_margin);
        this.rootView.setPadding(horizontalMargin, (int) UIUtils.dip2Px(this.activity, 24.0F), horizontalMargin, 0);
        int dimen = this.resources.getDimensionPixelSize(AppResources.dimen.material_comment_avatar_large_size);
        UIUtils.updateLayout(this.avatarView, dimen, dimen);
        View rightBorder = rootView.findViewById(AppResources.id.right_border);
        UIUtils.updateLayoutMargin(rightBorder, horizontalMargin, 0, 0, verticalMargin);
        this.largeDiggLayout.setTextSize(resources.getDimensionPixelSize(AppResources.dimen.material_regular13));
        this.largeDiggLayout.setTextColors(AppResources.color.material_red, AppResources.color.material_black_38);
        this.largeDiggLayout.setDrawablePadding(UIUtils.dip2Px(this.activity, 8.0F));
        this.contentView.setTextSize(COMMENT_CONTENT_TEXT_SIZE);
        this.contentView.setTextColor(this.resources.getColor(AppResources.color.material_black_87));
        this.timeView.setTextSize(11.0F);
        this.timeView.setTextColor(this.resources.getColor(AppResources.color.material_black_38));
        this.reportView.setTextSize(11.0F);
        this.reportView.setTextColor(this.resources.getColor(AppResources.color.material_black_38));
        this.diggUsersCountView.setTextSize(11.0F);
        this.diggUsersCountView.setTextColor(this.resources.getColor(AppResources.color.material_black_38));
        this.diggUsersCountView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Clickable topic span whose color is resolved once from ssxinzi5 for the night mode passed
     * in, and which is drawn without an underline.
     */
    private class TopicSpan extends ClickableSpan {
        private int colorValue;
        TopicInfo topic;

        public TopicSpan(Context context, boolean nightMode, TopicInfo info) {
            this.colorValue = context.getResources().getColor(ThemeUtils.getResId(AppResources.color.ssxinzi5, nightMode));
            this.topic = info;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(this.colorValue);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (this.topic != null) {
            }
        }

    }
}
