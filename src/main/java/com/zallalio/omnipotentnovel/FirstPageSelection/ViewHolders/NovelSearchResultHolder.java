/*
 * Keeps the cover, title and author views of one search-result row, found once when the holder is
 * created. An adapter can then fill them on every rebind without calling findViewById again.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.ViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.MyImageView;
import com.zallalio.omnipotentnovel.R;

/**
 * 定义了一个用于显示小说搜索结果的ViewHolder类
 * 该类继承自RecyclerView.ViewHolder，用于在RecyclerView中显示小说的搜索结果
 * 它包含了三个主要的View成员变量：novelCover，novelName，novelAuthor，分别用于显示小说的封面、名称和作者
 */
public class NovelSearchResultHolder extends RecyclerView.ViewHolder {
    public MyImageView novelCover;  // 小说封面图片视图
    public TextView novelName,novelAuthor;  // 小说名称文本视图和小说作者文本视图
    public NovelSearchResultHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the inflated row lacks an id, so each field is only
        // usable if the item layout defines all three ids.
        novelCover = itemView.findViewById(R.id.novelCoverImg);  // 获取小说封面图片视图
        novelName = itemView.findViewById(R.id.novelTitle);  // 获取小说名称文本视图
        novelAuthor = itemView.findViewById(R.id.novelAuthor);  // 获取小说作者文本视图
    }
}
