/*
 * Shows a profile header and four tabbed lists of published content, each page a SpecialFragment
 * told which content type and user id to load. onCreate takes the user from the launching Intent
 * or, failing that, from the "SelfInfo" JSON kept in shared settings. It then builds the fragment
 * list and binds it through TabLayoutPagerAdapter to the ViewPager and TabLayout. onStart reshapes
 * the tab views once they exist, using reflection in setIndicator. The Handler can rebuild the
 * pages when a "/api/menuTag" reply arrives, and request is the call that asks for that reply.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalradex.chunsun.Adapter.TabLayoutPagerAdapter;
import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.Fragment.SpecialFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.User;
import cn.zalradex.chunsun.http.OneHttpClient;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_attention_publish)
public class AttentionPublishActivity extends BaseAppCompatActivity {


    @ViewInject(R.id.cancel)
    TextView cancel;
    @ViewInject(R.id.head_portrait)
    RoundedImageView headPortrait;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.duty)
    TextView duty;
    @ViewInject(R.id.hospital)
    TextView hospital;
    @ViewInject(R.id.tablayout_menu)
    private TabLayout mTabLayout;
    @ViewInject(R.id.tablayout_viewpager)
    private ViewPager mViewPager;

    @ViewInject(R.id.title_name)
    TextView titleName;
    @ViewInject(R.id.returns_arrow)
    ImageView returnsArrow;
    @ViewInject(R.id.header)
    LinearLayout header;
    private TabLayoutPagerAdapter mTabLayoutPagerAdapter;

    /**
     * Tab labels, kept in the same order as the fragments added to mFragments in onCreate.
     */
    private String[] mTitles = {"全部", "病例", "文章", "帖子"};
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTabTexts = new ArrayList<>();
    /**
     * The four pages are created once with the activity, so onCreate and the handler reuse these
     * same instances and only replace their arguments.
     */
    SpecialFragment specialAll = new SpecialFragment();
    SpecialFragment specialCase = new SpecialFragment();
    SpecialFragment specialArticle = new SpecialFragment();
    SpecialFragment specialPost = new SpecialFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView  title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的发布");
        // A "User" Parcelable extra means another user's page: each non-null field fills the
        // header, and the avatar URL is loaded with Glide through the application context.
        User user =  getIntent().getParcelableExtra("User");;
        if (user != null){
            if (user.getName()!=null) {
                name.setText(user.getName());
            }
            if (user.getTitle()!=null){
                duty.setText(user.getTitle());
            }
            if (user.getHospital()!=null){
                hospital.setText(user.getHospital());
            }
            if (user.getAvatar()!=null){
                Glide.with(ChunSunApplication.getInstance()).load(user.getAvatar()).into(headPortrait);
            }
        }else{
            // Without the extra, the own profile is read back from the JSON that
            // BindPhoneActivity.process stores under "SelfInfo", and the header is hidden. The id
            // is read from user below without a check, so one of the two sources must yield a
            // user.
            String my =  ChunSunApplication.rh_setting_config.getString("SelfInfo","");
            user = new Gson().fromJson(my,User.class);
            header.setVisibility(View.GONE);
        }
        // Clears first so that a rerun of this setup does not duplicate the labels.
        mTabTexts.clear();
        for(int i=0;i<mTitles.length;i++){
            mTabTexts.add(mTitles[i]);
        }
        mFragments.clear();
        // Each page gets a fresh Bundle with its content Type ("" for all, then "casebook",
        // "article", "thread") and the user id, so no two fragments share one arguments object.
        Bundle  bundle = new Bundle();
        bundle.putString("Type","");
        bundle.putInt("ID",user.getId());
        specialAll.setArguments(bundle);
        mFragments.add(specialAll);
        bundle = new Bundle();
        bundle.putString("Type","casebook");
        bundle.putInt("ID",user.getId());
        specialCase.setArguments(bundle);
        mFragments.add(specialCase);
        bundle = new Bundle();
        bundle.putString("Type","article");
        bundle.putInt("ID",user.getId());
        specialArticle.setArguments(bundle);
        mFragments.add(specialArticle);
        bundle = new Bundle();
        bundle.putString("Type","thread");
        bundle.putInt("ID",user.getId());
        specialPost.setArguments(bundle);
        mFragments.add(specialPost);
        mTabLayoutPagerAdapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), mFragments, mTabTexts);
        // MODE_FIXED spreads the four tabs across the width, and setupWithViewPager is called
        // after setAdapter so the tabs are built from the adapter and follow swipes.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(mTabLayoutPagerAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted to the TabLayout's queue so setIndicator runs after the tab views created in
        // onCreate exist. It runs again on every onStart.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 25, 25);
            }
        });
    }

    /**
     * The response arrives in handler under Method "/api/menuTag".
     */
    private void request() {
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.GET).setMethod("/api/menuTag").request();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                // The request path that the client puts under "Method" selects the branch, and any
                // exception is caught and only logged.
                String connector = msg.getData().getString("Method");
                switch (connector) {
                    case "/api/menuTag":
                        // Only what == 1 rebuilds the pages, and other values leave the current
                        // pages as they are.
                        if (msg.what == 1) {
                            // Rebuild the tab pages with empty arguments
                            mFragments.clear();
                            // The same four fragment instances get Bundles with neither Type nor
                            // ID, and a new adapter replaces the old one on the ViewPager.
                            Bundle bundle = new Bundle();
                            specialAll.setArguments(bundle);
                            mFragments.add(specialAll);
                            bundle = new Bundle();
                            specialCase.setArguments(bundle);
                            mFragments.add(specialCase);
                            bundle = new Bundle();
                            specialArticle.setArguments(bundle);
                            mFragments.add(specialArticle);
                            bundle = new Bundle();
                            specialPost.setArguments(bundle);
                            mFragments.add(specialPost);
                            mTabLayoutPagerAdapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), mFragments, mTabTexts);
                            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                            mViewPager.setAdapter(mTabLayoutPagerAdapter);
                            mViewPager.setCurrentItem(0);
                            mTabLayout.setupWithViewPager(mViewPager);
                        }
                        break;
                }
            }catch (Exception e) {
                Log.e("Handler",e.toString());
                // The -1 and 0 cases do nothing, so the error only reaches the log.
                switch (msg.what) {
                    case -1:
                        break;
                    case 0:
                        break;
                }
            }
        }
    };

    /**
     * Reads the TabLayout's private field named "mTabStrip" by reflection, expecting the
     * LinearLayout that holds one view per tab. It gives every tab view zero padding, width 0 with
     * weight 1 so the tabs share the width equally, and left and right margins converted from dip.
     * It depends on that field existing in the TabLayout class in use.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        LinearLayout llTab = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
         // Converts through the system display metrics. At density 2.0, 25 dip gives 50.0 and the
         // int cast gives 50 px. At 1.5 it gives 37.5, which is truncated to 37.
         int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            // The new params replace whatever the TabLayout had set, and invalidate asks each tab
            // to redraw.
            child.setLayoutParams(params);
            child.invalidate();
        }

    }
}
