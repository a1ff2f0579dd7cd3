/*
 * Fetches a news column from the server and shows each item's title and date in a RecyclerView.
 * onCreateView builds the list and starts the first load. loadNews replaces any request in flight,
 * then on the main thread swaps in the whole list and refreshes the adapter. onDestroyView cancels
 * the pending request. Subclasses change what is fetched by overriding getColumnType or setting
 * keyword before a load.
 */
package com.pingan.smt.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.pingan.smt.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 新闻列表：显示参数 news_column_type 指定栏目的新闻
 */
public class TestRvFragment extends Fragment {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null column type or keyword
     * is not sent.
     */
    public interface NewsApi {
        @GET("news/list")
        Observable<BaseV2Resp<List<NewsItem>>> getNewsList(@Query("columnType") String columnType,
                                                           @Query("keyword") String keyword);
    }

    public static class NewsItem {
        public String title;
        public String date;
    }

    /**
     * The list and adapter live as long as the fragment, not its view, so a recreated view shows
     * the last loaded items until the next response.
     */
    private final List<NewsItem> newsList = new ArrayList<>();
    private final NewsAdapter adapter = new NewsAdapter();
    private Disposable disposable;
    /** 标题关键字，空则显示全部 */
    protected String keyword;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_news_rv, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadNews();
        return recyclerView;
    }

    protected String getColumnType() {
        // Null when no arguments were set, and the request then leaves the column type out.
        return getArguments() == null ? null : getArguments().getString("news_column_type");
    }

    protected void loadNews() {
        if (disposable != null) {
            // Cancels the earlier request so a slow older response cannot overwrite a newer one.
            disposable.dispose();
        }
        // The request runs on an IO thread and results arrive on the main thread, where touching
        // the adapter is allowed; failures are only logged and leave the current list shown.
        disposable = ApiGenerator.createApi(NewsApi.class).getNewsList(getColumnType(), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    newsList.clear();
                    // A response without data empties the list rather than keeping old items.
                    if (resp.data != null) {
                        newsList.addAll(resp.data);
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> Log.d("TestRvFragment", "新闻列表加载失败: " + throwable.getMessage()));
    }

    @Override
    public void onDestroyView() {
        // Stops a pending response from updating the list after the view is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * An inner class so it reads the fragment's newsList directly.
     */
    private class NewsAdapter extends RecyclerView.Adapter<NewsHolder> {
        @NonNull
        @Override
        public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_rv, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
            holder.title.setText(newsList.get(position).title);
            holder.date.setText(newsList.get(position).date);
        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }
    }

    private static class NewsHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;

        NewsHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_item_title);
            date = itemView.findViewById(R.id.news_item_date);
        }
    }
}
