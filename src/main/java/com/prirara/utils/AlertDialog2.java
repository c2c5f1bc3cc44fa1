/*
 * Builds a message dialog step by step: builder() inflates the layout and hides every optional
 * view, the chained setters store text and listeners while raising a show flag, and show() turns
 * those flags into visibility and button backgrounds before displaying the dialog. The four
 * boolean flags are the only state linking the setters to setLayout(), and they are never cleared,
 * so a reused instance keeps its earlier choices.
 */
package com.prirara.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;

/**
 * Chained message dialog, PsdAlertDialog without the password field. Call builder() first,
 * because every setter touches views it creates; visibility is applied only in show().
 */
public class AlertDialog2 {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private Display display;
	/**
	 * Each flag is set only by its setter and read only in setLayout().
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog2(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display is captured once here; builder() reads its width later to size the panel.
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Every optional view starts GONE. setLayout() later shows only what the setters flagged. The
	 * panel is 75% of the display width.
	 */
	public AlertDialog2 builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.alertdialog2, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = view.findViewById(R.id.lLayout_bg);
		txt_title = view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertDialog2 setTitle(String title) {
		showTitle = true;
		// Only an empty string is replaced by the default label; null fails the equals check and
		// goes to setText unchanged.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	public AlertDialog2 setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	/**
	 * The caller's listener runs first, then the dialog is dismissed.
	 */
	public AlertDialog2 setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog2 setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
		// Same order as the positive button: the caller's listener runs first and the dialog is
		// dismissed after it, so the listener still runs while the dialog is showing.
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	private void setLayout() {
		// With neither title nor message set, the title view shows a default label so the dialog
		// is never blank.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		// With no button set, the positive button gets a default label, the single-button
		// background and a listener that only dismisses.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// With both buttons set, the negative button takes the left background, the positive
		// button the right one, and the divider between them is shown; for example, setTitle plus
		// both buttons shows the title, two buttons and the line, while the message stays GONE.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		// With only the negative button set, it takes the single-button background and the divider
		// stays GONE.
		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void hideDialog() {
		// dialog is created in builder(), so calling this before builder() fails.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void show() {
		// setLayout() must run before dialog.show() so that visibility is settled when the dialog
		// appears.
		setLayout();
		dialog.show();
	}
}
