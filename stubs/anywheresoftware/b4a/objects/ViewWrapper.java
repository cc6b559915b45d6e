// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/** Wraps a view of a layout and raises its events as "name_event". */
public class ViewWrapper<T extends View> {
	public static int lastId;
	protected T view;

	public T getObject() {
		return view;
	}

	/** Takes the view and wires its events to the subs that exist. */
	public void bind(T v, final BA ba, final String name) {
		view = v;
		if (ba.subExists(name + "_click"))
			v.setOnClickListener(x -> ba.raiseEvent(this, name + "_click"));
		if (v instanceof EditText) {
			v.setOnFocusChangeListener((x, hasFocus) -> ba.raiseEvent(this, name + "_focuschanged", hasFocus));
			((EditText) v).addTextChangedListener(new TextWatcher() {
				String old;

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					ba.raiseEvent(ViewWrapper.this, name + "_textchanged", old, s.toString());
				}
			});
		}
		if (v instanceof CompoundButton)
			((CompoundButton) v).setOnCheckedChangeListener((button, checked) -> {
				// radio buttons of one parent exclude each other: the one going off is told first
				ViewGroup parent = (ViewGroup) button.getParent();
				for (int i = 0; checked && button instanceof RadioButton && i < parent.getChildCount(); i++)
					if (parent.getChildAt(i) instanceof RadioButton && parent.getChildAt(i) != button)
						((RadioButton) parent.getChildAt(i)).setChecked(false);
				ba.raiseEvent(this, name + "_checkedchange", checked);
			});
	}

	private BALayout.LayoutParams place() {
		return (BALayout.LayoutParams) view.getLayoutParams();
	}

	public void setLeft(int left) {
		place().left = left;
		view.requestLayout();
	}

	public void setTop(int top) {
		place().top = top;
		view.requestLayout();
	}

	public void setWidth(int width) {
		place().width = width;
		view.requestLayout();
	}

	public void setHeight(int height) {
		place().height = height;
		view.requestLayout();
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setColor(int color) {
		view.setBackgroundColor(color);
	}
}
