// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (Android-PickerView), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Called on confirm with the selected index of each level (0 for levels not shown). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
