/*
 * Fragment base that keeps the attaching Activity in mActivity for subclasses after onAttach.
 */
package com.lanvano.health.android2;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}
}
