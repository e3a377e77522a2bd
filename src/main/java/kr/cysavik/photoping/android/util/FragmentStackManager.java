package kr.cysavik.photoping.android.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.feed.FeedFragment_;
import kr.cysavik.photoping.android.module.main.MainFragment_;
import kr.cysavik.photoping.android.module.popular.PopularFragment_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;

/**
 * 하단 탭(MAIN, FEED, POPULAR, PROFILE)마다 루트 프래그먼트와 그 위에 쌓인 프래그먼트 스택을 관리하고,
 * 사이드 메뉴에서 여는 화면들은 현재 탭 위의 링크 스택에 쌓는다. 보이는 것은 현재 스택의 맨 위 하나뿐이고 나머지는 숨겨 둔다.
 */
public class FragmentStackManager {

	public enum TabStack {
		MAIN, FEED, POPULAR, PROFILE;

		private Fragment fragment;
		private final Stack<Fragment> stack = new Stack<Fragment>();

		/**
		 * 탭의 루트 프래그먼트. 탭을 처음 열 때 만들어짐.
		 */
		public Fragment getFragment() {
			return fragment;
		}

		/**
		 * 루트 프래그먼트를 바꿈. 그 위에 쌓였던 것들과 이전 루트는 다음 화면 갱신 때 제거됨.
		 */
		public void setFragment(Fragment fragment) {
			this.fragment = fragment;
			stack.clear();
		}

		Fragment createFragment() {
			switch (this) {
			case FEED:
				return FeedFragment_.builder().build();
			case POPULAR:
				return PopularFragment_.builder().build();
			case PROFILE:
				return ProfileFragment_.builder().userId(CentralRepository.account.getId()).build();
			default:
				return MainFragment_.builder().build();
			}
		}
	}

	private static FragmentStackManager instance;

	private final FragmentManager fragmentManager;
	private final Stack<Fragment> linkStack = new Stack<Fragment>();
	private final List<Fragment> addedFragments = new ArrayList<Fragment>();
	private TabStack currentTab = TabStack.MAIN;

	private FragmentStackManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		for (TabStack tab : TabStack.values()) {
			tab.fragment = null;
			tab.stack.clear();
		}
	}

	/**
	 * 같은 FragmentManager 면 같은 인스턴스, 새 액티비티의 FragmentManager 면 빈 상태로 새로 만든다.
	 */
	public static FragmentStackManager getInstance(FragmentManager fragmentManager) {
		if (instance == null || instance.fragmentManager != fragmentManager) {
			instance = new FragmentStackManager(fragmentManager);
		}
		return instance;
	}

	/**
	 * 탭을 바꿈. 링크 스택은 비워지고, 탭에 루트가 없으면 만든다.
	 */
	public void changeTab(TabStack tab) {
		linkStack.clear();
		if (tab.fragment == null) {
			tab.fragment = tab.createFragment();
		}
		currentTab = tab;
		commit();
	}

	/**
	 * 지금 보이는 스택(링크 스택이 있으면 링크 스택) 위에 쌓음.
	 */
	public void linkToCurrentStack(Fragment fragment) {
		currentStack().push(fragment);
		commit();
	}

	/**
	 * 사이드 메뉴에서 여는 화면: 링크 스택에 쌓고 메뉴를 닫음.
	 */
	public void linkToLinkStack(Fragment fragment) {
		linkStack.push(fragment);
		commit();
		if (CentralRepository.rootFragmentActivity != null) {
			CentralRepository.rootFragmentActivity.closeSlidingMenu();
		}
	}

	/**
	 * 지금 보이는 스택의 맨 위를 꺼냄. 링크 스택이 비면 탭 화면으로 돌아감.
	 */
	public void back() {
		Stack<Fragment> stack = currentStack();
		if (!stack.isEmpty()) {
			stack.pop();
			commit();
		}
	}

	/**
	 * 되돌아갈 화면이 없음(탭의 루트가 보이는 중).
	 */
	public boolean isGlobalEmpty() {
		return linkStack.isEmpty() && currentTab.stack.isEmpty();
	}

	/**
	 * 메인 탭의 루트 화면이 보이는 중.
	 */
	public boolean isMain() {
		return currentTab == TabStack.MAIN && isGlobalEmpty();
	}

	/**
	 * 액티비티가 사라질 때 상태를 모두 잊음(FragmentManager 는 액티비티와 함께 정리됨).
	 */
	public void clear() {
		linkStack.clear();
		addedFragments.clear();
		for (TabStack tab : TabStack.values()) {
			tab.fragment = null;
			tab.stack.clear();
		}
		currentTab = TabStack.MAIN;
		if (instance == this) {
			instance = null;
		}
	}

	public String getStatus() {
		StringBuilder builder = new StringBuilder("tab : ").append(currentTab);
		for (TabStack tab : TabStack.values()) {
			builder.append(", ").append(tab).append(" ").append(name(tab.fragment)).append(" +").append(tab.stack.size());
		}
		builder.append(", link ").append(linkStack.size());
		if (!linkStack.isEmpty()) {
			builder.append(" top ").append(name(linkStack.peek()));
		}
		return builder.toString();
	}

	private static String name(Fragment fragment) {
		return fragment == null ? "-" : fragment.getClass().getSimpleName();
	}

	private Stack<Fragment> currentStack() {
		return linkStack.isEmpty() ? currentTab.stack : linkStack;
	}

	private Fragment visibleFragment() {
		Stack<Fragment> stack = currentStack();
		return stack.isEmpty() ? currentTab.fragment : stack.peek();
	}

	/**
	 * 스택에서 빠진 프래그먼트는 제거, 새로 들어온 것은 추가하고, 맨 위 하나만 보이게 함.
	 * 다시 보이는 화면(Back, 탭 선택)은 뷰를 새로 만들어(@AfterViews) 자기 바와 버튼, 지금의 내용을 보인다.
	 * 보이는 화면이 현재 프래그먼트 태그가 되어, 화면마다 자기 페이지 키를 가진다.
	 */
	private void commit() {
		List<Fragment> held = new ArrayList<Fragment>(linkStack);
		for (TabStack tab : TabStack.values()) {
			if (tab.fragment != null) {
				held.add(tab.fragment);
			}
			held.addAll(tab.stack);
		}
		Fragment visible = visibleFragment();
		CentralRepository_.getInstance_(CentralRepository.context).setCurrentFragmentTag(visible.getClass().getName() + "@" + System.identityHashCode(visible));
		boolean shownAgain = addedFragments.contains(visible);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Iterator<Fragment> iterator = addedFragments.iterator(); iterator.hasNext();) {
			Fragment fragment = iterator.next();
			if (!held.contains(fragment)) {
				transaction.remove(fragment);
				iterator.remove();
			}
		}
		for (Fragment fragment : held) {
			if (!addedFragments.contains(fragment)) {
				transaction.add(R.id.contentRelativeLayout, fragment);
				addedFragments.add(fragment);
			}
			if (fragment == visible) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
		if (shownAgain) {
			fragmentManager.beginTransaction().detach(visible).attach(visible).commitAllowingStateLoss();
		}
	}
}
