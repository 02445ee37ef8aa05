/*
 * Keeps one int, currentValue, inside a range and mirrors it in the edit text. Button clicks and
 * long presses step the value through gotoStepN and startLongPressStep, and typed text comes back
 * through validateInput and parseValue. Steps and typed values both end in setValueInternal, which
 * clamps or wraps the value, redraws the text and notifies the listener only when the value really
 * changes. The helper listeners, the input filter and the runnables each receive this view in
 * their constructors.
 */
package com.daltanix.app.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanix.app.R;

/**
 * 数字选择器：上方加一按钮、中间输入框、下方减一按钮，长按连续变化。
 */
public class ESNumberPick extends LinearLayout {
	static final char[] ACCEPTED_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	EditText inputText;
	String[] displayedValues;
	int minValue;
	int maxValue;
	int currentValue;
	boolean wrapSelectorWheel;
	long repeatInterval = 300;
	boolean incrementButtonPressed;
	boolean decrementButtonPressed;
	boolean longPressHandled;
	int topDividerTop;
	int bottomDividerBottom;
	int dividerHeight;

	private OnNumberValueChangeListener onValueChangeListener;
	private AutoRepeatRunnable autoRepeat;
	private SelectionSetterRunnable selectionSetter;

	public ESNumberPick(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.es_number_pick, this, true);
		View.OnClickListener click = new NumberPickClickListener(this);
		View.OnLongClickListener longClick = new NumberPickLongClickListener(this);
		for (int id : new int[] { R.id.np__increment, R.id.np__decrement }) {
			findViewById(id).setOnClickListener(click);
			findViewById(id).setOnLongClickListener(longClick);
		}
		inputText = (EditText) findViewById(R.id.np__numberpicker_input);
		inputText.setOnFocusChangeListener(new NumberPickFocusListener(this));
		inputText.setFilters(new InputFilter[] { new NumberInputFilter(this) });
		inputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		// Shows the initial value 0 before any range is set; later setMinValue and setMaxValue
		// calls pull it into range.
		updateInputText();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 松手时停止长按的连续变化
		int action = event.getActionMasked();
		// The parent sees every touch before its children, so releasing or cancelling anywhere in
		// the picker removes the pending auto-repeat step and ends a long-press run.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoRepeat != null) {
			removeCallbacks(autoRepeat);
		}
		return super.dispatchTouchEvent(event);
	}

	public void setOnValueChangedListener(OnNumberValueChangeListener listener) {
		onValueChangeListener = listener;
	}

	public int getValue() {
		return currentValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public boolean getWrapSelectorWheel() {
		return wrapSelectorWheel;
	}

	public void setMinValue(int value) {
		minValue = value;
		// Raising the minimum drags the current value up without notifying the listener; for
		// example, value 0 followed by setMinValue(1) shows 1.
		if (currentValue < value) {
			currentValue = value;
		}
		updateInputText();
	}

	public void setMaxValue(int value) {
		maxValue = value;
		if (currentValue > value) {
			currentValue = value;
		}
		updateInputText();
	}

	public void setValue(int value) {
		setValueInternal(value, false);
	}

	private void setValueInternal(int value, boolean notify) {
		// Example with min 1 and max 10: without wrapping, 12 becomes 10 and -3 becomes 1; with
		// wrapping, 11 becomes 1 and 0 becomes 10.
		value = wrapSelectorWheel ? getWrappedSelectorIndex(value) : Math.max(minValue, Math.min(value, maxValue));
		int oldValue = currentValue;
		currentValue = value;
		updateInputText();
		// setValue passes notify as false, so only steps and typed input reach the listener, and a
		// value clamped back to the old one fires nothing.
		if (notify && oldValue != value && onValueChangeListener != null) {
			onValueChangeListener.onValueChange(this, oldValue, value);
		}
	}

	void gotoStepN(boolean increment) {
		setValueInternal(currentValue + (increment ? 1 : -1), true);
	}

	void startLongPressStep(boolean increment, long delayMillis) {
		// A single runnable is reused, and its pending post is removed first, so only one step is
		// ever scheduled, even when the direction flips.
		if (autoRepeat == null) {
			autoRepeat = new AutoRepeatRunnable(this);
		} else {
			removeCallbacks(autoRepeat);
		}
		autoRepeat.setIncrement(increment);
		postDelayed(autoRepeat, delayMillis);
	}

	void validateInput(View view) {
		String text = String.valueOf(((TextView) view).getText());
		// Empty text cannot be parsed, so the field simply shows the current value again.
		if (TextUtils.isEmpty(text)) {
			updateInputText();
		} else {
			setValueInternal(parseValue(text), true);
		}
	}

	int parseValue(String value) {
		if (displayedValues != null) {
			for (int i = 0; i < displayedValues.length; i++) {
				// Case-insensitive prefix match against the labels, where the first match wins:
				// with labels {"Jan","Feb"} and min 1, "fe" gives 2.
				if (displayedValues[i].toLowerCase().startsWith(value.toLowerCase())) {
					return minValue + i;
				}
			}
		}
		try {
			// Text that is not an int, including a number too large for int, falls back to
			// minValue.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return minValue;
		}
	}

	void postSetSelection(int selectionStart, int selectionEnd) {
		// Same reuse as the auto-repeat runnable: a newer selection request cancels the pending
		// one, and post runs it later on the UI thread.
		if (selectionSetter == null) {
			selectionSetter = new SelectionSetterRunnable(this);
		} else {
			removeCallbacks(selectionSetter);
		}
		selectionSetter.selectionStart = selectionStart;
		selectionSetter.selectionEnd = selectionEnd;
		post(selectionSetter);
	}

	int getWrappedSelectorIndex(int index) {
		// count is the number of values in the range, and the modulo makes an index past one end
		// land back from the other end; for example, min 0, max 9 and index 23 give 0 + (23 - 9 -
		// 1) % 10 = 3.
		int count = maxValue - minValue + 1;
		if (index > maxValue) {
			return minValue + (index - maxValue - 1) % count;
		} else if (index < minValue) {
			return maxValue - (minValue - index - 1) % count;
		}
		return index;
	}

	String formatNumber(int value) {
		return String.valueOf(value);
	}

	void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when it is serving this field, using the picker's window token.
		if (imm != null && imm.isActive(inputText)) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Focus is requested first so the keyboard attaches to the input field.
			inputText.requestFocus();
			imm.showSoftInput(inputText, 0);
		}
	}

	private void updateInputText() {
		// With labels the index is currentValue - minValue, so the labels must cover the whole
		// range; without labels the plain number is shown.
		inputText.setText(displayedValues == null ? formatNumber(currentValue) : displayedValues[currentValue - minValue]);
	}
}
