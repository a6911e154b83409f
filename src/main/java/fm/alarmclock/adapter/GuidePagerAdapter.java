/*
 * Pager adapter for a three-page guide that manages its fragments directly. Pages are added or
 * reattached under a tag built from their position, and are detached, not removed, when they
 * leave. All changes in one pager update share a single transaction, opened lazily by
 * instantiateItem or destroyItem and committed in finishUpdate. The three fragment instances are
 * created once in the constructor.
 */
package fm.alarmclock.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import fm.alarmclock.R;
import fm.alarmclock.fragment.GuideFragment;
import fm.alarmclock.fragment.LastGuideFragment;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	private FragmentManager fragmentManager;
	private List fragments = new ArrayList();
	private FragmentTransaction currentTransaction = null;

	public GuidePagerAdapter(FragmentManager manager, Context ctx) {
		this.fragmentManager = manager;
		fragments.add(new GuideFragment(R.drawable.guide1));
		fragments.add(new GuideFragment(R.drawable.guide2));
		fragments.add(new LastGuideFragment(R.drawable.guide3, ctx));
	}

	public Fragment getFragment(int position) {
		return (Fragment) this.fragments.get(position);
	}

	protected String getFragmentTag(int position) {
		// For example, position 2 gives the tag "2_", which instantiateItem uses to find a
		// fragment that was added earlier.
		return position + "_";
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (this.currentTransaction == null) {
			this.currentTransaction = this.fragmentManager.beginTransaction();
		}
		// Detaching keeps the fragment in the manager, so it can later be found by its tag and
		// attached again.
		this.currentTransaction.detach((Fragment) object);
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		if (this.currentTransaction != null) {
			// commitAllowingStateLoss commits even after state has been saved.
			// executePendingTransactions then applies the change at once, instead of waiting for a
			// later pass.
			this.currentTransaction.commitAllowingStateLoss();
			this.currentTransaction = null;
			this.fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (this.currentTransaction == null) {
			this.currentTransaction = this.fragmentManager.beginTransaction();
		}
		String tag = getFragmentTag(position);
		Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
		// A fragment found by tag was added before and only detached, so it is reattached rather
		// than added twice.
		if (fragment != null) {
			this.currentTransaction.attach(fragment);
		} else {
			fragment = getFragment(position);
			this.currentTransaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches a child view when that child is the fragment's own view.
		return ((Fragment) object).getView() == view;
	}
}
