/*
 * Click callback that receives the clicked view and its position, and may throw IOException.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection;

import android.view.View;

import java.io.IOException;

public interface TextClickListener {
    void OnClick(View view, int position) throws IOException;
}
