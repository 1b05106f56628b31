/*
 * Binds three parallel lists of titles, authors and cover paths into search-result rows, one row
 * per index. The code flag chosen at construction decides how each cover is loaded: 0 passes the
 * path to the cover view's setImageURL, and any other value treats it as a local file path. Click
 * and long-click listeners come in through the setters, and onBindViewHolder attaches a handler
 * only if the listener is already set when the row is bound.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.RecyclerAdapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.OnItemLongClickListener;
import com.zallalio.omnipotentnovel.FirstPageSelection.TextClickListener;
import com.zallalio.omnipotentnovel.FirstPageSelection.ViewHolders.NovelSearchResultHolder;
import com.zallalio.omnipotentnovel.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class NovelSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0 selects network covers, where the path is a URL; any other value selects local files. It
     * is fixed by the constructor.
     */
    public int code;
    public Context context;
    public ArrayList<String> novelTitleList=new ArrayList<String>();
    public ArrayList<String> novelAuthorList=new ArrayList<String>();
    public ArrayList<String> novelTempPath=new ArrayList<String>();
    /**
     * These three fields are overwritten on every bind, so they hold the values of the most
     * recently bound row, not of a selected row.
     */
    public String novelTitle;
    public String novelAuthor;
    public String tempPath;
    private OnItemLongClickListener onItemLongClickListener;
    public TextClickListener clickListener;

    /**
     * The lists are kept by reference, so later changes show up on the next bind. The author and
     * path lists must be at least as long as the title list, because the item count comes from the
     * titles alone.
     */
    public NovelSearchResultAdapter(Context context, ArrayList<String> novelTitleList, ArrayList<String> novelAuthorList, ArrayList<String> novelTempPath,
    int code) {
        this.context = context;
        this.novelTitleList = novelTitleList;
        this.novelAuthorList=novelAuthorList;
        this.novelTempPath=novelTempPath;
        this.code=code;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlist_search_result,viewGroup,false);
        return new NovelSearchResultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If the author or path list is shorter than the title list, the get calls for those lists
        // throw IndexOutOfBoundsException for the extra rows.
        novelTitle = novelTitleList.get(position);
        novelAuthor=novelAuthorList.get(position);
        tempPath=novelTempPath.get(position);
        NovelSearchResultHolder novelSearchResultHolder = (NovelSearchResultHolder)holder;
        novelSearchResultHolder.novelName.setText(novelTitle);
        novelSearchResultHolder.novelAuthor.setText(novelAuthor);
        if (code==0){//网络部分
            novelSearchResultHolder.novelCover.setImageURL(tempPath);
        }else{//本地部分
            File file=new File(tempPath);
            // A local path is only loaded if the file exists; otherwise the view is cleared, so a
            // recycled row shows no other novel's cover.
            if (file.exists()){
                novelSearchResultHolder.novelCover.setImageURI(Uri.parse(tempPath));
            }else {
                novelSearchResultHolder.novelCover.setImageDrawable(null);
            }
        }

        if (clickListener != null) { //不为空
            // This handler passes the position captured at bind time, while the long-click handler
            // below reads the holder's layout position at the moment of the press.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OnClick may throw IOException. It is caught and printed so a failing
                    // listener does not crash the click.
                    try {
                        clickListener.OnClick(novelSearchResultHolder.itemView, position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position1 = holder.getLayoutPosition();
                try {
                    onItemLongClickListener.onItemLongClick(holder.itemView, position1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //表示此事件已经消费，不会触发单击事件
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the title list; the other lists are indexed with the same
        // positions.
        return novelTitleList.size();
    }


    /**
     * The listener only reaches rows bound after this call, so set it before attaching the
     * adapter.
     */
    public void setClickListener(TextClickListener textClickListener) {// 创建点击监听
        clickListener = textClickListener;
    }

    /**
     * Like the click listener, this one is attached only to rows bound after the call.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
