// Stand-in for the SmileDialog library, which no registry here serves: builds a plain AlertDialog
// with the content text, the type as its title unless hidden, and a confirm button in the given colours.
package com.rosefinches.smiledialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.rosefinches.smiledialog.enums.SmileDialogType;

public class SmileDialogBuilder {
    private final Context context;
    private final SmileDialogType type;
    private String contentText = "";
    private int conformTextColor;
    private int conformBgColor;
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;
    private boolean hideTitle;

    public SmileDialogBuilder(Context context, SmileDialogType type) {
        this.context = context;
        this.type = type;
    }

    public SmileDialogBuilder setContentText(String text) {
        contentText = text;
        return this;
    }

    public SmileDialogBuilder setConformTextResColor(int colorRes) {
        conformTextColor = colorRes;
        return this;
    }

    public SmileDialogBuilder setConformBgResColor(int colorRes) {
        conformBgColor = colorRes;
        return this;
    }

    public SmileDialogBuilder setCanceledOnTouchOutside(boolean value) {
        canceledOnTouchOutside = value;
        return this;
    }

    public SmileDialogBuilder setCancelable(boolean value) {
        cancelable = value;
        return this;
    }

    public SmileDialogBuilder hideTitle(boolean value) {
        hideTitle = value;
        return this;
    }

    public AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(contentText)
                .setCancelable(cancelable)
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
        if (!hideTitle) {
            builder.setTitle(type.name());
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnShowListener(d -> {
            Button conform = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (conformTextColor != 0) conform.setTextColor(context.getColor(conformTextColor));
            if (conformBgColor != 0) conform.setBackgroundColor(context.getColor(conformBgColor));
        });
        return dialog;
    }
}
