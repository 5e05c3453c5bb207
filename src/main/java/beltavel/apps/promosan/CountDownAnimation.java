package beltavel.apps.promosan;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Shows startCount on a TextView and counts down one a second, each number growing and fading in,
 * then calls the listener once.
 */
public class CountDownAnimation {

	public interface CountDownListener {
		void onCountDownEnd(CountDownAnimation animation);
	}

	private TextView mTextView;
	private int mStartCount;
	private int mCurrentCount;
	private CountDownListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mCountDown = new Runnable() {
		@Override
		public void run() {
			mCurrentCount--;
			if (mCurrentCount > 0) {
				showCount();
			} else if (mListener != null) {
				mListener.onCountDownEnd(CountDownAnimation.this);
			}
		}
	};

	public CountDownAnimation(TextView textView, int startCount) {
		mTextView = textView;
		mStartCount = startCount;
	}

	public void setCountDownListener(CountDownListener listener) {
		mListener = listener;
	}

	public void start() {
		cancel();
		mCurrentCount = mStartCount;
		showCount();
	}

	public void cancel() {
		mHandler.removeCallbacks(mCountDown);
		mTextView.clearAnimation();
	}

	private void showCount() {
		mTextView.setText(String.valueOf(mCurrentCount));
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f));
		animation.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		animation.setDuration(500);
		mTextView.startAnimation(animation);
		mHandler.postDelayed(mCountDown, 1000);
	}
}
