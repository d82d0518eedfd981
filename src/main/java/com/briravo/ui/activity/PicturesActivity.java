/*
 * Shows a swipeable, zoomable gallery of image URLs passed in by start, with a shared-element
 * transition, a page counter and a loading indicator for the page on screen. The PagerAdapter
 * creates one PhotoView per page and loads it with Glide. The Glide listener, destroyItem and
 * onPageSelected all update loadedFlags, which decides whether the indicator shows for the current
 * page. setPrimaryItem keeps currentView on the visible page, so the save button can write that
 * view's rendered bitmap to the album.
 */
package com.briravo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.csapp.shcar.R;
import com.briravo.application.MyApplication;
import com.umeng.analytics.MobclickAgent;

import app.mvp.BaseActivity;
import app.mvp.BasePresenter;
import app.util.ImageSaver;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicturesActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager mPager;

    @BindView(R.id.tv_index)
    TextView photoOrderTv;

    @BindView(R.id.loadingView)
    View loading;

    List<String> photoList = new ArrayList<>();
    int currentPosition = 0;


    View currentView;

    /**
     * The list is cast to Serializable for the extra, so callers must pass a serializable list
     * such as ArrayList. The shared view and the pager both carry the transition name picture,
     * which pairs them for the scene animation. If starting with those options throws, the
     * activity is started without the animation.
     */
    public static void start(Activity activity, List<String> photoList, int position, View shareView) {
        Intent intent = new Intent(activity, PicturesActivity.class);
        intent.putExtra("list", (Serializable) photoList);
        intent.putExtra("position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobclickAgent.onEvent(activity, "PictureActivity");
        ActivityOptionsCompat shareElement = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareView, "picture");
        try {
            ContextCompat.startActivity(activity, intent, shareElement.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(intent);
        }
    }

    /**
     * One slot per photo. Slot i holds i once page i's load has finished, whether or not it
     * failed, and holds -1 while unloaded or after its view is destroyed, so a page counts as
     * loaded exactly when loadedFlags[i] == i.
     */
    private int[] loadedFlags = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pictures;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void initData() {


        StatusBarUtils.addStatusBarPadding(this, toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Requires the list extra set by start; without it the size lookups below would throw.
        photoList = (List<String>) getIntent().getSerializableExtra("list");
        ViewCompat.setTransitionName(mPager, "picture");

        currentPosition = getIntent().getIntExtra("position", 0);
        loadedFlags = new int[photoList.size()];
        resetLoadedFlags();

        // 15 density-independent pixels converted to pixels: at density 2.0 the gap between pages
        // is 30 px.
        mPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return photoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            /**
             * 为指定位置创建图片视图并加入容器
             * @param container
             * @param position
             * @return  创建的视图，地址为空时返回null
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                if (photoList.get(position) == null || "".equals(photoList.get(position))) {
                    return null;
                }

                PhotoView photoView = new PhotoView(PicturesActivity.this);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);


                // Loads at the source image's full size so zooming keeps detail, and dontAnimate
                // skips Glide's fade so the image appears at once.
                RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).dontAnimate();

                Glide.with(PicturesActivity.this)
                        .load(photoList.get(position))
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed load still counts as finished, so the view falls back
                                // to the default drawable and the indicator is not left spinning.
                                // Only the page currently on screen hides it, and returning false
                                // keeps Glide's own handling.
                                markLoaded(position);
                                if (position == currentPosition) {
                                    hideLoading();
                                }
                                photoView.setImageResource(R.drawable.global_img_default);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                markLoaded(position);
                                if (position == currentPosition) {
                                    hideLoading();
                                }
                                return false;
                            }
                        })
                        .into(photoView);

                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Resetting the flag makes a later return to this page show the indicator until
                // the recreated view finishes loading.
                markUnloaded(position);
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pager calls this with the page it treats as current; saveCurrentPhoto reads
                // that view.
                currentView = (View) object;
            }
        });
        mPager.setCurrentItem(currentPosition);

        // The pager's own tag tracks the selected index. saveCurrentPhoto looks it up with
        // findViewWithTag, which also checks the pager itself.
        mPager.setTag(currentPosition);
        // Example: when opening at position 2 of 3, loadedFlags[2] is still -1. The indicator
        // therefore shows until page 2's Glide listener stores 2 there and hides it.
        if (loadedFlags[currentPosition] != currentPosition) {
            showLoading();
        }
        photoOrderTv.setText((currentPosition + 1) + "/" + photoList.size());

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Shows or hides the indicator from the new page's flag, then updates
                // currentPosition, the counter and the tag. Later listener callbacks compare
                // against the new page; for example, index 0 of 5 reads 1/5.
                if (loadedFlags[position] != position) {
                    showLoading();
                } else {
                    hideLoading();
                }
                currentPosition = position;
                photoOrderTv.setText((position + 1) + "/" + photoList.size());
                mPager.setTag(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    private void resetLoadedFlags() {
        for (int i = 0; i < loadedFlags.length; i++) {
            loadedFlags[i] = -1;
        }
    }

    private void markLoaded(int pos) {
        loadedFlags[pos] = pos;
    }

    private void markUnloaded(int pos) {
        loadedFlags[pos] = -1;
    }


    private void saveCurrentPhoto() {

        // Stops when no view carries the current index as its tag. The bitmap comes from the
        // drawing cache, so the saved image is the view as rendered, at its current zoom, not the
        // downloaded file.
        ViewGroup group = mPager.findViewWithTag(mPager.getCurrentItem());
        if (group == null) {
            return;
        }
        PhotoView photoView = (PhotoView) currentView;

        if (photoView != null) {
            photoView.setDrawingCacheEnabled(true);
            Bitmap bitmap = photoView.getDrawingCache();
            if (bitmap == null) {
                return;
            }
            // The toast appears only when ImageSaver reports success.
            if (ImageSaver.saveBitmapToAlbum(MyApplication.getInstance().getContext(), bitmap)) {
                ToastUtils.showShort("已保存至本地相册");
            }
        }
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_save)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save) {
            saveCurrentPhoto();
        }
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // View references are dropped and the pager's children removed before the superclass
        // teardown.
        currentView = null;
        if (mPager != null) {
            mPager.removeAllViews();
            mPager = null;
        }
        super.onDestroy();
    }
}
