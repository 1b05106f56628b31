/*
 * Supplies a ViewPager with a fixed list of ready-made views. Each page is added to the container
 * when it is needed and removed when it is released. The view itself is returned as the page key,
 * so isViewFromObject can match pages by identity.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
    //存放多个取出的页面数据
    private List<View> viewList = new ArrayList<>();

    /*
    * 构造函数，传入将取出的数据存入viewList当中以便后处理
    * */
    public ViewPageAdapter(){}
    public ViewPageAdapter(List<View> viewList){
        // Stores the caller's list itself, not a copy, so later edits to that list change what
        // getCount and the page methods see.
        this.viewList=viewList;
    }
    /*
    * 当数据显示需要新的页面被引入时被调用
    * container表示页面容器，position表示当前页面位置
    * */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    /*
    * 当页面需要从容器中移除时被调用
    *  container表示页面容器，position表示当前页面位置,object表示当前页面对象
    * */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(viewList.get(position));
    }

    /*
     * 返回页面数量
     * */
    @Override
    public int getCount() {
        return viewList.size();
    }

    /*
     * 判断页面是否与instantiateItem返回的对象对应
     * */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }
}
