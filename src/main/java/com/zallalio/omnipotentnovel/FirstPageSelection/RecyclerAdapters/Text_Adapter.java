/*
 * Shows a list of strings as single-text rows in a RecyclerView, binding each namelist entry to
 * the holder's name view. A click listener given through setClickListener before binding is called
 * with that row's text view and its bound position. A long-click listener can also be stored
 * through its setter.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.RecyclerAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.OnItemLongClickListener;
import com.zallalio.omnipotentnovel.FirstPageSelection.TextClickListener;
import com.zallalio.omnipotentnovel.FirstPageSelection.ViewHolders.Text_Holder;
import com.zallalio.omnipotentnovel.R;

import java.io.IOException;
import java.util.ArrayList;

public class Text_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * The initial empty list is replaced in the constructor by the caller's list, which is kept by
     * reference, not copied.
     */
    public ArrayList<String> namelist=new ArrayList<>();
    public String name;
    public TextClickListener clickListener;
    private OnItemLongClickListener onItemLongClickListener;
    public Text_Adapter(Context context, ArrayList<String> namelist) {
        this.context=context;
        this.namelist=namelist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlist_text,parent,false);
        return new Text_Holder(view);//这里只能是view
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // name is overwritten on every bind, so it holds the last bound entry, not the clicked
        // one.
        name = namelist.get(position);
        Text_Holder text_holder = (Text_Holder)holder;

        text_holder.name.setText(name);
        // Rows bound while no listener is set get no click handler, even if one is set later,
        // until they are bound again.
        if (clickListener != null) { //不为空
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The view argument is the row's name TextView rather than the whole
                        // itemView, so a listener can read the text straight from it.
                        clickListener.OnClick(text_holder.name, position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count reads the list's current size, so entries added to the caller's list appear
        // after a notify call.
        return namelist.size();
    }

    public void setClickListener(TextClickListener textClickListener) {// 创建点击监听
        this.clickListener = textClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
