package com.soltator.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.PicassoHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * A plain activity on the app's Hilt graph (the activity component that MainTabActivity makes),
 * holding one page of the main screen's tabs, as the tab pager holds it. Like the main screen it
 * is the pages' blur callback and item touch listener (which lets every touch through).
 */
public class PageHost extends AppCompatActivity implements GeneratedComponentManagerHolder, PicassoHelper.BlurCallback,
		RecyclerView.OnItemTouchListener {
	public static final int CONTAINER = View.generateViewId();
	private ActivityComponentManager componentManager;
	public ActivityController<PageHost> controller;

	@Override
	public ActivityComponentManager componentManager() {
		if (componentManager == null) {
			componentManager = new ActivityComponentManager(this);
		}
		return componentManager;
	}

	@Override
	public Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, android.view.MotionEvent event) {
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, android.view.MotionEvent event) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setId(CONTAINER);
		setContentView(root);
	}

	/** Opens the page the app's tab pager would make for className, resumed and laid out. */
	public static <F extends Fragment> F open(Class<F> pageClass) {
		ActivityController<PageHost> controller = Robolectric.buildActivity(PageHost.class).setup();
		PageHost host = controller.get();
		host.controller = controller;
		Fragment page = host.getSupportFragmentManager().getFragmentFactory().instantiate(host.getClassLoader(), pageClass.getName());
		host.getSupportFragmentManager().beginTransaction().add(CONTAINER, page).commitNow();
		return pageClass.cast(page);
	}
}
