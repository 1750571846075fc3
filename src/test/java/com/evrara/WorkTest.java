package com.evrara;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps shared by the work-management screen tests: reading and tapping what a screen shows (a tall screen, so lists show all their rows). */
@Config(qualifiers = "h1200dp")
public abstract class WorkTest extends AppTest {

	/** The first visible view showing this text. */
	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view showing this text, or the nearest parent that takes taps. */
	static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("not shown: " + text + " in " + texts(root), v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		waitUntil(() -> true);
	}

	static void tap(Activity a, String text) {
		tap(decor(a), text);
	}

	/** The list row that shows this text. */
	static View row(View root, String text) {
		View v = find(root, text);
		assertNotNull("not shown: " + text + " in " + texts(root), v);
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Binds the row that `to` shows again into the row view `from`, as a list does with a row view it recycles; returns what `from` then shows (once laid out). */
	static String rebind(View from, View to) {
		AbsListView list = (AbsListView) to.getParent();
		String shown = texts(list.getAdapter().getView(list.getPositionForView(to), from, list));
		waitUntil(() -> true);
		return shown;
	}

	/** Picks the list row that shows this text (the list's item click). */
	static void pick(View root, String text) {
		View r = row(root, text);
		AbsListView list = (AbsListView) r.getParent();
		list.performItemClick(r, list.getPositionForView(r), 0);
		waitUntil(() -> true);
	}

	/** yyyyMMdd, days from today. */
	static String day(int offset) {
		return LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> true);
	}

	/** Sets the open dialog's time picker and confirms it. */
	static void pickTime(int hour, int minute) {
		TimePicker t = first(dialog().getWindow().getDecorView(), TimePicker.class);
		t.setHour(hour);
		t.setMinute(minute);
		confirm();
	}

	/** Sets the open dialog's date picker and confirms it. */
	static void pickDate(int offset) {
		LocalDate d = LocalDate.now().plusDays(offset);
		first(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		confirm();
	}

	static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = first(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the screen shows this text. */
	static void waitText(Activity a, String text) {
		waitUntil(() -> texts(a).contains(text));
	}
}
