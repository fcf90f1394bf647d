/*
 * Shows a dialog inflated from dlg_custom and fills it in onCreate from fields stored earlier:
 * title, message, icon, confirm and cancel buttons, a close image, and either a caller's content
 * view or a list menu backed by an adapter. The setters only store values, and onCreate reads them
 * when the dialog is first created, so they must be called before the first show. A button appears
 * only when it has a listener. A static field keeps the most recently built dialog until
 * removeMayLeakDialog clears it. showMessageDialog builds and shows a one-button message box in a
 * single call.
 */
package com.eu.exe.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.utils.component.ComponentUtils;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public class CustomDialog extends Dialog{

	private  BaseAdapter baseAdapter;

	/**
	 * Created lazily by the first addEventListener and null while no listener has been added.
	 */
	protected List<EventListener> listeners;

	private String message;

	private String title;

	private String title_cancel;

	private String title_confirm;

	private View.OnClickListener confirmListener;

	private View.OnClickListener cancelListener;

	private AdapterView.OnItemClickListener onItemClickListener;

	private final Drawable icon;

	/**
	 * Read in onCreate: true hides the close image, and false leaves it visible and makes it
	 * dismiss the dialog.
	 */
	private boolean closable = false;

	private View content;

	/**
	 * Set by each constructor and by showMessageDialog to the newest dialog. Being static, it
	 * keeps that dialog and its Context reachable until removeMayLeakDialog sets it to null.
	 */
	private static Dialog lastDialog;

	public CustomDialog(Context context, String title, String message,
			Drawable icon) {
		// Uses the default dialog theme, while the resource-id constructor applies R.style.dialog.
		super(context);

		this.message = message;
		this.title = title;
		this.icon = icon;

		lastDialog = this;
	}

	public CustomDialog(Context context, int titleId, int messageId, int icon) {
		super(context, R.style.dialog);

		Resources resource = context.getResources();
		// All three ids are resolved at once, so each must name an existing resource of the
		// matching type.
		this.title = resource.getString(titleId);
		this.message = resource.getString(messageId);
		this.icon = resource.getDrawable(icon);
		lastDialog = this;
	}

	public void setConfirmListener(String title_confirm,
			View.OnClickListener confirmListener) {
		// A null title keeps the text the button has in the layout.
		this.title_confirm = title_confirm;
		this.confirmListener = confirmListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setCancelListener(String title_cancel,
			View.OnClickListener cancelListener) {
		this.title_cancel = title_cancel;
		this.cancelListener = cancelListener;

	}

	public void setContent(View v) {
		content = v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is added, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_custom);

		// A null, empty or whitespace-only message leaves the message view with the visibility set
		// in the layout.
		if ((message != null) && !message.trim().equals("")) {

			TextView tv_message = ((TextView) findViewById(R.id.message));

			tv_message.setText(message);
			tv_message.setVisibility(View.VISIBLE);
		}

		// A null title hides the whole header container, not just the title text.
		if (title == null) {
			findViewById(R.id.dialoghead).setVisibility(View.GONE);
		} else {
			final TextView tv_title = (TextView) findViewById(R.id.title);
			tv_title.setText(title);
		}

		final Button button_yes = (Button) findViewById(R.id.button_yes);
		// Without a listener the button is removed from view. For example, showMessageDialog sets
		// only a confirm listener, so only the yes button appears.
		if (confirmListener != null) {
			if (title_confirm != null)
				button_yes.setText(title_confirm);

			button_yes.setOnClickListener(this.confirmListener);
		} else
			button_yes.setVisibility(View.GONE);

		final Button button_no = (Button) findViewById(R.id.button_no);
		if (cancelListener != null) {
			if (title_cancel != null)
				button_no.setText(title_cancel);

			button_no.setOnClickListener(this.cancelListener);
		} else
			button_no.setVisibility(View.GONE);

		if (icon != null) {

			final ImageView iv = (ImageView) findViewById(R.id.icon);

			iv.setImageDrawable(icon);
		}

		final ImageView close = (ImageView) findViewById(R.id.close);

		if (closable) {
			close.setVisibility(View.GONE);
		} else
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}

			});
		// The content view replaces every child of the container, the menu list included, so if
		// both content and an adapter are set the adapter is ignored.
		if (content != null) {
			LinearLayout l = (LinearLayout) findViewById(R.id.content);
			l.removeAllViews();

			// Views without layout params fill the container; -1 is MATCH_PARENT for both width
			// and height.
			if (content.getLayoutParams() == null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						-1, -1);
				content.setLayoutParams(lp);
			}
			l.addView(content);
		} else if (baseAdapter != null){
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.content);
			ListView menu = (ListView) linearLayout.findViewById(R.id.menu);
			menu.setAdapter(baseAdapter);
			// The list is first sized to the total height of its items, then capped below.
			ComponentUtils.setListViewHeightBasedOnChildren(menu);
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			// the menu may take at most half of the screen height
			int maxMenuHeight = dm.heightPixels/4*2;
			// Dividing before multiplying rounds down to an even number of pixels. For example, a
			// height of 1918 gives 479 * 2 = 958, one less than 1918 / 2.
			if (menu.getLayoutParams().height > maxMenuHeight) {
				menu.getLayoutParams().height = maxMenuHeight;
			}
			// The width is fitted to the widest item after the height cap is applied.
			ComponentUtils.setListViewWidthBasedOnMaxItem(menu);
			menu.setVisibility(View.VISIBLE);
			menu.setOnItemClickListener(onItemClickListener);
		}
	}

	/**
	 * Used only when no content view is set, and it must be called before the dialog is first
	 * shown.
	 */
	public void setMenuAdapter(BaseAdapter baseAdapter,AdapterView.OnItemClickListener listener){
		this.baseAdapter = baseAdapter;
		onItemClickListener = listener;
		
	}
	
	public static void showMessageDialog(final Context context,
			String title, final String message) {

		showMessageDialog(context, title, message, null);
	}

	/**
	 * A null context shows nothing, and any error while building or showing the dialog is caught
	 * and printed rather than thrown. The confirm button requests dismissal first and then calls
	 * the caller's listener with the clicked view.
	 */
	public static void showMessageDialog(final Context context,
			String title, final String message,
			final View.OnClickListener listener) {
		if (context != null)
			try {
				final CustomDialog messageDlg = new CustomDialog(context,
						title, message, null);

				messageDlg.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDlg.dismiss();

						if (listener != null)
							listener.onClick(v);
					}
				});

				lastDialog = messageDlg;
				messageDlg.show();
			} catch (Throwable t) {
				t.printStackTrace();
			}
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addEventListener(EventListener listener) {
		if (this.listeners == null)
			this.listeners = new ArrayList<EventListener>();

		this.listeners.add(listener);
	}

	public void removeEventListener(EventListener listener) {
		if (this.listeners != null)
			this.listeners.remove(listener);
	}

	/**
	 * Leaves the field null, so the next addEventListener starts a fresh list.
	 */
	public void removeAllListner() {

		if (this.listeners != null) {
			this.listeners.removeAll(listeners);
			this.listeners = null;
		}
	}

	/**
	 * Only drops the static reference; the dialog itself is not dismissed.
	 */
	public static void removeMayLeakDialog() {
		if (lastDialog != null)
			lastDialog = null;
	}
}
