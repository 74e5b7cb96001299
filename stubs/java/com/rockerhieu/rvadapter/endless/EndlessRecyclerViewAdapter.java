// Stand-in for the rv-adapter-endless library (com.rockerhieu.rvadapter.endless), which is not served: wraps a
// RecyclerView adapter and adds a loading row (R.layout.item_loading) at the end while more data may come;
// binding that row asks the listener once for more. Written from how the offers fragments use it.
package com.rockerhieu.rvadapter.endless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

@SuppressWarnings("unchecked")
public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RequestToLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final Context context;
    private final RecyclerView.Adapter wrapped;
    private final RequestToLoadMoreListener listener;
    // Whether the loading row is shown: more data may come.
    private boolean keepOnAppending;
    // Whether the listener was asked and its answer (onDataReady) is still awaited.
    private boolean dataPending;

    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, RequestToLoadMoreListener listener,
                                      boolean keepOnAppending, boolean dataPending) {
        this.context = context;
        this.wrapped = wrapped;
        this.listener = listener;
        this.keepOnAppending = keepOnAppending;
        this.dataPending = dataPending;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public void onDataReady(boolean keepOnAppending) {
        this.keepOnAppending = keepOnAppending;
        dataPending = false;
        notifyDataSetChanged();
    }

    public void restartAppending() {
        keepOnAppending = true;
        dataPending = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingRow(position) ? R.layout.item_loading : wrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.item_loading) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false)) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadingRow(position)) {
            if (!dataPending) {
                dataPending = true;
                listener.onLoadMoreRequested();
            }
        } else {
            wrapped.onBindViewHolder(holder, position);
        }
    }

    private boolean isLoadingRow(int position) {
        return keepOnAppending && position == wrapped.getItemCount();
    }
}
