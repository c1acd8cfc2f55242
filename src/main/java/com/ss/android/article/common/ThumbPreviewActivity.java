/*
 * Shows pictures full screen in a black ViewPager. start() and launch() pack the pictures,
 * optional thumbnails, start position and source into an Intent through open(). onCreate() reads
 * the pictures back, builds one Fresco drawee per page that fits the picture's load URL into the
 * screen, and opens at the clamped position. A tap on any page finishes the activity.
 */
package com.ss.android.article.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.image.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of a list of pictures, paged sideways; a tap closes it.
 */
public class ThumbPreviewActivity extends Activity {

    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_THUMBS = "thumbs";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_SOURCE = "source";

    /** Opens the viewer on one picture. */
    public static void start(Context context, Image image, String source) {
        if (context == null || image == null) {
            return;
        }
        // A single picture becomes a one-item list, so both entry points share open().
        ArrayList<Image> images = new ArrayList<Image>();
        images.add(image);
        open(context, images, null, 0, source);
    }

    /** Opens the viewer from a tapped thumbnail (snapshot) on the picture at position. */
    public static void launch(ImageView snapshot, List<Image> images, List<Image> thumbs, int position, String source) {
        // Only the snapshot's context is used, and it is needed to start the activity.
        if (snapshot == null || images == null || images.isEmpty()) {
            return;
        }
        // The lists are copied into ArrayLists, the Serializable type that onCreate reads back
        // with getSerializableExtra. Thumbs are left out of the Intent when null.
        open(snapshot.getContext(), new ArrayList<Image>(images),
                thumbs != null ? new ArrayList<Image>(thumbs) : null, position, source);
    }

    private static void open(Context context, ArrayList<Image> images, ArrayList<Image> thumbs, int position, String source) {
        Intent intent = new Intent(context, ThumbPreviewActivity.class);
        intent.putExtra(EXTRA_IMAGES, images);
        if (thumbs != null) {
            intent.putExtra(EXTRA_THUMBS, thumbs);
        }
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SOURCE, source);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Image> images = (List<Image>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        // With nothing to show, the screen closes at once instead of showing an empty black pager.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the page's key, so comparing by
                // identity matches each page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView view = new SimpleDraweeView(container.getContext(),
                        new GenericDraweeHierarchyBuilder(container.getResources())
                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
                String url = images.get(position).getLoadUrl();
                // A null load URL gives the drawee a null URI, which leaves that page blank.
                view.setImageURI(url != null ? Uri.parse(url) : null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages outside the range the pager keeps are removed here and built again by
                // instantiateItem when swiped back.
                container.removeView((View) object);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // The saved position is clamped to the list: with 3 pictures, position 5 opens the last
        // one (index 2) and -1 opens the first.
        pager.setCurrentItem(Math.max(0, Math.min(position, images.size() - 1)));
        setContentView(pager);
    }
}
