/*
 * Hosts five bottom-navigation tabs, each backed by a fragment that is created on first selection.
 * Switching tabs hides the current fragment and shows the target, so a hidden tab keeps its state.
 * currentFragment is the shared state that every switch reads and updates. The third and fourth
 * tabs need a saved token; without one the listener opens LoginActivity for a result, and a
 * successful result re-selects the third tab. Fragments call back through onFragmentInteraction to
 * rebuild and select the first or second tab. A local broadcast from the cart screen toggles a
 * floating cart button, and two back presses within two seconds exit.
 */
package com.pelredor.space.rock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.pelredor.space.rock.activity.LoginActivity;
import com.pelredor.space.rock.activity.mine.CarActivity;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.fragment.FifthFragment;
import com.pelredor.space.rock.fragment.FirstFragment;
import com.pelredor.space.rock.fragment.FourthFragment;
import com.pelredor.space.rock.fragment.SecondFragment;
import com.pelredor.space.rock.fragment.ThirdFragment;
import com.pelredor.space.rock.utils.ActivityUtils;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;
import com.pelredor.space.rock.utils.SystemTheme;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

public class MainActivity extends BaseActivity implements FirstFragment.OnFragmentInteractionListener,
        SecondFragment.OnFragmentInteractionListener, ThirdFragment.OnFragmentInteractionListener,
        FourthFragment.OnFragmentInteractionListener, FifthFragment.OnFragmentInteractionListener {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.rl_car)
    RelativeLayout rlCar;

    /**
     * The tab fragment now on screen. changeFragment hides it before showing the next one, so it
     * must be non-null once initViews has run.
     */
    private Fragment currentFragment;

    private FirstFragment firstFragment;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver localReceiver;
    private SecondFragment secondFragment;
    private ThirdFragment thirdFragment;
    private FourthFragment fourthFragment;
    private FifthFragment fifthFragment;

    /**
     * Returns the last position stored by onFragmentInteraction(int).
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Public and writable; set from onFragmentInteraction(int) after the second tab is rebuilt.
     */
    public int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // navigation is used right after super.onCreate, so the views must already be bound by
        // then.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // 初始化并且设置id，第三个参数为是否开启调试模式
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        // Asks Bugly's Beta module to check for an app upgrade at startup.
        Beta.checkUpgrade(true, false);
    }

    @Override
    protected void initDatas() {
        // The receiver is registered here and unregistered in onDestroy, so both fields must be
        // set before onDestroy runs.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CarActivity.CAR_ACTION);
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // carSize falls back to -1 when the extra is absent, so only a positive count
                // shows the cart button. For example, carSize 3 shows it, while carSize 0 or a
                // missing extra hides it.
                int carSize = intent.getIntExtra("carSize", -1);
                if (carSize > 0) {
                    rlCar.setVisibility(View.VISIBLE);
                    // The click listener is set again on each positive broadcast; every one simply
                    // opens CarActivity.
                    rlCar.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, CarActivity.class)));
                } else {
                    rlCar.setVisibility(View.GONE);
                }
            }
        };
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initDatas; without it the manager would keep holding a
        // receiver tied to this finished activity.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    @Override
    protected void initViews() {

        // The first tab is added up front and becomes currentFragment, so the first changeFragment
        // call has a fragment to hide.
        firstFragment = FirstFragment.Companion.newInstance("", "");
        ActivityUtils.addFragment(this, firstFragment, false, R.id.container);
        currentFragment = firstFragment;

        SystemTheme.Light(getWindow());
        //默认 >3 的选中效果，故利用反射去掉
        navigation.setItemIconTintList(null);
        // The null icon tint list above makes icons draw in their own colours. For text, states[i]
        // pairs with colors[i] and the first matching state wins, so unchecked items take
        // home_bottom_normal and checked ones take home_bottom_checked.
        int[][] states = new int[2][];
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_checked};
        int[] colors = new int[]{getResources().getColor(R.color.home_bottom_normal), getResources().getColor(R.color.home_bottom_checked)};
        navigation.setItemTextColor(new ColorStateList(states, colors));
        BottomNavigationViewHelper.disableShiftMode(navigation);
        // The initial cart button state comes from the stored carHave value: only the exact string
        // have shows it, and any other value or no value hides it. Later broadcasts override this.
        if (SharedPreferenceUtils.hasValue(this, "carHave") &&
                SharedPreferenceUtils.getValue(this, "carHave").equals("have")) {
            rlCar.setVisibility(View.VISIBLE);
            rlCar.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, CarActivity.class)));
        } else {
            rlCar.setVisibility(View.GONE);
        }
    }

    public static class BottomNavigationViewHelper {

        /**
         * 设置bottomNavigationView的显示样式和内容的移动
         * 默认大于三个的时候，mShiftingMode  是为true的
         * 这时候在选中状态的时候。 icon会有一个位移，以及icon  和  title同时显示的情况。
         */
        @SuppressLint("RestrictedApi")
        public static void disableShiftMode(BottomNavigationView view) {
            // Assumes the navigation view's first child is its menu view; the cast fails
            // otherwise.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                // mShiftingMode is a private field, so it is cleared through reflection, and the
                // accessible flag is restored right after the write.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                // Each item is told not to shift, then given its own checked state again so it
                // redraws in the new mode.
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setShiftingMode(false);
                    // set once again checked value, so view will be updated

                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                // If the field is missing, the exception comes before the item loop, so nothing
                // changes and the bar keeps its default shifting look; the error is only logged.
                Log.e("BNVHelper", "Unable to get shift mode field", e);
            } catch (IllegalAccessException e) {
                Log.e("BNVHelper", "Unable to change value of shift mode", e);
            }
        }
    }

    /**
     * Hides the current fragment and shows destFragment in one transaction. destFragment is added
     * through ActivityUtils first if it was never added, so each tab is added once and afterwards
     * only toggled.
     */
    private void changeFragment(Fragment destFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(currentFragment);
        if (!destFragment.isAdded()) {
            ActivityUtils.addFragment(this, destFragment, false, R.id.container);
        }
        transaction.show(destFragment);
        transaction.commit();
        // Updated after the commit, so the next switch hides the fragment just shown.
        currentFragment = destFragment;
    }

    /**
     * Returning true lets the bar mark the tapped item as selected. Returning false leaves the old
     * item marked, which the login branches rely on while LoginActivity is open.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_first:
                SystemTheme.White(getWindow());
                //首页
                if (currentFragment != firstFragment) {
                    // Tab fragments are created lazily on first tap and reused afterwards.
                    if (firstFragment == null) {
                        firstFragment = FirstFragment.Companion.newInstance("", "");
                    }
                    changeFragment(firstFragment);
                }
                return true;
            case R.id.navigation_second:
                //分类
                SystemTheme.Black(getWindow());
                if (currentFragment != secondFragment) {
                    if (secondFragment == null) {
                        secondFragment = SecondFragment.Companion.newInstance("", "");
                    }
                    changeFragment(secondFragment);
                }
                return true;
            case R.id.navigation_third:
                // Without a stored token the user is sent to log in, and onActivityResult retries
                // this third tab on success.
                if (SharedPreferenceUtils.hasValue(this, "token")) {
                    //开发者
                    SystemTheme.White(getWindow());
                    if (currentFragment != thirdFragment) {
                        if (thirdFragment == null) {
                            thirdFragment = ThirdFragment.Companion.newInstance("", "");
                        }
                    }
                    changeFragment(thirdFragment);
                    return true;
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
                    return false;
                }

            case R.id.navigation_fourth:
                // Same token gate as the third tab, but login success re-selects the third tab,
                // not this one.
                if (SharedPreferenceUtils.hasValue(this, "token")) {
                    SystemTheme.White(getWindow());
                    if (currentFragment != fourthFragment) {
                        if (fourthFragment == null) {
                            fourthFragment = FourthFragment.Companion.newInstance("", "");
                        }
                        changeFragment(fourthFragment);
                    }
                    return true;
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
                    return false;
                }
            case R.id.navigation_fifth:
                SystemTheme.White(getWindow());
                if (currentFragment != fifthFragment) {
                    if (fifthFragment == null) {
                        fifthFragment = FifthFragment.newInstance("", "");
                    }
                    changeFragment(fifthFragment);
                }
                return true;
        }
        return false;
    };

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the activity and its
        // tabs survive.
        moveTaskToBack(false);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(int position) {
        // Rebuilds the second tab from scratch: any old instance is removed, a new one is shown,
        // then menu item 1 is checked and passed to the listener. Because currentFragment is
        // already the new fragment, the listener only applies the black theme and returns true.
        SystemTheme.Black(getWindow());
        if (secondFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(secondFragment);
            transaction.commit();
        }
        secondFragment = SecondFragment.Companion.newInstance("", "");
        changeFragment(secondFragment);
        {
            MenuItem item = navigation.getMenu().getItem(1);
            item.setChecked(true);
            mOnNavigationItemSelectedListener.onNavigationItemSelected(item);
        }
        // Stored after the switch, for later reading through getPosition.
        setPosition(position);
    }

    @Override
    public void onFragmentInteraction(@NotNull String s) {
        // Same rebuild for the first tab with menu item 0; the listener call then only reapplies
        // the white theme.
        SystemTheme.White(getWindow());
        if (firstFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(firstFragment);
            transaction.commit();
        }
        firstFragment = FirstFragment.Companion.newInstance("", "");
        changeFragment(firstFragment);
        MenuItem item = navigation.getMenu().getItem(0);
        item.setChecked(true);
        mOnNavigationItemSelectedListener.onNavigationItemSelected(item);
    }


    /**
     * Request code that ties LoginActivity results back to onActivityResult.
     */
    private static final int LOGIN_REQUEST = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login re-selects menu item 2. The listener then checks the token again
        // and switches to the third tab if it is now stored.
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
            SystemTheme.White(getWindow());
            MenuItem item = navigation.getMenu().getItem(2);
            item.setChecked(true);
            mOnNavigationItemSelectedListener.onNavigationItemSelected(item);
        }
    }

    /**
     * 实现双击退出程序功能
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // exitTime starts at 0, so the first press always shows the toast. If presses come at
            // 10000 and 11500 ms, the gap is 1500, so the app exits. If the second press comes at
            // 12500, the gap is 2500, so the toast shows again and the timer restarts.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the process right after finish rather than waiting for normal teardown.
                System.exit(0);
            }
            // Consumes the back key-down, so the default back handling is skipped.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
