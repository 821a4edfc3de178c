/*
 * Drives an optional hands-free scroll of a ScrollView. A toggle button starts or cancels an
 * ObjectAnimator on the view's scrollY property, and two buttons step a speed level between -5 and
 * 5 that is saved to preferences. initAutoScroll must run first: it wires the buttons and builds
 * the animator after the first layout pass, once the content height is known. scrollY holds the
 * position each run starts from and is refreshed on every toggle click and at every animation end.
 * While the animator runs, the toolbar is hidden and the window is fullscreen; both are restored
 * when it ends or is cancelled.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class AutoScroller {
	private final Context context;
	private final FrameLayout autoScrollButtonsLayout;
	private final FloatingTextButton autoScrollButton;
	private final FloatingTextButton increaseScrollSpeedButton;
	private final FloatingTextButton decreaseScrollSpeedButton;
	private final ScrollView scrollView;
	/**
	 * Start position for the next animator run, read by initObjectAnimator and
	 * updateAnimatorDuration.
	 */
	private int scrollY;
	private ObjectAnimator objectAnimator;
	private final Window window;
	private final Toolbar toolbar;
	private final CardView contentCardView;
	/**
	 * Speed level kept within -5 (slowest) to 5 (fastest) by the speed buttons; it picks the row
	 * used in getScrollDurationByOffset.
	 */
	private int autoScrollSpeed;

	public AutoScroller(Context context, FrameLayout autoScrollButtonsLayout, FloatingTextButton autoScrollButton, FloatingTextButton increaseScrollSpeedButton, FloatingTextButton decreaseScrollSpeedButton, CardView contentCardView, ScrollView scrollView, Window window, Toolbar toolbar) {
		this.context = context;
		this.autoScrollButtonsLayout = autoScrollButtonsLayout;
		this.autoScrollButton = autoScrollButton;
		this.increaseScrollSpeedButton = increaseScrollSpeedButton;
		this.decreaseScrollSpeedButton = decreaseScrollSpeedButton;
		this.scrollView = scrollView;
		this.scrollY = scrollView.getScrollY();
		this.window = window;
		this.toolbar = toolbar;
		this.contentCardView = contentCardView;
	}

	public void initAutoScroll() {
		boolean visibility = Settings.AyahShowHide.showAutoScroll(context);
		autoScrollButtonsLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);

		// When the buttons are hidden, no listeners or animator are set up, so isScrolling stays
		// false and stopAnimation does nothing.
		if (!visibility) return;

		setContentCardViewPaddingBottom();

		autoScrollSpeed = PreferenceUtil.getMushafAutoScrollSpeed(context);
		autoScrollButton.setOnClickListener(v -> {
			// Captures where the user has scrolled to, so a new run starts from there.
			scrollY = scrollView.getScrollY();
			if (objectAnimator.isRunning()) {
				stopAnimation();
			} else {
				// A fresh animator is built for each start, so its range and duration match the
				// current position.
				initObjectAnimator();
				objectAnimator.start();
			}
		});
		increaseScrollSpeedButton.setOnClickListener(v -> {
			// Clamped at 5: 4 becomes 5, and 5 stays 5; the decrease button clamps at -5 the same
			// way.
			autoScrollSpeed = autoScrollSpeed < 5 ? autoScrollSpeed + 1 : 5;
			updateAnimatorDuration();
		});
		decreaseScrollSpeedButton.setOnClickListener(v -> {
			autoScrollSpeed = autoScrollSpeed > -5 ? autoScrollSpeed - 1 : -5;
			updateAnimatorDuration();
		});

		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so the animator is built only on the first layout, when the
				// child's height has been measured.
				scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				initObjectAnimator();
			}
		});
	}

	public void stopAnimation() {
		// cancel() makes the animator call onAnimationCancel and then onAnimationEnd, so the end
		// listener restores the button and exits fullscreen.
		if (isScrolling())
			objectAnimator.cancel();
	}

	public boolean isScrolling() {
		return objectAnimator != null && objectAnimator.isRunning();
	}

	private void setContentCardViewPaddingBottom() {
		// Any exception, such as layout params that aren't MarginLayoutParams, is ignored and the
		// card keeps its margin.
		try {
			// Converts 55dp to pixels with rounding; at density 2.0 this gives 55*2+0.5 = 110.5,
			// truncated to 110, set as the card's bottom margin.
			int padding = (int) (55 * context.getResources().getDisplayMetrics().density + 0.5f);
			((ViewGroup.MarginLayoutParams) contentCardView.getLayoutParams()).setMargins(0, 0, 0, padding);
			contentCardView.requestLayout();
		} catch (Exception exception) {
		}
	}

	private void updateAnimatorDuration() {
		PreferenceUtil.setMushafAutoScrollSpeed(context, autoScrollSpeed);
		// Duration is recomputed for the animator's own range, from the scrollY it started at, and
		// a running animator keeps its fraction, so the scroll goes on from where it is.
		float fraction = objectAnimator.getAnimatedFraction();
		objectAnimator.setDuration(getScrollDurationByOffset(scrollView.getChildAt(0).getHeight() - scrollY, autoScrollSpeed));
		if (objectAnimator.isRunning()) {
			objectAnimator.setCurrentFraction(fraction);
			updateStopButtonText();
		}
	}

	private void initObjectAnimator() {
		// Animates from the saved scrollY to the largest scroll offset, child height minus
		// viewport height; for example, 5000 px of content in a 1500 px view ends at 4500.
		objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", scrollY, scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
		// Duration counts pixels from the current scroll position to the content bottom, not the
		// animated range, times the speed multiplier.
		objectAnimator.setDuration(getScrollDurationByOffset(getContentHeight(), autoScrollSpeed));
		// Linear timing keeps pixels per millisecond constant for the whole run.
		objectAnimator.setInterpolator(new LinearInterpolator());
		addAnimationListeners();
	}

	private void addAnimationListeners() {
		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				autoScrollButton.setLeftIconDrawable(context.getResources().getDrawable(R.drawable.ic_stop_auto_scroll));
				updateStopButtonText();
				forceToggleFullScreen(true);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Saved on every end, cancel included, so the next run or speed change begins
				// where scrolling stopped.
				scrollY = scrollView.getScrollY();
				autoScrollButton.setLeftIconDrawable(context.getResources().getDrawable(R.drawable.ic_start_auto_scroll));
				autoScrollButton.setTitle("Auto Scroll");
				forceToggleFullScreen(false);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	private void updateStopButtonText() {
		// Speed 0 gives "Stop", 3 gives "Stop (3x)", and -2 gives "Stop (-2x)".
		String speed = autoScrollSpeed == 0 ? "" : " (" + autoScrollSpeed + "x)";
		autoScrollButton.setTitle("Stop" + speed);
	}

	public void forceToggleFullScreen(boolean enableFullScreen) {

		if (enableFullScreen) {
			toolbar.setVisibility(View.GONE);
			setFullscreen(true);
		} else {
			toolbar.setVisibility(View.VISIBLE);
			setFullscreen(false);
		}
	}

	private void setFullscreen(boolean fullscreen) {
		// Only the fullscreen bit is set or cleared, leaving other window flags as they are;
		// setAttributes applies the change.
		WindowManager.LayoutParams attrs = window.getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		window.setAttributes(attrs);
	}

	/**
	 * Content height left below the viewport's current top edge.
	 */
	private int getContentHeight() {
		return scrollView.getChildAt(0).getHeight() - scrollView.getScrollY();
	}

	/**
	 * Returns milliseconds as pixels times a per-pixel cost that falls as the level rises; for
	 * example, 2000 px gives 90000 ms at level 0 and 10000 ms at level 5. A level outside -5..5
	 * falls through to 1 ms per pixel.
	 */
	public static long getScrollDurationByOffset(int contentHeight, int offset) {
		switch (offset) {
			case -5:
				return contentHeight * 90L;
			case -4:
				return contentHeight * 80L;
			case -3:
				return contentHeight * 70L;
			case -2:
				return contentHeight * 60L;
			case -1:
				return contentHeight * 55L;
			case 0:
				return contentHeight * 45L;
			case 1:
				return contentHeight * 35L;
			case 2:
				return contentHeight * 25L;
			case 3:
				return contentHeight * 20L;
			case 4:
				return contentHeight * 15L;
			case 5:
				return contentHeight * 5L;
		}
		return contentHeight;
	}
}
