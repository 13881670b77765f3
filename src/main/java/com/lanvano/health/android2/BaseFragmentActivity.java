/*
 * Base activity for the app's screens. Each instance registers a receiver so that a
 * "ferace_action_finish_all_activity" broadcast finishes it. It drops a duplicate launcher start
 * and makes the status bar translucent with dark icons from Android M on. Subclasses get title-bar
 * helpers, fragment switching that tracks mContent, and per-page analytics in onResume and
 * onPause.
 */
package com.lanvano.health.android2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.lanvano.health.android2.utils.DensityUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActiviy基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected Context mContext;
	protected FragmentManager mFragmentManager;
	protected Fragment mContent; // 当前fragment
	protected String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registration happens before the possible early finish, so onDestroy's unregisterReceiver
        // always has a matching registration; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        register();
        // 非任务栈根且由启动器启动时直接关闭

        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            // Finishes only when this activity is not the task root and the intent is a MAIN
            // launcher intent, so an app already running is brought back as it was instead of
            // opening a second copy.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		mContext = this;
		mFragmentManager = getSupportFragmentManager();
		// Runs only on API 23 and later, the level where light status-bar icons are available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StatusBarCompat.setTranslucent(getWindow(), true);
			StatusBarCompat.setLightStatusBar(getWindow(), true);
		}
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param resId
	 *            字符串资源
	 */
	protected void initTitleBar(int resId) {
		// Each overload ends in initTitleBar(String, OnClickListener); passing no listener makes
		// the back button finish the activity.
		initTitleBar(getString(resId));
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param text
	 *            标题字符串
	 */
	protected void initTitleBar(String text) {
		initTitleBar(text, null);
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param resId
	 *            字符串资源
	 * @param onClickListener
	 *            返回按钮事件
	 */
	protected void initTitleBar(int resId, View.OnClickListener onClickListener) {
		initTitleBar(getString(resId), onClickListener);
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param text
	 *            标题字符串
	 * @param onClickListener
	 *            返回按钮事件
	 */
	protected void initTitleBar(String text, View.OnClickListener onClickListener) {
		((TextView) findViewById(R.id.title_tv)).setText(text);
		// The title helpers need title_tv, back_btn and status_bar_height_v in the current layout,
		// so setContentView must be called before them.
		setStatusBarHeight();
		if (onClickListener != null) {
			findViewById(R.id.back_btn).setOnClickListener(onClickListener);
		} else {
			findViewById(R.id.back_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
		}
	}

	/**
	 * 设置状态栏高度
	 */
	protected void setStatusBarHeight() {
		View statusBarHeightV = findViewById(R.id.status_bar_height_v);
		ViewGroup.LayoutParams params = statusBarHeightV.getLayoutParams();
		// Sizes the spacer view to the status bar height so content laid out under the translucent
		// bar starts below it.
		params.height = getStatusBarHeight(this);
    	statusBarHeightV.setLayoutParams(params);
    }
    
    private int getStatusBarHeight(Context context) {
    	int result = 0;
    	final Resources resources = context.getResources();
    	int resourceId = resources.getIdentifier("status_bar_height", "dimen","android");
    	// A resource id of 0 means the system dimension was not found, so the height falls back to
    	// 24 dp converted through DensityUtil.
    	if (resourceId > 0) {
    		result = resources.getDimensionPixelSize(resourceId);
        }else{
        	result =DensityUtil.dip2px(this, 24);
        }
    	return result;
    }

	/**
	 * 切换Fragment
	 * 
	 * @param fromFragment
	 *            当前的fragment
	 * @param toFragment
	 *            目的fragment
	 * @param id
	 *            布局ID
	 */
	public void switchContent(Fragment fromFragment, Fragment toFragment,
			int id) {
		// Does nothing when the target is already the current fragment. Fragments are hidden
		// instead of removed, so each keeps its state and is shown again on later switches.
		if (mContent != toFragment) {
			if (fromFragment != null) {
				mContent = toFragment;
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				if (!toFragment.isAdded()) { // 先判断是否被add过
					ft.hide(fromFragment).add(id, toFragment).commit(); // 隐藏当前的fragment,
																		// add下一个到Activity中
				} else {
					ft.hide(fromFragment).show(toFragment).commit(); // 隐藏当前的fragment,
																		// 显示下一个
				}
			} else { // 如果是第1次add时, 当前的fragment一定为空.要目标fragment显示出来.
				mFragmentManager.beginTransaction().add(id, toFragment)
						.commit();
				mContent = toFragment;
			}
		}
	}


    @Override
    public void onResume() {
        super.onResume();
        // The page name is TAG, the subclass's simple name, so each screen is counted on its own.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);//统计页面
        MobclickAgent.onPause(this); // 统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Every activity built on this class finishes when the finish-all broadcast arrives, which
     * closes all open screens in one step.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ferace_action_finish_all_activity".equals(action)) {
                finish();
            }
        }
    };

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ferace_action_finish_all_activity");
        registerReceiver(receiver, filter);
    }
}
