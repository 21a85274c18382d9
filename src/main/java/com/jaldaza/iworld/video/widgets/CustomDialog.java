/*
 * Builds a dialog without a title bar from the dialog_custom layout. The Builder collects the
 * title, the message and the two buttons' texts and listeners, and create applies them to a fresh
 * CustomDialog. Each setter returns the Builder so calls can be chained. create can be called more
 * than once, and each call gives a new dialog from the same settings.
 */
package com.jaldaza.iworld.video.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaza.iworld.video.R;

/**
 * 自定义对话框：标题、内容、确定与取消按钮
 * 
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// requestWindowFeature has to come before setContentView, because the window rejects
			// feature requests once content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_custom);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			setButton((Button) dialog.findViewById(R.id.dialog_positive), positiveButtonText,
					positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
			setButton((Button) dialog.findViewById(R.id.dialog_negative), negativeButtonText,
					negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		// 没有文字的按钮不显示，点击时把对话框交给监听器
		private void setButton(Button button, String text,
				final DialogInterface.OnClickListener listener, final CustomDialog dialog,
				final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing here dismisses the dialog, so the listener must do that if it is
					// wanted; with a null listener the dialog stays open when its button is
					// tapped.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
