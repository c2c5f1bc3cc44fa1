/*
 * Builds a modal dialog with an optional title, optional message, a password input and up to two
 * buttons, using chained calls. The constructor caches the default display, and builder() inflates
 * the layout, hides every optional view and creates the Dialog, so builder() must run before any
 * setter. Each setter stores its text and raises a flag, and show() calls setLayout, which turns
 * those flags into visibility and button backgrounds just before display.
 */
package com.prirara.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;

public class PsdAlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	public TextView txt_msg;
	private EditText ed_psd;
    private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private Display display;
	private LinearLayout.LayoutParams layoutParams;
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	/**
	 * str1 holds the trimmed input from the last getTexta call and stays empty until then.
	 */
	public String str="";
	public String str1="";
	
	public PsdAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public  PsdAlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.psd_alertdialog2, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = view.findViewById(R.id.lLayout_bg);
		txt_title = view.findViewById(R.id.txt_title);
		// Every optional view starts GONE, and only setLayout makes them VISIBLE, based on which
		// setters were called.
		txt_title.setVisibility(View.GONE);
		txt_msg = view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		ed_psd = view.findViewById(R.id.ed_psd);
		

		// 定义Dialog布局和参数
		layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The card is then sized to 75% of the display width, for example 810 px on a 1080 px
		// display, with its height wrapping the content.
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		
		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public  PsdAlertDialog setTitle(String title) {
		showTitle = true;
		// An empty string shows the placeholder 标题 instead of a blank title.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}
	
	public PsdAlertDialog setMsg(String msg) {
		showMsg = true;
		
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public PsdAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public  PsdAlertDialog setPositiveButton(String text,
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
				// The caller's listener runs before getTexta, so inside it str1 still holds the
				// previous value. A listener that needs the entered password should call
				// getTexta() itself. The dialog is dismissed after both.
				if (listener != null) {
					listener.onClick(v);
				}
				getTexta();
				dialog.dismiss();
			}
		});
		return this;
	}
	public PsdAlertDialog setNegativeButton(String text,final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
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
	public String getTexta() {
		str1= ed_psd.getText().toString().trim();
		return  str1;
	}
	public void setHight() {
		// Height is one sixth of the screen width and width is the full screen width, for example
		// 180 by 1080 px on a 1080 px screen, with a 30 px top margin. layoutParams is created in
		// builder(), so this must be called after it.
		layoutParams.height = DateUtils.getScreenWidth(context) / 6;
		layoutParams.width = DateUtils.getScreenWidth(context);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(0, 30, 0, 0);
		txt_msg.setLayoutParams(layoutParams);
	}
	
	

	private void setLayout() {
		// When neither title nor message was set, the title falls back to 提示 so the top of the
		// dialog is not empty.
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

		// With no button configured, a single 确定 button is shown that only dismisses. Its listener
		// is attached here because no setter ran.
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

		// Two buttons get left and right backgrounds with the divider line between them, while a
		// lone button gets the single-button background.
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

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void hideDialog() {
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}
	public void show() {
		// setLayout must run before dialog.show() so the flags set by the setters take effect on
		// the first display.
		setLayout();
		dialog.show();
	}
}
