package com.alrorio.sentry.Interface;

import android.view.View;

/**
 * Row click callback handed to an adapter's view holder.
 */
public interface IRecyclerClickListener {
    void onItemClickListener(View view, int position);
}
