/*
 * Caches the one text view of a list row when the holder is created, so binding only sets its
 * text.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.ViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.R;

// 文本Holder类，用于显示单条文本信息
public class Text_Holder extends RecyclerView.ViewHolder {
    public TextView name;  // 用于显示条目名称文本

    public Text_Holder(View itemView) {
        super(itemView);
        // This stays null if the row layout has no novelitemname id.
        name = itemView.findViewById(R.id.novelitemname);  // 初始化条目名称文本视图
    }
}
