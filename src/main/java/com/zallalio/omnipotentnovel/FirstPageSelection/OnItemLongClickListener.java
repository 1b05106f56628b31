/*
 * Long-press callback that receives the pressed view and its item position, and may throw
 * IOException.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection;

import android.view.View;

import java.io.IOException;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position) throws IOException;
}
